package com.zendenor.music

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.music.databinding.ActivityMainBinding
import com.google.android.material.textfield.TextInputEditText
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.util.ArrayList

class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {

    /**
     * Parallel to playbackRates: the label at index i names the rate at the same index, so both
     * arrays must keep the same order and length.
     */
    val speedsAvailable = arrayOf("0.25x", "0.5x", "1.0x", "1.5x", "2.0x")
    val playbackRates = arrayOf(
        PlayerConstants.PlaybackRate.RATE_0_25,
        PlayerConstants.PlaybackRate.RATE_0_5,
        PlayerConstants.PlaybackRate.RATE_1,
        PlayerConstants.PlaybackRate.RATE_1_5,
        PlayerConstants.PlaybackRate.RATE_2
    )


    lateinit var menuMusicItem: MusicItem
    // RecyclerView Setup
    private var adapter: MusicAdapter? = null
    private var adapter2: MusicAdapter? = null
    private var adapter3: MusicAdapter? = null

    private var Horizontaladapter: HorizontalMusicAdapter? = null
    /**
     * Companion members are shared by every instance of this activity, so a recreated activity
     * sees the player view and durations left by the previous one.
     */
    companion object {
        lateinit var youTubePlayerView: YouTubePlayerView
        private var isClosed = false
        private var currentDuration = 0f
        private var totalDuration = 0f
    }

    lateinit var binding: ActivityMainBinding
    lateinit var constraintLayout: ConstraintLayout
    lateinit var play_pause_btn:  ImageButton
    lateinit var previouslyPlayedSongIndexes: ArrayList<Int>
    lateinit var sharedPreferences: SharedPreferences
    lateinit var musicList: ArrayList<MusicItem>
    lateinit var currentPlayingSong: String
    lateinit var currentPlaylist: ArrayList<MusicItem>
    lateinit var currentPlaylistIds: ArrayList<String>
    lateinit var playbackNotificationManager: PlaybackNotificationManager
    lateinit var playbackServiceIntent: Intent
    lateinit var ListOfPlaylistIds: ArrayList<String>
    lateinit var ListOfPlaylistNames: ArrayList<String>
    var getRelatedSongs: Boolean = true
    var indexInHistoryToUpdate = ""
    var shouldRefreshPlaylists:Boolean = false
    private var heightForPlayerImage = 0
    private var isplayingStarted:String = ""
    private var prevStateHiddenIcons:String = ""
    private val PERMISSION_REQUEST_CODE = 123
    private val PERMISSION_REQUEST_CODE_BLUETOOTH = 124
    private var previousPosition: Int = 1
    private var isOriginalPosition: Boolean = true
    /**
     * This is null on devices without Bluetooth, so callers must check before using it.
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private var bluetoothReceiver: BluetoothReceiver? = null
    private var recyclerViewForSearchResults : RecyclerView? = null
    var receivedVideoFromIntent = ""
    lateinit var customPlayerUi:View
    private var heightOfYTPlayer:Int = 0
    lateinit var repeatABTV:TextView


    lateinit var youTubePlayerReference:YouTubePlayer
    var youTubePlayerReferenceFlag = 0
    lateinit var currentDomain:String
    lateinit var changeToCompleteScreen:ImageButton
    lateinit var changeToFullScreen_on_player:ImageButton
    private var statusBarHeight:Int = 0
    var isCompleteScreen:Boolean = false
    var isFromIntent:Boolean = false
    private var currentSongTitle:String = "Nothing is Playing"
    private var isInPlayerScreen:Boolean = false
    lateinit var userInput:TextInputEditText
    private var isFullScreen:Boolean = false
    private var isSomethingPlayed:Boolean = false
    var currentSongId:String = ""
    lateinit var playerSeekBar:YouTubePlayerSeekBar
    lateinit var tracker:YouTubePlayerTracker
     var currentEndDuration = 0f
    var currentStartDuration = 0f

    private val playbackReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            // Each extra is null when the intent or the key is missing, and every value is still
            // passed on to updatePlaybackState.
            val action = intent?.getStringExtra("action")
            val timeString = intent?.getStringExtra("time")
            // A time that is missing or not a number becomes null instead of throwing.
            val time = timeString?.toDoubleOrNull()

            val songId = intent?.getStringExtra("songId")

            Log.d("playbackFromFCM", "Received action: $action, time: $time - $timeString, songId: $songId")

            updatePlaybackState(action, time, songId)

            if (intent?.action == "ACTION_PLAY_PAUSE_NOTIF"){Log.d("playbackFromFCM", "Received action from notif")}
        }
    }



    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Handle the notification data here
            if(intent.getBooleanExtra("isFromFirebase",false)){

            // Fallback texts cover messages sent without a title or body.
            val title = intent.getStringExtra("title") ?: "Notification"
            val message = intent.getStringExtra("message") ?: "You have a new message"

            // Show the alert dialog
                customAlertDialog(title, message)
            }
        }
    }
    fun customAlertDialog(title: String,body: String){
        // Playback is paused only once the player is ready, since pausing earlier would touch an
        // uninitialized player.
        if (checkInitialized()) { pauseNow() }
    Toast.makeText(this, body, Toast.LENGTH_SHORT).show()
    val dialog = AlertDialog.Builder(this, R.style.CustomAlertDialog).create()
    // With a null root, the layout params declared on the custom layout's root are ignored.
    val dialogView = layoutInflater.inflate(R.layout.custom, null)
    val button = dialogView.findViewById<Button>(R.id.dialogDismiss_button)
    button.setText("Close the App")
    val content = dialogView.findViewById<TextView>(R.id.mainText)
    content.text = body
    val titleView = dialogView.findViewById<TextView>(R.id.dialogTitle)
    titleView.text = title
    dialog.setView(dialogView)
    // The only button ends the activity, so this dialog is a one-way exit rather than a simple
    // notice.
    button.setOnClickListener {
        dialog.dismiss() // Dismiss the dialog and close the activity
        finish()
    }
    // Outside touches cannot dismiss it, but the back key still can, because the dialog stays
    // cancelable.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)


    }
}
