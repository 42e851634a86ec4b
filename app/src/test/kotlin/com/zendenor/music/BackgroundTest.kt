/*
 * Robolectric tests that bring a logged-in MainActivity to playback, then drive the player from
 * outside the activity. The paths covered are the playback service, the notification's action
 * intents, the media session callback, connectivity and Bluetooth broadcasts, push messages and
 * the ACTION_UPDATE_PLAYBACK broadcast. Every test starts from loggedIn or playing, which boot
 * AppHost with saved prefs and walk the splash, login and main screens, so each begins from a
 * freshly booted app. Player changes arrive asynchronously, so assertions either poll through
 * AppHost.waitFor or first run the main looper with AppHost.idle. What the backend recorded is
 * read back from BackendStub's stats list.
 */
package com.zendenor.music

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.zendenor.music.start.AppHost
import com.zendenor.music.stubs.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

/** Jobs 17-21: playback service, notification and media session, receivers, push messages. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    /**
     * A getter, so each read goes back to AppHost.app instead of keeping whatever instance existed
     * when the test object was built.
     */
    private val app get() = AppHost.app as Application
    /**
     * Shadow of the system NotificationManager: size() counts every notification posted, and
     * getNotification(1) is the playback notification the tests read under id 1.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    // Prefs as LoginActivity leaves them after a successful login (the stand-in answers fcm ""),
    // then the launcher: splash, saved login, MainActivity.
    private fun loggedIn(online: Boolean = true): MainActivity {
        // The prefs hold a saved password, so LoginActivity goes on to MainActivity by itself, as
        // the waitFor below expects.
        AppHost.boot(mapOf("email" to "demo@example.com", "pass" to "demo1234", "fcm_token" to "", "appVer" to "7",
            "nameOfUser" to "Demo User", "appType" to "audio", "isAppSelectionScreenShowed" to "1"))
        // Granted up front because later assertions count notifications;
        // pushMessageSavesHostNotifiesAndAsksToCloseTheApp denies and grants it again to see what
        // changes.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With online false the player's page never loads, which
        // updatePlaybackWithoutReadyPlayerSaysSo relies on.
        AppHost.online(online)
        val splash = AppHost.start<SplashScreen>(AppHost.launcherIntent())
        // 3100 ms of looper time passes the splash delay: LaunchTest shows nothing has started at
        // 2900 ms and LoginActivity has started by 3100 ms.
        AppHost.idle(3100)
        val login = AppHost.next<LoginActivity>(splash)!!
        var main: MainActivity? = null
        // Login finishes asynchronously, so the lambda keeps asking AppHost.next for the activity
        // LoginActivity started; main is captured and assigned inside the lambda, and the assert
        // fails if it never appears.
        assertTrue(AppHost.waitFor { main = AppHost.next(login); main != null })
        return main!!
    }

    // Searches and taps the first result, as a user does, until the stand-in player plays it.
    private fun playing(): MainActivity {
        val m = loggedIn()
        // Waits for the player to be initialized, so the search and tap below reach a player that
        // is ready.
        assertTrue(AppHost.waitFor { m.checkInitialized() })
        Main.play(m, "Vennela")
        // Runs the main looper two seconds more, so work posted once playback starts has run
        // before the caller inspects notifications or the session.
        AppHost.idle(2000)
        return m
    }

    /**
     * BackendStub keeps its stats in a private static field, read by reflection (get(null) because
     * the field is static); each entry loses its text up to the first tab, leaving the user's
     * email, a tab and the event, such as Closing App.
     */
    private fun stats(): List<String> {
        @Suppress("UNCHECKED_CAST")
        val list = BackendStub::class.java.getDeclaredField("stats").apply { isAccessible = true }.get(null) as List<String>
        // The copy is taken while holding BackendStub's monitor and returned as a new list, so
        // entries added later do not change what a test compares.
        return synchronized(BackendStub) { list.map { it.substringAfter('\t') } }
    }

    /**
     * Reads a notification extra such as android.title or android.text as a String, or null when
     * the notification or the key is missing.
     */
    private fun text(n: android.app.Notification?, key: String) = n?.extras?.getCharSequence(key)?.toString()

    /**
     * MediaSessionCompat does not expose the callback it was given, so the implementation held in
     * mImpl is fetched by reflection and its getCallback invoked; the tests then call that
     * callback directly, as the system would.
     */
    private fun sessionCallback(): MediaSessionCompat.Callback {
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }
            .get(PlaybackNotificationManager.mediaSession)!!
        return impl.javaClass.getMethod("getCallback").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat.Callback
    }

    /**
     * A media-button intent carrying a key-down event for the given key code, in the form
     * onMediaButtonEvent receives.
     */
    private fun key(code: Int) = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, code))

    private fun MainActivity.waitState(s: PlayerState) = assertTrue(AppHost.waitFor { tracker.state == s })
    private fun MainActivity.waitSong(id: String) = assertTrue(AppHost.waitFor { tracker.videoId == id && tracker.state == PlayerState.PLAYING })
    /**
     * Allows 1.5 seconds either way, because playback keeps moving between the seek and the check:
     * after a seek to 60, any value from 58.5 to 61.5 passes.
     */
    private fun MainActivity.assertNear(second: Float) = assertEquals(second, tracker.currentSecond, 1.5f)

    @Test
    fun playbackServiceRunsInForegroundAndReportsClose() {
        val m = playing()
        // Takes the first service the app asked to start during login and play, which must be
        // PlaybackService.
        val started = shadowOf(app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component!!.className)
        // Robolectric does not run started services itself, so the service is built from the same
        // intent and put through onCreate and onStartCommand before its foreground notification id
        // is checked.
        val service = Robolectric.buildService(PlaybackService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        // The user swipes the task away: "Closing App" is reported, then the app ends itself.
        service.onTaskRemoved(null)
        // onTaskRemoved reports and ends the process asynchronously, so the test waits until the
        // shadow process has recorded the kill.
        assertTrue(AppHost.waitFor { ShadowProcess.wasKilled(Process.myPid()) })
        // The list holds exactly one entry, so nothing in the login and play flow before this was
        // recorded as a stat.
        assertEquals(listOf("demo@example.com\tClosing App"), stats())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(0, notifications.size())
        // After signing out, the service MainActivity stops reports "Log Out" for the same user.
        ShadowProcess.clearKilledProcesses()
        val second = Robolectric.buildService(PlaybackService::class.java, started).create()
        // Signing out finishes MainActivity before the service is destroyed, and that order makes
        // the service report Log Out rather than Closing App.
        m.binding.signOutBtn.performClick()
        assertTrue(m.isFinishing)
        second.destroy()
        assertTrue(AppHost.waitFor { ShadowProcess.wasKilled(Process.myPid()) })
        assertEquals("demo@example.com\tLog Out", stats().last())
    }

    @Test
    fun notificationShowsSongAndItsActionsReachThePlayer() {
        val m = playing()
        val first = m.currentSongId
        val n = notifications.getNotification(1)
        assertEquals("Vennela Raatri Paata", text(n, "android.title"))
        assertEquals("Now Playing", text(n, "android.text"))
        assertEquals(listOf("Previous", "Play/Pause", "Next"), n.actions.map { it.title.toString() })
        // Actions are ordered previous, play/pause, next; the same PendingIntent for index 1 is
        // sent twice, first pausing and then resuming.
        n.actions[1].actionIntent.send(); m.waitState(PlayerState.PAUSED)
        assertEquals("Paused", text(notifications.getNotification(1), "android.text"))
        n.actions[1].actionIntent.send(); m.waitState(PlayerState.PLAYING)
        // Next plays the second queued item and the title follows it; previous then returns to the
        // song id captured before any action.
        n.actions[2].actionIntent.send(); m.waitSong(m.currentPlaylist[1].songId)
        assertEquals(m.currentPlaylist[1].title, text(notifications.getNotification(1), "android.title"))
        n.actions[0].actionIntent.send(); m.waitSong(first)
        // ACTION_SEEK carries its position in milliseconds. A device hands the receiver the activity that
        // registered it; Robolectric does so only for a PendingIntent made by the activity, as the actions are.
        PendingIntent.getBroadcast(m, 0, Intent("ACTION_SEEK").putExtra("position", 60_000L), PendingIntent.FLAG_IMMUTABLE).send(); AppHost.idle()
        // The ACTION_SEEK position of 60_000 ms reads back as second 60 on the tracker, within
        // assertNear's margin.
        m.assertNear(60f)
    }

    @Test
    fun mediaSessionCallbacksAndKeysDriveThePlayer() {
        val m = playing()
        val first = m.currentSongId
        fun state() = PlaybackNotificationManager.mediaSession.controller.playbackState
        // The session's playback state changes synchronously, so it is asserted before waiting for
        // the player to follow.
        sessionCallback().onPause()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().state)
        m.waitState(PlayerState.PAUSED)
        sessionCallback().onPlay(); m.waitState(PlayerState.PLAYING)
        // The session's position is in milliseconds, as the system seek bar reads it.
        sessionCallback().onSeekTo(90_000)
        assertEquals(90_000L, state().position)
        // The player follows on the next looper pass: 90_000 ms becomes second 90.
        AppHost.idle(); m.assertNear(90f)
        sessionCallback().onSkipToNext(); m.waitSong(m.currentPlaylist[1].songId)
        sessionCallback().onSkipToPrevious(); m.waitSong(first)
        // onMediaButtonEvent answers true for these keys, and the pause, next and previous key
        // codes reach the player just as the callback methods above do.
        assertTrue(sessionCallback().onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PAUSE))); m.waitState(PlayerState.PAUSED)
        assertTrue(sessionCallback().onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_NEXT))); m.waitSong(m.currentPlaylist[1].songId)
        assertTrue(sessionCallback().onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PREVIOUS))); m.waitSong(first)
    }

    @Test
    fun bluetoothReceiverFollowsNetworkAndPausesOnDisconnect() {
        val m = playing()
        AppHost.online(false)
        // AppHost.online(false) makes the platform report no connection, and the broadcast says
        // the same through EXTRA_NO_CONNECTIVITY; the receiver shows errorLayout in response.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        AppHost.idle()
        assertEquals(View.VISIBLE, m.binding.errorLayout.visibility)
        AppHost.online(true)
        // A plain CONNECTIVITY_ACTION after going online again hides errorLayout.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); AppHost.idle()
        assertEquals(View.GONE, m.binding.errorLayout.visibility)
        // The same Intent object is reused, so the second putExtra replaces the connection state
        // instead of adding another.
        val state = Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        app.sendBroadcast(state.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED)); AppHost.idle()
        // Connecting leaves playback as it was; only the disconnect below pauses it.
        assertEquals(PlayerState.PLAYING, m.tracker.state)
        app.sendBroadcast(state.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED))
        m.waitState(PlayerState.PAUSED)
    }

    @Test
    fun pushMessageSavesHostNotifiesAndAsksToCloseTheApp() {
        val m = playing()
        // The saved host before any message, compared after each message.
        val host = SharedPreferencesUtil.getCurrentDomain(app)
        // Firebase hands messages to the service the manifest declares for MESSAGING_EVENT.
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(MyFirebaseMessagingService::class.java.name, declared.single().serviceInfo.name)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The gcm.n keys give the RemoteMessage a notification payload with a title and body; the
        // optional host data key is what the service saves as the current domain.
        fun message(host: String?) = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Security alert"); putString("gcm.n.body", "Logged in elsewhere")
            if (host != null) putString("host", host)
        })
        // After the first message, which carries no host, the latest dialog is still the same
        // object, so that message opened no dialog.
        val before = ShadowDialog.getLatestDialog()
        service.onMessageReceived(message(null)); AppHost.idle()
        assertEquals(host, SharedPreferencesUtil.getCurrentDomain(app))
        // The count stays at 1 across the first two messages; only the third, which has a host and
        // is sent with the permission granted, adds notification id 2 beside the playback one at
        // id 1.
        assertEquals(1, notifications.size())
        assertSame(before, ShadowDialog.getLatestDialog())
        // Notifications not allowed: the host is still saved, with no notification.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The host is saved even while the permission is denied.
        service.onMessageReceived(message("localhost:1")); AppHost.idle()
        assertEquals("localhost:1", SharedPreferencesUtil.getCurrentDomain(app))
        assertEquals(1, notifications.size())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(message(host)); AppHost.idle()
        assertEquals(host, SharedPreferencesUtil.getCurrentDomain(app))
        // The playback notification and its controls stay beside the message's own.
        assertEquals("Vennela Raatri Paata", text(notifications.getNotification(1), "android.title"))
        assertEquals("Security alert", text(notifications.getNotification(2), "android.title"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Logged in elsewhere", dialog.findViewById<TextView>(R.id.mainText).text.toString())
        val close = dialog.findViewById<Button>(R.id.dialogDismiss_button)
        assertEquals("Close the App", close.text.toString())
        // Close the App finishes MainActivity.
        close.performClick()
        assertTrue(m.isFinishing)
    }

    @Test
    fun updatePlaybackBroadcastDrivesThePlayer() {
        val m = playing()
        // Here time is a string of seconds, unlike ACTION_SEEK's milliseconds, and songId names
        // the song that is playing.
        fun update(action: String, time: String) = app.sendBroadcast(Intent("ACTION_UPDATE_PLAYBACK")
            .putExtra("action", action).putExtra("time", time).putExtra("songId", m.currentSongId))
        update("pause", "30"); m.waitState(PlayerState.PAUSED); m.assertNear(30f)
        update("play", "60"); m.waitState(PlayerState.PLAYING); m.assertNear(60f)
        // A seek leaves the state unchanged, so the wait is for the position to reach at least 89
        // seconds before the tolerance check.
        update("seek", "90"); assertTrue(AppHost.waitFor { m.tracker.currentSecond >= 89f }); m.assertNear(90f)
    }

    @Test
    fun updatePlaybackWithoutReadyPlayerSaysSo() {
        // Offline the player's page never loads, so the player is not ready.
        val m = loggedIn(online = false)
        assertFalse(m.checkInitialized())
        // The intent carries no songId; with the player not ready, the receiver's only answer is a
        // toast.
        app.sendBroadcast(Intent("ACTION_UPDATE_PLAYBACK").putExtra("action", "play").putExtra("time", "10")); AppHost.idle()
        assertEquals("YouTube Player is not ready.", ShadowToast.getTextOfLatestToast())
    }
}
