/*
 * Runs the app inside Robolectric and moves it from screen to screen. boot creates the manifest's
 * content providers, starts BackendStub, writes the host preference and other preferences,
 * installs the IFramePlayerStub and marks the device online. After that, start, next, idle and
 * waitFor open activities and follow the intents they send. The server answers in real time, so
 * idle and waitFor combine virtual looper time with real sleeps. Each test run must call boot
 * before anything else, because player is assigned there and the host preference is written there.
 */
package com.zendenor.music.start

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import com.zendenor.music.stubs.BackendStub
import com.zendenor.music.stubs.IFramePlayerStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration

/** Runs the app in Robolectric as a device would, with the backend and player stand-ins attached. */
object AppHost {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the current test.
     */
    val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned only in boot; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var player: IFramePlayerStub

    /** Starts the backend stand-in, points the app's `host` preference at it and puts the device online. */
    fun boot(prefs: Map<String, String> = emptyMap()) {
        // A device creates the manifest's providers (Firebase's and Picasso's initialisers) before the app runs.
        @Suppress("UNCHECKED_CAST")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Class.forName loads each provider by its manifest name; a class that cannot be
            // loaded throws and stops boot.
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val port = BackendStub.start()
        BackendStub.reset()
        // With port 8080 the preference becomes localhost:8080; AccountTest builds its expected
        // update link from this same stored value.
        val edit = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString("host", "localhost:$port")
        // Caller entries go into the same editor after host, so a caller that passes a host key
        // replaces the server address.
        prefs.forEach { (k, v) -> edit.putString(k, v) }
        // commit writes synchronously, so the values are already stored when the first activity
        // starts.
        edit.commit()
        player = IFramePlayerStub.install(BackendStub::durationOf)
        // Every boot ends online, which undoes an online(false) left by an earlier call.
        online(true)
    }

    fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Passing false clears the active network info and leaves the capabilities empty, so
        // checks through NetworkInfo and through NetworkCapabilities both report no internet.
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        // Set on the network just made active (Wi-Fi), with its transport, as the device reports it.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The intent a tap on the launcher icon sends. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** The intent the share sheet sends for a shared text. */
    fun shareIntent(text: String): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .setClassName(app, "com.zendenor.music.SplashScreen").putExtra(Intent.EXTRA_TEXT, text)

    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup drives create, start and resume; the idle that follows lets posted work and the
        // first server answers run before the caller sees the activity.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Lets the main looper run for the given time, with real time for the stand-in server to answer. */
    fun idle(ms: Long = 0) {
        // Example: ms=250 advances the clock by 100, 100 and then 50. The 20 rounds of a 15 ms
        // real sleep then add about 300 ms of wall time, each round followed by an idle that runs
        // the replies posted so far.
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var left = ms
        while (left > 0) { looper.idleFor(Duration.ofMillis(minOf(left, 100))); left -= 100 }
        repeat(20) { Thread.sleep(15); looper.idle() }
    }

    /** Waits (in real time, running the main looper) until the condition holds. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        // Each failed check costs one idle of about 300 ms of real time, so the condition is
        // polled roughly three times a second.
        while (System.currentTimeMillis() < end) { if (condition()) return true; idle() }
        // A last check after the deadline counts a condition that became true during the final
        // idle.
        return condition()
    }

    /** The activity that [from] started, if it started one, set up as the system would. */
    fun <T : Activity> next(from: Activity): T? {
        while (true) {
            // nextStartedActivity removes each intent from the queue, so skipped intents are gone
            // for later callers; null ends the loop once the queue is empty.
            val intent = shadowOf(from).nextStartedActivity ?: return null
            // Intents for the system (the permission request) are skipped.
            if (intent.component?.packageName == app.packageName) return start(intent)
        }
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) is needed because createBitmap rejects a zero width or height, which a
        // decor view that has not been laid out reports.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
