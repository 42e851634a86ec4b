// Replacement for the android-youtube-player custom-ui YouTubePlayerSeekBar (that module is not served): current-time label, SeekBar and duration label that follow the player and report user seeks.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

/** Children in order: current time ("m:ss"), the SeekBar (whole seconds), the duration ("m:ss"). */
class YouTubePlayerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), YouTubePlayerListener {

    private val currentTimeText = TextView(context).apply { text = formatTime(0f) }
    val seekBar = SeekBar(context)
    private val durationText = TextView(context).apply { text = formatTime(0f) }
    private var listener: YouTubePlayerSeekBarListener? = null
    private var dragging = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(currentTimeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(durationText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                currentTimeText.text = formatTime(progress.toFloat())
                // A change from the keyboard or accessibility comes without a touch: seek at once.
                if (!dragging) listener?.seekTo(progress.toFloat())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                listener?.seekTo(bar.progress.toFloat())
            }
        })
    }

    fun setYoutubePlayerSeekBarListener(listener: YouTubePlayerSeekBarListener) {
        this.listener = listener
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        if (dragging) return
        seekBar.progress = second.toInt()
        currentTimeText.text = formatTime(second)
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        seekBar.max = duration.toInt()
        durationText.text = formatTime(duration)
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        seekBar.progress = 0
        currentTimeText.text = formatTime(0f)
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {}
    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {}
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {}
    /**
     * The loaded fraction is ignored here. The library's seek bar draws it as the SeekBar's
     * secondary progress.
     */
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}
    override fun onApiChange(youTubePlayer: YouTubePlayer) {}

    // Whole minutes and two-digit seconds ("3:07"); MainActivity reads the labels back in this form.
    private fun formatTime(seconds: Float): String {
        val total = seconds.toInt()
        return "${total / 60}:${(total % 60).toString().padStart(2, '0')}"
    }
}
