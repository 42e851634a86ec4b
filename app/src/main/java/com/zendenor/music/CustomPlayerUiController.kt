/*
 * Listens to the YouTube player and turns each reported playback rate into its label from
 * MainActivity.speedsAvailable. It writes that label into three TextViews: the overlay's speed
 * view and the main layout's speed2 and currentPlaybackSpeed. The overlay label is looked up once,
 * when the listener is built.
 */
package com.zendenor.music

import android.view.View
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.zendenor.music.databinding.ActivityMainBinding

/**
 * Player listener for the custom_player_ui overlay. The overlay's buttons are wired by
 * MainActivity; this keeps the overlay's speed label, and the speed labels of the main layout,
 * showing the rate the player actually reports.
 */
class CustomPlayerUiController(
    customPlayerUi: View,
    player: YouTubePlayer,
    playerView: YouTubePlayerView,
    private val activity: MainActivity,
    private val binding: ActivityMainBinding
) : AbstractYouTubePlayerListener() {

    /**
     * Looked up once at construction. If customPlayerUi has no R.id.speed, the non-null property
     * fails right here rather than on the first rate change.
     */
    private val speed: TextView = customPlayerUi.findViewById(R.id.speed)

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {
        // Only the rates the app offers have a label; speedsAvailable and playbackRates are
        // parallel arrays.
        val index = activity.playbackRates.indexOf(playbackRate)
        if (index == -1) return
        // Example: a rate at index 2 of playbackRates shows speedsAvailable[2] in all three views.
        // A rate not in playbackRates leaves all three showing their previous text.
        val label = activity.speedsAvailable[index]
        speed.text = label
        binding.speed2.text = label
        binding.currentPlaybackSpeed.text = label
    }
}
