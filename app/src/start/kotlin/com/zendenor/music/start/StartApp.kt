package com.zendenor.music.start

import android.app.Activity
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
            activity = AppHost.next(activity)
        }
    }
}
