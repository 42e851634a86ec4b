/*
 * Runs the app's single screen: a YouTube-based music and video player with search, suggestion
 * panels, a play queue, local history, saved playlists and a profile page. Server endpoints under
 * currentDomain return JSON that is parsed into MusicItem lists and shown through MusicAdapter or
 * HorizontalMusicAdapter. A tapped item is queued in currentPlaylist, marked in currentSongId and
 * loaded by playSongUsingSongId into youTubePlayerReference. The player listener in
 * initializeYTPlayer then drives auto-advance, the A-B repeat loop and the playback notification
 * from state changes. initializeYTPlayer must reach onReady before any call that touches
 * youTubePlayerReference, since that field is set only there. Screen modes switch through
 * changeLayoutParameters (docked mini player or full player) and goToFullScreen (restore, full
 * screen, complete screen).
 */
package com.zendenor.music

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBarListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.squareup.picasso.Picasso
import com.zendenor.music.databinding.ActivityMainBinding
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is also the listener for item menus and for the playlist bottom sheet. Queue edits
 * (onPlayNext, onAddToQueue, removeFromQueue) change currentPlaylist directly. Playlist picks
 * arrive in onPlaylistSelected, which tells the current song from a menu item by its location
 * argument.
 */
class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {

    /**
     * speedsAvailable and playbackRates are parallel arrays: index i in one matches index i in the
     * other. The speed seekbar progress, the landscape option0..option4 pills and setPlayRate all
     * use that shared index, so progress 2 shows "1.0x" and applies RATE_1. Both arrays must keep
     * the same length and order.
     */
    val speedsAvailable = arrayOf("0.25x", "0.5x", "1.0x", "1.5x", "2.0x")
    val playbackRates = arrayOf(
        PlayerConstants.PlaybackRate.RATE_0_25,
        PlayerConstants.PlaybackRate.RATE_0_5,
        PlayerConstants.PlaybackRate.RATE_1,
        PlayerConstants.PlaybackRate.RATE_1_5,
        PlayerConstants.PlaybackRate.RATE_2
    )

    /**
     * Holds the item whose row menu was last used. onPlaylistSelected reads it when location is
     * not "0". onCreate starts it as a placeholder whose songId is "0", which onPlaylistSelected
     * refuses as "no song".
     */
    lateinit var menuMusicItem: MusicItem
    // RecyclerView Setup
    private lateinit var adapter: MusicAdapter
    /**
     * Rebuilt on every setPlaylistAdapter call and bound to playlistRv. It wraps the same
     * currentPlaylist list instance, so queue edits show up after a notifyDataSetChanged.
     */
    private lateinit var queueAdapter: MusicAdapter

    private var adapter3: MusicAdapter? = null

    private var Horizontaladapter: HorizontalMusicAdapter? = null

    lateinit var binding: ActivityMainBinding
    lateinit var constraintLayout: ConstraintLayout
    lateinit var play_pause_btn:  ImageButton
    /**
     * Indexes into currentPlaylist that shuffle mode has already visited. giveNextSongMusicItem
     * appends the current index before it picks a random unvisited one, and
     * givePreviousSongMusicItem pops the last entry to step back. Each fresh pick from search, the
     * queue or a playlist clears it.
     */
    lateinit var previouslyPlayedSongIndexes: ArrayList<Int>
    lateinit var sharedPreferences: SharedPreferences
    lateinit var musicList: ArrayList<MusicItem>
    lateinit var currentPlayingSong: String
    /**
     * The live play queue. findSongIndex, giveNextSongMusicItem, setSongDetails and the
     * notification all index into it. searchForReceivedVideo replaces it outright, while
     * related-video fetches append to it.
     */
    lateinit var currentPlaylist: ArrayList<MusicItem>
    lateinit var currentPlaylistIds: ArrayList<String>
    lateinit var playbackNotificationManager: PlaybackNotificationManager
    lateinit var playbackServiceIntent: Intent
    /**
     * ListOfPlaylistIds and ListOfPlaylistNames are kept parallel: position i in one matches
     * position i in the other. setupPlaylistSpinner inserts "Select Playlist" with id "-999" at
     * index 0 of both, so a spinner position is also the list index.
     */
    lateinit var ListOfPlaylistIds: ArrayList<String>
    lateinit var ListOfPlaylistNames: ArrayList<String>
    /**
     * When true, nearing the end of the queue triggers searchForRelatedVideos to extend it.
     * Playing from a saved playlist sets it false, and the queue then wraps back to its first item
     * instead.
     */
    var getRelatedSongs: Boolean = true
    /**
     * Set from the server's "InsertIndex" after an "Insert" call to saveToUserHistory.
     */
    var indexInHistoryToUpdate = ""
    /**
     * Set true after createPlaylist reports success.
     */
    var shouldRefreshPlaylists:Boolean = false
    /**
     * Height in dp for the cover image in audio mode, measured once in onCreate's root.post. It is
     * 43% of the gap between the search bar area and the bottom navigation. It stays 0 until that
     * post runs.
     */
    private var heightForPlayerImage = 0
    private var isplayingStarted:String = ""
    /**
     * Records which speed controls mode 1 of changeLayoutParameters hid: "video" for the overlay
     * speed and full-screen buttons, "image" for speed2. Mode 2 restores the matching views and
     * resets it to "".
     */
    private var prevStateHiddenIcons:String = ""
    private val PERMISSION_REQUEST_CODE = 123
    private val PERMISSION_REQUEST_CODE_BLUETOOTH = 124
    /**
     * Layout mode (1 mini, 2 full) in force when the profile opened. showProfile restores it on
     * close.
     */
    private var previousPosition: Int = 1
    /**
     * True after changeLayoutParameters(2) and false after changeLayoutParameters(1). The close
     * button and the first bottom-nav item read it to decide which mode to switch to next.
     */
    private var isOriginalPosition: Boolean = true
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    private lateinit var bluetoothReceiver: BluetoothReceiver

    private lateinit var recyclerViewForSearchResults: RecyclerView

    var receivedVideoFromIntent = ""
    lateinit var customPlayerUi:View
    /**
     * Pixel height of the player view, captured on its first global layout in initializeYTPlayer.
     */
    private var heightOfYTPlayer:Int = 0
    lateinit var repeatABTV:TextView

    /**
     * Assigned only in the player's onReady callback. checkInitialized reports whether that has
     * happened. playNow, pauseNow, changePlayPause, seekVideoTo and the type-8 path of
     * playSongUsingSongId use it directly, so they must run only after onReady.
     */
    lateinit var youTubePlayerReference:YouTubePlayer
    /**
     * Set to 1 in onReady together with youTubePlayerReference.
     */
    var youTubePlayerReferenceFlag = 0
    lateinit var currentDomain:String
    lateinit var changeToCompleteScreen:ImageButton
    lateinit var changeToFullScreen_on_player:ImageButton
    /**
     * Status bar height in pixels, filled by addTopMarginWithStatusBarHeight during onCreate.
     */
    private var statusBarHeight:Int = 0
    /**
     * True only while goToFullScreen(2) (complete screen) is showing. The back handler and
     * toggleFullScreen2 clear it.
     */
    var isCompleteScreen:Boolean = false
    var isFromIntent:Boolean = false
    /**
     * Title to restore when goToFullScreen(0) brings the normal layout back. setSongDetails
     * updates it.
     */
    private var currentSongTitle:String = "Nothing is Playing"
    /**
     * True while the expanded player (mode 2) is showing. showDummyImage(2) uses it to decide on
     * the thumbnail.
     */
    private var isInPlayerScreen:Boolean = false
    lateinit var userInput:TextInputEditText
    /**
     * Set by hideAllInFullScreen and cleared by goToFullScreen(0). Many click handlers branch on
     * it.
     */
    private var isFullScreen:Boolean = false
    /**
     * Becomes true on the first PLAYING state. Until then, both layout modes show the dummy
     * thumbnail instead of the empty player.
     */
    private var isSomethingPlayed:Boolean = false
    /**
     * An empty string means no song is current.
     * An empty id means no song has been loaded; the control handlers check this before acting.
     */
    var currentSongId:String = ""
    lateinit var playerSeekBar:YouTubePlayerSeekBar
    lateinit var tracker:YouTubePlayerTracker
     /**
      * A-B repeat points in whole seconds, with 0 meaning "not set". onCurrentSecond seeks back to
      * currentStartDuration when the playing second equals currentEndDuration, and only when both
      * are non-zero and B is after A. resetValuesAndLabels clears both on every new song.
      */
     var currentEndDuration = 0f
    var currentStartDuration = 0f

    /**
     * Registered as not exported for "ACTION_UPDATE_PLAYBACK" in onCreate and unregistered in
     * onDestroy. It forwards action, time and songId extras to updatePlaybackState.
     */
    private val playbackReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            // Applies a playback command received as a broadcast
            // Each extra is null when the intent or the key is missing, and every value is still
            // passed on to updatePlaybackState.
            val action = intent?.getStringExtra("action")
            val timeString = intent?.getStringExtra("time")
            // A numeric string such as "12.5" becomes 12.5. A missing or non-numeric "time"
            // becomes null.
            val time = timeString?.toDoubleOrNull()

            val songId = intent?.getStringExtra("songId")

            Log.d("playbackFromFCM", "Received action: $action, time: $time - $timeString, songId: $songId")

            // updatePlaybackState ignores unknown or null actions and shows a toast when the
            // player is not ready yet.
            updatePlaybackState(action, time, songId)

            if (intent?.action == "ACTION_PLAY_PAUSE_NOTIF"){Log.d("playbackFromFCM", "Received action from notif")}
        }
    }

    /**
     * Registered for the "Other Device Login" action. It reacts only when the intent carries
     * isFromFirebase=true, and it then shows a dialog whose only button closes the activity.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Handle the notification data here
            if(intent.getBooleanExtra("isFromFirebase",false)){

            val title = intent.getStringExtra("title") ?: "Notification"
            val message = intent.getStringExtra("message") ?: "You have a new message"

            // Show the alert dialog
                customAlertDialog(title, message)
            }
        }
    }
    /**
     * Pauses playback first, but only when the player exists, so this can also run before onReady.
     * The body is shown both as a toast and in the dialog.
     */
    fun customAlertDialog(title: String,body: String){
        if (checkInitialized()) { pauseNow() }
    Toast.makeText(this, body, Toast.LENGTH_SHORT).show()
    val dialog = AlertDialog.Builder(this, R.style.CustomAlertDialog).create()
    val dialogView = layoutInflater.inflate(R.layout.custom, null)
    val button = dialogView.findViewById<Button>(R.id.dialogDismiss_button)
    button.setText("Close the App")
    val content = dialogView.findViewById<TextView>(R.id.mainText)
    content.text = body
    val titleView = dialogView.findViewById<TextView>(R.id.dialogTitle)
    titleView.text = title
    dialog.setView(dialogView)
    // The dismiss button is the only control in the dialog. Pressing it finishes the activity,
    // which runs onDestroy and stops the playback service.
    button.setOnClickListener {
        dialog.dismiss() // Dismiss the dialog and close the activity
        finish()
    }
    // Touches outside the dialog do not dismiss it, so the user has to go through the close button
    // or the back key.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        // Edge-to-edge drawing and hidden navigation bars are set before the content view, so the
        // first layout is already measured without the navigation bar insets.
        enableEdgeToEdge()
        hideSystemUI()
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)

        // The binding must be inflated and set as content before any binding.* or findViewById
        // access below.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Passing the Context to the Shared Preference Util class .....
        SharedPreferencesUtil.appcontext = context

       // Initializing Loading Dots Animation
        binding.loadingProgress.loadUrl("file:///android_asset/loadingDots.html");

        //Setting the top margin to app name
        addTopMarginWithStatusBarHeight(textView = binding.appName, context = context)





        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        ) // this permits network access on the main thread ...


        // registering Broadcast Receivers  to receive the playback data from service ...
        ContextCompat.registerReceiver(this, playbackReceiver, IntentFilter("ACTION_UPDATE_PLAYBACK"), ContextCompat.RECEIVER_NOT_EXPORTED)


        //initializing the indexes of the previously played songs ....
        previouslyPlayedSongIndexes = arrayListOf()
        //creating the PlaybackNotificationManager and passing the Context , MainActivity into it ....
        playbackNotificationManager = PlaybackNotificationManager(context, this)


        // registering the Receiver for the log out from another logged in incident .

        val filter = IntentFilter("Other Device Login")
        // From API 33 the export flag is passed explicitly; older versions use the two-argument
        // form without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_EXPORTED) // Use RECEIVER_EXPORTED for external broadcasts
        } else {
            registerReceiver(notificationReceiver, filter)
        }

// Registering the PlaybackReceiver for the playback control actions...
        val playbackFilter = IntentFilter();

        playbackFilter.addAction("ACTION_PLAY_PAUSE");

        playbackFilter.addAction("ACTION_NEXT");

        playbackFilter.addAction("ACTION_PREV");

        playbackFilter.addAction("ACTION_SEEK");

        // Routes the four notification control actions to a separate PlaybackReceiver instance. No
        // reference to it is kept in a field.
        ContextCompat.registerReceiver(this, PlaybackReceiver(), playbackFilter, ContextCompat.RECEIVER_NOT_EXPORTED);





        //Registering Bluetooth Receiver
        bluetoothReceiver = BluetoothReceiver(context, this);
        // One BluetoothReceiver handles both Bluetooth connection-state changes and network
        // connectivity changes.
        val bluetoothFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        registerReceiver(bluetoothReceiver, bluetoothFilter,RECEIVER_EXPORTED)
    }else{
        registerReceiver(bluetoothReceiver, bluetoothFilter)
    }


        // A private preferences file opened directly. Most other settings in this class go through
        // SharedPreferencesUtil instead.
        sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

        val youTubePlayerView: YouTubePlayerView = findViewById(R.id.youtube_player_view)
        // Stored in the companion object so that other classes and a recreated activity can reach
        // the same view. Automatic initialization is off, so the IFrame player loads only when
        // initializeYTPlayer calls initialize with its own listener and options.
        MainActivity.youTubePlayerView=youTubePlayerView
        MainActivity.youTubePlayerView.enableAutomaticInitialization = false
        // Lets playback continue while the activity is in the background or the view is hidden.
        youTubePlayerView.enableBackgroundPlayback(true)

        binding.playType.setOnClickListener { videoAudioToggle() }



        //calling play pause button and assigning it through setter...
        play_pause_btn = findViewById<ImageButton>(R.id.play_pause)
        //calling playerSeekBar and assigning it through setter...
        playerSeekBar = findViewById<YouTubePlayerSeekBar>(R.id.playerSeekbar)
        // getting email from shared preference and assigning it to the userEmail in SharedPreferencesUtil ...
        SharedPreferencesUtil.userEmail = SharedPreferencesUtil.retrieveFromPrefs(context = context,key = "email").toString()

      //Fetching the Current Domain from SharedPreferencesUtil
        currentDomain = SharedPreferencesUtil.getCurrentDomain(context = context).toString()



        // currentPlaylist and currentPlaylistIds start empty. Every queue-based method treats an
        // empty queue as "nothing to play".
        currentPlaylist = arrayListOf()
        currentPlaylistIds = arrayListOf()

        //Initializing Playlist Records
        ListOfPlaylistNames = arrayListOf()
        ListOfPlaylistIds = arrayListOf()





        printScreenStatistics()

        //Assigning the RecyclerView for the search results
        recyclerViewForSearchResults = findViewById<RecyclerView>(R.id.recycler_view) ;


        //Getting the UserInput which is Typed in TextField
         userInput = findViewById<TextInputEditText>(R.id.search_input)

        // Showing the search layout when the input gets focus
        userInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the search field shows the search results area and docks the player as
                // a mini bar.
                hideLayouts(1)
                changeLayoutParameters(1)
            }
        }

        // Initializing with placeholder values
        menuMusicItem = MusicItem("0","0","0","0",0,0)

        //Setting up search button functionality when  user press search from keyboard
         userInput.setOnEditorActionListener { v, actionId, event ->
         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
             // Dismiss the keyboard
             val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
             // Returning true consumes the IME search action. Unlike the search button, this path
             // does not check for an empty query.
             imm.hideSoftInputFromWindow(v.windowToken, 0)

             search()
             true
         } else {
             false
         }
  }

        // Getting the Constraint Layout
        constraintLayout  = findViewById<ConstraintLayout>(R.id.lay)



        binding.searchButton.setOnClickListener  {
                // The search button refuses an empty or null query with a toast and sends nothing.
                if(binding.searchInput.text.isNullOrEmpty()){
                    Toast.makeText(this,"Please enter a search query"  ,Toast.LENGTH_SHORT).show()
                }else{

                    search()
                }

        }




        // Setting the custom player UI
        customPlayerUi =youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui)

        // The layout starts in docked mini-player mode. The player is not ready yet, and mode 2
        // would fall back to mode 1 anyway until onReady runs.
        changeLayoutParameters(1)

        // This full-screen button lives inside the custom player overlay, not in the activity
        // layout, so it is looked up through customPlayerUi.
        changeToFullScreen_on_player = customPlayerUi.findViewById<ImageButton>(R.id.toggleFullScreen)

        // Finding the complete Screen Button
        changeToCompleteScreen = findViewById<ImageButton>(R.id.toggleCompleteScreen)

        // The repeat-A-B label toggles the A/B panel, using the panel's own visibility as the
        // current state.
        repeatABTV = customPlayerUi.findViewById<TextView>(R.id.repeatAB)

        repeatABTV.setOnClickListener{
            if(binding.pointsRepeat.visibility==View.VISIBLE){
                setVisibilityOfRepeatPoints(0)
            }else{
                setVisibilityOfRepeatPoints(1)
            }
        }

        //OnclickListener for toggleFullScreen_on_the_Screen (Title ,channels , playerSeekbar , playType)
        changeToFullScreen_on_player.setOnClickListener{
            // A gone seekbar means the mini layout is showing, so the full player is laid out
            // first.
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }

            // Going to Full Screen when not already in it
            if(!isFullScreen){

                // Enters full screen only when not already there. The complete-screen button's
                // icon is set to offer the complete screen next.
                goToFullScreen(1);

                binding.toggleCompleteScreen.setImageResource(R.drawable.set_to_complete_screen)
            }
        }

        //onClickListen to switch back from Custom Full Screen
        binding.toggleFullScreen2.setOnClickListener{
            //Leaving full screen and restoring the player layout

            if (isFullScreen){

                // Leaving full screen resets complete-screen mode and returns to the expanded
                // player layout.
                goToFullScreen(0)
                isCompleteScreen=false
                changeLayoutParameters(2)


            }

        }
        // Switches from full screen to complete screen (mode 2) only when already in full screen
        // and not yet complete. Every other case calls goToFullScreen(1), so from the normal
        // layout this button enters full screen.
        binding.toggleCompleteScreen.setOnClickListener{

            //Only Change to complete when it is in fullscreen mode

                 if(isFullScreen && !isCompleteScreen){
                     isCompleteScreen=true
                     changeLayoutParameters(2)
                     changeToCompleteScreen.setImageResource(R.drawable.set_to_full_screen)
                     goToFullScreen(2)
                 }else{
                     goToFullScreen(1)

                     isCompleteScreen=false
                     changeToCompleteScreen.setImageResource(R.drawable.set_to_complete_screen)
                 }

        }
        // The visibility of binding.plus is the flag for whether the speed panel is open.
        // setPlaybackSpeedVisibility(1) opens it with a 10-second auto-hide.
        customPlayerUi.findViewById<TextView>(R.id.speed).setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
            if( binding.plus.visibility==View.GONE){
                setPlaybackSpeedVisibility(1)
            }else{
                setPlaybackSpeedVisibility(0)
            }

        }
        // Same toggle as the overlay speed button, for the speed2 label that is shown in audio
        // mode.
        binding.speed2.setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
            if( binding.plus.visibility==View.GONE){
                setPlaybackSpeedVisibility(1)
            }else{
                setPlaybackSpeedVisibility(0)
            }
        }



        // Set the LayoutManager for the RecyclerView
     recyclerViewForSearchResults.layoutManager = LinearLayoutManager(context)
        // The four suggestion and playlist panels scroll horizontally. The search results, queue
        // and trending lists scroll vertically.
        binding.recyclerView1.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView2.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView3.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView4.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.playlistRv.layoutManager = LinearLayoutManager(context)

        binding.trendingRv.layoutManager=LinearLayoutManager(context)


        //Initializing the music list
        musicList = arrayListOf()



        // A launch intent carrying ytVideoID waits for the player to be ready before it plays.
        // Type 8 takes the received-video path, which fetches the video's details and related
        // items and replaces the queue.
        if (intent.hasExtra("ytVideoID")) {

            val ytVideoId = intent.getStringExtra("ytVideoID")
            if (ytVideoId != null) {
                receivedVideoFromIntent = ytVideoId // Set the variable
                // The callback runs inside onReady, after youTubePlayerReference has been set, so
                // playSongUsingSongId can use the player directly.
                initializeYTPlayer(object : YouTubePlayerInitializationCallback {
                    override fun onInitializationComplete() {
                        binding.videoTitle.text="Searching for Video Details"
                        playSongUsingSongId(ytVideoId,8) // Play the video
                    }
                })

                Toast.makeText(context, "Received Video ID: $ytVideoId", Toast.LENGTH_SHORT).show()
            }
        }
        else{
            // Shared plain text is accepted only when it contains a YouTube host. A usable video
            // id then plays through the same type-8 path once the player is ready.
            if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
                val sharedLink = intent.getStringExtra(Intent.EXTRA_TEXT)

                if (sharedLink != null && isYouTubeLink(sharedLink)) {
                    Log.d("ShareReceiver", "Received YouTube link: $sharedLink")

                    // Extract and log YouTube Video ID
                    val videoId = extractYouTubeVideoId(sharedLink)
                    if (videoId != null) {
                        Log.d("ShareReceiver", "YouTube Video ID: $videoId")
                        initializeYTPlayer(object : YouTubePlayerInitializationCallback {
                            override fun onInitializationComplete() {
                                playSongUsingSongId(videoId,8) // Play the video
                            }
                        })

                    } else {
                        Log.d("ShareReceiver", "The link does not contain a valid 'v' parameter")
                    }


                } else {
                    Log.d("ShareReceiver", "Received non-YouTube link: $sharedLink")
                }
            }

            else{

                // Any other launch still initializes the player, with a callback that does
                // nothing.
                initializeYTPlayer(object : YouTubePlayerInitializationCallback {
                    override fun onInitializationComplete() {
                    }
                })


            }

        }


        val fullScreenContainer: ViewGroup = findViewById(R.id.fullScreenContainer);

        // The service intent is kept so that onDestroy can stop the same service.
        playbackServiceIntent = Intent(this, PlaybackService::class.java);

        //checking the build version for the backwards compatibility.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // On API 26 and later the service is started as a foreground service, which then has to
        // call startForeground itself within the system's time limit.
        startForegroundService(playbackServiceIntent);
    }else{
        startService(playbackServiceIntent)
    }



        // Tapping the player container expands it to the full player, or goes to complete screen
        // when already in full screen.
        constraintLayout.setOnClickListener{

            if(constraintLayout.height==ConstraintLayout.LayoutParams.WRAP_CONTENT){

            }else{
                if(!isFullScreen){
                    changeLayoutParameters(2)
                }else{
                    goToFullScreen(2)
                }
            }


        }

        // The close button flips between the two layout modes, based on which one was applied
        // last.
        binding.closePlayer.setOnClickListener{
        if(isOriginalPosition){
            changeLayoutParameters(1)
        }else{
            changeLayoutParameters(2)
        }

        }

       setFunctionalityForBottomNavBar()

        binding.closePlaylist.setOnClickListener { showPlaylist() }



    // The initial search adapter is empty. A tap clears the shuffle history and starts the tapped
    // item as a new queue.
    adapter =MusicAdapter(arrayListOf(),1,this){ it->
            previouslyPlayedSongIndexes = arrayListOf()
           playMusicSelectedByClickOnItem_Search(it);
        }
        binding.signOutBtn.setOnClickListener{

            // Signing out stores the literal string "null". Other code compares the retrieved
            // email with "null", so this counts as logged out.
            SharedPreferencesUtil.saveToPrefs(context,"email","null")
            SharedPreferencesUtil.saveToPrefs(context,"pass","null")
            // Removes the four local history files before the activity closes.
            SharedPreferencesUtil.clearTextFiles(context,"history.txt","historyAudio.txt","historyVideo.txt","historyYt.txt")
            finish()
        }

        binding.contactText.setOnClickListener{
            if(binding.contactLay.visibility==View.GONE){
               binding.contactLay.visibility=View.VISIBLE
            }else{
                binding.contactLay.visibility=View.GONE
            }
        }
        // retrieveFromPrefs can return null here, and the TextView then shows an empty text.
        binding.profileEmail.text = SharedPreferencesUtil.retrieveFromPrefs(context,"email")
        binding.profileUsername.text = SharedPreferencesUtil.retrieveFromPrefs(context, "nameOfUser")

        // Both About buttons open the same page on the current domain.
        binding.u4.setOnClickListener{
            val url = "https://${currentDomain}/dev/About.php?ref='myapp'"

            openLinks(url)

        }
        binding.b4.setOnClickListener{
            val url = "https://${currentDomain}/dev/About.php?ref='myapp'"

            openLinks(url)
        }
        // The share text embeds the download link built from currentDomain and is offered through
        // the system chooser.
        findViewById<Button>(R.id.shareBtn).setOnClickListener {
            val currentLink = "https://${currentDomain}/mytunes.html" // The website  through the apk is going to be arriving here

            val shareText = """
                    🎶 Hey, I'm Sam!
                    Experience *My Tunes* — stream unlimited music and videos with zero ads. 
                    Download now and enjoy non-stop beats! 🔥
                    
                    👉 Get it here: $currentLink
                """.trimIndent()

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Download My Tunes App")
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            startActivity(Intent.createChooser(shareIntent, "Share App via"))
        }

        // The header share button sends the same text as shareBtn.
        binding.topShareBtn.setOnClickListener {
            val currentLink = "https://${currentDomain}/mytunes.html"
            val shareText = """
                    🎶 Hey, I'm Sam!
                    Experience *My Tunes* — stream unlimited music and videos with zero ads. 
                    Download now and enjoy non-stop beats! 🔥
                    
                    👉 Get it here: $currentLink
                """.trimIndent()

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Download My Tunes App")
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            startActivity(Intent.createChooser(shareIntent, "Share App via"))
        }



        // Progress runs from 0 to 4 and indexes speedsAvailable and playbackRates. Setting
        // progress from code (the plus and minus buttons, or setCurrentPlaybackspeed) also fires
        // this listener.
        binding.customSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setPlayRate(progress)
                // progress is used directly as an index into speedsAvailable. The seekbar's
                // range must never go past that list's last index.
                binding.currentPlaybackSpeed.text = speedsAvailable[progress]
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Releasing the seekbar schedules the speed panel to close 3 seconds later.
                binding.plus.postDelayed({setPlaybackSpeedVisibility(0)},3000)
            }
        })

        // gMail Icon OnClickLIsteners


        binding.u1.setOnClickListener{ sendEmail("Found your App Useful") }
        binding.b1.setOnClickListener{ sendEmail("Found your App Useful") }

        // Insta Icon Click Events
        binding.instaInHeader.setOnClickListener{ openLinks("https://www.instagram.com/example_user/") }
        binding.u2.setOnClickListener{ openLinks("https://www.instagram.com/example_user/") }
        binding.b2.setOnClickListener{ openLinks("https://www.instagram.com/example_user/") }

        //Linkedin Icon Click Events
        binding.u3.setOnClickListener{ openLinks("https://www.linkedin.com/in/example-user/") }
        binding.b3.setOnClickListener{ openLinks("https://www.linkedin.com/in/example-user/") }

        findViewById<ImageView>(R.id.saveBtn).setOnClickListener() { searchForPlaylists(context, "Bottom Sheet" )
        }


        // Minus steps the speed down one index and stops at 0. The change arrives in
        // onProgressChanged, which applies the rate.
        binding.minus.setOnClickListener{
            if(binding.customSeekbar.progress!=0){
                binding.customSeekbar.progress  = binding.customSeekbar.progress-1
            }

        }
        // Plus steps up one index and stops at 4, the last valid index of both speed arrays.
        binding.plus.setOnClickListener{
            if(binding.customSeekbar.progress!=4){
                binding.customSeekbar.progress = binding.customSeekbar.progress +1
            }

        }

      // Wires the five landscape speed pills to set the rate with the matching index.
      setUpFunctionalityForLandscapePlayback()

        // All back presses go through onBackButtonPressed, which closes overlays in a fixed
        // priority before it offers to exit.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackButtonPressed()

            }
        })

        // Adding An Observer For Effect of Repeat AB when Playback Speed is Visible ...
        binding.speed2.viewTreeObserver.addOnGlobalLayoutListener {
            val isVisible = binding.speed2.visibility == View.VISIBLE
            binding.repeatAB2.visibility = if (isVisible) View.VISIBLE else View.GONE
        }


        // Adding an observer that look for the visibilty of next btn...

        binding.nextBtn.viewTreeObserver.addOnGlobalLayoutListener {
            val isVisible = binding.nextBtn.visibility == View.VISIBLE
            binding.playlistPlayType.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.playlistPlayTypeLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Selected TextViews are needed for marquee scrolling of long titles, channels and profile
        // fields.
        binding.videoTitle.isSelected =true
        binding.channelTitle.isSelected = true
        binding.profileUsername.isSelected = true
        binding.profileEmail.isSelected=true


        // The second repeat-A-B button toggles the same A/B panel as the overlay label.
        binding.repeatAB2.setOnClickListener{
            if(binding.pointsRepeat.visibility==View.VISIBLE){
                setVisibilityOfRepeatPoints(0)
            }else{
                setVisibilityOfRepeatPoints(1)
            }
        }
        // Closing the A/B panel also clears both points, which turns the loop off in
        // onCurrentSecond.
        binding.closeAB.setOnClickListener {
            resetValuesAndLabels()
            setVisibilityOfRepeatPoints(0)

        }

        // Point A can be set only while a title other than the placeholder is showing.
        // setDurations(1) reads the current time shown by the seekbar into currentStartDuration,
        // and validatePoints then checks it against B.
        binding.setA.setOnClickListener {
            if (binding.videoTitle.text != "Nothing is Playing") {
                setDurations(1)
                if (validatePoints(1)) {
                    // For example, 75 seconds gives "A =1:15".
                    binding.labelA.text = "A =" + convertFromSeconds(currentStartDuration.toInt())
                } else {
                    showToast("Cannot set A greater than or equal to B")
                }
            }
        }

        // Point B is set the same way, through setDurations(2) and validatePoints(2).
        binding.setB.setOnClickListener {
            // Setting B when playback is in progress
            if (binding.videoTitle.text != "Nothing is Playing") {
                setDurations(2)
                if (validatePoints(2)) {
                    binding.labelB.text = "B =" + convertFromSeconds(currentEndDuration.toInt())
                } else {
                    showToast("Connot set B less than or equal to A")
                }
            }
        }

        // Hides the panel but keeps both points, so an active loop keeps running.
        binding.hideAB.setOnClickListener {
            setVisibilityOfRepeatPoints(0)
        }

        // Both the label and its icon step through the play modes.
        binding.playlistPlayTypeLabel.setOnClickListener{
            changePlayingMode()
        }

        binding.playlistPlayType.setOnClickListener{
            changePlayingMode()
        }

        // Posted so that the views are laid out and getLocationOnScreen returns real positions.
        val root = binding.root
        root.post {
      // Runs after layout is drawn
            val searchLayoutLocation = IntArray(2)
            val bottomNavLocation = IntArray(2)

            binding.searchLayout.getLocationOnScreen(searchLayoutLocation)
            binding.bottomNavigationView.getLocationOnScreen(bottomNavLocation)

            // The bottom edge is the search layout's top Y plus the play-type toggle's height, not
            // the search layout's own height.
            val searchLayoutBottomY = searchLayoutLocation[1] + binding.playType.height
            val bottomNavTopY = bottomNavLocation[1]

            val screenMinusSearchLayoutY = bottomNavTopY - searchLayoutBottomY

            // Example: a 1000 px gap at density 2.5 is 400 dp, and 43% of that floors to 172 dp.
            heightForPlayerImage = floor(pxToDp(screenMinusSearchLayoutY, context)*0.43).toInt()
       }


        //Profile Logic Code Section

            // Ensure trendingChoice does not become a problem :

        if(SharedPreferencesUtil.retrieveFromPrefs(context, "trendingChoice") == null){
            // Runs before the switch listener is attached further down. Setting isChecked here
            // triggers neither the save nor the tint or radio update in that listener, so
            // trendingRequired is saved here too.
            SharedPreferencesUtil.saveToPrefs(context, "trendingChoice", "music")
            SharedPreferencesUtil.saveToPrefs(context, "trendingRequired", "true")
            binding.profileTrendingChoiceSwitch.isChecked = true
        }

        //checking for trending choice required  ...
        if(SharedPreferencesUtil.retrieveFromPrefs(context,  "trendingRequired") == "true"){
            binding.profileTrendingChoiceSwitch.isChecked =true
        }

        // Attached after the initial isChecked writes, so it fires only on later user changes.
        // Turning trending on selects music and saves it as trendingChoice. Turning it off clears
        // both radio buttons but leaves the saved choice as it was.
        binding.profileTrendingChoiceSwitch.setOnCheckedChangeListener { _,isChecked->
            if(isChecked){
                //Trending  is Enabled
                SharedPreferencesUtil.saveToPrefs(this,"trendingRequired","true")
                //change the color of the switch
                binding.profileTrendingChoiceSwitch.trackTintList = resources.getColorStateList(R.color.toggleChecked, theme)
                binding.profileTrendingChoiceSwitch.thumbTintList = resources.getColorStateList(R.color.white, theme)


                changeRadioBtnSrc(1,0)



            }else{
                //Trending is Disabled
                binding.profileTrendingChoiceSwitch.trackTintList = resources.getColorStateList(R.color.toggleUnchecked, theme)
                binding.profileTrendingChoiceSwitch.thumbTintList= resources.getColorStateList(R.color.white, theme)
                SharedPreferencesUtil.saveToPrefs(this,"trendingRequired","false")

                changeRadioBtnSrc(0,0)
            }
        }
        // Defaulting the play type to video
       if(SharedPreferencesUtil.retrieveFromPrefs(context, "playTypeChoice")== null){
           // The first launch defaults playTypeChoice to video and checks the switch before its
           // listener is attached.
           SharedPreferencesUtil.saveToPrefs(context, "playTypeChoice", "video")
           binding.profilePlayTypeChoiceSwitch.isChecked=true

       }
        // setAppType restores the saved app type and also wires the choice buttons. It must run
        // before any code reads "appType" and expects a value to be set.
        setAppType()

        // On means "video" and off means "audio". playSongUsingSongId reads this only when the app
        // type is youtube.
        binding.profilePlayTypeChoiceSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                SharedPreferencesUtil.saveToPrefs(this,"playTypeChoice","video")
                binding.profilePlayTypeChoiceSwitch.trackTintList = resources.getColorStateList(R.color.toggleChecked, theme)
                binding.profilePlayTypeChoiceSwitch.thumbTintList = resources.getColorStateList(R.color.white, theme)

            }else{
                binding.profilePlayTypeChoiceSwitch.trackTintList = resources.getColorStateList(R.color.toggleUnchecked, theme)
                binding.profilePlayTypeChoiceSwitch.thumbTintList= resources.getColorStateList(R.color.white, theme)
                SharedPreferencesUtil.saveToPrefs(this,"playTypeChoice","audio")

            }
        }

        // With trending enabled, tapping the music label flips between music and movies, using the
        // label text as the current state. With trending disabled, it only shows a toast.
        binding.musicRadioText.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.musicRadioText.text == getString(R.string.music_selected)) {
                    changeRadioBtnSrc(0, 1)
                } else {
                    changeRadioBtnSrc(1, 0)
                }
            } else {
                showToast("Enable Trending First !!!")
            }
        }

        binding.musicRadio.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.musicRadioText.text == getString(R.string.music_selected)) {
                    changeRadioBtnSrc(0, 1)
                } else {
                    changeRadioBtnSrc(1, 0)
                }
            } else {
                showToast("Enable Trending First !!!")
            }
        }

        // Same flip as for the music control, driven by the movies label text.
        binding.moviesRadioText.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.moviesRadioText.text == getString(R.string.movies_selected)) {
                    changeRadioBtnSrc(1, 0)
                } else {
                    changeRadioBtnSrc(0, 1)
                }
            } else {
                showToast("Enable Trending First !!!")
            }
        }

        binding.moviesRadio.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.moviesRadioText.text == getString(R.string.movies_selected)) {
                    changeRadioBtnSrc(1, 0)
                } else {
                    changeRadioBtnSrc(0, 1)
                }
            } else {
                showToast("Enable Trending First !!!")
            }
        }

        //language spinner


        // Initialize default language if not set
        if (SharedPreferencesUtil.retrieveFromPrefs(context, "language") == null) {
            // The first launch defaults the language code to "te".
            SharedPreferencesUtil.saveToPrefs(context, "language", "te")
        }

        // Define language names and codes
        val languageNames = arrayOf("Telugu", "Hindi", "English")
        // itemsCodes is parallel to languageNames: spinner position i maps to code i.
        val itemsCodes = arrayOf("te", "hi", "en")

// Create and set adapter
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, languageNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerLanguage.adapter = adapter

// Set the selected item based on saved language preference
        val savedLanguage = SharedPreferencesUtil.retrieveFromPrefs(context, "language")
        // The spinner opens on the saved code's position, so "hi" selects position 1.
        binding.spinnerLanguage.setSelection(itemsCodes.indexOf(savedLanguage))

// Listener for spinner selection
        binding.spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedLanguage = parent?.getItemAtPosition(position).toString()
                // Saves the code at the selected position. The displayed name read on the line
                // above is not stored.
                SharedPreferencesUtil.saveToPrefs(context, "language", itemsCodes[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No action needed
            }
        }

        // Initialize views based on saved preferences
        if (SharedPreferencesUtil.retrieveFromPrefs(context,"appType")=="youtube" && binding.profileTrendingChoiceSwitch.isChecked) {
            // Runs only for the youtube app type with trending on. It sets the header and radio
            // buttons from the saved choice and loads trending items: searchForUserInput with type
            // 1 switches to the trending endpoint.
            val trendingChoice = SharedPreferencesUtil.retrieveFromPrefs(context, "trendingChoice")
            binding.profileTrendingChoiceSwitch.isChecked=true // As It is True definitely
            if (trendingChoice == "music") {
                binding.headerTextForSearchResults.text = "Searching Trending Music"
                changeRadioBtnSrc(1, 0)
            }
            if (trendingChoice == "movies") {
                changeRadioBtnSrc(0, 1)
                binding.headerTextForSearchResults.text = "Searching Trending Movies Clips"
            }
            binding.loadingLayout.visibility=View.VISIBLE
            binding.loadingText.text = "Searching For ' Trending ${trendingChoice.toString().uppercase()}' "
            searchForUserInput("", "", 1)
        }

        // Tapping the title, the channel or the expand button in the mini bar opens the full
        // player.
        binding.videoTitle.setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
        }

        binding.channelTitle.setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
        }
        binding.expandToPlayer.setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
        }

        // ...................................
        // ..........Getting Panels ..........
        // ..................................


         searchForPanel(panel = binding.recyclerView1, type = 1, msgView = binding.msg1);
        // Types 1, 2 and 3 ask the suggestions endpoint for three different panels. Each call runs
        // as a separate request.
        searchForPanel(panel = binding.recyclerView2, type = 2, msgView = binding.msg2);
        searchForPanel(panel = binding.recyclerView3, type = 3, msgView = binding.msg3);



         // Loads the user's playlists into the spinner. The default type "Home" does not open the
         // bottom sheet.
         searchForPlaylists(context);

        // Each refresh button repeats the request for its own panel.
        binding.refresh1.setOnClickListener{
            searchForPanel(panel = binding.recyclerView1, type = 1, msgView = binding.msg1);
        }
        binding.refresh2.setOnClickListener {
            searchForPanel(panel = binding.recyclerView2, type = 2, msgView = binding.msg2);

        }

        binding.refresh3.setOnClickListener{
            searchForPanel(panel = binding.recyclerView3, type = 3, msgView = binding.msg3);


        }
      //Refreshing the Selected Playlist Records .

        binding.refresh4.setOnClickListener{

            // Reloads the songs of whichever playlist the spinner currently shows. Position 0 only
            // resets the message.
            updateSelectedPlaylist( binding.playlistSpinner4.selectedItemPosition)

        }
        // Reloads the list of playlists itself, which also rebuilds the spinner.
        binding.refresh40.setOnClickListener{

            // Refreshing the playlists ....

            searchForPlaylists(context)


        }

    }

    // Point 1 checks the start point against the end point, otherwise the end point against the start point
    private fun validatePoints(point: Int):Boolean
    {
        // Point 1 compares A with B, and any other value compares B with A. An unset opposite
        // point (0) always passes. A rejected point is reset to 0. Example: B = 60 and a new A =
        // 90 clears A and returns false.
        if(point ==1)
        {
            if(currentEndDuration ==0f)
                return true
            else if(currentStartDuration >= currentEndDuration)
                {
                    currentStartDuration = 0f
                    return false
                }
            else{
                return true
            }
        }
        else
        {
            // For B, a B at or before A is rejected and reset. With A = 30, B = 30 fails while B =
            // 31 passes.
            if(currentStartDuration ==0f)
                return true
            else if(currentEndDuration <= currentStartDuration)
                {
                    currentEndDuration = 0f
                    return false
                }
            else{
                return true
            }
        }
    }
    /**
     * Clears both A-B points and their labels. playSongUsingSongId calls it first, so a loop never
     * carries over to the next song.
     */
    private fun resetValuesAndLabels()
    {
        currentEndDuration = 0f
        currentStartDuration = 0f
        binding.labelA.text = "A = NA"
        binding.labelB.text = "B = NA"
    }
    /**
     * The label text itself stores the play mode. It cycles repeat list → repeat current song →
     * shuffle → repeat list. Any unrecognised text falls to repeat current song. playNextSong and
     * the ENDED handler compare against these same string resources.
     */
    private fun changePlayingMode()
    {
        val view = binding.playlistPlayTypeLabel
        val currentPlayingMode = view.text.toString()
        if(currentPlayingMode == resources.getString(R.string.shuffle))
        {
            view.text = resources.getString(R.string.repeatList)
            binding.playlistPlayType.setImageResource(R.drawable.repeat)
        }
        else if(currentPlayingMode == resources.getString(R.string.repeatCurrentSong))
        {
            view.text = resources.getString(R.string.shuffle)
            binding.playlistPlayType.setImageResource(R.drawable.shuffle)
        }
        else
        {
            view.text = resources.getString(R.string.repeatCurrentSong)
            binding.playlistPlayType.setImageResource(R.drawable.repeat_single)
        }

    }
    /**
     * Draws the content behind the system bars and hides the navigation bar on API 30 and later. A
     * false isAppearanceLightStatusBars gives light status bar icons for the dark background.
     * onResume calls it again, since the bars can come back while the app is away.
     */
    fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                controller.hide(WindowInsets.Type.navigationBars())
            }
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            controller.isAppearanceLightStatusBars = false
        }
    }

    /**
     * Adds the system bars' bottom inset as bottom padding on the root view and paints the root
     * white. Only the bottom padding changes; the other sides keep their current padding.
     */
    private fun applyInsetsHandling() {
        val rootLayout = binding.root

        // Adjust padding to account for system bars
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Returning the insets unconsumed lets child views still receive them.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            insets
        }

        // Set background color
        rootLayout.setBackgroundColor(getColor(R.color.white) )
    }
    private fun setOtherOptionsFunctionalityInProfile()
    {
        // Only the youtube app type syncs the trending switch with the saved "trendingRequired"
        // value. Other types leave the switch as it is.
        if(SharedPreferencesUtil.retrieveFromPrefs(this,"appType") == "youtube")
            if(SharedPreferencesUtil.retrieveFromPrefs(this,"trendingRequired")=="true")
                binding.profileTrendingChoiceSwitch.isChecked = true
            else
                binding.profileTrendingChoiceSwitch.isChecked = false
    }
    private fun setAppType()
    {
        val appType = SharedPreferencesUtil.retrieveFromPrefs(this,"appType")
        // A missing or "audio" value selects choice 1, "video" selects choice 2, and anything else
        // selects choice 3 (youtube).
        if(appType == null)
            setSelectedForAppType(1,0,0)
        else{
            if(appType == "audio")
                setSelectedForAppType(1,0,0)
            else if(appType == "video")
                setSelectedForAppType(0,1,0)
            else
                setSelectedForAppType(0,0,1)
        }
        // The circle buttons for choices 2 and 3 also force video view through videoAudioToggle(0,
        // 1). Their text labels only change the selection.
        binding.choice1.setOnClickListener {
            setSelectedForAppType(1,0,0)
        }
        binding.choice2.setOnClickListener {
            setSelectedForAppType(0,1,0)
            videoAudioToggle(0,1)
        }
        binding.choice3.setOnClickListener {
            setSelectedForAppType(0,0,1)
            videoAudioToggle(0,1)
        }
        binding.choice1Text.setOnClickListener {
            setSelectedForAppType(1,0,0)
        }
        binding.choice2Text.setOnClickListener {
            setSelectedForAppType(0,1,0)
        }
        binding.choice3Text.setOnClickListener {
            setSelectedForAppType(0,0,1)
        }
    }
    private fun setSelectedForAppType(choice1:Int,choice2:Int,choice3:Int)
    {
        // Each flag is checked on its own, and callers pass exactly one 1. The selected branch
        // saves appType ("audio", "video" or "youtube") and shows or hides the repeat-mode label
        // and the youtube-only options. The other branches reset their radio to unchecked.
        if(choice1 ==1)
        {
            binding.playlistPlayTypeLabel.visibility = View.VISIBLE
            binding.choice1.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","audio")
            binding.choice1Text.text = getString(R.string.choice1Text_Selected)
            // Only the youtube choice shows the extra trending and play-type options.
            setVisibilityForOtherOptionsInProfile(0)
        }else {
            binding.choice1Text.text = getString(R.string.choice1Text_notSelected)
            binding.choice1.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice2 == 1)
        {
            binding.playlistPlayTypeLabel.visibility = View.GONE
            setVisibilityForOtherOptionsInProfile(0)
            binding.choice2Text.text = getString(R.string.choice2Text_Selected)
            binding.choice2.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","video")
        }
        else{
            binding.choice2Text.text = getString(R.string.choice2Text_notSelected)
            binding.choice2.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice3 == 1)
        {
            binding.playlistPlayTypeLabel.visibility = View.GONE
            setVisibilityForOtherOptionsInProfile(1)
            binding.choice3Text.text = getString(R.string.choice3Text_Selected)
            binding.choice3.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","youtube")
        }
        else{
            binding.choice3Text.text = getString(R.string.choice3Text_notSelected)
            binding.choice3.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }


    }
    private fun setVisibilityForOtherOptionsInProfile(state:Int)
    {
        // State 1 shows the youtube-only options; any other value hides them.
        if(state==1)
            binding.otherOptionsForYoutube.visibility = View.VISIBLE
        else
            binding.otherOptionsForYoutube.visibility = View.GONE
    }
    private fun changeRadioBtnSrc(choice1:Int,choice2:Int)
    {
        // (1,0) selects music and (0,1) selects movies, and both save trendingChoice. (0,0) clears
        // both radios without changing the saved choice.
        if(choice1 ==1)
        {
            binding.musicRadioText.text = getString(R.string.music_selected)
            SharedPreferencesUtil.saveToPrefs(this,"trendingChoice","music")
            binding.moviesRadioText.text = getString(R.string.movies_unselected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice2 == 1)
        {
            SharedPreferencesUtil.saveToPrefs(this,"trendingChoice","movies")
            binding.musicRadioText.text = getString(R.string.music_unselected)
            binding.moviesRadioText.text = getString(R.string.movies_selected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
        }
        if(choice1 ==0 && choice2 == 0)
        {
            binding.musicRadioText.text = getString(R.string.music_unselected)
            binding.moviesRadioText.text = getString(R.string.movies_unselected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
    }
    private fun onBackButtonPressed()
    {
        // Back closes the topmost layer first. Full or complete screen comes first, then history,
        // the playlist view, the profile and the expanded player. The exit dialog appears only
        // when search results or suggestions are showing; in any other state back does nothing.
        if(isCompleteScreen || isFullScreen)
        {
            goToFullScreen(0)
            isCompleteScreen=false
            changeLayoutParameters(2)
        }
        else {
            // Each branch returns after handling one layer, so one back press closes only one
            // layer.
            if(binding.historyScrollView.visibility == View.VISIBLE)
            {
                setVisibilityOfHistory(0)
                return
            }
            if(binding.playlistLayout.visibility == View.VISIBLE)
            {
                showPlaylist()
                hideOtherMenuItems(3)
                return
            }
            if(binding.profileLayout.visibility == View.VISIBLE)
            {
                showProfile()
                hideOtherMenuItems(4)
                // After the profile closes, the first nav label decides the layout: "Home" means
                // the player was expanded.
                if(binding.itemText1.text.toString()=="Home")
                    changeLayoutParameters(2)
                else
                    changeLayoutParameters(1)
                return
            }
            if(binding.playerSeekbar.visibility == View.VISIBLE)
            {
                changeLayoutParameters(1)
                return
            }
            if(binding.recyclerView.visibility==View.VISIBLE || binding.suggestions.visibility==View.VISIBLE)
            {
                val activity = this
                // Choosing "Yes" runs the default back behaviour and also finishes the activity
                // explicitly.
                android.app.AlertDialog.Builder(this)
                    .setTitle("Exit App")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes") { _, _ ->
                        super.onBackPressed()
                        activity.finish() // Finish the activity when "Yes" is clicked
                    }
                    .setNegativeButton("No", null) // Do nothing if "No" is clicked
                    .show()
            }
            return
        }

    }
    fun addTopMarginWithStatusBarHeight(textView: TextView,context: Context)
    {
        // The margin grows by the status bar height on top of whatever the layout set. Each call
        // adds it again.
        statusBarHeight = getStatusBarHeight(context)
        val layoutParams = textView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Only views with margin-capable layout params get the extra margin; other views are
            // left unchanged.
            layoutParams.topMargin += statusBarHeight
            textView.layoutParams = layoutParams
        }
    }
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Reads the platform's "status_bar_height" dimension. When it is not found, the height is
        // 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    private fun setUpFunctionalityForLandscapePlayback()
    {
        // The pill order must match playbackRates: option0 is 0.25x and option4 is 2.0x.
        val optionViews = arrayOf(binding.option0,binding.option1,binding.option2,binding.option3,binding.option4)
        for ((index, option) in optionViews.withIndex()) {
            option.setOnClickListener {
                setCurrentPlaybackspeed(optionViews, index,1)
            }
        }
    }
    private fun setCurrentPlaybackspeed(allPlaybackButton:Array<TextView>,selectedIndex:Int,type:Int = 0)
    {
        // Restyles every pill, highlighting only the selected one, and moves the portrait seekbar
        // to the same index.
        for(index in allPlaybackButton.indices)
        {
            if(selectedIndex == index)
            {
                allPlaybackButton[selectedIndex].setTextColor(resources.getColor(R.color.pill_selected))
                allPlaybackButton[selectedIndex].background = resources.getDrawable(R.drawable.pill_shape_playback)
                // Type 0 (used by setPlayRate) only restyles. Any other type also applies the
                // rate. Setting customSeekbar.progress fires onProgressChanged, which applies the
                // rate again; setting it to the value it already has does not fire, so the calls
                // do not loop.
                if(type!=0)
                   setPlayRate(selectedIndex)
                binding.customSeekbar.progress = selectedIndex
            }
            else{
                allPlaybackButton[index].setTextColor(resources.getColor(R.color.pill_not_selected))
                allPlaybackButton[index].background = resources.getDrawable(R.drawable.pill_shape_not_selected)
            }
        }
    }

    private fun setPlayRate(index: Int)
    {
       // Does nothing until onReady has set the player. Otherwise it updates every speed label and
       // the landscape pills together with the player's rate.
       if(checkInitialized())
       {
           customPlayerUi.findViewById<TextView>(R.id.speed).text = speedsAvailable[index]
           youTubePlayerReference.setPlaybackRate(playbackRates[index])
           binding.speed2.text = speedsAvailable[index]
           setCurrentPlaybackspeed(arrayOf(binding.option0,binding.option1,binding.option2,binding.option3,binding.option4),index)
       }
    }
    fun sendEmail(subject: String, message: String = "") {
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. Only the subject is
        // filled in.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:feedback@example.com") // Only email apps should handle this
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        startActivity(Intent.createChooser(intent, "Send Email"))
    }
    fun openLinks(link:String)
    {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(link)
        }
        // Opens the link in whatever app handles ACTION_VIEW for it. This throws if no app can
        // handle it.
        startActivity(intent)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A share intent arriving at an already running activity plays immediately, since the
        // player is already set up. Extras other than shared text are not handled here.
        handleIncomingIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Each start rechecks permissions: notifications first, then Bluetooth.
        checkPerms()
    }
    override fun onResume() {
        super.onResume()
        // Hides the navigation bar again whenever the activity returns to the foreground.
        hideSystemUI()
    }

    private fun checkPerms()
    {
        // The Bluetooth check runs only once notifications are granted. A denial on older systems
        // goes straight to the settings dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            showToast("Permission not granted")
            // Request the permission using the modern approach
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this,
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    PERMISSION_REQUEST_CODE)
            } else {
                // For earlier versions, show a dialog and ask user to manually enable permission
                showPermissionDeniedDialog()
            }
        } else {
            // Permission is granted, check the Bluetooth permission next
            checkBluetoothPerms()
        }

    }

    private fun checkBluetoothPerms()
    {
        // BLUETOOTH_CONNECT exists only from API 31, so older systems skip this check.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){

            if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                showToast("Permission not granted")
                // Request the permission using the modern approach
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The runtime request is made only on API 33 and later.
                    ActivityCompat.requestPermissions(this,
                        arrayOf<String>(Manifest.permission.BLUETOOTH_CONNECT),
                        PERMISSION_REQUEST_CODE_BLUETOOTH
                    )
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    showBluetoothPermissionDeniedDialog()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant calls onStart again, which continues the chain to the next permission. A denial
        // sends the user to the notification settings.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, recheck permissions to handle further steps if needed
                onStart()
            } else {
                // Permission denied, show dialog to guide user to settings
                showPermissionDeniedDialog()
            }
        }
        // The same flow for Bluetooth: a grant continues the chain, a denial opens app settings.
        if(requestCode == PERMISSION_REQUEST_CODE_BLUETOOTH)
        {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, recheck permissions to handle further steps if needed
                onStart()
            } else {
                // Permission denied, show dialog to guide user to settings
                showBluetoothPermissionDeniedDialog()
            }
        }
    }

    // Function to show a dialog when permission is denied
    private fun showPermissionDeniedDialog() {
        // Not cancelable: the only way out is the Settings button, which opens this app's
        // notification settings.
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Permission Required")
        builder.setMessage("Please enable notification permission in settings...")
        builder.setCancelable(false)

        val activity = this
        builder.setPositiveButton("Settings") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            }
            activity.startActivity(intent)
            dialog.dismiss()
        }
        builder.create().show()
    }
    private fun showBluetoothPermissionDeniedDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Permission Required")
        builder.setMessage("Please enable Nearby Devices permission in settings...")
        builder.setCancelable(false)

        val activity = this
        // Opens the app's details page, where Nearby Devices can be granted by hand.
        builder.setPositiveButton("Settings") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
            dialog.dismiss()
        }
        builder.create().show()
    }

    private var isPlaying: Boolean = false

    val recyclerViewItems: MutableList<MusicItem> = mutableListOf()

    private lateinit var mardList:ArrayList<MusicItem>

    private var isPlayedFromOriginalPlaylist: Boolean = true

    private lateinit var selectedType:Pair<Int,String>
    private var current_duration_player: Int =0

    private fun handleIncomingIntent(intent: Intent) {

        // Only plain-text ACTION_SEND intents are considered. The extracted id goes through the
        // type-8 path, which needs youTubePlayerReference to be set.
        if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            val sharedLink = intent.getStringExtra(Intent.EXTRA_TEXT)

            if (sharedLink != null && isYouTubeLink(sharedLink)) {
                Log.d("ShareReceiver", "Received YouTube link: $sharedLink")
                val videoId = extractYouTubeVideoId(sharedLink)
                if (videoId != null) {
                    Log.d("ShareReceiver", "YouTube Video ID: $videoId")
                    playSongUsingSongId(songId = videoId, type = 8)

                } else {
                    Log.d("ShareReceiver", "The link does not contain a valid 'v' parameter")
                }
            } else {
                Log.d("ShareReceiver", "Received non-YouTube link: $sharedLink")
            }
        }
    }

    private fun extractYouTubeVideoId(link: String): String? {
        return try {
            val uri = Uri.parse(link)
            // Short links carry the video id as the path instead of a "v" parameter
            if (uri.host == "youtu.be") uri.lastPathSegment else uri.getQueryParameter("v")
        } catch (e: Exception) {
            Log.e("ShareReceiver", "Error parsing YouTube link", e)
            null
        }
    }

    /**
     * A plain substring test: any text that mentions either host passes, even when no video id can
     * be extracted from it.
     */
    private fun isYouTubeLink(link: String): Boolean {
        return link.contains("youtube.com") || link.contains("youtu.be")
    }

    private fun setFunctionalityForBottomNavBar() {
        // The first item toggles between the expanded player and the docked bar, and its label
        // names the view that a tap would switch to.
        binding.itemLayout1.setOnClickListener {
            setVisibilityOfHistory(0)
            if (!isOriginalPosition) {
                changeLayoutParameters(2)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    binding.itemText1.text = "Home"
                }
            } else {
                changeLayoutParameters(1)
                binding.itemText1.text = "Player"

            }
            hideOtherMenuItems(1)
        }

        // The search item moves the cursor to the end of the current query and asks for the soft
        // keyboard.
        binding.itemLayout2.setOnClickListener {
            setVisibilityOfHistory(0)
            hideOtherMenuItems(2)
            binding.searchInput.requestFocus()
            binding.searchInput.setSelection(binding.searchInput.text?.length ?: 0)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.itemLayout3.setOnClickListener {
            setVisibilityOfHistory(0)
            showPlaylist()
            hideOtherMenuItems(3)
        }
        binding.itemLayout4.setOnClickListener {
            setVisibilityOfHistory(0)
            showProfile()
            hideOtherMenuItems(4)

        }
        // The history item toggles the history overlay and rebuilds its contents every time it
        // opens.
        binding.itemLayout5.setOnClickListener {
            if (binding.historyScrollView.visibility == View.VISIBLE){
                setVisibilityOfHistory(0)
            } else {
                setVisibilityOfHistory(1)
            }


        }
    }

    /**
     * Type 1 shows the history and rebuilds it; any other value hides it.
     */
    private fun setVisibilityOfHistory(type:Int){
        when(type){
            1->{
                binding.historyScrollView.visibility = View.VISIBLE
                setUphistory()
            }
            else->{binding.historyScrollView.visibility = View.GONE}
        }
    }

    private fun setUphistory(){
        // Old entries are removed before the file is read again, so reopening does not duplicate
        // them.
        binding.historyParent.removeAllViews()
        val type =   findSelectedType()
        val historyList = SharedPreferencesUtil.readHistoryFile(context = this, type = type)
        displayData(historyList)
    }

    private fun findSelectedType():Int{
        // The selected app type is read back from the radio label texts, not from prefs: 1 audio,
        // 2 video, anything else 3. This number chooses which local history file is read and
        // written.
        val type: Int = if(binding.choice1Text.text == resources.getString(R.string.choice1Text_Selected)){
            1
        } else if (binding.choice2Text.text == resources.getString(R.string.choice2Text_Selected)){
            2
        } else {
            3
        }
        return type
    }

    private fun displayData(musicData: Map<String, ArrayList<MusicItem>>) {
        // Each map entry becomes a date header with a collapse icon, followed by its own list.
        // Sections appear in the map's iteration order.
        musicData.entries.forEach { entry ->
            val date = entry.key
            val musicItems = entry.value


        // Header with Date and Collapse/Expand Image
        val headerLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // These margins are raw pixels, not dp.
                setMargins(16, 16, 16, 8)
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        val headerText = TextView(this).apply {
            text = date
            textSize = 15f
            setTextColor(resources.getColor(R.color.defaultTextColor, theme))
            setTypeface(null, Typeface.BOLD)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        val collapseImage = ImageView(this).apply {
            setImageResource(R.drawable.collapse_history)
            // The collapse icon is 30 dp square, converted to pixels for the current density.
            layoutParams = LinearLayout.LayoutParams(DpToPx(30, this@MainActivity), DpToPx(30, this@MainActivity))
            setPadding(8, 8, 8, 8)
        }

        headerLayout.addView(headerText)
        headerLayout.addView(collapseImage)

        // RecyclerView
        val recyclerView = RecyclerView(this).apply {
            // Each section gets its own MusicAdapter. A tap starts the item as a new queue, as it
            // does from search.
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = MusicAdapter(musicItems, 1, this@MainActivity, { musicItem ->
                playMusicSelectedByClickOnItem_Search(musicItem)
            })
            // Nested scrolling is off so that the outer history scroll view handles scrolling.
            isNestedScrollingEnabled = false
        }

        // Collapse/Expand Functionality
        collapseImage.setOnClickListener {
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
                collapseImage.setImageResource(R.drawable.expand_history)
            } else {
                recyclerView.visibility = View.VISIBLE
                collapseImage.setImageResource(R.drawable.collapse_history)
            }
        }

        // Tapping the header behaves like tapping the collapse icon.
        headerLayout.setOnClickListener {
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
                collapseImage.setImageResource(R.drawable.expand_history)
            } else {
                recyclerView.visibility = View.VISIBLE
                collapseImage.setImageResource(R.drawable.collapse_history)
            }
        }


            binding.historyParent.addView(headerLayout)
            binding.historyParent.addView(recyclerView)
        }
    }

    fun hideOtherMenuItems(type: Int) {
        when (type) {
            // Type 4 (profile) clears the playlist view, type 3 (playlist) clears the profile, and
            // types 1 and 2 clear both and show the main scroll view.
            4->{
                binding.playlistLayout.visibility = View.GONE
                binding.scrollViewMain.visibility = View.VISIBLE
            }
            3->{
                binding.profileLayout.visibility = View.GONE
            }
            1,2->{
                binding.playlistLayout.visibility = View.GONE
                binding.profileLayout.visibility = View.GONE
                binding.scrollViewMain.visibility = View.VISIBLE
            }
        }
    }

     private fun showProfile() {

        // Closing the profile restores the layout mode saved when it opened.
        if(binding.profileLayout.visibility == View.VISIBLE){
            binding.profileLayout.visibility = View.GONE

            changeLayoutParameters(previousPosition)
        } else {

            binding.profileLayout.visibility = View.VISIBLE
            // A missing token or the literal "null" counts as login info not saved.
            val token = SharedPreferencesUtil.retrieveFromPrefs(context = this, key = "fcm_token")


            if(token != "null" && token!=null ){
                binding.profileIcon.setImageResource(R.drawable.profile_icon_green)
                binding.loginStatusIndicator.text = "Login info have been saved"
                binding.loginStatusIndicator.setTextColor(resources.getColor(R.color.btnBackground, null))
            }
            else {
                binding.profileIcon.setImageResource(R.drawable.profile_icon_red)
                binding.loginStatusIndicator.text = "Failed to Save Login info. Try Other Network"
                binding.loginStatusIndicator.setTextColor(resources.getColor(R.color.unsaveIconColor, null))
            }
            // Remembers the mode, using seekbar visibility as the marker: gone means the mini
            // layout.
            if (binding.playerSeekbar.visibility == View.GONE){
                previousPosition = 1
            } else {
                previousPosition = 2
            }

        }
    }

    private fun useFullScreen() {
        // Lets the layout extend under the status bar while keeping stable insets.
        // hideAllInFullScreen hides the bars separately.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                )
    }

    private fun changeLayoutAccordingToFullScreen(type: Int) {
        // Type 1 swaps the portrait content for the landscape player. Any other value swaps them
        // back.
        when(type){
            1->{
                binding.scrollViewMain.visibility = View.GONE
                binding.searchLayout.visibility  = View.GONE

            //for landscape
                binding.playerLandscape.visibility = View.VISIBLE
            }
            else->{
                binding.scrollViewMain.visibility = View.VISIBLE
                binding.searchLayout.visibility  = View.VISIBLE

                binding.playerLandscape.visibility = View.GONE

            }
        }
    }

    private fun changeBottomNavBar(type:Int){
        when(type){
            // 0 hides the bottom navigation and 1 shows it. Other values change nothing.
            0 -> binding.bottomNavigationView.visibility = View.GONE
            1 -> {
                binding.bottomNavigationView.visibility = View.VISIBLE

            }
        }

    }

    private fun search() {
        binding.errorLayout.visibility = View.GONE
        val userInput = binding.searchInput.text.toString()
        binding.loadingText.text = "Searching for '$userInput'"
        binding.headerTextForSearchResults.text = "Searching for '$userInput'"
        binding.suggestions.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE

        // Focus is cleared so that the focus listener does not fire again while results load.
        binding.searchInput.clearFocus()

        // The player docks first, so the results area is visible while the request runs.
        changeLayoutParameters(1)
        searchForUserInput(userInput = userInput,"")
        hideLayouts(1)

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch anywhere hides the keyboard while a view has focus. The event is then passed
        // on as usual.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun showSearchIllustration(value: Boolean) {
        // true shows the idle illustration in place of the results; false shows the results and
        // header and hides the suggestions.
        if (value) {
            binding.searchIllustration.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.headerTextForSearchResults.visibility = View.GONE
        } else {
            binding.searchIllustration.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.suggestions.visibility = View.GONE
            binding.headerTextForSearchResults.visibility = View.VISIBLE
        }
    }

    fun hideLayouts(type: Int) {
        // 1 shows the search area with suggestions, 2 shows the playlist view, and 3 hides all
        // three.
        when (type) {
            1 -> {//show search
                binding.scrollViewMain.visibility = View.VISIBLE
                binding.playlistLayout.visibility = View.GONE
                binding.suggestions.visibility = View.VISIBLE
                binding.headerTextForSearchResults.visibility = View.VISIBLE
                binding.searchIllustration.visibility = View.GONE
            }

            2 -> {//show playlist

                binding.playlistLayout.visibility = View.VISIBLE
                binding.scrollViewMain.visibility = View.GONE
                binding.suggestions.visibility = View.GONE
            }

            3 -> {//nothing to show
                binding.playlistLayout.visibility = View.GONE
                binding.scrollViewMain.visibility = View.GONE
                binding.suggestions.visibility = View.GONE
            }
        }
    }

    private fun showPlaylist() {
        binding.searchIllustration.visibility = View.GONE
        // Toggles the queue view. Opening it rebuilds the adapter so that it reflects the current
        // queue and highlight.
        if(binding.playlistLayout.visibility == View.VISIBLE){
            binding.scrollViewMain.visibility = View.VISIBLE
            binding.playlistLayout.visibility = View.GONE
        } else {
            binding.playlistRv.visibility = View.VISIBLE
            binding.scrollViewMain.visibility = View.GONE
            binding.playlistLayout.visibility = View.VISIBLE
            setPlaylistAdapter()
            var indexOfItem = getIndexOfMusicItemBySongId(currentSongId, currentPlaylist)
            // Example: the current song at index 2 of 10 gives "Playing 3 of 10". A current id
            // missing from the queue gives index -1 and "Playing 0 of 10".
            binding.playlistHeaderText.text = "Upcoming Tracks (Playing ${ indexOfItem+1} of ${currentPlaylist.size}) "
        }
    }

    /**
     * Returns the first index whose songId matches, or -1 when none does or the list is empty.
     */
    private fun getIndexOfMusicItemBySongId(targetSongId: String?, musicList: ArrayList<MusicItem>): Int {
        for ((index, song) in musicList.withIndex()) {
            if (song.songId == targetSongId) {
                return index
            }
        }
        return -1
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val widthInDp = pxToDp(metrics.widthPixels, context = this)
        val heightInDp = pxToDp(metrics.heightPixels, context = this)

        // Asks the bottom navigation to lay out again after the rotation.
        binding.bottomNavigationView.requestLayout()

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    private fun pxToDp(px: Int, context: Context): Float {
        // Example: 300 px at density 3.0 is 100 dp.
        return px / context.resources.displayMetrics.density
    }

    private fun DpToPx(dp: Int, context: Context): Int {
        // The result is truncated: 30 dp at density 2.625 is 78.75, which becomes 78 px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun scrollToCurrentItem(rv: RecyclerView, musicAdapter: MusicAdapter, currentItemPosition: Int) {
        // Scrolls only to a valid adapter position, so -1 from a missing song does nothing.
        if (currentItemPosition in 0 until musicAdapter.itemCount) {
            rv.scrollToPosition(currentItemPosition)
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channelId = "playback_channel"
            val name = "Music Playback Controls"
            // The "playback_channel" channel is created with high importance. Creating it again
            // with the same id is allowed.
            val channel = NotificationChannel(channelId,name, NotificationManager.IMPORTANCE_HIGH)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun convertJsonToMusicItems(json: String): ArrayList<MusicItem> {
        try{
            // The input must hold an "items" array; without one a JSONException reaches the
            // caller. Missing fields in an item fall back to defaults, and a non-numeric
            // "duration" becomes 0.
            val jsonObject = JSONObject(json)
            val musicItemsArray = jsonObject.getJSONArray("items")

            val musicItems = ArrayList<MusicItem>()
            for (i in 0 until musicItemsArray.length()) {
                val itemObject = musicItemsArray.getJSONObject(i)

                val title = if (itemObject.has("title")) itemObject.getString("title") else "Untitled"
                val songId = if (itemObject.has("id")) itemObject.getString("id") else "unknown_id"
                val thumbnailUrl = if (itemObject.has("thumbnail")) itemObject.getString("thumbnail") else ""
                val channelTitle = if (itemObject.has("channelTitle")) itemObject.getString("channelTitle") else "Unknown Channel"
                // The duration is read as a string and then converted, so both "245" and 245 in
                // the JSON give 245.
                val duration = if (itemObject.has("duration")) {
                    try {
                        itemObject.getString("duration").toLong()
                    } catch (e: Exception) {
                        0L
                    }
                } else {
                    0L
                }

                musicItems.add(MusicItem(thumbnailUrl, title, songId, channelTitle, duration))
            }

            return musicItems
        }
        catch (e:Throwable){ throw e}
    }

    fun parseMusicList(jsonResponse: String): ArrayList<MusicItem> {
        val musicItems = ArrayList<MusicItem>()

        try {

            val jsonObject = JSONObject(jsonResponse)

            // responseCode must be the string "200", and each element of "data" is a string in
            // MusicItem's toString form. Any other response, or an exception, returns the items
            // gathered so far, which may be an empty list.
            if (jsonObject.optString("responseCode") == "200" && jsonObject.has("data")) {
                val responseArray = jsonObject.optJSONArray("data") ?: JSONArray()
                for (i in 0 until responseArray.length()) {
                    val currentItem = responseArray.optString(i, "")
                    val musicItem = parseMusicItem(currentItem)
                    // Elements that do not match the MusicItem pattern are skipped rather than
                    // added as placeholders.
                    if (musicItem != null) musicItems.add(musicItem)
                }
            } else {
                println("JSON Response Error: 'songs' key missing or status not success")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return musicItems
    }

    fun parseMusicItem(songData: String): MusicItem? {
        // Matches text of the form "MusicItem(imageResId=…, title=…, songId=…, channelTitle=…,
        // videoTotalDuration=123, type=1)". The lazy groups stop at the next field label, and
        // DOTALL lets a title span line breaks. Duration and type must be digits only.
        val pattern = Pattern.compile(
            "MusicItem\\(imageResId=(.*?), title=(.*?), songId=(.*?), channelTitle=(.*?), videoTotalDuration=(\\d+), type=(\\d+)\\)",
            Pattern.DOTALL
        )
        val matcher: Matcher = pattern.matcher(songData)

        if (matcher.find()) {
            return MusicItem(
                imageResId = matcher.group(1)!!.trim(),
                title = matcher.group(2)!!.trim(),
                songId = matcher.group(3)!!.trim(),
                channelTitle = matcher.group(4)!!.trim(),
                videoTotalDuration = matcher.group(5)!!.trim().toLong(),
                type = matcher.group(6)!!.trim().toInt()
            )
        }
        // Text without a match gives null, which callers drop.
        return null
    }

    fun videoAudioToggle(audioVisibility: Int = 0, videoRequired: Int = 0) {
        val context = this
        // The selected side is found by comparing drawable constant states: typeVideo holding the
        // pill drawable means video is showing.
        val pillShapeDrawable = ContextCompat.getDrawable(context, R.drawable.pill_shape)

        // audioVisibility 1 forces audio. With both arguments 0 the call toggles: video switches
        // to audio, and audio switches to video. videoRequired 1 forces video unless audio is
        // forced.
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

    fun changeVideoToImage(type: Int) {

        // Type 1 shows the cover image. The player stays laid out but INVISIBLE, so audio keeps
        // playing under the image. speed2 appears only in this image mode.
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
        // Every fresh pick resets shuffle history and opens the expanded player, even when the
        // same song is picked again.
        previouslyPlayedSongIndexes.clear()
        changeLayoutParameters(2)
        if (item.songId != currentSongId) {
            // The queue restarts with the picked item at index 0, which setSongDetails(0) then
            // reads.
            currentPlaylist.clear()

            currentPlaylist.add(item)
            setSongDetails(0)

            // Highlights the item in the search adapter, which is the one stored in the adapter
            // field.
            highlightItem(item.songId, adapter)
            playSongUsingSongId(item.songId)
            getRelatedSongs = true

            // A saved playlist fills the queue from its cached songs, skipping items the queue
            // already contains, and turns off the related-video fetch. Any other source fetches
            // related videos into the queue instead.
            if (from == "Playlist") {
                getRelatedSongs = false
                for (i in 0..<SharedPreferencesUtil.currentSelectedPlaylist.size) {
                    if (!currentPlaylist.contains(SharedPreferencesUtil.currentSelectedPlaylist[i])) {
                        currentPlaylist.add(SharedPreferencesUtil.currentSelectedPlaylist[i])
                    }
                }
                setPlaylistAdapter()
                adapter.notifyDataSetChanged()
            } else {
                searchForRelatedVideos(item.songId, "")
            }
        } else {
            showToast("Same Song is playing")
        }
    }

    //for songs playing from a playlist

    private fun playMusicSelectedByClickOnItem_Playlist(item: MusicItem) {
        // The title and cover update before the same-song check, using the item's position in the
        // queue.
        setSongDetails(currentPlaylist.indexOf(item))
        previouslyPlayedSongIndexes.clear()
        changeLayoutParameters(2)
        if (item.songId != currentSongId) {
            // Picks come from the open queue view, so this toggle closes it.
            showPlaylist()
            highlightItem(item.songId, queueAdapter)
            playSongUsingSongId(item.songId)

        } else {
            showToast("Same Song is playing")
        }
    }

    fun hide(type: Int) {
        // Type 1 hides the controls used only by the full player (play type, next, previous,
        // save). Any other type shows them along with the title and channel.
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

    fun checkIfSongExists(songId: String): Boolean {
        // Matches by songId only, so two MusicItem objects with the same id count as the same
        // song.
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


        // Sets the flag that the back handler and the toggle buttons read to know full screen is
        // active.
        isFullScreen = true

        binding.bottomNavigationView.visibility = View.GONE

        useFullScreen()


        val windowInsetsController =
            WindowInsetsControllerCompat(window, findViewById(R.id.entire_screen))
        // System bars come back only as a transient overlay after a swipe.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Switches to sensor landscape unless the orientation is already fixed to landscape.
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
        // Closes the speed panel, because its controls are hidden in full screen.
        setPlaybackSpeedVisibility(0)

    }

    private fun goToFullScreen(setToValue: Int) {

        // Both helpers read the current display metrics at call time, so they reflect the
        // orientation after rotation.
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

        // 1 enters full screen and stretches the player to the screen height. 2 enters complete
        // screen by scrolling the player to the centre. Any other value restores the normal
        // layout.
        if (setToValue == 1) {

            hideAllInFullScreen()
            customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.GONE

            // Posted so that the height is applied after the orientation change and layout, using
            // the new screen height.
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
                // Centres the player in the scroll view. Example: player top 300, player height
                // 600, scroll view height 1000 gives 300 + 300 − 500 = 100. Negative values become
                // 0.
                val scrollY = (binding.youtubePlayerView.top +
                        binding.youtubePlayerView.height / 2) -
                        (binding.scrollViewMain.height / 2)

                binding.scrollViewMain.smoothScrollTo(0, scrollY.coerceAtLeast(0))
            }

            return
        }

        // From here on this is the restore path: undo full screen, show the bars and put back
        // every control hidden by hideAllInFullScreen.
        customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.VISIBLE

        binding.appDesLayout.visibility = View.VISIBLE

        isFullScreen = false
        binding.entireScreen.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.appBackground
            )
        )

        // Jumps back to the top of the main scroll view, undoing the complete-screen centring.
        binding.scrollViewMain.scrollTo(0, 0)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // Shows the navigation and status bar
        val windowInsetsController =
            WindowInsetsControllerCompat(window, findViewById(R.id.entire_screen))
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Unless the orientation is the free sensor mode, it is set back to sensor portrait.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        binding.searchLayout.visibility = View.VISIBLE
        binding.playerLandscape.visibility = View.GONE
        binding.playType.visibility = View.VISIBLE
        binding.searchButton.visibility = View.VISIBLE
        binding.videoTitle.visibility = View.VISIBLE
        binding.videoTitle.requestLayout() //TODO SEE IF THIS CAN BE REMOVED
        binding.videoTitle.isSelected = true

        binding.closePlayer.visibility = View.VISIBLE
        binding.videoTitle.text = currentSongTitle
        binding.channelTitle.visibility = View.VISIBLE
        binding.playerSeekbar.visibility = View.VISIBLE
        binding.playPause.visibility = View.VISIBLE
        binding.bottomNavigationView.visibility = View.VISIBLE
        binding.previousBtn.visibility = View.VISIBLE
        binding.nextBtn.visibility = View.VISIBLE
        changeToFullScreen_on_player.visibility = View.VISIBLE

    }

    // Switches the screen between the docked mini player and the full player layouts: it
    // repositions the player views with constraint sets, shows or hides the dummy thumbnail,
    // and toggles the playback speed controls.
    private fun changeLayoutParameters(type: Int) {
        // 1 docks a mini player at the bottom, 2 shows the full player under the search bar, and 3
        // shows the full player from the top of its parent. Each mode clones the current
        // constraints, rewires the views and applies the set in one step.
        when(type){
            // mini player docked at the bottom of the screen
            1 ->{
                // The first nav label names the view that a tap would switch to, so the mini mode
                // offers "Player".
                binding.itemText1.setText("Player")
                binding.appDesLayout.visibility = View.VISIBLE
                hide(1)
                binding.suggestions.visibility = View.VISIBLE
                binding.headerTextForSearchResults.visibility = View.VISIBLE
                // Keeps the current song highlighted in the search results visible behind the mini
                // bar.
                if(currentSongId != ""){
                    highlightItem(currentSongId , adapter)
                }

                // Sizes here are raw pixels: the container is 100 px tall and the player thumbnail
                // 200 px.
                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.constrainHeight(R.id.lay , 100)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintLayout.LayoutParams.MATCH_PARENT)
                constraintSet.connect(R.id.lay, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                // The RelativeLayout params pin the container to the parent's bottom, 200 px tall,
                // and drop any BELOW rule from mode 2.
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    200
                )
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.removeRule((RelativeLayout.BELOW))
                constraintLayout.layoutParams = layoutParams

                constraintSet.constrainHeight(R.id.youtube_player_view , 200)
                // The thumbnail takes 30% of the screen width. On a 1080 px wide screen that is
                // 324 px.
                constraintSet.constrainWidth(R.id.youtube_player_view , (width * 0.30).toInt() )
                constraintSet.connect(R.id.youtube_player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM , 0)
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view_image , 200)
                constraintSet.constrainWidth(R.id.youtube_player_view_image , (width * 0.30).toInt() )
                constraintSet.connect(R.id.youtube_player_view_image , ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.youtube_player_view_image , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

                // The seekbar is hidden in this mode. Other code uses its GONE state as the sign
                // that the mini layout is showing.
                constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.GONE)
                setPlaybackSpeedVisibility(0)

                // The play button is a 100 px square on the right, 40 px in from the parent's end.
                constraintSet.constrainHeight(R.id.play_pause , 100)
                constraintSet.constrainWidth(R.id.play_pause , 100)
                constraintSet.clear(R.id.play_pause , ConstraintSet.START)
                constraintSet.connect(R.id.play_pause ,ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , 40)

                // Title and channel fill the space between the thumbnail and the play button, in
                // one line at smaller sizes.
                binding.videoTitle.textSize = 18f
                binding.videoTitle.maxLines = 1
                constraintSet.constrainWidth(R.id.video_title , ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(R.id.video_title , ConstraintSet.TOP , ConstraintSet.PARENT_ID , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.video_title , ConstraintSet.START , R.id.youtube_player_view , ConstraintSet.END , 20)
                constraintSet.connect(R.id.video_title , ConstraintSet.END , R.id.play_pause , ConstraintSet.START , 20)

                binding.channelTitle.textSize = 13f
                constraintSet.constrainWidth(R.id.channel_title , ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(R.id.channel_title , ConstraintSet.TOP , R.id.video_title , ConstraintSet.BOTTOM , 10 )
                constraintSet.connect(R.id.channel_title , ConstraintSet.START , R.id.youtube_player_view , ConstraintSet.END , 20)
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , R.id.play_pause ,ConstraintSet.START , 20)

                // Visibility changes follow applyTo, because applying the set also applies the
                // visibilities recorded when it was cloned.
                constraintSet.applyTo(constraintLayout)
                // Remembers which speed controls this mode hides, so that mode 2 can show exactly
                // those again.
                if(binding.youtubePlayerViewImage.visibility == View.INVISIBLE) {
                    prevStateHiddenIcons = "video"
                    customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.INVISIBLE
                    customPlayerUi.findViewById<ImageView>(R.id.toggleFullScreen).visibility = View.INVISIBLE

                }else{
                    prevStateHiddenIcons = "image"
                    binding.speed2.visibility = View.INVISIBLE
                }

                // In audio mode the cover image replaces the video in the mini bar.
                if(SharedPreferencesUtil.retrieveFromPrefs(this, "appType") == "audio" ){
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.youtubePlayerViewImage.visibility = View.VISIBLE
                }

                // Before anything has played, the dummy thumbnail covers the empty player.
                // Afterwards, showDummyImage(2) decides from the screen and pause state.
                if(!isSomethingPlayed){
                    showDummyImage(1)
                }else {
                    showDummyImage(2)
                }

                // Clears the full-player flag and the A/B panel, and records the mini mode in
                // isOriginalPosition.
                isInPlayerScreen=false
                binding.pointsRepeat.visibility = View.GONE
                isOriginalPosition = false
            }


            // full player below the search bar
            2 ->{
                // The label now offers "Home", and the dummy thumbnail is hidden before the
                // expanded layout is built.
                binding.itemText1.setText("Home")
                showDummyImage(0)
                isInPlayerScreen=true
                // Shows again whichever speed controls mode 1 hid, then clears the marker.
                if(prevStateHiddenIcons == "video"){
                    customPlayerUi.findViewById<TextView>(R.id.speed).visibility = View.VISIBLE
                    customPlayerUi.findViewById<ImageView>(R.id.toggleFullScreen).visibility = View.VISIBLE
                    prevStateHiddenIcons = ""
                }else if(prevStateHiddenIcons == "image") {
                    binding.speed2.visibility = View.VISIBLE
                    prevStateHiddenIcons=""
                }

                // Shows the full-player controls and hides search results, so the player takes
                // over the screen under the search bar.
                hide(2)

                clearFocusForInput()
                recyclerViewForSearchResults.visibility = View.GONE
                binding.headerTextForSearchResults.visibility = View.GONE
                constraintLayout.visibility = View.VISIBLE

                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                // A height of 0 lets constraints set the container's height, and the
                // RelativeLayout params below place it under the search layout.
                constraintSet.constrainHeight(R.id.lay , 0)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintLayout.LayoutParams.MATCH_PARENT)


                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Places the container under the search layout and drops the bottom pin from mode
                // 1.
                layoutParams.addRule((RelativeLayout.BELOW) , R.id.search_layout)
                constraintLayout.layoutParams = layoutParams


                constraintSet.connect(R.id.close_player , ConstraintSet.TOP , R.id.lay  , ConstraintSet.TOP , DpToPx(10,this))
                constraintSet.connect(R.id.close_player , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)

                constraintSet.connect(R.id.play_type, ConstraintSet.TOP, R.id.lay, ConstraintSet.TOP, DpToPx(15,this))
                constraintSet.connect(R.id.play_type , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.END , R.id.lay , ConstraintSet.END , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view , ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainWidth(R.id.youtube_player_view , ConstraintLayout.LayoutParams.MATCH_PARENT)
                var totalHeightPlayer = Math.ceil(pxToDp(height,this).toDouble())

                var totalConstantHeight = Math.ceil((0 + 80 + pxToDp(statusBarHeight,this) + 0 + +33 + pxToDp(heightOfYTPlayer,this) + 0 + 0 + 58).toDouble())




                // Audio and other types lay out the image and the player differently, so the app
                // type is read once here and again after applyTo.
                val currentAppType = SharedPreferencesUtil.retrieveFromPrefs(this , "appType")

                if(currentAppType == "audio") {
                    // In audio mode the cover image gets the height measured in onCreate, and the
                    // invisible player is stretched behind it.
                    constraintSet.constrainHeight(
                        R.id.youtube_player_view_image,
                        DpToPx(heightForPlayerImage,this)
                    )
                    constraintSet.constrainWidth(R.id.youtube_player_view_image, ConstraintLayout.LayoutParams.MATCH_PARENT)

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
                    // The player is hidden but keeps playing. The play-type toggle is hidden in
                    // this mode.
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.playType.visibility = View.INVISIBLE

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
                    // The repeat-mode label appears only in audio mode.
                    binding.playlistPlayTypeLabel.visibility = View.VISIBLE
                }else{
                    // In video mode the image collapses to 0 height between the toggle and the
                    // player, and the player sits directly under the toggle.
                    binding.playlistPlayTypeLabel.visibility = View.GONE
                    constraintSet.constrainHeight(
                        R.id.youtube_player_view_image,
                        0
                    )
                    constraintSet.constrainWidth(R.id.youtube_player_view_image, ConstraintLayout.LayoutParams.MATCH_PARENT)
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

                // The seekbar visibility stored in the set makes it show again once applyTo runs.
                constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.VISIBLE)
                binding.videoTitle.textSize = 24f
                binding.videoTitle.isSingleLine = true
                // A repeat limit of -1 makes the marquee scroll without end for long titles.
                binding.videoTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                binding.videoTitle.marqueeRepeatLimit = -1
                binding.channelTitle.textSize = 16f
                binding.channelTitle.isSingleLine = true
                binding.channelTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                binding.channelTitle.marqueeRepeatLimit = -1

                constraintSet.constrainWidth(R.id.video_title , ConstraintSet.MATCH_CONSTRAINT)
                // The title sits under the speed controls (binding.plus) and leaves room for the
                // save button on its right.
                constraintSet.connect(R.id.video_title, ConstraintSet.TOP, R.id.plus, ConstraintSet.BOTTOM, DpToPx(20,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.END , R.id.saveBtn , ConstraintSet.START , 10)

                binding.channelTitle.textSize = 16f
                constraintSet.constrainWidth(R.id.channel_title , ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(R.id.channel_title, ConstraintSet.TOP, R.id.video_title, ConstraintSet.BOTTOM, DpToPx(20,this))
                constraintSet.connect(R.id.channel_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this) )
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , R.id.saveBtn , ConstraintSet.START  , DpToPx(10,this))

                constraintSet.connect(R.id.playerSeekbar , ConstraintSet.TOP , R.id.channel_title , ConstraintSet.BOTTOM , DpToPx(15,this))


                // The play button becomes 75 dp and sits centred below the A/B panel.
                constraintSet.constrainHeight(R.id.play_pause , DpToPx(75,this))
                constraintSet.constrainWidth(R.id.play_pause , DpToPx(75,this))
                constraintSet.clear(R.id.play_pause , ConstraintSet.BOTTOM)
                // Top and bottom links together let the button float between the A/B panel and the
                // parent's bottom.
                constraintSet.connect(R.id.play_pause , ConstraintSet.TOP , R.id.pointsRepeat , ConstraintSet.BOTTOM , DpToPx(30,this))
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END  , 0)

                constraintSet.applyTo(constraintLayout)

                // Visibility is set again after applyTo, because applyTo restores the visibilities
                // captured at clone time.
                if(currentAppType == "audio") {
                    changeVideoToImage(1)
                    binding.youtubePlayerView.visibility = View.INVISIBLE
                    binding.playType.visibility = View.INVISIBLE
                }else{
                    binding.youtubePlayerView.visibility = View.VISIBLE
                    binding.playType.visibility = View.INVISIBLE
                }

                // Records that the expanded player is showing, for the close button and the home
                // nav item.
                isOriginalPosition = true

                // Before the first playback the dummy thumbnail stays up, and afterwards it is
                // hidden.
                if(!isSomethingPlayed){
                    showDummyImage(1)
                }else{
                    showDummyImage(type = 0)
                }


                // Without a ready player the expanded layout is undone at once, so the full player
                // is never shown before onReady.
                if(!checkInitialized()){
                    changeLayoutParameters(1)
                }
            }

            // full player without the search bar above it
            3 -> {
                // Mode 3 is the full player laid out from the container's top with no search bar
                // rule, with a larger three-line title and the play button right under the
                // seekbar.
                constraintLayout.visibility = View.VISIBLE
                var constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.constrainHeight(R.id.lay , 0)
                constraintSet.constrainWidth(R.id.lay ,  ConstraintLayout.LayoutParams.MATCH_PARENT)


                var displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                var width = displayMetrics.widthPixels
                var height = displayMetrics.heightPixels
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Only the bottom pin is removed, so the container keeps its default placement in
                // the parent.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                constraintLayout.layoutParams = layoutParams



                constraintSet.connect(R.id.close_player , ConstraintSet.TOP , R.id.lay  , ConstraintSet.TOP , 0)
                constraintSet.connect(R.id.close_player , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type, ConstraintSet.TOP, R.id.lay, ConstraintSet.TOP, 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.START , R.id.lay , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_type , ConstraintSet.END , R.id.lay , ConstraintSet.END , 0)

                constraintSet.constrainHeight(R.id.youtube_player_view , ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainWidth(R.id.youtube_player_view , ConstraintLayout.LayoutParams.MATCH_PARENT)
                constraintSet.connect(R.id.youtube_player_view, ConstraintSet.TOP, R.id.play_type, ConstraintSet.BOTTOM,DpToPx(10,this) )
                constraintSet.connect(R.id.youtube_player_view ,ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START , 0)

               constraintSet.setVisibility(R.id.playerSeekbar , ConstraintSet.VISIBLE)



                binding.videoTitle.textSize = 24f
                // Up to three title lines fit here, unlike the single marquee line in mode 2.
                binding.videoTitle.maxLines = 3
                constraintSet.constrainWidth(R.id.video_title , ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(R.id.video_title, ConstraintSet.TOP, R.id.youtube_player_view, ConstraintSet.BOTTOM, DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START , DpToPx(10,this))
                constraintSet.connect(R.id.video_title , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , 10)

                binding.channelTitle.textSize = 20f
                constraintSet.constrainWidth(R.id.channel_title , ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(R.id.channel_title, ConstraintSet.TOP, R.id.video_title, ConstraintSet.BOTTOM , DpToPx(20,this))
                constraintSet.connect(R.id.channel_title , ConstraintSet.START ,ConstraintSet.PARENT_ID , ConstraintSet.START, DpToPx(10,this) )
                constraintSet.connect(R.id.channel_title , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END , DpToPx(10,this))

                constraintSet.connect(R.id.playerSeekbar , ConstraintSet.TOP , R.id.channel_title , ConstraintSet.BOTTOM , DpToPx(15,this))

                constraintSet.constrainHeight(R.id.play_pause , DpToPx(75,this))
                constraintSet.constrainWidth(R.id.play_pause , DpToPx(75,this))
                constraintSet.clear(R.id.play_pause , ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.play_pause , ConstraintSet.TOP , R.id.playerSeekbar , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.BOTTOM , ConstraintSet.PARENT_ID , ConstraintSet.BOTTOM  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.START , ConstraintSet.PARENT_ID , ConstraintSet.START  , 0)
                constraintSet.connect(R.id.play_pause , ConstraintSet.END , ConstraintSet.PARENT_ID , ConstraintSet.END  , 0)


                constraintSet.applyTo(constraintLayout)
            }

        }
    }

    private fun showDummyImage(type: Int) {
        // 1 shows the dummy thumbnail over a visible player. 2 shows it outside the full player,
        // or when paused in the mini layout. Any other value, such as 0 or 99, hides it.
        when(type){
            1 ->{
                if(binding.youtubePlayerView.visibility == View.VISIBLE) binding.dummyThubnail.visibility = View.VISIBLE
            }

            2 ->{
                if(!isInPlayerScreen) binding.dummyThubnail.visibility = View.VISIBLE
                // Reads the tracker, which exists only after onReady. Callers reach this branch
                // once something has played.
                if(tracker.state == PlayerConstants.PlayerState.PAUSED && binding.playerSeekbar.visibility == View.GONE) {
                    binding.dummyThubnail.visibility = View.VISIBLE
                }
            }

            else ->{
                binding.dummyThubnail.visibility = View.GONE
            }
        }
    }

    private fun setPlaybackSpeedVisibility(type: Int) {
        // 1 opens the speed panel with a 10-second auto-hide, 2 with a 3-second one, and any other
        // value closes it at once.
        when(type){
            1 ->{
                binding.plus.visibility = View.VISIBLE
                binding.minus.visibility = View.VISIBLE
                binding.customSeekbar.visibility = View.VISIBLE
                binding.currentPlaybackSpeed.visibility = View.VISIBLE
                // Each opening posts its own delayed close and earlier ones are not cancelled, so
                // the panel closes when the earliest pending one fires.
                binding.plus.postDelayed({
                    setPlaybackSpeedVisibility(0)
                } , 10000)
            }
            2 ->{
                binding.plus.visibility = View.VISIBLE
                binding.minus.visibility = View.VISIBLE
                binding.customSeekbar.visibility = View.VISIBLE
                binding.currentPlaybackSpeed.visibility = View.VISIBLE
                binding.plus.postDelayed({
                    setPlaybackSpeedVisibility(0)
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

    fun playSongUsingSongId(songId: String, type: Int = 1) {
        // Every new song clears the A-B loop and hides its panel.
        resetValuesAndLabels()
        setVisibilityOfRepeatPoints(0)
        // In the youtube app type, the play-type preference "audio" forces the cover-image view
        // for every song.
        if ((SharedPreferencesUtil.retrieveFromPrefs(this, "appType") ?: "") == "youtube" &&
            (SharedPreferencesUtil.retrieveFromPrefs(this, "playTypeChoice") ?: "") == "audio") {
            videoAudioToggle(1)
        }
        // Type 1 plays a song that is already in currentPlaylist. Any other type (8 from intents
        // and shares) loads the id straight away and asks the server for its details and related
        // items.
        if (type == 1) {
            // Without a ready player, an error panel with the reason is shown and the player docks
            // as a mini bar.
            if (this::youTubePlayerReference.isInitialized) {
                setVisibilityOfHistory(0)
                // Resets the notification's stored position before the new song starts.
                PlaybackNotificationManager.curDur = 0.0f
                currentSongId = songId
                val musicItem = currentPlaylist.find { it.songId == currentSongId }
                // A song missing from the queue gives index -1 here, which setSongDetails cannot
                // read, so the id must come from currentPlaylist.
                setSongDetails(currentPlaylist.indexOf(musicItem))
                // loadOrCueVideo loads and plays when the lifecycle is resumed and only cues
                // otherwise. The VIDEO_CUED handler in initializeYTPlayer then starts playback.
                youTubePlayerReference.loadOrCueVideo(this.lifecycle, currentSongId, 0f)
                // The background task receives the found item, which may be null.
                CoroutineScope(Dispatchers.IO).launch {
                    playSongUsingSongIdTask(musicItem, this@MainActivity)
                }
                // Asks the server whether the song is in any playlist, which sets the save icon
                // and favPlaylists.
                if (musicItem != null) {
                    checkIfSongInPlaylist(this, musicItem.songId)
                }
                // Appends the song's toString form to the local history file for the selected app
                // type. parseMusicItem reads that same form.
                SharedPreferencesUtil.writeToHistoryFile(
                    this,
                    currentPlaylist[getIndexOfMusicItemBySongId(
                        currentSongId,
                        currentPlaylist
                    )].toString(), findSelectedType()
                )
            } else {
                binding.errorLayout.visibility = View.VISIBLE
                binding.errorText.text = "Player was not initialized please check your internet and reopen the app or click the below button"
                binding.errorProgress.loadUrl("file:///android_asset/playerInitialization.html")
                changeLayoutParameters(1)
            }
        }
        else {
            // The request runs first and replaces the queue when it answers. The video loads at
            // once, and the pause/play pair makes it start.
            searchForReceivedVideo(songId, "")
            currentSongId = songId
            youTubePlayerReference.loadOrCueVideo(this.lifecycle, songId, 0f)
            changeLayoutParameters(2)
            pauseNow()
            playNow()
        }
    }

    private fun setVisibilityOfRepeatPoints(visibility: Int) {
        // 1 shows the A/B panel; any other value hides it.
        if (visibility == 1) {
            binding.pointsRepeat.visibility = View.VISIBLE
            return
        }
        else {
            binding.pointsRepeat.visibility = View.GONE
        }
        return
    }

    fun setPlaylistAdapter() {
        // A tap in the queue clears shuffle history and plays that entry from the existing queue.
        queueAdapter = MusicAdapter(currentPlaylist, 2, this) { music ->
            previouslyPlayedSongIndexes = arrayListOf()
            playMusicSelectedByClickOnItem_Playlist(music)
        }
        binding.playlistRv.adapter = queueAdapter
        // Highlights and scrolls to the current song. A current id missing from the queue gives
        // -1, which scrollToCurrentItem ignores.
        highlightItem(currentSongId, queueAdapter)
        scrollToCurrentItem(
            binding.playlistRv,
            queueAdapter,
            currentPlaylist.indexOfFirst { it.songId == currentSongId }
        )
    }

    fun checkInitialized(): Boolean {
        // True once onReady has assigned youTubePlayerReference. Callers use it to guard player
        // calls made before then.
        return this::youTubePlayerReference.isInitialized
    }

    fun processResponseToCombinedJson(jsonResponse: String): JSONObject {
        val mainObject = JSONObject(jsonResponse)

        // Both "videoDetails" and "relatedVideos" must be present with complete items; any missing
        // key throws a JSONException. The requested video's details come first, so it lands at
        // index 0 of the merged list.
        val videoDetailsObject = mainObject.getJSONObject("videoDetails")
        val videoDetailsItems = videoDetailsObject.getJSONArray("items")
        val videoDetails = videoDetailsItems.let { itemsArray ->
            List(itemsArray.length()) { i ->
                val itemObject = itemsArray.getJSONObject(i)
                VideoItem(
                    id = itemObject.getString("id"),
                    title = itemObject.getString("title"),
                    thumbnail = itemObject.getString("thumbnail"),
                    channelTitle = itemObject.getString("channelTitle"),
                    publishedAt = itemObject.getString("publishedAt"),
                    duration = itemObject.getLong("duration")
                )
            }
        }

        val relatedVideosObject = mainObject.getJSONObject("relatedVideos")
        val relatedVideosItems = relatedVideosObject.getJSONArray("items")
        val relatedVideos = relatedVideosItems.let { itemsArray ->
            List(itemsArray.length()) { i ->
                val itemObject = itemsArray.getJSONObject(i)
                VideoItem(
                    id = itemObject.getString("id"),
                    title = itemObject.getString("title"),
                    thumbnail = itemObject.getString("thumbnail"),
                    channelTitle = itemObject.getString("channelTitle"),
                    publishedAt = itemObject.getString("publishedAt"),
                    duration = itemObject.getLong("duration")
                )
            }
        }

        // Combining video details and related videos
        val combinedVideos = videoDetails + relatedVideos

        // Create combined JSON object
        val combinedJson = JSONObject()
        // The merged object uses the "items" layout that convertJsonToMusicItems reads. Example: 1
        // detail item and 9 related items give itemCount 10.
        combinedJson.put("responseCode", 200)
        combinedJson.put("itemCount", videoDetailsObject.getInt("itemCount") + relatedVideosObject.getInt("itemCount"))

        val itemsArray = JSONArray()
        for (video in combinedVideos) {
            val videoObject = JSONObject()
            videoObject.put("id", video.id)
            videoObject.put("title", video.title)
            videoObject.put("thumbnail", video.thumbnail)
            videoObject.put("channelTitle", video.channelTitle)
            videoObject.put("publishedAt", video.publishedAt)
            // Duration is written as a string, which convertJsonToMusicItems reads back as a Long.
            videoObject.put("duration", video.duration.toString())
            itemsArray.put(videoObject)
        }
        combinedJson.put("items", itemsArray)

        return combinedJson
    }

    private fun searchForRelatedVideos (
        songId: String, current_chat: String,
        type: Int = 0
    ) {
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()
        // The youtube app type asks relatedVideos_main.php; every other type asks
        // relatedVideos.php.
        val apiType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType")
        val choice = SharedPreferencesUtil.retrieveFromPrefs(this, "videosChoice").toString()
        var url = ""

        if (apiType == "youtube") url =
            "https://$currentDomain/beta/relatedVideos_main.php"
        else url =
            "https://$currentDomain/beta/relatedVideos.php"

        // Each call builds a new Volley queue. The callbacks run on the main thread, so they may
        // touch views.
        val queue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener<String> { response ->
                println(response)
                // An empty response is retried
                if (response == "") {
                    // An empty body sends the same request again, without the type argument.
                    searchForRelatedVideos(songId, current_chat)
                    return@Listener
                }
                // A zero item count only shows a toast and leaves the queue as it is.
                if (response.contains("\"itemCount\":0")) {
                    showToast("No related Videos Found")
                    return@Listener
                }
                // New items are appended in server order, and items already in the queue are
                // skipped. Both adapters are then refreshed.
                if (response.contains("\"responseCode\":200")) {
                    val musicItems = convertJsonToMusicItems(response)
                    for (item in musicItems) {
                        if (!currentPlaylist.contains(item)) {
                            currentPlaylist.add(item)
                        }
                    }

                    setPlaylistAdapter()
                    adapter.notifyDataSetChanged()
                    // A non-zero type means the fetch came from a request to advance, so it moves
                    // on once the queue has grown.
                    if (type != 0) {
                        playNextSong()
                    }
                }
            },
            Response.ErrorListener { error ->
                println(error)
                // A failed fetch with a non-zero type still advances within the existing queue.
                if (type != 0){
                    playNextSong()
                }
                // Connection errors are silent here. Other errors are told apart by substrings of
                // the error's text, and only the error panel's text and animation change.
                if (!error.toString().contains("NoConnectionError")) {
                    if (error.toString().contains("exceeded your quota")) {
                        binding.errorText.text = "Ran out of daily Quota.. Please try again"
                        binding.errorProgress.loadUrl("file:///android_asset/ranOutOfQuota.html")
                    }
                    else if (error.toString().contains("Access forbidden")) {
                        binding.errorText.text = "Access forbidden... Please try again"
                        binding.errorProgress.loadUrl("file:///android_asset/accessRestricted.html")
                    }
                    else {
                        binding.errorText.text = "Something went wrong"
                        binding.errorProgress.loadUrl("file:///android_asset/somethingWentWrong.html")
                    }
                }
            }
        ) {
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("songId" to songId, "videosChoice" to choice, "email" to email)
            }
        }
        queue.add(stringRequest)
    }

    private fun searchForTrendingVideos (
        songId: String, current_chat: String,
        type: Int = 0
    ) {
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()
        val choice = SharedPreferencesUtil.retrieveFromPrefs(this, "videosChoice").toString()
        // Always uses the non-youtube related endpoint. An empty answer falls back to
        // searchForRelatedVideos.
        val url =
            "https://$currentDomain/beta/relatedVideos.php"

        val queue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener<String> { response ->
                // An empty response is retried as a related videos search
                if (response == "") {
                    searchForRelatedVideos(songId, current_chat)
                    return@Listener
                }
                if (response.contains("\"itemCount\":0")) {
                    showToast("No related Videos Found")
                    return@Listener
                }
                if (response.contains("\"responseCode\":200")) {
                    val musicItems = convertJsonToMusicItems(response)
                    for (item in musicItems) {
                        if (!currentPlaylist.contains(item)) {
                            currentPlaylist.add(item)
                        }
                    }

                    setPlaylistAdapter()
                    adapter.notifyDataSetChanged()
                    if (type != 0) {
                        playNextSong()
                    }
                }
            },
            Response.ErrorListener { error ->
                if (type != 0){
                    playNextSong()
                }
                if (!error.toString().contains("NoConnectionError")) {
                    if (error.toString().contains("exceeded your quota")) {
                        binding.errorText.text = "Ran out of daily Quota.. Please try again"
                        binding.errorProgress.loadUrl("file:///android_asset/ranOutOfQuota.html")
                    }
                    else if (error.toString().contains("Access forbidden")) {
                        binding.errorText.text = "Access forbidden... Please try again"
                        binding.errorProgress.loadUrl("file:///android_asset/accessRestricted.html")
                    }
                    else {
                        binding.errorText.text = "Something went wrong"
                        binding.errorProgress.loadUrl("file:///android_asset/somethingWentWrong.html")
                    }
                }
            }
        ) {
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("songId" to songId, "videosChoice" to choice, "email" to email)
            }
        }
        queue.add(stringRequest)
    }

    private fun searchForReceivedVideo(songId: String, current_chat: String, type: Int = 0) {
        // Opens the full player before the request, so the details can appear as soon as they
        // arrive.
        changeLayoutParameters(2)
        val choice = SharedPreferencesUtil.retrieveFromPrefs(this, "videosChoice").toString()
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        val url = "https://$currentDomain/beta/receivedVideo.php"
        val queue = Volley.newRequestQueue(this)

        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener<String> { response ->
                // An empty response is retried
                if (response == "") {
                    searchForReceivedVideo(songId, current_chat)
                    return@Listener
                }
                // A missing email is stored as the string "null". In that case a dialog asks the
                // user to log in, and its button closes the activity.
                if (email == "null") {
                    customAlertDialog("Not logged in", "You have to login to use the app")
                    return@Listener
                }
                if (response.contains("\"responseCode\":200")) {
                    // The details and related videos are merged into one list, and that list
                    // replaces the queue, with the requested video at index 0.
                    val newJ = processResponseToCombinedJson(response).toString()
                    val musicItems = convertJsonToMusicItems(newJ)

                    currentPlaylist = musicItems
                    setSongDetails(0)
                    // The pause/play pair restarts playback of the video loaded by
                    // playSongUsingSongId.
                    pauseNow()
                    playNow()
                    setPlaylistAdapter()
                    adapter.notifyDataSetChanged()
                    if (type != 0) {
                        playNextSong()
                    }
                }
            },
            Response.ErrorListener { error ->
                println(error)
                // Connection and timeout errors go through showErrorPrompt, which also docks the
                // player. Quota and access errors only change the error panel.
                if (error.toString().contains("NoConnectionError")) {
                    showErrorPrompt(1, "NoConnectionError")
                }
                else if (error.toString().contains("TimeoutError")) {
                    showErrorPrompt(1, "TimeoutError")
                }
                else if (error.toString().contains("exceeded your quota")) {
                    binding.errorText.text = "Ran out of daily Quota.. Please try again"
                    binding.errorProgress.loadUrl("file:///android_asset/ranOutOfQuota.html")
                }
                else if (error.toString().contains("Access forbidden")) {
                    binding.errorText.text = "Access forbidden... Please try again"
                    binding.errorProgress.loadUrl("file:///android_asset/accessRestricted.html")
                }
                else {
                    binding.errorText.text = "Something went wrong"
                    binding.errorProgress.loadUrl("file:///android_asset/somethingWentWrong.html")
                    showErrorPrompt(1)
                }
            }
        ) {
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("songId" to songId, "email" to email)
            }
        }
        queue.add(stringRequest)
    }

    private fun showErrorPrompt(visibility: Int, reason: String? = null) {
        // 0 hides the error panel. Any other value docks the player and fills the panel: reason
        // "NoConnectionError" or "TimeoutError" gets its own text, and anything else gets the
        // generic message.
        if (visibility == 0) {
            binding.errorLayout.setVisibility(View.GONE)
        } else {
            changeLayoutParameters(1)
            if (reason == "NoConnectionError") {
                binding.errorText.setText("Your Internet has been disconnected")
                binding.errorProgress.loadUrl("file:///android_asset/noInternet.html")
            } else if (reason == "TimeoutError") {
                binding.errorText.setText("Request time out. Server didnt respond")
                binding.errorProgress.loadUrl("file:///android_asset/requestTimeout.html")
            } else {
                binding.errorText.setText("Something went wrong")
                binding.errorProgress.loadUrl("file:///android_asset/somethingWentWrong.html")
            }
        }
    }

    /**
     * Loads suggestions into the given panel. msgView shows "No Data Found" when the answer has
     * itemCount 0 or a 200 response parses to no items, and shows the matching text on network errors.
     */
    private fun searchForPanel(
        panel: RecyclerView, type: Int = 0, msgView: TextView
    ) {
        // The email is sent even when missing, as the string "null".
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        val url: String
        var sheetType = ""

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType")
        // sheetType is "song" for audio, "videos" for video, and empty for every other type.
        if (appType == "audio") {
            sheetType = "song"
        } else if (appType == "video") {
            sheetType = "videos"
        } else {
            sheetType = ""
        }
        url = "https://" + currentDomain + "/beta/showSuggestions.php"

        val queue =
            com.android.volley.toolbox.Volley.newRequestQueue(this@MainActivity)

        // type (1 to 3) is passed on to the request to choose which suggestion panel the server
        // returns.
        val stringRequest =
            PanelSearchRequest(
                url,
                email,
                sheetType,
                type,
                { response ->
                    binding.loadingLayout.setVisibility(View.GONE)

                    binding.errorLayout.setVisibility(View.GONE)
                    println("Response -->" + response)
                    // A "<br" in the body marks an HTML fragment instead of JSON. The checks below
                    // still run after this message.
                    if (response.contains("<br")) {
                        showToast("some error in response")
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                    // These panels expect responseCode as the string "200", unlike the numeric 200
                    // checked in searchForUserInput.
                    if (response.contains("\"itemCount\":0")) {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("No Data Found")

                    } else if (response.contains("\"responseCode\":\"200\"")) {
                        // A tap on a panel item starts it as a new queue, the same as a tap on a
                        // search result.
                        val adapter =
                            HorizontalMusicAdapter(
                                parseMusicList(response),
                                1,
                                this@MainActivity, { playMusicSelectedByClickOnItem_Search(it) })
                        panel.adapter = adapter

                        // A 200 response whose data entries all fail to parse still shows "No Data
                        // Found".
                        if (parseMusicList(response).size == 0) {
                            msgView.setVisibility(View.VISIBLE)
                            msgView.setText("No Data Found")
                        } else {
                            msgView.setVisibility(View.GONE)
                        }
                    }
                },
                { error ->
                    binding.errorLayout.setVisibility(View.VISIBLE)
                    println(error)
                    // Only the error panel and this panel's message change; the rest of the screen
                    // stays as it was.
                    if (error.toString().contains("NoConnectionError")) {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Internet has been Disconnected")
                    } else if (error.toString().contains("exceeded your quota") || error.toString()
                            .contains("Access forbidden")
                    ) {
                        // Quota and access errors leave the message view unchanged
                    } else if (error.toString().contains("TimeoutError")) {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Request Time out... Please try again")
                    } else {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                })

        queue.add(stringRequest)
    }

    /**
     * Loads one saved playlist into the given panel. The parsed songs are also cached in
     * SharedPreferencesUtil.currentSelectedPlaylist, where playMusicSelectedByClickOnItem_Search
     * looks for them when the pick comes from a playlist.
     */
    private fun setDataForPanel(
        panel: RecyclerView,
        type: Int = 0,
        msgView: TextView,
        playlistId: String
    ) {
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        val url: String
        var sheetType = ""

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType")
        if (appType == "audio") {
            sheetType = "song"
        } else if (appType == "video") {
            sheetType = "videos"
        } else {
            sheetType = ""
        }
        url = "https://" + currentDomain + "/beta/showPlaylist.php"

        val queue =
            com.android.volley.toolbox.Volley.newRequestQueue(this@MainActivity)

        val stringRequest =
            PanelDataRequest(
                url,
                email,
                sheetType,
                playlistId,
                { response ->
                    binding.loadingLayout.setVisibility(View.GONE)

                    binding.errorLayout.setVisibility(View.GONE)
                    println("Response -->" + response)
                    if (response.contains("<br")) {
                        showToast("some error in response")
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                    // An empty playlist clears the cache, hides the panel and shows "Playlist
                    // Empty" in msg4.
                    if (response.contains("\"itemCount\":0")) {
                        showToast("No Songs in the selected Playlist")
                        SharedPreferencesUtil.currentSelectedPlaylist.clear()
                        panel.setVisibility(View.INVISIBLE)
                        binding.msg4.setVisibility(View.VISIBLE)
                        binding.msg4.setText("Playlist Empty")
                    } else if (response.contains("\"responseCode\":\"200\"")) {
                        binding.msg4.setVisibility(View.GONE)
                        panel.setVisibility(View.VISIBLE)
                        // The cache is refreshed on every load, so a later playlist pick queues
                        // the playlist as it was last loaded.
                        SharedPreferencesUtil.currentSelectedPlaylist = parseMusicList(response)

                        // The "Playlist" source makes a pick queue the whole playlist and turns
                        // off related-video fetches.
                        val adapter =
                            HorizontalMusicAdapter(
                                parseMusicList(response),
                                1,
                                this@MainActivity, { playMusicSelectedByClickOnItem_Search(it, "Playlist") })
                        panel.adapter = adapter

                        if (parseMusicList(response).size == 0) {
                            msgView.setVisibility(View.VISIBLE)
                            msgView.setText("No Data Found")
                        } else {
                            msgView.setVisibility(View.GONE)
                        }
                    }
                },
                { error ->
                    binding.errorLayout.setVisibility(View.VISIBLE)
                    println(error)
                    if (error.toString().contains("NoConnectionError")) {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Internet has been Disconnected")
                    } else if (error.toString().contains("exceeded your quota") || error.toString()
                            .contains("Access forbidden")
                    ) {
                        // Quota and access errors leave the message view unchanged
                    } else if (error.toString().contains("TimeoutError")) {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Request Time out... Please try again")
                    } else {
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                })

        queue.add(stringRequest)
    }

    fun searchForPlaylists(
        context: Context,
        type: String = "Home",
        location: String = "0"
    ) {
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        println("getting the playlists")
        val url = "https://" + currentDomain + "/beta/getUserPlaylists.php"

        val queue =
            com.android.volley.toolbox.Volley.newRequestQueue(context)

        val stringRequest =
            PlaylistSearchRequest(
                url,
                email,

                { response ->
                    try {
                        val jsonObject = org.json.JSONObject(response)
                        // A missing or false "success" only shows a toast and leaves the current
                        // lists as they are.
                        val success = jsonObject.optBoolean("success", false)

                        if (success) {
                            val playlistsArray = jsonObject.optJSONArray("playlists")
                            val playlists = mutableListOf<String>()

                            if (playlistsArray != null) {
                                // The name and id lists are cleared and refilled in the same
                                // order, which keeps them parallel.
                                ListOfPlaylistIds.clear()
                                ListOfPlaylistNames.clear()
                                for (i in 0 until playlistsArray.length()) {
                                    val obj = playlistsArray.getJSONObject(i)
                                    val id = obj.optString("playlistID")
                                    val name = obj.optString("playlistName")
                                    ListOfPlaylistNames.add(name)
                                    ListOfPlaylistIds.add(id)

                                }
                                println("setting adapter")

                                // The type "Bottom Sheet" opens the playlist picker with fresh
                                // lists, unless one is already open. location "0" means the
                                // current song and "1" the menu item; it comes back later in
                                // onPlaylistSelected.
                                if (type == "Bottom Sheet") {
                                    supportFragmentManager.findFragmentByTag("MyBottomSheet")

                                    if (!MyBottomSheet.isOpen) {
                                        val dialog = MyBottomSheet(location)
                                        val args = Bundle()
                                        args.putStringArrayList("playlistNames", ListOfPlaylistNames)
                                        args.putStringArrayList("playlistIds", ListOfPlaylistIds)
                                        dialog.arguments = args
                                        dialog.show(supportFragmentManager, "MyBottomSheet")
                                    }

                                }



                                // The spinner is rebuilt after the lists change, which also
                                // inserts the "Select Playlist" entry.
                                setupPlaylistSpinner()


                            }

                        } else {
                            // Parsing failures and network errors only show a toast.
                            android.widget.Toast.makeText(
                                context,
                                "No playlists found",
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        android.widget.Toast.makeText(
                            context,
                            "Parsing error: ${e.message}",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                { error ->
                    android.widget.Toast.makeText(
                        context,
                        "Network error: ${error.message}",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            )

        queue.add(stringRequest)
    }

    fun createPlaylist(
        context: Context,
        playlistName: String,
        createdBy: String
    ) {
        val url = "https://" + currentDomain + "/beta/createPlaylist.php"
        val stringRequest =
            CreatePlaylistRequest(
                url,
                playlistName,
                createdBy,
                { response ->
                    try {
                        val jsonResponse = org.json.JSONObject(response)
                        // The response must have "success" and "message", or the "Invalid response
                        // format" toast is shown. The server's message is shown either way.
                        val success = jsonResponse.getBoolean("success")
                        val message = jsonResponse.getString("message")

                        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT)
                            .show()

                        if (success) {
                            val playlistId = jsonResponse.optInt("playlistId", -1)
                            // Success only sets the flag; the playlist list is not fetched again
                            // here.
                            shouldRefreshPlaylists = true
                        }
                    } catch (e: Exception) {
                        android.widget.Toast.makeText(
                            context,
                            "Invalid response format",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                { error ->
                    android.widget.Toast.makeText(
                        context,
                        error.message ?: "Error",
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                }
            )

        com.android.volley.toolbox.Volley.newRequestQueue(context).add(stringRequest)
    }

    fun showCreatePlaylistDialog(context: Context, existingNames: ArrayList<String>) {
        val createdBy = SharedPreferencesUtil.retrieveFromPrefs(context, "email").toString()

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_playlist)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        val etPlaylistName = dialog.findViewById<EditText>(R.id.etPlaylistName)
        val btnCreate = dialog.findViewById<Button>(R.id.btnCreatePlaylist)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnCreate.setOnClickListener {
            // Surrounding spaces are trimmed before the checks, so an entry of only spaces is
            // rejected as empty.
            val playlistName = etPlaylistName.text.toString().trim()

            if (playlistName.isEmpty()) {
                etPlaylistName.error = "Enter a playlist name"
                return@setOnClickListener
            }


            // The name check ignores case, so " chill " is refused when "Chill" exists. The list
            // can also hold "Select Playlist", which is then refused as well.
            val exists = existingNames.any { it.equals(playlistName, ignoreCase = true) }
            if (exists) {
                etPlaylistName.error = "Playlist already exists"
                return@setOnClickListener
            }

            // Call backend if unique
            createPlaylist(context, playlistName, createdBy)
            dialog.dismiss()
        }

        dialog.show()
        // The size is set after show, once the dialog has a window, so the width fills the screen.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun setupPlaylistSpinner() {
        // The placeholder is inserted only when missing, so repeated rebuilds keep exactly one
        // entry at index 0 with id "-999".
        if(!ListOfPlaylistNames.contains("Select Playlist")){
            ListOfPlaylistNames.add(0, "Select Playlist")
            ListOfPlaylistIds.add(0,"-999")
        }

        val adapter = ArrayAdapter(this, R.layout.spinner_lay, ListOfPlaylistNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.playlistSpinner4.adapter = adapter

        // Every reported selection loads that playlist. Position 0 only updates the message.
        binding.playlistSpinner4.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                updateSelectedPlaylist(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // No action
            }
        }
    }

    private fun updateSelectedPlaylist(position: Int) {
        // Position 0 is the "Select Playlist" placeholder, so nothing is loaded.
        if (position == 0) {
            // "Select Playlist" option
            binding.msg4.text = "Selected playlist: None"

            return
        }

        // Get selected playlist details
        val selectedPlaylistName = ListOfPlaylistNames[position]
        // An id missing at that position is passed on as the string "null".
        val selectedPlaylistId = ListOfPlaylistIds.getOrNull(position)

        setDataForPanel(binding.recyclerView4, 0, binding.msg4, selectedPlaylistId.toString())
    }

    private fun searchForUserInput(userInput: String, current_chat: String, type: Int = 0) {
        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType");

        if (appType == "audio")
        {
            mediaType = "song";
        }
        else if (appType == "video")
        {
            mediaType = "videos";
        }
        else
        {
            mediaType = "";
        }

        // The youtube app type searches search_main.php and other types search.php. Any non-zero
        // type replaces both with trending.php.
        if(appType == "youtube")
        {
            apiEndpoint = "https://" + currentDomain + "/beta/search_main.php";
        }
        else
        {
            apiEndpoint = "https://" + currentDomain + "/beta/search.php";
        }

        if(type!=0)
        {
            apiEndpoint = "https://" + currentDomain + "/beta/trending.php";
        }

        val queue = Volley.newRequestQueue(this)
        // The request receives the endpoint, type, email, query and media type. An empty query
        // with type 1 is how trending is loaded.
        val requestBody = UserInputSearchRequest(apiEndpoint,type,this@MainActivity,userEmail,userInput,mediaType, Response.Listener<String> { response ->

            binding.loadingLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE

            println("Response -->" + response)
            if(response.contains("<br"))
            {
                showToast("some error in response")
            }
            // A zero item count, or exactly the server's 500 "Invalid data" body, counts as no
            // results.
            if (response.contains("\"itemCount\":0")  || response.contains("{\"responseCode\":500,\"message\":\"Invalid data\"}")){
               showToast("No Results Found")
                binding.headerTextForSearchResults.text = "No Results"
                binding.errorLayout.visibility = View.VISIBLE
                binding.errorText.text = "No Results Found"
                binding.errorProgress.loadUrl("file:///android_asset/noResults.html")
            }
            else if (response.contains("\"responseCode\":200"))
            {
                binding.errorLayout.visibility = View.GONE

                binding.suggestions.visibility = View.GONE;
                // A new adapter replaces the adapter field, so later highlights in the search
                // results act on this list.
                adapter = MusicAdapter(
                    convertJsonToMusicItems(response),1, this
                ){ musicItem:MusicItem ->

                    playMusicSelectedByClickOnItem_Search(musicItem)
                }
                recyclerViewForSearchResults.adapter = adapter;

                showSearchIllustration(false)

                clearFocusForInput()
                // The header shows the query and the parsed item count, for example "Search
                // Results for 'lofi'(12 results found)". Trending loads replace it with "Trending
                // Results".
                binding.headerTextForSearchResults.text = "Search Results for '$userInput'("+ convertJsonToMusicItems(response).size + " results found)"

                if(type!=0)
                {
                    binding.headerTextForSearchResults.text = "Trending Results"
                }
            }
        },
    Response.ErrorListener { error ->

        binding.errorLayout.visibility = View.VISIBLE

        println(error)

            // Each error class gets its own text and animation, chosen by substrings of the
            // error's text.
            if (error.toString().contains("NoConnectionError")) {
                binding.errorText.text = "Internet has been Disconnected"
                binding.errorProgress.loadUrl("file:///android_asset/noInternet.html")
            } else if (error.toString().contains("exceeded your quota")) {
                binding.errorText.text = "Ran out of daily Quota.. Please try again"
                binding.errorProgress.loadUrl("file:///android_asset/ranOutOfQuota.html")
            } else if (error.toString().contains("Access forbidden")) {
                binding.errorText.text = "Access forbidden... Please try again"
                binding.errorProgress.loadUrl("file:///android_asset/accessRestricted.html")
            } else if (error.toString().contains("TimeoutError")) {
                binding.errorText.text = "Request Time out... Please try again"
                binding.errorProgress.loadUrl("file:///android_asset/requestTimeout.html")
            } else {
                binding.errorText.text = "Something went wrong"
                binding.errorProgress.loadUrl("file:///android_asset/somethingWentWrong.html")
            }
        })

        queue.add(requestBody)
    }

    private fun getUserHistory() {
        showToast("called api")
        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType");

        if (appType == "audio")
        {
            mediaType = "song";
        }
        else if (appType == "video")
        {
            mediaType = "videos";
        }
        else
        {
            // History without an audio or video type is requested with media type "yt".
            mediaType = "yt";
        }

        apiEndpoint = "https://" + currentDomain + "/beta/getHistory.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = UserHistoryRequest(apiEndpoint,userEmail,mediaType, Response.Listener<String> { response ->

            binding.loadingLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE

            println("Response -->" + response)
            if (response.contains("<br")) {
                showToast("some error in response")
            }
            // Success is detected by the exact text "\"success\": true", with a space after the
            // colon, before the body is parsed.
            if (response.contains("\"itemCount\":0")) {
                showToast("No Results Found")
                binding.headerTextForSearchResults.text = "No Results"
            } else if (response.contains("\"success\": true")) {
                // The parsed map fills the history overlay in the same format as the local
                // history.
                val parsedHistoryResponse = parseHistoryApiResponse(response)
                println("I am going to print the history")
                for ((key, value) in parsedHistoryResponse) {
                    println(key)
                    for (v in value) {
                        println(v)
                    }
                }

                if (parsedHistoryResponse != null) {
                    displayData(parsedHistoryResponse)
                }
            }
        },
            Response.ErrorListener { error ->

                showToast("error in getting history")
            })

        queue.add(requestBody)
    }

    fun parseMusicHistoryResponse(response: String): Map<String, ArrayList<MusicItem>>? {
        val gson = Gson()
        // Gson maps the body onto ApiResponse. Only responseCode 200 returns the music map; any
        // other code logs the message and returns null.
        val apiResponse = gson.fromJson(response, ApiResponse::class.java)

        if (apiResponse.responseCode == 200) {
            return apiResponse.musicData
        } else {
            println("Error: ${apiResponse.message}")
            return null
        }
    }

    fun parseHistoryApiResponse(response: String): Map<String, ArrayList<MusicItem>> {
        val musicDataMap = mutableMapOf<String, ArrayList<MusicItem>>()
        try {
            val rootObject = JSONObject(response)

            // Check if success is true
            if (rootObject.optBoolean("success", false)) {
                // Only "data" objects under a true "success" are read. Each key is a date label
                // holding an array of item objects.
                val dataObject = rootObject.optJSONObject("data")

                if (dataObject != null) {
                    dataObject.keys().forEach { dateKey ->
                        val musicArray = dataObject.optJSONArray(dateKey)
                        val musicList = ArrayList<MusicItem>()

                        if (musicArray != null) {
                            for (i in 0 until musicArray.length()) {
                                val musicObject = musicArray.optJSONObject(i)
                                if (musicObject != null) {
                                    // Missing item fields fall back to empty strings or 0, so
                                    // incomplete entries still appear.
                                    val item = MusicItem(
                                        imageResId = musicObject.optString("imageResId", ""),
                                        title = musicObject.optString("title", ""),
                                        songId = musicObject.optString("songId", ""),
                                        channelTitle = musicObject.optString("channelTitle", ""),
                                        videoTotalDuration = musicObject.optLong("videoTotalDuration", 0L),
                                        type = musicObject.optInt("type", 0)
                                    )
                                    musicList.add(item)
                                }
                            }
                        }

                        // Dates with no readable items are left out. Any exception returns the
                        // dates parsed so far.
                        if (musicList.isNotEmpty()) {
                            musicDataMap[dateKey] = musicList
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return musicDataMap
    }

    private fun updateSongInPlaylist(playListId:String,songId:String,item:MusicItem?,typeOfRequest:String="0") {

        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType");

        if (appType == "audio")
        {
            mediaType = "song";
        }
        else if (appType == "video")
        {
            mediaType = "videos";
        }
        else
        {
            mediaType = "";
        }

        // The server toggles the song's membership in the playlist and returns its new status.
        apiEndpoint = "https://" + currentDomain + "/beta/toggleSongInPlaylist.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = UpdateSongInPlaylistRequest(
            apiEndpoint,
            songId,
            userEmail,
            playListId,
            mediaType,
            item,
            Response.Listener<String> { response ->

                println("update song in playlist $response")

                // typeOfRequest "0" refers to the current song: it updates the save icon and
                // favPlaylists. "1" refers to a menu item and updates only searchItemFavPlaylists.
                // The list is cleared before parsing, so a bad response leaves it empty.
                if (typeOfRequest == "0") {
                    SharedPreferencesUtil.favPlaylists.clear()
                }
                if (typeOfRequest == "1") {
                    SharedPreferencesUtil.searchItemFavPlaylists.clear()
                }
                try {
                    val jsonResponse = JSONObject(response)
                    val status = jsonResponse.getString("status")

                    if (typeOfRequest == "0") {
                        if (status == "found") {
                            binding.saveBtn.setImageResource(R.drawable.unsave_icon)
                        } else {
                            binding.saveBtn.setImageResource(R.drawable.save_icon)
                        }
                    }
                    // The "playlists" array lists the playlists that now contain the song.
                    val playlists = jsonResponse.getJSONArray("playlists")
                    for (i in 0 until playlists.length()) {
                        val playlist = playlists.getString(i)
                        if (typeOfRequest == "0") {
                            SharedPreferencesUtil.favPlaylists.add(playlist)
                        } else if (typeOfRequest == "1") {
                            SharedPreferencesUtil.searchItemFavPlaylists.add(playlist)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->

                println("fav playlist$error")

            })

        queue.add(requestBody)
    }

    private fun checkIfSongInPlaylist(con: Context,songID:String,typeOfRequest:String="0") {

        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType");

        if (appType == "audio")
        {
            mediaType = "song";
        }
        else if (appType == "video")
        {
            mediaType = "videos";
        }
        else
        {
            mediaType = "";
        }

        apiEndpoint = "https://" + currentDomain + "/beta/checkSongPlaylist.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = SongInPlaylistCheckRequest(
            apiEndpoint,
            songID,
            userEmail,
            mediaType,
            Response.Listener<String> { response ->

                println("check song in playlist $response")

                // Same handling as updateSongInPlaylist, for a plain lookup: "found" shows the
                // unsave icon for the current song.
                if (typeOfRequest == "0") {
                    SharedPreferencesUtil.favPlaylists.clear()
                }
                if (typeOfRequest == "1") {
                    SharedPreferencesUtil.searchItemFavPlaylists.clear()
                }
                try {
                    val jsonResponse = JSONObject(response)
                    val status = jsonResponse.getString("status")

                    if (typeOfRequest == "0") {
                        if (status == "found") {
                            binding.saveBtn.setImageResource(R.drawable.unsave_icon)
                        } else {
                            binding.saveBtn.setImageResource(R.drawable.save_icon)
                        }
                    }
                    val playlists = jsonResponse.getJSONArray("playlists")
                    for (i in 0 until playlists.length()) {
                        val playlist = playlists.getString(i)
                        if (typeOfRequest == "0") {
                            SharedPreferencesUtil.favPlaylists.add(playlist)
                        } else if (typeOfRequest == "1") {
                            SharedPreferencesUtil.searchItemFavPlaylists.add(playlist)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->

                println("fav playlist$error")

            })

        queue.add(requestBody)
    }

    fun saveToUserHistory(musicItem:MusicItem, isLoopType:Int=0, typeOfOperation:String) {

        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType");

        if (appType == "audio")
        {
            mediaType = "song";
        }
        else if (appType == "video")
        {
            mediaType = "videos";
        }
        else
        {
            mediaType = "";
        }

        apiEndpoint = "https://" + currentDomain + "/beta/addToHistory.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = SaveToUserHistoryRequest(
            apiEndpoint,
            musicItem,
            userEmail,
            mediaType,
            isLoopType,
            typeOfOperation,
            this@MainActivity,
            Response.Listener<String> { response ->

                    println("history" + response)
                // After an "Insert", the server's InsertIndex is kept for later updates of that
                // entry. A body without it throws here.
                if (typeOfOperation == "Insert") {
                    indexInHistoryToUpdate =
                        JSONObject(response).getString("InsertIndex")
                }
            },
            Response.ErrorListener { error ->

                println("history" + error)

            })

        queue.add(requestBody)
    }

    private fun clearFocusForInput()
    {
        // Clears focus only when the search field holds it, so other views keep theirs.
        if(binding.searchInput.hasFocus())
        {
            binding.searchInput.clearFocus()
        }
    }

    fun initializeYTPlayer(callback: YouTubePlayerInitializationCallback) {

        // Saves videosChoice "1" before initializing. The related-video and received-video
        // requests send this value.
        SharedPreferencesUtil.saveToPrefs(this, "videosChoice", "1")

        // The IFrame options do not force captions on. All player wiring happens in onReady.
        youTubePlayerView.initialize(
            (object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // From here on checkInitialized returns true and player calls are allowed.
                    youTubePlayerReference = youTubePlayer
                    youTubePlayerReferenceFlag=1
                    // Adds the custom overlay controller and the portrait and landscape seekbars
                    // as listeners, so they follow time and state.
                    youTubePlayer.addListener(CustomPlayerUiController( customPlayerUi,youTubePlayer, youTubePlayerView,this@MainActivity,binding))
                    youTubePlayer.addListener(binding.playerSeekbar)
                    youTubePlayer.addListener(binding.playerSeekbarLandscape)
                    // Binds the play, next, previous and seek controls now that a player exists to
                    // control.
                    player_controlling_Function(youTubePlayer, youTubePlayerView,this@MainActivity)
                    // The tracker exists only after onReady. Later reads of its state, second,
                    // duration and video id rely on that.
                    tracker=YouTubePlayerTracker()
                    youTubePlayer.addListener(tracker)
                    // The callback runs last, once everything is wired, so callers can play at
                    // once.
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
                    showToast("Error loading video: " + error)
                }


                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    super.onCurrentSecond(youTubePlayer, second)
                    // The second is truncated, so any time from 45.0 to 45.99 matches B = 45. With
                    // A = 30 and B = 45 playback jumps back to 30 each time it reaches 45. Nothing
                    // happens unless both points are set and B is after A.
                    if(second.toInt().toFloat()==currentEndDuration){
                        if(currentEndDuration==0.0F)return
                        if(currentStartDuration==0.0F)return
                        if(currentEndDuration>currentStartDuration){
                            youTubePlayerReference.seekTo(currentStartDuration)
                        }
                    }
                }

                // The full duration is shared through the companion object and the notification
                // manager.
                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    super.onVideoDuration(youTubePlayer, duration)
                    totalDuration=duration
                    PlaybackNotificationManager.d = duration
                }

                fun toLog(tag:String,msg:String){
                    Log.e(tag, msg)
                }
                override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
                    super.onVideoId(youTubePlayer, videoId)
                    // A new video id refreshes the shared duration from the tracker.
                    totalDuration = tracker.videoDuration
                    PlaybackNotificationManager.d = tracker.videoDuration
                    Log.e("rrr","video loaded onVideoId:   "+tracker.videoDuration)
                }
                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    super.onStateChange(youTubePlayer, state)
                    // Indexed by state.ordinal, so the order must match PlayerState's declaration
                    // order, from UNKNOWN to VIDEO_CUED.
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
                    if(state==PlayerConstants.PlayerState.UNSTARTED) PlaybackNotificationManager.curDur = 0F
                    // At the end of a song the mode label decides what follows: repeat current
                    // song seeks back to 0, and any other mode plays the next item. A
                    // "NotAvailable" result does nothing.
                    if(state==PlayerConstants.PlayerState.ENDED){
                        val shuffle=binding.playlistPlayTypeLabel.text== resources.getString(R.string.shuffle)
                        // Asking for the next item can also start a related-video fetch near the
                        // end of the queue, even in repeat-current mode.
                        val song=giveNextSongMusicItem(if(shuffle)1 else 0)
                        if(song.songId!="NotAvailable") {
                            if(binding.playlistPlayTypeLabel.text == resources.getString(R.string.repeatCurrentSong)){
                                seekVideoTo(0)
                                // findSongIndex falls back to 0, so this reads the first item when
                                // the current id is not in the queue.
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
                        // The paused position is stored for the notification in milliseconds: 12
                        // seconds becomes 12000.
                        val curDur=tracker.currentSecond.toFloat()
                        PlaybackNotificationManager.curDur = curDur*1000
                        val targetToken = SharedPreferencesUtil.retrieveFromPrefs(this@MainActivity, "targetToken").toString()
                        val playbackMessage = mapOf("action" to "pause", "time" to curDur.toString(),"songId" to tracker.videoId.toString())
                        if(binding.recyclerView.visibility==View.VISIBLE){
                            showDummyImage(2)
                        }
                    }
                     if (state == PlayerConstants.PlayerState.PLAYING) {
                         // The first PLAYING state sets isSomethingPlayed. Both branches and the
                         // call with 99 hide the dummy thumbnail.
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
                        val playbackMessage = mapOf("action" to "play", "time" to curDur.toString(),"songId" to tracker.videoId.toString())
                    }
                    // A cued video, which loadOrCueVideo produces while not resumed, is started
                    // here so background loads still play.
                    if (state == PlayerConstants.PlayerState.VIDEO_CUED) {
                        youTubePlayer.play()
                    }
                    PlaybackNotificationManager.d=tracker.videoDuration
                    // The notification is updated on every state change while the queue has items,
                    // with the state's text as its status.
                    if(currentPlaylist.size!=0)
                        playbackNotificationManager.showPlaybackNotification(isPlaying,currentSongId,tracker.currentSecond,returnDurationOfCurrentSong(),binding.videoTitle.text.toString(),binding.youtubePlayerViewImage,tracker,binding,stateStatusText[state.ordinal])
                }

            }
                    ), IFramePlayerOptions.Builder().ccLoadPolicy(0).build()

        )

        // Measured once on the first layout, after which the listener removes itself.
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

    fun returnDurationOfCurrentSong():Long{
        // Needs a non-empty queue. A current song missing from the queue gives the first item's
        // duration.
        return currentPlaylist[findSongIndex()].videoTotalDuration
    }

    private fun setSongDetails(index:Int){
        // The index must be valid for the current queue; -1 or an out-of-range index throws. The
        // same thumbnail URL loads into both the cover image and the dummy thumbnail.
        currentSongTitle=currentPlaylist[index].title!!
        binding.videoTitle.text=currentPlaylist[index].title
        binding.channelTitle.text=currentPlaylist[index].channelTitle
        Picasso.get().load(currentPlaylist[index].imageResId).into(binding.youtubePlayerViewImage)
        Picasso.get().load(currentPlaylist[index].imageResId).into(binding.dummyThubnail)
    }

    fun des(){
        // Calls the onDestroy cleanup directly: it stops the service, unregisters both receivers
        // and cancels the notification.
        onDestroy()
    }

    private fun setAmbianceBackgroundFromImageView() {
        // Needs the cover image to hold a drawable with a positive size. The background becomes
        // the dominant colour of that image.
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
        // Uses the drawable's intrinsic size; a drawable reporting 0 or -1 makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    fun giveNextSongMusicItem(type:Int=0):MusicItem{
         // An empty queue gives the "NotAvailable" placeholder, which callers check by songId.
         if(currentPlaylist.size!=0) {
             val currentIndex: Int =findSongIndex()
             val index: Int =currentIndex+1
             println("the current index" + index + " and current listt is " + currentPlaylist.size)
             // Reaching the second-to-last position starts a related-video fetch when
             // getRelatedSongs allows it. Example: in a queue of 5 at index 3, the next index 4 is
             // at least 4, so the fetch starts.
             if (index >= currentPlaylist.size-1) {
                 if(getRelatedSongs){
                     GlobalScope.launch {
                         searchForRelatedVideos(currentSongId, "")
                     }
                 }
             }
            // Type 1 is shuffle. Any other type, including 3 for repeat current, steps forward in
            // order.
            if(type!=1){
                if (index <currentPlaylist.size) return currentPlaylist[index]
            }else{
                 //It must be in shuffle
                previouslyPlayedSongIndexes.add(currentIndex)
                 // When every index has been visited, the history restarts with only the current
                 // index. Example: size 3, history [0, 2], current 1 makes 3 distinct, so the
                 // history resets to [1] and the pick is 0 or 2.
                 val uniqueTillNow = previouslyPlayedSongIndexes.distinct().size
                 if (uniqueTillNow == currentPlaylist.size) {
                     previouslyPlayedSongIndexes.clear()
                     showToast("All Items in the current queue has been played. Repeating the List")
                     previouslyPlayedSongIndexes.add(currentIndex)
                 }
                 // A single item has no other index to pick
                 if (currentPlaylist.size == 1) return currentPlaylist[0]
                 // Draws random indexes until one is not in the history. The single-item case
                 // returned above, so the loop always has an index left to find.
                 var newRandomIndex = (0 until currentPlaylist.size).random()
                 while (previouslyPlayedSongIndexes.contains(newRandomIndex)){
                     newRandomIndex = (0 until currentPlaylist.size).random()
                 }
                 return currentPlaylist[newRandomIndex]
            }
             // With related fetches off (a saved playlist), moving past the last item wraps to the
             // first. Otherwise the end of the queue gives "NotAvailable".
             if(!getRelatedSongs && index==currentPlaylist.size) return currentPlaylist[0]
        }
        return MusicItem("NotAvailable","NotAvailable","NotAvailable","NotAvailable",0L)
    }
    fun givePreviousSongMusicItem():MusicItem{
        if(currentPlaylist.size!=0) {
            // Without shuffle, the previous item is the one before the current. From index 0 it
            // wraps to the last item.
            var previousIndex: Int =findSongIndex()-1
            if(binding.playlistPlayTypeLabel.text== resources.getString(R.string.shuffle)){
                 // In shuffle mode the most recent history entry is popped and used. Example:
                 // history [4, 1] returns item 1 and leaves [4]. An entry beyond the current queue
                 // size falls back to the item before the current.
                 if(previouslyPlayedSongIndexes.size!=0){
                     val lastPlayedIndex=previouslyPlayedSongIndexes.last()
                     previousIndex = if(lastPlayedIndex>=currentPlaylist.size)previousIndex else lastPlayedIndex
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
             // An index below zero means the first item was current, so the last item is returned.
             if(previousIndex<0)return currentPlaylist[currentPlaylist.size-1]
        }
        return MusicItem("NotAvailable","NotAvailable","NotAvailable","NotAvailable",0L)
    }
    fun changePlayPause(){
        // Reads the tracker's state, so it must run after onReady.
        if(tracker.state==PlayerConstants.PlayerState.PLAYING) youTubePlayerReference.pause()
        else youTubePlayerReference.play()
    }

    fun playNextSong() {
        //Prepare for notifying
        PlaybackNotificationManager.curDur = 0f
        // Maps the mode label to a type for giveNextSongMusicItem: shuffle 1, repeat current 3,
        // repeat list 0.
        val nextSongType= when {
            binding.playlistPlayTypeLabel.text == resources.getString(R.string.shuffle) -> 1
            binding.playlistPlayTypeLabel.text == resources.getString(R.string.repeatCurrentSong) -> 3
            else -> 0
        }
        // Stepping forward from a button skips to the next song even in repeat-current mode, since
        // type 3 advances like type 0.
        val musicItem = giveNextSongMusicItem(nextSongType)
        println("received the $musicItem")
        if (musicItem.songId != "NotAvailable") {
            playSongUsingSongId(musicItem.songId)
            // The notification shows "Loading Next" until the new song's state changes update it.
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
            showToast("No more songs to play")
        }
    }

    fun playPreviousSong() {
        //Prepare for notifying
        PlaybackNotificationManager.curDur = 0f
        // Shuffle mode pops the history. The notification then shows "Loading Previous".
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
        // youTubePlayerReference is a lateinit non-null field, so the safe call does not protect
        // against an unset player; this must run after onReady.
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
        // Type 1 stores the seekbar's shown time as A, and type 2 stores it as B. When the seekbar
        // is not laid out yet, the read waits for its next layout change, and the value arrives
        // after this call has returned.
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
                // The listener removes itself first, so only one layout change triggers the read.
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

    fun convertToSeconds(time: String): Int {
        // Expects "minutes.seconds", because ":" is replaced with "." beforehand. "3.07" gives
        // 187, and missing or non-numeric parts count as 0.
        val timeList: List<String> = time.split(".")
        val min = timeList.getOrNull(0)?.toIntOrNull() ?: 0
        val sec = timeList.getOrNull(1)?.toIntOrNull() ?: 0
        val totalDur = min * 60 + sec
        return totalDur
    }
    fun convertFromSeconds(totalSeconds: Int): String {
        // The seconds are padded to two digits, so 187 gives "3:07" and 65 gives "1:05".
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
        // Depth-first over the seekbar's children, collecting each TextView's width and its text
        // with ":" turned into ".". The first TextView found gives the time stored as A or B.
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
        // The check runs at every level of the recursion, and each pass writes the same first
        // text, so the result depends only on the first TextView found.
        if (tvWidths.size >= 2) {
            val firstDur = activity.convertToSeconds(texts[0])
            if (type == 1) {
                activity.currentStartDuration = firstDur.toFloat()
            }
            if (type == 2) {
                activity.currentEndDuration = firstDur.toFloat()
            }
        }
    }
    fun playPauseFunction() {
        // The icon is switched before the player call, so it shows the new state at once; the
        // state listener later sets it again.
        if (tracker.state == PlayerConstants.PlayerState.PLAYING) {
            binding.playPause.background = ResourcesCompat.getDrawable(resources, R.drawable.play, null)
            youTubePlayerReference.pause()
        } else {
            binding.playPause.background = ResourcesCompat.getDrawable(resources, R.drawable.pause, null)
            youTubePlayerReference.play()
        }
    }

    public fun seekVideoTo(pos: Long) {
        // Milliseconds are divided as integers before becoming seconds, so 1500 seeks to 1.0.
        youTubePlayerReference.seekTo((pos / 1000).toFloat())
    }

    fun player_controlling_Function(youTubePlayer: YouTubePlayer, youTubePlayerView: YouTubePlayerView?, con: MainActivity) {
        // Both play buttons refuse to act until a song id has been set.
        binding.playPause.setOnClickListener {
            if (currentSongId != "") {
                playPauseFunction()
            } else {
                showToast("Nothing to Play")
            }
        }
        binding.playPauseLandscape.setOnClickListener {
            if (currentSongId != "") {
                playPauseFunction()
            } else {
                showToast("Nothing to Play")
            }
        }
        // Next and previous in both orientations share the same handlers, which follow the current
        // mode.
        binding.nextBtn.setOnClickListener { playNextSong() }
        binding.nextBtnLandscape.setOnClickListener { playNextSong() }
        binding.previousBtn.setOnClickListener { playPreviousSong() }
        binding.previousBtnLandscape.setOnClickListener { playPreviousSong() }
        // Seeks from either seekbar go to the player given here and are refused before any song
        // has been set.
        binding.playerSeekbar.setYoutubePlayerSeekBarListener(object : YouTubePlayerSeekBarListener {
            override fun seekTo(time: Float) {
                if (currentSongId != "") {
                    youTubePlayer.seekTo(time)
                } else {
                    showToast("Play a song first")
                }
            }
        })

        binding.playerSeekbarLandscape.setYoutubePlayerSeekBarListener(object :
            YouTubePlayerSeekBarListener {
            override fun seekTo(time: Float) {
                if (currentSongId != "") {
                    youTubePlayer.seekTo(time)
                } else {
                    showToast("Play a song first")
                }
            }
        })
    }

    fun showToast(msg: String) {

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
        // Stops the playback service and unregisters notificationReceiver and playbackReceiver,
        // then cancels the playback notification.
        stopService(playbackServiceIntent)
        unregisterReceiver(notificationReceiver)
        unregisterReceiver(playbackReceiver)
        playbackNotificationManager.cancelNotification()

    }

    private fun updatePlaybackState(action: String?, time: Double?, songId: String?) {
        (if (checkInitialized()) youTubePlayerReference else null)?.run {
            // "play", "pause" and "seek" each need a non-null time in seconds, which the player
            // seeks to before playing or pausing. Other actions do nothing.
            when (action) {
                "play" -> {
                    isFromIntent = true
                    seekTo(time!!.toFloat())
                    play()
                    showToast("Playing song: fcm $songId at $time")
                }

                "pause" -> {
                    isFromIntent = true
                    seekTo(time!!.toFloat())
                    pause()
                    showToast("Paused song: fcm $songId at $time")
                }

                "seek" -> {
                    isFromIntent = true
                    seekTo(time!!.toFloat())
                    play()
                    showToast("Playing song: fcm $songId at $time")
                }
            }
        } ?: showToast("YouTube Player is not ready.")
    }

    fun findSongIndex(): Int {
        // Returns the first index matching currentSongId. A missing id returns 0, so "first item"
        // and "not found" look the same to callers.
        for (i in 0 until currentPlaylist.size) {
            if (currentPlaylist[i].songId == currentSongId) {
                return i
            }
        }
        return 0
    }

    override fun onPlayNow(item: MusicItem) {
        // playSongUsingSongId plays queue items; an item from outside the queue plays as a tap on its row does.
        if (checkIfSongExists(item.songId)) playSongUsingSongId(item.songId) else playMusicSelectedByClickOnItem_Search(item)
    }

    private fun highlightItem(songId: String, adapter: MusicAdapter) {
        // Delegates to the adapter, which marks the row with this songId.
        adapter.highlightItem(songId)
    }

    override fun onPlayNext(item: MusicItem) {
        // Moves the item to just after the current song. Example: queue [A, B, C] with B current
        // and C chosen becomes [A, B, C]. With C current and A chosen, it becomes [B, C, A].
        if (checkIfSongExists(item.songId)) {
            currentPlaylist.remove(item)
        }
        val idx = findSongIndex()
        currentPlaylist.add(idx + 1, item)
        // Only the queue view is refreshed; the search adapter is not notified.
        binding.playlistRv.adapter?.notifyDataSetChanged()
    }

    override fun onAddToQueue(item: MusicItem) {

        // An item already queued is moved to the end rather than added twice.
        if (checkIfSongExists(item.songId)) {
            currentPlaylist.remove(item)
        }
        currentPlaylist.add(item)

    }

    override fun onAddToPlaylist(item: MusicItem) {
        menuMusicItem = item
        // Checks the item's playlist membership as request type "1", then opens the picker with
        // location "1", so the pick applies to menuMusicItem.
        checkIfSongInPlaylist(this, item.songId, "1")
        searchForPlaylists(this, "Bottom Sheet", "1")
    }

    /*
    To remove from play-queue
     */
    override fun removeFromQueue(item: MusicItem) {
        // The playing song cannot be removed, which keeps findSongIndex pointing at it.
        if (item.songId == currentSongId) {
            showToast("Cannot remove current song from queue")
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
        // Removing works like adding: choosing a playlist in the picker toggles the item's
        // membership there.
        checkIfSongInPlaylist(this, item.songId, "1")
        searchForPlaylists(this, "Bottom Sheet", "1")
    }

    /*
    0-> invisible
    1 -> visible
     */
    fun showNoInternetDialog(vis: Int = 1) {
        // 1 shows the error panel with the no-internet animation. Any other value hides the panel.
        if (vis == 1) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.errorProgress.loadUrl("file:///android_asset/noInternet.html")

        } else {
            binding.errorLayout.visibility = View.GONE
        }
    }

    override fun onCreateNewPlaylistClicked() {
        println("Clicked")
        // Passes the current names, so a new name cannot repeat an existing one regardless of
        // case.
        showCreatePlaylistDialog(this, ListOfPlaylistNames)
    }

    override fun onPlaylistSelected(playlistId: String, location: String) {
        //update to the selected playlist
        if (playlistId != "-999") {
            // The "-999" placeholder is ignored. location "0" uses the current song, and any other
            // value uses menuMusicItem.
            var itemSong: MusicItem? = null
            val songId: String
            if (location == "0") { // currently playing song
                songId = currentSongId
                if (currentPlaylist.isNotEmpty()) {
                    itemSong = currentPlaylist.find { it.songId == currentSongId }
                }
            } else {//invoked whenever song clicked from recycler view
                songId = menuMusicItem.songId
                itemSong = menuMusicItem
            }
            // The placeholder songId "0" means no song has been chosen, so no request is sent.
            if (songId != "0") {
                // location is passed on as typeOfRequest, so "0" updates the save icon and
                // favPlaylists, while "1" updates only searchItemFavPlaylists.
                updateSongInPlaylist(playlistId, songId, itemSong, location)
            } else {
                showToast("Didn't got the song.")
            }
        }
    }

    /**
     * Gson target for parseMusicHistoryResponse: musicData maps date labels to item lists.
     */
    data class ApiResponse(
        val responseCode: Int,
        val musicData: Map<String, ArrayList<MusicItem>>? = null,
        val message: String? = null
    )

    /**
     * These fields are shared process-wide, so they outlive any single MainActivity instance and
     * survive recreation.
     *
     * Companion members are shared by every instance of this activity, so a recreated activity
     * sees the player view and durations left by the previous one.
     */
    companion object{
        /**
         * totalDuration is updated from the player's duration and video-id events.
         */
        var totalDuration = 0f
        var isClosed = false
        var currentDuration = 0f
        /**
         * Set in onCreate and read by initializeYTPlayer, so no member may use it before onCreate
         * has assigned it.
         */
        lateinit var youTubePlayerView : YouTubePlayerView

    }
    /**
     * Intermediate form used only while merging video details with related videos in
     * processResponseToCombinedJson.
     */
    data class VideoItem(
        val id: String,
        val title: String,
        val thumbnail: String,
        val channelTitle: String,
        val publishedAt: String,
        val duration: Long
    )
}
