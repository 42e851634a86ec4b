// Replacement for the android-youtube-player custom-ui YouTubePlayerSeekBarListener (that module is not served): told where the user dragged the seek bar to.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views

interface YouTubePlayerSeekBarListener {
    fun seekTo(time: Float)
}
