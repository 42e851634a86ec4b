package com.zendenor.music

import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,MyBottomSheet.OnPlaylistSelectedListener {
    /**
     * These fields are shared process-wide, so they outlive any single MainActivity instance and
     * survive recreation.
     */
    companion object{
        var totalDuration = 0f
        var isClosed = false
        var currentDuration = 0f
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var youTubePlayerView : YouTubePlayerView

    }
    data class VideoItem(
        val id: String,
        val title: String,
        val thumbnail: String,
        val channelTitle: String,
        val publishedAt: String,
        val duration: Long
    )
}
