package com.zendenor.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBarListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {
    lateinit var playbackNotificationManager: PlaybackNotificationManager
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Controls sent from the playback notification
            when (intent?.action) {
                "ACTION_PLAY" -> playNow()
                "ACTION_PAUSE" -> pauseNow()
                "ACTION_NEXT" -> playNextSong()
                "ACTION_PREVIOUS" -> playPreviousSong()
            }
        }
    }
    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Applies a playback command received as a broadcast
            updatePlaybackState(
                intent?.getStringExtra("action"),
                intent?.getDoubleExtra("time", 0.0),
                intent?.getStringExtra("songId")
            )
        }
    }
    /**
     * An empty id means no song has been loaded; the control handlers check this before acting.
     */
    var currentSongId: String = ""
    fun playNextSong() {
        //Prepare for notifying
        PlaybackNotificationManager.curDur = 0f
        // 1 picks a shuffled next song, 3 repeats the current song, 0 follows queue order; the
        // choice comes from the label text, so it must match these strings.
        val depends= when {
            binding.playlistPlayTypeLabel.text == resources.getString(R.string.shuffle) -> 1
            binding.playlistPlayTypeLabel.text == resources.getString(R.string.repeatCurrentSong) -> 3
            else -> 0
        }
        val musicItem = giveNextSongMusicItem(depends)
        println("received the $musicItem")
        // "NotAvailable" marks that there is no next song to play.
        if (musicItem.songId != "NotAvailable") {
            playSongUsingSongId(musicItem.songId)
            playbackNotificationManager.showPlaybackNotification(
                tracker.state == PlayerConstants.PlayerState.PLAYING,
                currentSongId,
                tracker.currentSecond,
                returnDurationOfCurrentSong(),
                binding.videoTitle.text.toString(),
                binding.youtubePlayerViewImage,
                tracker,
                binding,
                "Loading Next"
            )
        } else {
            t("No more songs to play")
        }
    }

    fun playPreviousSong() {
        //Prepare for notifying
        PlaybackNotificationManager.curDur = 0f
        val musicItem = givePreviousSongMusicItem()
        if (musicItem.songId != "NotAvailable") {
            playSongUsingSongId(musicItem.songId)
            playbackNotificationManager.showPlaybackNotification(
                tracker.state == PlayerConstants.PlayerState.PLAYING,
                currentSongId,
                tracker.currentSecond,
                returnDurationOfCurrentSong(),
                binding.videoTitle.text.toString(),
                binding.youtubePlayerViewImage,
                tracker,
                binding,
                "Loading Previous"
            )
        }
    }

    fun playNow() {
        youTubePlayerReference?.play()
    }
    fun pauseNow() {
        youTubePlayerReference?.pause()
    }
    /*
    type = 1 -> start
    type = 2 -> End
     */
    fun setDurations(type: Int = 1) {
        // Widths are only valid after layout, so measuring waits for the next layout pass when the
        // seek bar is not laid out yet.
        if (binding.playerSeekbar.isLaidOut && !binding.playerSeekbar.isLayoutRequested) {
            // Get the total width of the SeekBar
            val totalSeekBarWidth = binding.playerSeekbar.width
            Log.d("SeekBarDebug", "Total SeekBar Width: $totalSeekBarWidth")
            val tvWidths = mutableListOf<Int>()
            val texts: MutableList<String> = ArrayList()
            // Recursively find all TextViews within the SeekBar
            findTextViews(tvWidths, texts,this, type, binding.playerSeekbar)
            // Print widths of the first and last TextViews
            if (tvWidths.size >= 2) {
                val firstWidth =
                    tvWidths[0]
                val lastWidth =
                    tvWidths[1]
                Log.d("SeekBarDebug", "Current Time Width: $firstWidth, Duration Width: $lastWidth")
            } else {
                Log.d("SeekBarDebug", "Not enough TextViews found")
            }
        } else {
            // If layout is not finished yet, add a layout change listener
            binding.playerSeekbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Remove the listener to avoid multiple calls
                    v.removeOnLayoutChangeListener(this)
                    // Get the total width of the SeekBar
                    val totalSeekBarWidth = binding.playerSeekbar.width
                    Log.d("SeekBarDebug", "Total SeekBar Width: $totalSeekBarWidth")
                    val tvWidths = mutableListOf<Int>()
                    val texts: MutableList<String> = ArrayList()
                    // Recursively find all TextViews within the SeekBar
                    findTextViews(tvWidths, texts, this@MainActivity, type, binding.playerSeekbar)
                    // Print widths of the first and last TextViews
                    if (tvWidths.size >= 2) {
                        val firstWidth =
                            tvWidths[0]
                        val lastWidth =
                            tvWidths[1]
                        Log.d(
                            "SeekBarDebug",
                            "Current Time Width: $firstWidth, Duration Width: $lastWidth"
                        )
                    } else {
                        Log.d("SeekBarDebug", "Not enough TextViews found")
                    }
                }
            })
        }
    }

    /**
     * Parses minutes and seconds separated by "." because findTextViews swaps ":" for "."; "3.07"
     * gives 3 * 60 + 7 = 187, and a missing or non-numeric part counts as 0.
     */
    fun convertToSeconds(time: String): Int {
        val timeList: List<String> = time.split(".")
        val min = timeList.getOrNull(0)?.toIntOrNull() ?: 0
        val sec = timeList.getOrNull(1)?.toIntOrNull() ?: 0
        val totalDur = min * 60 + sec
        return totalDur
    }
    /**
     * Inverse of convertToSeconds with ":" as separator; 187 gives "3:07", and padStart keeps
     * seconds at two digits.
     */
    fun convertFromSeconds(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = (totalSeconds % 60).toString().padStart(2, '0')
        return "$minutes:$seconds"
    }
    // Recursive function to find all TextViews inside a ViewGroup
    private fun findTextViews(
        tvWidths: MutableList<Int>,
        texts: MutableList<String>,
        activity: MainActivity,
        type: Int,
        viewGroup: ViewGroup
    ) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is TextView) {
                Log.d("SeekBarDebug", "TextView Found: '${child.text}' Width: ${child.width}")
                tvWidths.add(child.width)
                texts.add(child.text.toString().replace(":", "."))
            } else if (child is ViewGroup) {
                findTextViews(tvWidths, texts, activity, type, child)
            }
        }
        // Runs at every recursion level, but tvWidths and texts are shared, so it acts once two
        // TextViews have been collected; only the first text is read.
        if (tvWidths.size >= 2) {
            val firstDur = activity.convertToSeconds(texts[0])
            // Type 1 stores the first label as the start duration, type 2 as the end duration;
            // other types store nothing.
            if (type == 1) {
                activity.currentStartDuration = firstDur.toFloat()
            }
            if (type == 2) {
                activity.currentEndDuration = firstDur.toFloat()
            }
        }
    }
    fun playPauseFunction() {
        // The button shows the action it will do next: play icon while playing is paused, pause
        // icon while playing.
        if (tracker.state == PlayerConstants.PlayerState.PLAYING) {
            binding.playPause.background = ResourcesCompat.getDrawable(resources, R.drawable.play, null)
            youTubePlayerReference.pause()
        } else {
            binding.playPause.background = ResourcesCompat.getDrawable(resources, R.drawable.pause, null)
            youTubePlayerReference.play()
        }
    }

    private var currentStartDuration: Float = 0f
    private var currentEndDuration: Float = 0f
    public fun seekVideoTo(pos: Long) {
        // pos is in milliseconds; integer division drops the fraction, so 2500 seeks to 2.0
        // seconds.
        youTubePlayerReference.seekTo((pos / 1000).toFloat())
    }

    fun player_controlling_Function(youTubePlayer: YouTubePlayer, youTubePlayerView: YouTubePlayerView?, con: MainActivity) {
        binding.playPause.setOnClickListener {
            if (currentSongId != "") {
                playPauseFunction()
            } else {
                t("Nothing to Play")
            }
        }
        binding.playPauseLandscape.setOnClickListener {
            if (currentSongId != "") {
                playPauseFunction()
            } else {
                t("Nothing to Play")
            }
        }
        binding.nextBtn.setOnClickListener { playNextSong() }
        binding.nextBtnLandscape.setOnClickListener { playNextSong() }
        binding.previousBtn.setOnClickListener { playPreviousSong() }
        binding.previousBtnLandscape.setOnClickListener { playPreviousSong() }
        binding.playerSeekbar.setYoutubePlayerSeekBarListener(object : YouTubePlayerSeekBarListener {
            override fun seekTo(time: Float) {
                if (currentSongId != "") {
                    youTubePlayer.seekTo(time)
                } else {
                    t("Play a song first")
                }
            }
        })

        binding.playerSeekbarLandscape.setYoutubePlayerSeekBarListener(object :
            YouTubePlayerSeekBarListener {
            override fun seekTo(time: Float) {
                if (currentSongId != "") {
                    youTubePlayer.seekTo(time)
                } else {
                    t("Play a song first")
                }
            }
        })
    }

    fun t(msg: String) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the playback service and both receivers with the activity, then removes the
        // notification.
        stopService(playbackServiceIntent)
        unregisterReceiver(notificationReceiver)
        unregisterReceiver(playbackReceiver)
        playbackNotificationManager.cancelNotification()

    }

    private fun updatePlaybackState(action: String?, time: Double?, songId: String?) {
        youTubePlayerReference?.run {
            when (action) {
                "play" -> {
                    // Marks the following player changes as coming from a broadcast.
                    isFromIntent = true
                    // The player jumps to the sent time first, so play or pause applies at that
                    // position.
                    seekTo(time!!.toFloat())
                    play()
                    t("Playing song: fcm $songId at $time")
                }

                "pause" -> {
                    isFromIntent = true
                    seekTo(time!!.toFloat())
                    pause()
                    t("Paused song: fcm $songId at $time")
                }

                "seek" -> {
                    isFromIntent = true
                    seekTo(time!!.toFloat())
                    play()
                    t("Playing song: fcm $songId at $time")
                }
            }
        } ?: t("YouTube Player is not ready.")
    }

    private var isFromIntent: Boolean = false
    /**
     * Falls back to 0 when the current song is not in the queue, so play-next then inserts at
     * position 1.
     */
    fun findSongIndex(): Int {
        for (i in 0 until currentPlaylist.size) {
            if (currentPlaylist[i].songId == currentSongId) {
                return i
            }
        }
        return 0
    }

    override fun onPlayNow(item: MusicItem) {
        playSongUsingSongId(item.songId)
    }

    private fun highlightItem(songId: String, adapter: MusicAdapter) {
        adapter.highlightItem(songId)
    }

    override fun onPlayNext(item: MusicItem) {
        // Removing an existing copy first keeps one entry per song, and it happens before the
        // index lookup so the insert position reflects the shortened list.
        if (checkIfSongExists(item.songId)) {
            currentPlaylist.remove(item)
        }
        val idx = findSongIndex()
        currentPlaylist.add(idx + 1, item)
        binding.playlistRv.adapter?.notifyDataSetChanged()
    }

    override fun onAddToQueue(item: MusicItem) {

        // A song already queued is moved to the end instead of being listed twice.
        if (checkIfSongExists(item.songId)) {
            currentPlaylist.remove(item)
        }
        currentPlaylist.add(item)

    }

    override fun onAddToPlaylist(item: MusicItem) {
        menuMusicItem = item
        checkIfSongInPlaylist(this, item.songId, "1")
        searchForPlaylists(this, "Bottom Sheet", "1")
    }

    /*
    To remove from play-queue
     */
    override fun removeFromQueue(item: MusicItem) {
        // The playing song stays in the queue so next and previous can still find its position.
        if (item.songId == currentSongId) {
            t("Cannot remove current song from queue")
            return
        }
        currentPlaylist.remove(item)
        binding.playlistRv.adapter?.notifyDataSetChanged()
    }

    /*
    To remove from playlist
     */
    override fun removeFromPlaylist(item: MusicItem) {
        menuMusicItem = item
        checkIfSongInPlaylist(this, item.songId, "1")
        searchForPlaylists(this, "Bottom Sheet", "1")
    }

    /*
    0-> invisible
    1 -> visible
     */
    fun showNoInternetDialog(vis: Int = 1) {
        // Any value other than 1 hides the error layout.
        if (vis == 1) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.errorProgress.loadUrl("file:///android_asset/noInternet.html")

        } else {
            binding.errorLayout.visibility = View.GONE
        }
    }

    override fun onCreateNewPlaylistClicked() {
        println("Clicked")
        showCreatePlaylistDialog(this, listOfPlaylistNames)
    }

    override fun onPlaylistSelected(playlistId: String, location: String) {
        //update to the selected playlist
        if (playlistId != "-999") {
            var itemSong: MusicItem? = null
            val songId: String
            // Location "0" targets the playing song; any other value targets the item whose menu
            // was opened.
            if (location == "0") { // currently playing song
                songId = currentSongId
                if (currentPlaylist.isNotEmpty()) {
                    itemSong = currentPlaylist.find { it.songId == currentSongId }
                }
            } else {//invoked whenever song clicked from recycler view
                songId = menuMusicItem.songId
                itemSong = menuMusicItem
            }
            // A song id of "0" is treated as no song.
            if (songId != "0") {
                updateSongInPlaylist(playlistId, songId, itemSong)
            } else {
                t("Didn't got the song.")
            }
        }
    }

    data class ApiResponse(
        val responseCode: Int,
        val musicData: Map<String, ArrayList<MusicItem>>? = null,
        val message: String? = null
    )
}
