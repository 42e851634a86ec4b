// Stand-in for the YouTube IFrame player page the player library's WebView loads: under Robolectric it answers the library's javascript: commands and reports through the library's YouTubePlayerBridge.
package com.zendenor.music.stubs

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.WeakHashMap

/**
 * Plays the page's part for each attached player WebView. The library sends its commands as
 * loadUrl("javascript:name(args)"); Robolectric's WebView hands each loaded URL to the WebViewClient
 * (onPageStarted) once page-load callbacks are on, which is where they are read. Durations come from
 * [durationOf] (seconds), [DEFAULT_DURATION] when it has none. Time runs on the main looper clock.
 */
class IFramePlayerStub(private val durationOf: (String) -> Int?) {
    private val pages = WeakHashMap<WebView, Page>()
    private val notifiedCallbacks =
        Collections.newSetFromMap(WeakHashMap<ConnectivityManager.NetworkCallback, Boolean>())

    /** Takes the page's part in [webView]; the player reports ready once the library has loaded its page there. */
    fun attach(webView: WebView) {
        if (pages.containsKey(webView)) return
        val page = Page(webView)
        pages[webView] = page
        val shadow = shadowOf(webView)
        shadow.performSuccessfulPageLoadClientCallbacks()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (url != null && url.startsWith("javascript:")) page.command(url.removePrefix("javascript:"))
                else page.pageLoaded()
            }
        }
        if (shadow.lastLoadDataWithBaseURL != null) page.pageLoaded()
    }

    /**
     * Attaches to every player WebView under [view] and, as a device with a network does, tells the
     * library's network observer that the network is available (the library only loads its page then).
     */
    fun attachTo(view: View) {
        var found = false
        fun walk(v: View) {
            if (v is WebView && v.javaClass.name.startsWith(LIBRARY_PACKAGE)) { attach(v); found = true }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        if (found) reportNetworkAvailable(view)
    }

    private fun reportNetworkAvailable(view: View) {
        val cm = view.context.applicationContext.getSystemService(ConnectivityManager::class.java) ?: return
        val network = cm.activeNetwork ?: return
        for (callback in shadowOf(cm).networkCallbacks.toList()) {
            if (callback.javaClass.name.startsWith(LIBRARY_PACKAGE) && notifiedCallbacks.add(callback)) {
                callback.onAvailable(network)
            }
        }
    }

    /** One player page: the state the IFrame player would keep, reported as ayp_youtube_player.html does. */
    private inner class Page(private val webView: WebView) {
        private val handler = Handler(Looper.getMainLooper())
        private var bridge: YouTubePlayerBridge? = null
        private var videoId: String? = null
        private var duration = 0f
        private var position = 0f
        private var rate = 1f
        private var state = UNSTARTED
        private var anchorTime = 0L
        private var anchorPosition = 0f

        private val ticker = object : Runnable {
            override fun run() {
                val b = bridge ?: return
                if (shadowOf(webView).wasDestroyCalled()) return
                advance()
                b.sendVideoCurrentTime(position.toString())
                if (position >= duration) report(ENDED) else handler.postDelayed(this, TICK_MS)
            }
        }

        fun pageLoaded() {
            if (bridge != null) return
            val b = shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge") as? YouTubePlayerBridge ?: return
            bridge = b
            b.sendYouTubeIFrameAPIReady()
            b.sendReady()
        }

        fun command(call: String) {
            if (bridge == null) return
            val name = call.substringBefore('(')
            val args = call.substringAfter('(').substringBeforeLast(')')
                .split(',').map { it.trim().trim('\'') }.filter { it.isNotEmpty() }
            // Commands other than these six are dropped, including the library's mute, unMute and
            // setVolume calls, which the real page would carry out.
            when (name) {
                "loadVideo" -> loadVideo(args[0], args[1].toFloat(), play = true)
                "cueVideo" -> loadVideo(args[0], args[1].toFloat(), play = false)
                "playVideo" -> play()
                "pauseVideo" -> if (state == PLAYING) report(PAUSED)
                "seekTo" -> seekTo(args[0].toFloat())
                "setPlaybackRate" -> setRate(args[0].toFloat())
            }
        }

        private fun loadVideo(id: String, start: Float, play: Boolean) {
            report(null)
            videoId = id
            // An id for which durationOf gives null plays for DEFAULT_DURATION seconds. The real
            // player takes the length from the video itself and reports an error for a video it
            // cannot find.
            duration = (durationOf(id) ?: DEFAULT_DURATION).toFloat()
            position = start.coerceIn(0f, duration)
            bridge!!.sendVideoId(id)
            // These states follow one another at once, with no buffering time, whereas the real
            // player reaches PLAYING only after the video loads. No loaded-fraction reports are
            // ever sent.
            if (play) { report(UNSTARTED); report(BUFFERING); report(PLAYING) } else report(CUED)
        }

        private fun play() {
            if (videoId == null || state == PLAYING) return
            if (state == ENDED) position = 0f
            if (state == CUED) report(UNSTARTED)
            if (state != PAUSED) report(BUFFERING)
            report(PLAYING)
        }

        // As the IFrame API documents: a paused player stays paused, any other state plays from there.
        private fun seekTo(seconds: Float) {
            if (videoId == null) return
            position = seconds.coerceIn(0f, duration)
            when (state) {
                PLAYING -> { anchor(); bridge!!.sendVideoCurrentTime(position.toString()) }
                PAUSED -> bridge!!.sendVideoCurrentTime(position.toString())
                else -> { if (state == CUED) report(UNSTARTED); report(BUFFERING); report(PLAYING) }
            }
        }

        private fun setRate(newRate: Float) {
            if (newRate == rate) return
            if (state == PLAYING) advance()
            anchor()
            // Any rate is applied exactly as given, while the IFrame API rounds a requested rate
            // to one the video supports.
            rate = newRate
            bridge!!.sendPlaybackRateChange(if (newRate % 1f == 0f) newRate.toInt().toString() else newRate.toString())
        }

        // Position while playing: where it was at the last anchor plus the looper time since, at the rate.
        private fun advance() {
            val elapsed = SystemClock.uptimeMillis() - anchorTime
            position = (anchorPosition + elapsed * rate.toDouble() / 1000.0).toFloat().coerceAtMost(duration)
        }

        private fun anchor() {
            anchorTime = SystemClock.uptimeMillis()
            anchorPosition = position
        }

        // Like the page's sendPlayerStateChange: the time reports stop on every change and restart on
        // PLAYING, which also reports the duration. A null state only stops the time reports.
        private fun report(newState: String?) {
            if (state == PLAYING) advance()
            handler.removeCallbacks(ticker)
            if (newState == null) return
            state = newState
            bridge!!.sendStateChange(newState)
            if (newState == PLAYING) {
                anchor()
                handler.postDelayed(ticker, TICK_MS)
                bridge!!.sendVideoDuration(duration.toString())
            }
        }
    }

    companion object {
        const val DEFAULT_DURATION = 240
        private const val TICK_MS = 100L
        private const val LIBRARY_PACKAGE = "com.pierfrancescosoffritti."
        private const val UNSTARTED = "UNSTARTED"
        private const val ENDED = "ENDED"
        private const val PLAYING = "PLAYING"
        private const val PAUSED = "PAUSED"
        private const val BUFFERING = "BUFFERING"
        private const val CUED = "CUED"

        /** Attaches a new stand-in to the players of every activity as it resumes; call once per test application. */
        @JvmStatic
        fun install(durationOf: (String) -> Int?): IFramePlayerStub {
            val stub = IFramePlayerStub(durationOf)
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) = stub.attachTo(activity.window.decorView)
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return stub
        }
    }
}
