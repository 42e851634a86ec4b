package com.zendenor.music.start

import android.app.Activity
import com.zendenor.music.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command: launches SplashScreen as a tap on the launcher icon does (or, given a
 * text in -Dshare, as the share sheet does), follows each screen it opens, prints its name and
 * saves a screenshot of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppHost.boot()
        val share = System.getProperty("share").orEmpty()
        var activity: Activity? = AppHost.start(if (share.isEmpty()) AppHost.launcherIntent() else AppHost.shareIntent(share))
        val dir = File(System.getProperty("shots") ?: "target")
        var n = 0
        while (activity != null && n < 6) {
            n++
            println("Activity reached: ${activity.javaClass.name}")
            AppHost.idle(3500)
            AppHost.screenshot(activity, File(dir, "screen-$n-${activity.javaClass.simpleName}.png"))
            val last = activity
            activity = AppHost.next(activity)
            // Firebase's token request fails here and the login screen shows its error layout: tap Try again as a user would.
            if (activity == null && last is LoginActivity && last.binding.errorLayout.isShown) {
                last.binding.tryAgainBtn.performClick()
                AppHost.idle()
                AppHost.screenshot(last, File(dir, "screen-$n-${last.javaClass.simpleName}-try-again.png"))
            }
        }
    }
}
