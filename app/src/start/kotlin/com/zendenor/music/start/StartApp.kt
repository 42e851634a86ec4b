/*
 * Follows the app from its first screen through at most six activities and saves a screenshot of
 * each one. When a screen starts nothing further, it takes one scripted step (Try again and the
 * login on LoginActivity, Continue on appTypeSettingActivity), saves an after-shot and follows
 * whatever that step started.
 */
package com.zendenor.music.start

import android.app.Activity
import com.zendenor.music.LoginActivity
import com.zendenor.music.appTypeSettingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command: launches SplashScreen as a tap on the launcher icon does (or, given a
 * text in -Dshare, as the share sheet does), follows each screen it opens, prints its name and
 * saves a screenshot of it under target/. With -Dlogin=EMAIL:PASSWORD it types them into the
 * login screen and taps Log in, and on the app-type screen it taps Continue.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppHost.boot()
        val share = System.getProperty("share").orEmpty()
        // Splits only at the first colon, so "me:a:b" gives ["me", "a:b"]; without the property
        // the list is [""], size 1, and no login is typed.
        val login = System.getProperty("login").orEmpty().split(":", limit = 2)
        var activity: Activity? = AppHost.start(if (share.isEmpty()) AppHost.launcherIntent() else AppHost.shareIntent(share))
        val dir = File(System.getProperty("shots") ?: "target")
        var n = 0
        // The cap of six stops a run in which screens keep starting new activities.
        while (activity != null && n < 6) {
            n++
            println("Activity reached: ${activity.javaClass.name}")
            // 3.5 s of looper time is more than the 3.1 s AccountTest gives SplashScreen before it
            // reads the screen that follows.
            AppHost.idle(3500)
            // Only LoginActivity waits, for up to 5 s, for a saved login to start the next screen;
            // every other screen passes at once.
            AppHost.waitFor(5) { activity !is LoginActivity || shadowOf(activity).peekNextStartedActivity() != null }
            val name = "screen-$n-${activity.javaClass.simpleName}"
            AppHost.screenshot(activity, File(dir, "$name.png"))
            val last = activity
            activity = AppHost.next(activity)
            // A screen that started another gets no after-shot; the loop moves straight to the new
            // screen.
            if (activity != null) continue
            if (last is LoginActivity) {
                // Firebase's token request fails here and the login screen shows its error layout: tap Try again as a user would.
                if (last.binding.errorLayout.isShown) last.binding.tryAgainBtn.performClick()
                if (login.size == 2) {
                    last.binding.email.setText(login[0])
                    last.binding.password.setText(login[1])
                    last.binding.loginBtn.performClick()
                    AppHost.waitFor(10) { shadowOf(last).peekNextStartedActivity() != null }
                }
            } else if (last is appTypeSettingActivity) last.binding.continueBtn.performClick()
            // Lets the tap's work run so the after-shot shows its result, and whatever the tap
            // started becomes the next activity.
            AppHost.idle()
            AppHost.screenshot(last, File(dir, "$name-after.png"))
            activity = AppHost.next(last)
        }
    }
}
