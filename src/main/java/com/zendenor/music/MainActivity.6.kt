package com.zendenor.music

import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

// Switches the screen between the docked mini player and the full player layouts: it
// repositions the player views with constraint sets, shows or hides the dummy thumbnail,
// and toggles the playback speed controls.
class MainActivity : AppCompatActivity() , MusicItemClickListener ,MyBottomSheet.BottomSheetListener , MyBottomSheet.OnPlaylistSelectedListener {

    /**
     * An empty string means no song is current.
     */
    private var currentSongId : String = ""
    /**
     * This is true only after a type 2 layout and false after type 1. Type 3 leaves it unchanged.
     */
    private var isInPlayerScreen :Boolean = false
    private var isSomethingPlayed = false
    private lateinit var recyclerViewForSearchResults :RecyclerView
    private var statusBarHeight:Int = 0
    private var heightOfYTPlayer : Int = 0
    private var heightForPlayerImage:Int = 0
    private lateinit var adapter : MusicAdapter
    /**
     * Holds "video", "image" or "", depending on which speed icons the docked layout hid.
     */
    private var prevStateHiddenIcons = ""
    /**
     * This is true after type 2, false after type 1, and unchanged by type 3.
     */
    private var isOriginalPosition = false

    private fun changeLayoutParameters(type: Int) {
        // Type 1 docks a mini player at the bottom, type 2 opens the full player below the search
        // bar, and type 3 opens it without the search bar. Any other value changes nothing.
        when(type){
            // mini player docked at the bottom of the screen
            1 ->{
                binding.itemText1.setText("Player")
                binding.appDesLayout.visibility = View.VISIBLE
                hide(1)
                binding.suggestions.visibility = View.VISIBLE
                binding.headerTextForSearchResults.visibility = View.VISIBLE
                // An empty id means no song is selected, so there is nothing to highlight.
                if(currentSongId != ""){
                    highlightItem(currentSongId , adapter)
                }

                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                // Sizes in this branch are raw pixels. In types 2 and 3, lay has height 0 (match
                // constraints) instead.
                constraintSet.constrainHeight(R.id.lay , 100)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintSet.MATCH_PARENT)
                constraintSet.connect(R.id.lay, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                // The docked bar is 200 pixels high, not dp, so its physical size differs between
                // screen densities.
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    200
                )
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.removeRule((RelativeLayout.BELOW))
                constraintLayout.layoutParams = layoutParams

                constraintSet.constrainHeight(R.id.youtube_player_view , 200)
                // The player takes 30% of the screen width, for example 324 px on a 1080 px wide
                // display. The image below uses the same width so it covers the player exactly.
                constraintSet.constrainWidth(R.id.youtube_player_view , (width * 0.30).toInt() )
                constraintSet.connect(R.id.youtube_player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM , 0)
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view_image , 200)
                constraintSet.constrainWidth(R.id.youtube_player_view_image , (width * 0.30).toInt() )
                constraintSet.connect(R.id.youtube_player_view_image , ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.youtube_player_view_image , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

                constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.GONE)
                setPlaybackSppedVisibility(0)

                constraintSet.constrainHeight(R.id.play_pause , 100)
                constraintSet.constrainWidth(R.id.play_pause , 100)
                // The START anchor is cleared so the 100 px button is held only by its END, 40 px
                // from the right edge.
                constraintSet.clear(R.id.play_pause , ConstraintSet.START)
                constraintSet.connect(R.id.play_pause ,ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , 40)

                binding.videoTitle.textSize = 18f
                binding.videoTitle.maxLines = 1
                // A width of 0 means match constraints, so the title stretches between the
                // player's end and the play button's start.
                constraintSet.constrainWidth(R.id.video_title , 0)
                constraintSet.connect(R.id.video_title , ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.video_title , ConstraintSet.START , R.id.youtube_player_view , ConstraintSet.END , 20)
                constraintSet.connect(R.id.video_title , ConstraintSet.END , R.id.play_pause , ConstraintSet.START , 20)

                binding.channelTitle.textSize = 13f
                constraintSet.constrainWidth(R.id.channel_title , 0)
                constraintSet.connect(R.id.channel_title , ConstraintSet.TOP , R.id.video_title , ConstraintSet.BOTTOM , 10 )
                constraintSet.connect(R.id.channel_title , ConstraintSet.START , R.id.youtube_player_view , ConstraintSet.END , 20)
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , R.id.play_pause ,ConstraintSet.START , 20)

                constraintSet.applyTo(constraintLayout)
                // This check runs before the audio override below changes the image's visibility,
                // so it records the mode that was showing. INVISIBLE image means video mode, so
                // the custom UI's speed and fullscreen icons are hidden. Otherwise speed2 is
                // hidden. Type 2 reads prevStateHiddenIcons to restore exactly that set.
                if(binding.youtubePlayerViewImage.visibility == View.INVISIBLE) {
                    prevStateHiddenIcons = "video"
                    customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.INVISIBLE
                    customPlayerUi.findViewById<ImageView>(R.id.toggleFullScreen).visibility = View.INVISIBLE

                }else{
                    prevStateHiddenIcons = "image"
                    binding.speed2.visibility = View.INVISIBLE
                }

                // In audio mode the docked bar shows the image in place of the video, whatever
                // mode the full player had.
                if(SharedPreferencesUtil.retrieveFromPrefs(this, "appType") == "audio" ){
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.youtubePlayerViewImage.visibility = View.VISIBLE
                }

                // Before anything has played, the thumbnail appears only if the video view is
                // visible.
                if(!isSomethingPlayed){
                    showDummyImage(1)
                }else {
                    // playerSeekbar is already GONE because of the applyTo above, so the paused
                    // check in showDummyImage(2) can pass. isInPlayerScreen still holds the
                    // previous screen's value here because it is cleared only below.
                    showDummyImage(2)
                }

                // This is cleared after showDummyImage so that call still sees whether the full
                // player was open.
                isInPlayerScreen=false
                binding.pointsRepeat.visibility = View.GONE
                isOriginalPosition = false
            }


            // full player below the search bar
            2 ->{
                binding.itemText1.setText("Home")
                // The thumbnail is hidden first. The checks at the end of this branch may show it
                // again.
                showDummyImage(0)
                isInPlayerScreen=true
                // Only the icons that type 1 hid are shown again. The marker is reset to "" so a
                // second type 2 call without a type 1 in between shows nothing extra.
                if(prevStateHiddenIcons == "video"){
                    customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.VISIBLE
                    customPlayerUi.findViewById<ImageView>(R.id.toggleFullScreen).visibility = View.VISIBLE
                    prevStateHiddenIcons = ""
                }else if(prevStateHiddenIcons == "image") {
                    binding.speed2.visibility = View.VISIBLE
                    prevStateHiddenIcons=""
                }

                hide(2)

                // Focus is cleared before the search results are hidden.
                clearFocusForInput()
                recyclerViewForSearchResults.visibility = View.GONE
                binding.headerTextForSearchResults.visibility = View.GONE
                constraintLayout.visibility = View.VISIBLE

                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.constrainHeight(R.id.lay , 0)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintSet.MATCH_PARENT)


                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // The full player is placed under the search bar and wraps its content. Type 1
                // pins it to the bottom instead.
                layoutParams.addRule((RelativeLayout.BELOW) , R.id.search_layout)
                constraintLayout.layoutParams = layoutParams


                constraintSet.connect(R.id.close_player , ConstraintSet.TOP , R.id.lay  , ConstraintSet.TOP , DpToPx(10,this))
                constraintSet.connect(R.id.close_player , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)

                constraintSet.connect(R.id.play_type, ConstraintSet.TOP, R.id.lay, ConstraintSet.TOP, DpToPx(15,this))
                constraintSet.connect(R.id.play_type , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.END , R.id.lay , ConstraintSet.END , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view , ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainWidth(R.id.youtube_player_view , ConstraintSet.MATCH_PARENT)
                var totalHeightPlayer = Math.ceil(pxToDp(height,this).toDouble())

                var totalConstantHeight = Math.ceil((0 + 80 + pxToDp(statusBarHeight,this) + 0 + +33 + pxToDp(heightOfYTPlayer,this) + 0 + 0 + 58).toDouble())




                val currentAppType = SharedPreferencesUtil.retrieveFromPrefs(this , "appType")

                if(currentAppType == "audio") {
                    // heightForPlayerImage is in dp and converted here. heightOfYTPlayer and
                    // statusBarHeight are in pixels and go through pxToDp instead.
                    constraintSet.constrainHeight(
                        R.id.youtube_player_view_image,
                        DpToPx(heightForPlayerImage,this)
                    )
                    constraintSet.constrainWidth(R.id.youtube_player_view_image, ConstraintSet.MATCH_PARENT)

                    constraintSet.connect(
                        R.id.youtube_player_view_image,
                        ConstraintSet.TOP,
                        R.id.play_type,
                        ConstraintSet.BOTTOM,
                        DpToPx(10,this)
                    )
                    constraintSet.connect(
                        R.id.youtube_player_view_image,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        0
                    )
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.playType.visibility = View.INVISIBLE

                    // In audio mode the video view is pinned to the image's top (plus 10dp) and
                    // bottom. The invisible player then keeps its place behind the artwork.
                    constraintSet.connect(
                        R.id.youtube_player_view,
                        ConstraintSet.TOP,
                        R.id.youtube_player_view_image,
                        ConstraintSet.TOP,
                        DpToPx(10,this)
                    )
                    constraintSet.connect(
                        R.id.youtube_player_view,
                        ConstraintSet.BOTTOM,
                        R.id.youtube_player_view_image,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.connect(
                        R.id.youtube_player_view,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        0
                    )
                    binding.playlistPlayTypeLabel.visibility = View.VISIBLE
                }else{
                    binding.playlistPlayTypeLabel.visibility = View.GONE
                    // In video mode the image has height 0 and its bottom follows the player's
                    // bottom, so it takes no space above the titles.
                    constraintSet.constrainHeight(
                        R.id.youtube_player_view_image,
                        0
                    )
                    constraintSet.constrainWidth(R.id.youtube_player_view_image, ConstraintSet.MATCH_PARENT)
                    constraintSet.connect(
                        R.id.youtube_player_view_image,
                        ConstraintSet.TOP,
                        R.id.play_type,
                        ConstraintSet.BOTTOM,
                        DpToPx(10,this)
                    )
                    constraintSet.connect(
                        R.id.youtube_player_view_image,
                        ConstraintSet.BOTTOM,
                        R.id.youtube_player_view,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.connect(
                        R.id.youtube_player_view_image,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        0
                    )

                    constraintSet.connect(R.id.youtube_player_view , ConstraintSet.TOP , R.id.play_type ,ConstraintSet.BOTTOM , DpToPx(10,this))
                    constraintSet.connect(R.id.youtube_player_view , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)
                    binding.youtubePlayerView.visibility = View.VISIBLE
                    binding.playType.visibility = View.INVISIBLE
                }

                constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.VISIBLE)
                binding.videoTitle.textSize = 24f
                binding.videoTitle.isSingleLine = true
                binding.videoTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                // A limit of -1 makes the marquee repeat without end.
                binding.videoTitle.marqueeRepeatLimit = -1
                binding.channelTitle.textSize = 16f
                binding.channelTitle.isSingleLine = true
                binding.channelTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                binding.channelTitle.marqueeRepeatLimit = -1

                constraintSet.constrainWidth(R.id.video_title , 0)
                constraintSet.connect(R.id.video_title, ConstraintSet.TOP, R.id.plus, ConstraintSet.BOTTOM, DpToPx(20,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.END , R.id.saveBtn , ConstraintSet.START , 10)

                binding.channelTitle.textSize = 16f
                constraintSet.constrainWidth(R.id.channel_title , 0)
                constraintSet.connect(R.id.channel_title, ConstraintSet.TOP, R.id.video_title, ConstraintSet.BOTTOM, DpToPx(20,this))
                constraintSet.connect(R.id.channel_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this) )
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , R.id.saveBtn , ConstraintSet.START  , DpToPx(10,this))

                constraintSet.connect(R.id.playerSeekbar , ConstraintSet.TOP , R.id.channel_title , ConstraintSet.BOTTOM , DpToPx(15,this))


                // The full-size play button is a 75dp square. Its BOTTOM is cleared and then
                // reconnected to the parent, with TOP under pointsRepeat.
                constraintSet.constrainHeight(R.id.play_pause , DpToPx(75,this))
                constraintSet.constrainWidth(R.id.play_pause , DpToPx(75,this))
                constraintSet.clear(R.id.play_pause , ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.play_pause , ConstraintSet.TOP , R.id.pointsRepeat , ConstraintSet.BOTTOM , DpToPx(30,this))
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END  , 0)

                constraintSet.applyTo(constraintLayout)

                // ConstraintSet.applyTo sets each child's visibility to the value clone() captured
                // above, which undoes the visibility changes made before it. The player view and
                // play_type visibility are therefore set again here, after applyTo.
                if(currentAppType == "audio") {
                    changeVideoToImage(1)
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.playType.visibility = View.INVISIBLE
                }else{
                    binding.youtubePlayerView.visibility = View.VISIBLE
                    binding.playType.visibility = View.INVISIBLE
                }

                isOriginalPosition = true

                if(!isSomethingPlayed){
                    showDummyImage(1)
                }else{
                    showDummyImage(visibility = 0)
                }


                // When checkInitialized() returns false, the full layout just built is replaced by
                // the docked one, so the method ends in the type 1 state.
                if(!checkInitialized()){
                    changeLayoutParameters(1)
                }
            }

            // full player without the search bar above it
            3 -> {
                constraintLayout.visibility = View.VISIBLE
                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.constrainHeight(R.id.lay , 0)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintSet.MATCH_PARENT)


                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // The new LayoutParams carries no rules and none is added, so the player sits at
                // the top of its RelativeLayout rather than below search_layout as in type 2.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                constraintLayout.layoutParams = layoutParams



                // In type 3 these anchors have no top offset, unlike the 10dp and 15dp offsets
                // used in type 2.
                constraintSet.connect(R.id.close_player , ConstraintSet.TOP , R.id.lay  , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.close_player , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type, ConstraintSet.TOP, R.id.lay, ConstraintSet.TOP, 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.END , R.id.lay , ConstraintSet.END , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view , ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainWidth(R.id.youtube_player_view , ConstraintSet.MATCH_PARENT)
                constraintSet.connect(R.id.youtube_player_view, ConstraintSet.TOP, R.id.play_type, ConstraintSet.BOTTOM,DpToPx(10,this) )
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

               constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.VISIBLE)



                binding.videoTitle.textSize = 24f
                binding.videoTitle.maxLines = 3
                constraintSet.constrainWidth(R.id.video_title , 0)
                constraintSet.connect(R.id.video_title, ConstraintSet.TOP, R.id.youtube_player_view, ConstraintSet.BOTTOM, DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , 10)

                binding.channelTitle.textSize = 20f
                constraintSet.constrainWidth(R.id.channel_title , 0)
                constraintSet.connect(R.id.channel_title, ConstraintSet.TOP, R.id.video_title, ConstraintSet.BOTTOM , DpToPx(20,this))
                constraintSet.connect(R.id.channel_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START, DpToPx(10,this) )
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , DpToPx(10,this))

                constraintSet.connect(R.id.playerSeekbar , ConstraintSet.TOP , R.id.channel_title , ConstraintSet.BOTTOM , DpToPx(15,this))

                constraintSet.constrainHeight(R.id.play_pause , DpToPx(75,this))
                constraintSet.constrainWidth(R.id.play_pause , DpToPx(75,this))
                constraintSet.clear(R.id.play_pause , ConstraintSet.BOTTOM)
                // In type 3 the play button sits directly under the seekbar, not under
                // pointsRepeat.
                constraintSet.connect(R.id.play_pause , ConstraintSet.TOP , R.id.playerSeekbar , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END  , 0)


                constraintSet.applyTo(constraintLayout)
            }

        }
    }

    /**
     * Type 1 and type 2 only ever show the placeholder thumbnail; any other value hides it. Type 1
     * shows it only while the video player view is visible. Type 2 shows it outside the player
     * screen, or when playback is paused while the docked layout is active.
     */
    private fun showDummyImage(visibility: Int) {
        when(visibility){
            1 ->{
                if(binding.youtubePlayerView.visibility == View.VISIBLE) binding.dummyThubnail.visibility = View.VISIBLE
            }

            2 ->{
                if(!isInPlayerScreen) binding.dummyThubnail.visibility = View.VISIBLE
                // A GONE seekbar means the docked layout is active. A paused video there keeps the
                // thumbnail over the player.
                if(tracker.state == PlayerConstants.PlayerState.PAUSED && binding.playerSeekbar.visibility == View.GONE) {
                    binding.dummyThubnail.visibility = View.VISIBLE
                }
            }

            else ->{
                binding.dummyThubnail.visibility = View.GONE
            }
        }
    }


    /**
     * Shows the speed controls for a limited time. Type 1 shows them for 10 s and type 2 for 3 s.
     * Any other value hides them at once.
     */
    private fun setPlaybackSppedVisibility(type: Int) {
        when(type){
            1 ->{
                binding.plus.visibility = View.VISIBLE
                binding.minus.visibility = View.VISIBLE
                binding.customSeekbar.visibility = View.VISIBLE
                binding.currentPlaybackSpeed.visibility = View.VISIBLE
                // Each call posts its own hide, and callbacks from earlier calls stay queued.
                // Whichever fires first hides the controls.
                binding.plus.postDelayed({
                    setPlaybackSppedVisibility(0)
                } , 10000)
            }
            2 ->{
                binding.plus.visibility = View.VISIBLE
                binding.minus.visibility = View.VISIBLE
                binding.customSeekbar.visibility = View.VISIBLE
                binding.currentPlaybackSpeed.visibility = View.VISIBLE
                binding.plus.postDelayed({
                    setPlaybackSppedVisibility(0)
                } , 3000)
            }

            else ->{
                binding.plus.visibility = View.GONE
                binding.minus.visibility = View.GONE
                binding.customSeekbar.visibility = View.GONE
                binding.currentPlaybackSpeed.visibility = View.GONE
            }
        }
    }

}
