/*
 * Checks the splash delay on launch: after 2900 ms of main-looper time nothing has started, and
 * 200 ms more starts LoginActivity, so the delay ends between those two points.
 */
package com.zendenor.music

import com.zendenor.music.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun splashOpensLoginAfterItsDelay() {
        AppHost.boot()
        val splash = AppHost.start<SplashScreen>(AppHost.launcherIntent())
        AppHost.idle(2900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        AppHost.idle(200)
        val login = AppHost.next<LoginActivity>(splash)!!
        assertEquals(LoginActivity::class.java, login.javaClass)
    }
}
