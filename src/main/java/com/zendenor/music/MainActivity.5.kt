package com.zendenor.music

import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// This file is an excerpt of MainActivity: it holds the video/audio toggle, the
// playback-start and full-screen handling, and a few visibility helpers. The members
// below are declared in other parts of the class and are used here:
//   val previouslyPlayedSongIndexes: ArrayList<Int>
//   val customPlayerUi: View
//   val binding: ActivityMainBinding
//   val currentPlaylist: ArrayList<MusicItem>
//   val changeToFullScreen_on_player: ImageButton
//   fun useFullScreen()
//   fun showPlaylist()
//   fun changeLayoutParameters(type: Int)
//   fun setPlaybackSppedVisibility(type: Int)
//   fun playSongUsingSongId(songId: String, ...)
//   fun setPlaylistAdapter()
//   fun searchForRelatedVideos(songId: String, query: String, ...)
//   fun setSongDetails(index: Int)
//   fun t(msg: String)
//   fun highlightItem(songId: String, adapter: MusicAdapter)
class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {

    private lateinit var adapter: MusicAdapter
    private lateinit var adapter2: MusicAdapter

    private var isFullScreen = false

    private var currentSongTitle = "Nothing is Playing"

    var getRelatedSongs = false
    private var currentSongId: String? = null

    fun videoAudioToggle(audioVisibility: Int, videoRequired: Int) {
        val context = this
        val pillShapeDrawable = ContextCompat.getDrawable(context, R.drawable.pill_shape)

        // getDrawable returns a new Drawable on each call, so the pill background is recognised by
        // its shared ConstantState rather than by identity. Audio wins when audioVisibility is 1,
        // or when video is selected and videoRequired is 0.
        if (audioVisibility == 1 ||
            (videoRequired == 0 && binding.typeVideo.background?.constantState == pillShapeDrawable?.constantState)
        ) {
            // Switch to audio mode (also when video is already selected and not required)
            binding.typeVideo.setBackgroundResource(0)
            binding.typeAudio.background = pillShapeDrawable

            binding.typeAudio.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.videoAudioToggleTextColorSelected
                )
            )
            binding.typeVideo.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.videoAudioToggleTextColorNotSelected
                )
            )
            changeVideoToImage(1)
        } else {
            // Switch to video mode
            binding.typeVideo.background = pillShapeDrawable
            binding.typeAudio.setBackgroundResource(0)

            binding.typeVideo.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.videoAudioToggleTextColorSelected
                )
            )
            binding.typeAudio.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.videoAudioToggleTextColorNotSelected
                )
            )
            changeVideoToImage(0)
        }
    }

    /**
     * Type 1 shows the still image and speed2; any other value shows the player and removes
     * speed2. INVISIBLE keeps the player's space in the layout, so the image swap does not shift
     * the views around it.
     */
    fun changeVideoToImage(type: Int) {

        if (type == 1) {
            binding.youtubePlayerView.visibility = View.INVISIBLE
            binding.youtubePlayerViewImage.visibility = View.VISIBLE
            binding.speed2.visibility = View.VISIBLE

        } else {
            binding.youtubePlayerView.visibility = View.VISIBLE
            binding.youtubePlayerViewImage.visibility = View.INVISIBLE
            binding.speed2.visibility = View.GONE

        }
    }

    //starts the picked song; when it comes from a saved playlist, that playlist's songs
    //are queued instead of searching for related videos
    private fun playMusicSelectedByClickOnItem_Search(item: MusicItem, from: String = "") {
        // Playback history and layout are reset before the same-song check, so they change even
        // when the picked song is already playing.
        previouslyPlayedSongIndexes.clear()
        changeLayoutParameters(2)
        if (item.songId != currentSongId) {
            currentPlaylist.clear()

            // The picked item goes in first, so it is index 0, which setSongDetails(0) then reads.
            currentPlaylist.add(item)
            setSongDetails(0)

            highlightItem(item.songId, adapter)
            playSongUsingSongId(item.songId)
            getRelatedSongs = true

            // Songs from a saved playlist are queued in playlist order after the picked one, so
            // getRelatedSongs is turned back off and no related search is started. contains skips
            // items already in currentPlaylist (by equals), including the picked one.
            if (from == "Playlist") {
                getRelatedSongs = false
                for (i in 0..<SharedPreferencesUtil.getCurrentSelectedPlaylist().size) {
                    if (!currentPlaylist.contains(SharedPreferencesUtil.getCurrentSelectedPlaylist()[i])) {
                        currentPlaylist.add(SharedPreferencesUtil.getCurrentSelectedPlaylist()[i])
                    }
                }
                setPlaylistAdapter()
                adapter.notifyDataSetChanged()
            } else {
                searchForRelatedVideos(item.songId, "")
            }
        } else {
            t("Same Song is playing")
        }
    }

    //for songs playing from a playlist

    private fun playMusicSelectedByClickOnItem_Playlist(item: MusicItem) {
        // indexOf matches by equals and gives -1 when the item is not in currentPlaylist. This
        // runs before the same-song check.
        setSongDetails(currentPlaylist.indexOf(item))
        previouslyPlayedSongIndexes.clear()
        changeLayoutParameters(2)
        if (item.songId != currentSongId) {
            showPlaylist()
            highlightItem(item.songId, adapter2)
            playSongUsingSongId(item.songId)

        } else {
            t("Same Song is playing")
        }
    }

    /**
     * Type 1 hides the controls but leaves videoTitle and channelTitle as they are. Any other
     * value shows the controls and both titles.
     */
    fun hide(type: Int) {
        if (type == 1) {
            binding.playType.visibility = View.GONE
            binding.nextBtn.visibility = View.GONE
            binding.previousBtn.visibility = View.GONE
            binding.saveBtn.visibility = View.GONE
        } else {
            binding.playType.visibility = View.VISIBLE
            binding.nextBtn.visibility = View.VISIBLE
            binding.previousBtn.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.videoTitle.visibility = View.VISIBLE
            binding.channelTitle.visibility = View.VISIBLE

        }
    }

    /**
     * Matches by songId only, not by item equality. It scans linearly and returns false on an
     * empty playlist.
     */
    fun checkIfSongExists(songId: String): Boolean {
        for (i in currentPlaylist) {
            if (i.songId == songId) return true
        }
        return false
    }

    fun hideAllInFullScreen() {
        binding.appDesLayout.visibility = View.GONE
        binding.entireScreen.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )


        isFullScreen = true

        binding.bottomNavigationView.visibility = View.GONE

        useFullScreen()


        // System bars are hidden; a swipe shows them only transiently.
        val windowInsetsController =
            WindowInsetsControllerCompat(window, findViewById(R.id.entire_screen))
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Sensor landscape is requested only when the activity is not already locked to landscape,
        // so a fixed landscape request is kept.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE


        binding.searchLayout.visibility = View.GONE
        binding.playType.visibility = View.GONE
        binding.searchButton.visibility = View.GONE
        binding.videoTitle.visibility = View.GONE
        binding.closePlayer.visibility = View.GONE
        binding.channelTitle.visibility = View.GONE
        binding.playerSeekbar.visibility = View.GONE
        binding.playPause.visibility = View.GONE
        binding.previousBtn.visibility = View.GONE
        binding.nextBtn.visibility = View.GONE
        changeToFullScreen_on_player.visibility = View.GONE
        setPlaybackSppedVisibility(0)

    }

    /**
     * A value of 1 stretches the player to the screen height. A value of 2 hides the chrome but
     * keeps the player's size and centres it. Any other value leaves full screen.
     */
    private fun goToFullScreen(setToValue: Int) {

        fun getScreenHeight(activity: MainActivity): Int {
            val displayMetrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            return displayMetrics.heightPixels
        }

        fun getScreenWidth(activity: MainActivity): Int {
            val displayMetrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            return displayMetrics.widthPixels
        }

        if (setToValue == 1) {

            hideAllInFullScreen()
            customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.GONE

            // Deferred to the view's queue so the new height is applied after the orientation and
            // visibility changes above are queued.
            binding.youtubePlayerView.post {

                val screenHeight = getScreenHeight(this)
                val screenWidth = getScreenWidth(this)

                val params = binding.youtubePlayerView.layoutParams
                params.height = screenHeight

                binding.youtubePlayerView.layoutParams = params

            }

            return
        }

        if (setToValue == 2) {
            hideAllInFullScreen()
            customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.GONE

            val middle =
                (binding.youtubePlayerView.bottom - binding.youtubePlayerView.top) / 2 // height/2

            // Scroll so the player is centred in the scroll view
            binding.scrollViewMain.post {
                // This centres the player in the scroll view. With top 400, player height 600 and
                // view height 1000, scrollY = 400 + 300 - 500 = 200. With top 100 and player
                // height 200, it is -300, clamped to 0.
                val scrollY = (binding.youtubePlayerView.top +
                        binding.youtubePlayerView.height / 2) -
                        (binding.scrollViewMain.height / 2)

                binding.scrollViewMain.smoothScrollTo(0, scrollY.coerceAtLeast(0))
            }

            return
        }

        // Exit path: restores everything hideAllInFullScreen and modes 1 and 2 hid.
        customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.VISIBLE

        binding.appDesLayout.visibility = View.VISIBLE

        isFullScreen = false
        binding.entireScreen.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.appBackground
            )
        )

        binding.scrollViewMain.scrollTo(0, 0)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // Shows the navigation and status bar
        val windowInsetsController =
            WindowInsetsControllerCompat(window, findViewById(R.id.entire_screen))
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // A free SENSOR orientation is left alone; any other request becomes sensor portrait.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        binding.searchLayout.visibility = View.VISIBLE
        // playerLandscape is only hidden here and is never shown by the entering paths above.
        binding.playerLandscape.visibility = View.GONE
        binding.playType.visibility = View.VISIBLE
        binding.searchButton.visibility = View.VISIBLE
        binding.videoTitle.visibility = View.VISIBLE
        binding.videoTitle.requestLayout() //TODO SEE IF THIS CAN BE REMOVED
        // If the title uses marquee ellipsizing, it only scrolls while selected.
        binding.videoTitle.isSelected = true

        binding.closePlayer.visibility = View.VISIBLE
        // This falls back to "Nothing is Playing" until currentSongTitle is set.
        binding.videoTitle.text = currentSongTitle
        binding.channelTitle.visibility = View.VISIBLE
        binding.playerSeekbar.visibility = View.VISIBLE
        binding.playPause.visibility = View.VISIBLE
        binding.bottomNavigationView.visibility = View.VISIBLE
        binding.previousBtn.visibility = View.VISIBLE
        binding.nextBtn.visibility = View.VISIBLE
        changeToFullScreen_on_player.visibility = View.VISIBLE

    }


}
