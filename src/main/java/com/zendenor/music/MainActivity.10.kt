package com.zendenor.music

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import com.zendenor.music.databinding.ActivityMainBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), MusicItemClickListener,MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {

    fun initializeYTPlayer(callback: YouTubePlayerInitializationCallback) {

        SharedPreferencesUtil.saveToPrefs(this, "videosChoice", "1")

        youTubePlayerView.initialize(
            (object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The reference and the flag are set before any listener is added. callback
                    // runs last, so callers only continue once the player, the seek bars and the
                    // tracker are all wired up.
                    youTubePlayerReference = youTubePlayer
                    youTubePlayerReferenceFlag=1
                    youTubePlayer.addListener(CustomPlayerUiController( customPlayerUi,youTubePlayer, youTubePlayerView,this@MainActivity,binding))
                    val playerSeekbar: YouTubePlayerSeekBar =
                        binding.playerSeekbar
                    youTubePlayer.addListener(playerSeekbar)
                    val playerSeekbarLandscape: YouTubePlayerSeekBar =
                        binding.playerSeekbarLandscape
                    youTubePlayer.addListener(playerSeekbarLandscape)
                    player_controlling_Function(youTubePlayer, youTubePlayerView,this@MainActivity)
                    // The tracker is created here, so anything that reads tracker must run after
                    // onReady.
                    tracker=YouTubePlayerTracker()
                    youTubePlayer.addListener(tracker)
                    callback.onInitializationComplete()
                }

                override fun onPlaybackQualityChange(
                    youTubePlayer: YouTubePlayer,
                    playbackQuality: PlayerConstants.PlaybackQuality
                ) {
                    super.onPlaybackQualityChange(youTubePlayer, playbackQuality)
                }

                override fun onError(
                    youTubePlayer: YouTubePlayer,
                    error: PlayerConstants.PlayerError
                ) {
                    super.onError(youTubePlayer, error)
                    t("Error loading video: " + error)
                }


                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    super.onCurrentSecond(youTubePlayer, second)
                    // Loops the chosen segment. The playing second is cut to a whole number before
                    // the compare, so any tick in [end, end+1) matches. With start 30 and end 45,
                    // a tick at 45.6 seeks back to 30.
                    if(second.toInt().toFloat()==currentEndDuration){
                        // A zero end or a zero start turns the loop off, so a segment cannot begin
                        // at second zero.
                        if(currentEndDuration==0.0F)return
                        if(currentStartDuration==0.0F)return
                        // The seek happens only when the end lies after the start. A reversed pair
                        // would keep jumping backwards.
                        if(currentEndDuration!!>currentStartDuration){
                            youTubePlayerReference!!.seekTo(currentStartDuration)
                        }
                    }
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    super.onVideoDuration(youTubePlayer, duration)
                    totalDuration=duration
                    PlaybackNotificationManager.d = duration
                }

                fun toLog(tag:String,msg:String){
                    Log.e(tag, msg.toString())
                }
                override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
                    super.onVideoId(youTubePlayer, videoId)
                    // This reads the tracker's duration when the id changes. onVideoDuration
                    // overwrites it once the player reports the new length.
                    totalDuration = tracker.videoDuration
                    PlaybackNotificationManager.d = tracker.videoDuration
                    Log.e("rrr","video loaded onVideoId:   "+tracker.videoDuration)
                }
                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    super.onStateChange(youTubePlayer, state)
                    val stateStatusText = arrayOf(
                        "unknown",
                        "unstarted",
                        "ended",
                        "Now Playing",
                        "Paused",
                        "Loading..",
                        "video cued"
                    )
                    var uState = PlayerConstants.PlayerState.UNKNOWN
                    val isPlaying=(state == PlayerConstants.PlayerState.PLAYING)
                    // The notification position is reset when a new video has not started yet.
                    if(state==PlayerConstants.PlayerState.UNSTARTED) PlaybackNotificationManager.curDur = 0F
                    if(state==PlayerConstants.PlayerState.ENDED){
                        val shuffle=binding.playlistPlayTypeLabel.text== resources.getString(R.string.shuffle)
                        val song=giveNextSongMusicItem(if(shuffle)1 else 0)
                        // When there is no next item, nothing more is played, not even in
                        // repeat-current mode.
                        if(song.songId!="NotAvailable") {
                            if(binding.playlistPlayTypeLabel.text == resources.getString(R.string.repeatCurrentSong)){
                                // Repeat-current restarts the same video instead of loading the
                                // next one.
                                seekVideoTo(0)
                                val curItem=currentPlaylist[findSongIndex()]
                                CoroutineScope(Dispatchers.IO).launch {
                                    repeatCurrentSongCoroutine(
                                        curItem,this@MainActivity
                                    )
                                }
                            }else playSongUsingSongId(song.songId)
                        }
                    }
                    if (state == PlayerConstants.PlayerState.PAUSED) {
                        binding.playPause.background= getDrawable(R.drawable.play)
                        binding.playPauseLandscape.background= getDrawable(R.drawable.play_landscape)
                        val curDur=tracker.currentSecond.toFloat()
                        // The tracker reports seconds, and the notification stores milliseconds.
                        // 12.5 s becomes 12500.
                        PlaybackNotificationManager.curDur = curDur*1000
                        val targetToken = SharedPreferencesUtil.retrieveFromPrefs(this@MainActivity, "targetToken").toString()
                        val sss = mapOf("action" to "pause", "time" to curDur.toString(),"songId" to tracker.videoId.toString())
                        if(binding.recyclerView.visibility==View.VISIBLE){
                            showDummyImage(2)
                        }
                    }
                     if (state == PlayerConstants.PlayerState.PLAYING) {
                         if(!isSomethingPlayed){
                             showDummyImage(0)
                             isSomethingPlayed=true
                         }else{
                             showDummyImage(0)
                         }
                         showDummyImage(99)
                        binding.playPause.background= getDrawable(R.drawable.pause)
                        binding.playPauseLandscape.background= getDrawable(R.drawable.pause_landscape)
                        val curDur=tracker.currentSecond.toFloat()
                        val targetToken = SharedPreferencesUtil.retrieveFromPrefs(this@MainActivity, "targetToken").toString()
                        val sss = mapOf("action" to "play", "time" to curDur.toString(),"songId" to tracker.videoId.toString())
                    }
                    if (state == PlayerConstants.PlayerState.VIDEO_CUED) {
                        // Cued videos start straight away, with no second tap.
                        youTubePlayer.play()
                    }
                    PlaybackNotificationManager.d=tracker.videoDuration
                    // This is skipped on an empty playlist, because returnDurationOfCurrentSong
                    // indexes currentPlaylist.
                    if(currentPlaylist.size!=0)
                        // The labels are picked by state.ordinal, so the order of stateStatusText
                        // must match the order of PlayerConstants.PlayerState.
                        playbackNotificationManager.showPlaybackNotification(isPlaying,currentSongId,tracker.currentSecond,returnDurationOfCurrentSong(),binding.videoTitle.text.toString(),binding.youtubePlayerViewImage,tracker,binding,stateStatusText[state.ordinal])
                }

            }
                    ), IFramePlayerOptions.Builder(this@MainActivity).ccLoadPolicy(0).build()

        )

        youTubePlayerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener to prevent it from being called multiple times
                youTubePlayerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Once the layout is complete, you can get the height of the YouTubePlayerView
                heightOfYTPlayer = youTubePlayerView.height
            }
        })

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val heightInDp = pxToDp(findViewById<YouTubePlayerView>(R.id.youtube_player_view).height, this)
    }
    lateinit var binding: ActivityMainBinding
    @SuppressLint("MissingInflatedId")
    lateinit var customPlayerUi:View
    private var heightOfYTPlayer = 0
    private var isSomethingPlayed=false
    lateinit var playbackNotificationManager:PlaybackNotificationManager
    /**
     * This throws when findSongIndex is out of range or the item has no duration.
     */
    fun returnDurationOfCurrentSong():Long{
        return currentPlaylist[findSongIndex()].videoTotalDuration!!
    }
    private var currentSongTitle="Nothing is Playing"
    private var getRelatedSongs=false
    var currentSongId: String?=null

    private fun setSongDetails(index:Int){
        // This throws if the item has no title.
        currentSongTitle=currentPlaylist[index].title!!
        binding.videoTitle.text=currentPlaylist[index].title
        binding.channelTitle.text=currentPlaylist[index].channelTitle
        Picasso.get().load(currentPlaylist[index].imageResId).into(binding.youtubePlayerViewImage)
        Picasso.get().load(currentPlaylist[index].imageResId).into(binding.dummyThubnail)
    }

    fun des(){
        onDestroy()
    }

    private fun setAmbianceBackgroundFromImageView() {
        val drawable: Drawable = binding.youtubePlayerViewImage.drawable
        val bitmap = drawableToBitmap(drawable)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

       val gradientColors = PaletteUtils.getDominantGradientColor(bitmap)

        binding.entireScreen.setBackgroundColor(gradientColors)
    }
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The drawable needs a positive intrinsic width and height, or createBitmap throws.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    fun giveNextSongMusicItem(type:Int=0):MusicItem{
         if(currentPlaylist.size!=0) {
             val currentIndex: Int =findSongIndex()
             val index: Int =currentIndex+1
             println("the current index" + index + " and current listt is " + currentPlaylist.size)
             // With 5 items and the current one at index 3, the next index is 4, which is the last
             // one. Related videos are fetched in the background from this point, so more items
             // can arrive before the queue runs out.
             if (index >= currentPlaylist.size-1) {
                 if(getRelatedSongs){
                     GlobalScope.launch {
                         searchForRelatedVideos(currentSongId, "", 1)
                     }
                 }
             }
            if(type!=1){
                if (index <currentPlaylist.size) return currentPlaylist[index]
            }else{
                 //It must be in shuffle
                previouslyPlayedSongIndexes.add(currentIndex)
                 val uniqueTillNow = previouslyPlayedSongIndexes.distinct().size
                 // Once every index has been played, the history is cleared. The current index is
                 // added back so that the next pick is never the song that just ended.
                 if (uniqueTillNow == currentPlaylist.size) {
                     previouslyPlayedSongIndexes.clear()
                     t("All Items in the current queue has been played. Repeating the List")
                     previouslyPlayedSongIndexes.add(currentIndex)
                 }
                 // A single item has no other index to pick
                 if (currentPlaylist.size == 1) return currentPlaylist[0]
                 var newRandomIndex = (0 until currentPlaylist.size).random()
                 // This loop always ends. Before a reset, fewer distinct indexes are recorded than
                 // there are items. After a reset, only the current index is recorded, and the
                 // single-item case has already returned.
                 while (previouslyPlayedSongIndexes.contains(newRandomIndex)){
                     newRandomIndex = (0 until currentPlaylist.size).random()
                 }
                 return currentPlaylist[newRandomIndex]
            }
             // The queue wraps to the first item only when related songs are not being fetched.
             // When they are, the end of the queue gives the "NotAvailable" item.
             if(!getRelatedSongs && index==currentPlaylist.size) return currentPlaylist[0]
        }
        // This is the "NotAvailable" item that callers check on songId. It is returned for an
        // empty playlist or when there is no next item.
        return MusicItem("NotAvailable","NotAvailable","NotAvailable","NotAvailable",0L)
    }
    fun givePreviousSongMusicItem():MusicItem{
        if(currentPlaylist.size!=0) {
            var previousIndex: Int =findSongIndex()-1
            if(binding.playlistPlayTypeLabel.text== resources.getString(R.string.shuffle)){
                 if(previouslyPlayedSongIndexes.size!=0){
                     // In shuffle, the last history entry is the song played before the current
                     // one, because giveNextSongMusicItem records the index it leaves. Stepping
                     // back removes that entry.
                     val choosePreviousSongInThisParameter=previouslyPlayedSongIndexes.last()
                     // A recorded index past the end of a shorter playlist is ignored, and the
                     // plain previous index is used.
                     previousIndex = if(choosePreviousSongInThisParameter>=currentPlaylist.size)previousIndex else choosePreviousSongInThisParameter
                     if(previouslyPlayedSongIndexes.size>0) {
                         previouslyPlayedSongIndexes =
                             ArrayList(
                                 previouslyPlayedSongIndexes.subList(
                                     0,
                                     previouslyPlayedSongIndexes.size - 1
                                 )
                             )
                     }
                 }}
            if(previousIndex>=0) return currentPlaylist[previousIndex]
             // Stepping back from the first item wraps to the last.
             if(previousIndex<0)return currentPlaylist[currentPlaylist.size-1]
        }
        return MusicItem("NotAvailable","NotAvailable","NotAvailable","NotAvailable",0L)
    }
    fun changePlayPause(){
        // Every state other than PLAYING, including paused, buffering and ended, leads to play.
        if(tracker.state==PlayerConstants.PlayerState.PLAYING) youTubePlayerReference!!.pause()
        else youTubePlayerReference!!.play()
    }


}
