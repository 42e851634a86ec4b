package com.zendenor.music

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.music.databinding.ActivityMainBinding
import com.google.android.material.textfield.TextInputEditText
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.floor

class MainActivity : AppCompatActivity(),MusicItemClickListener,MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener{



    /**
     * Height in dp for the player image. It stays 0 until the post in onCreate measures the
     * layout.
     */
    private  var heightForPlayerImage:Int = 0
    private var adapter:MusicAdapter?=null




    private var isOriginalPosition:Boolean =false
    private var isFullScreen:Boolean =false
    private var isCompleteScreen:Boolean =false




    private var receivedVideoFromIntent: String? = null
    private lateinit var bluetoothReceiver: BluetoothReceiver




    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private lateinit var  recyclerViewForSearchResults: RecyclerView
    /**
     * Start (A) and end (B) of the repeat range, in seconds, since they are printed with
     * convertFromSeconds after toInt().
     */
    private var currentStartDuration:Float =   0f
    private var currentEndDuration:Float  =   0f
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        enableEdgeToEdge()
        hideSystemUI()
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Passing the Context to the Shared Preference Util class .....
        SharedPreferencesUtil.setAppcontext(context  = context)

       // Initializing Loading Dots Animation
        binding.loadingProgress.loadUrl("file:///android_asset/loadingDots.html");

        //Setting the top margin to app name
        addTopMarginWithStatusBarHeight(view = binding.appName, context = context)





        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        ) // this permits network access on the main thread ...


        // registering Broadcast Receivers  to receive the playback data from service ...
        ContextCompat.registerReceiver(this, playbackReceiver, IntentFilter("ACTION_UPDATE_PLAYBACK"), ContextCompat.RECEIVER_NOT_EXPORTED)


        //initializing the indexes of the previously played songs ....
        setPreviouslyPlayedSongIndexes(arrayListOf())
        //creating the PlaybackNotificationManager and passing the Context , MainActivity into it ....
        setPlaybackNotificationManager(PlaybackNotificationManager(context, this))


        // registering the Receiver for the log out from another logged in incident .

        val filter = IntentFilter("Other Device Login")
        // On API 33+ a receiver for non-system actions must state its export flag. This one is
        // exported so the login broadcast can arrive from outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_EXPORTED) // Use RECEIVER_EXPORTED for external broadcasts
        } else {
            registerReceiver(notificationReceiver, filter)
        }

// Registering the PlaybackReceiver for the playback control actions...
        val filter1 = IntentFilter();

        filter1.addAction("ACTION_PLAY_PAUSE");

        filter1.addAction("ACTION_NEXT");

        filter1.addAction("ACTION_PREV");

        filter1.addAction("ACTION_SEEK");

        // A new PlaybackReceiver is registered and no reference is kept, so this instance cannot
        // be unregistered later from this class.
        ContextCompat.registerReceiver(this, PlaybackReceiver(), filter1, ContextCompat.RECEIVER_NOT_EXPORTED);





        //Registering Bluetooth Receiver
        bluetoothReceiver = BluetoothReceiver(context, this);
        val filter2 = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // Connection-state and connectivity changes come from the system, so this receiver is
        // registered as exported.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        registerReceiver(bluetoothReceiver, filter2,RECEIVER_EXPORTED)
    }else{
        registerReceiver(bluetoothReceiver, filter2)
    }


        setSharedPreferences(getSharedPreferences("my_prefs", Context.MODE_PRIVATE))

        val youTubePlayerView: YouTubePlayerView = findViewById(R.id.youtube_player_view)
        // Stored in the companion so code outside this activity can reach the player view.
        MainActivity.youTubePlayerView=youTubePlayerView
        // Automatic initialization is off, and every launch path below calls initializeYTPlayer
        // itself. Each path must do so, or the player is never ready.
        MainActivity.youTubePlayerView.setEnableAutomaticInitialization(false)
        // Keeps audio going when the activity is not visible, which the playback service and
        // notification rely on.
        youTubePlayerView.enableBackgroundPlayback(true)

        binding.playType.setOnClickListener { videoAudioToggle() }



        //calling play pause button and assigning it through setter...
        val playPause= findViewById<ImageButton>(R.id.play_pause)
        setPlay_pause_btn(playPause)
        //calling playerSeekBar and assigning it through setter...
        val seekbar=findViewById<YouTubePlayerSeekBar>(R.id.playerSeekbar)
        setPlayerSeekBar(seekbar)
        // getting email from shared preference and assigning it to the userEmail in SharedPreferencesUtil ...
        SharedPreferencesUtil.setUserEmail(SharedPreferencesUtil.retrieveFromPrefs(context = context,key = "email").toString() )

      //Fetching the Current Domain from SharedPreferencesUtil
        currentDomain = SharedPreferencesUtil.getCurrentDomain(context = context).toString()



        // Starts with empty playlist lists so later reads never see stale items from an earlier
        // activity instance.
        setCurrentPlaylist(arrayListOf())
        setCurrentPlaylistIds(arrayListOf())

        //Initializing Playlist Records
        setListOfPlaylistNames(arrayListOf())
        setListOfPlaylistIds(arrayListOf())





        printScreenStatistics()

        //Assigning the RecyclerView for the search results
        recyclerViewForSearchResults = findViewById<RecyclerView>(R.id.recycler_view) ;


        //Getting the UserInput which is Typed in TextField
         userInput = findViewById<TextInputEditText>(R.id.search_input)

        // Showing the search layout when the input gets focus
        userInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focus on the search field switches to the search layout and mode 1 sizing.
                hideLayouts(1)
                changeLayoutParameters(1)
            }
        }

        // Initializing with placeholder values
        setMenuMusicItem(MusicItem("0","0","0","0",0,0))

        //Setting up search button functionality when  user press search from keyboard
         userInput.setOnEditorActionListener { v, actionId, event ->
         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
             // Dismiss the keyboard
             val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
             // Hides the keyboard before search() so the results are not covered.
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
                // Only the button path checks for an empty query. The keyboard search action calls
                // search() without this check.
                if(binding.searchInput.text.isNullOrEmpty()){
                    Toast.makeText(this,"Please enter a search query"  ,Toast.LENGTH_SHORT).show()
                }else{

                    search()
                }

        }




        // Setting the custom player UI
        customPlayerUi =youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui)

        changeLayoutParameters(1)

        changeToFullScreen_on_player = customPlayerUi.findViewById<ImageButton>(R.id.toggleFullScreen)

        // Finding the complete Screen Button
        changeToCompleteScreen = findViewById<ImageButton>(R.id.toggleCompleteScreen) as ImageButton

       val repeatAB = customPlayerUi.findViewById<TextView>(R.id.repeatAB)
        repeatABTV = repeatAB

        repeatABTV.setOnClickListener{
            if(binding.pointsRepeat.visibility==View.VISIBLE){
                setVisibilityOfRepeatPoints(0)
            }else{
                setVisibilityOfRepeatPoints(1)
            }
        }

        //OnclickListener for toggleFullScreen_on_the_Screen (Title ,channels , playerSeekbar , playType)
        changeToFullScreen_on_player.setOnClickListener{
            // A hidden player seekbar marks the minimized player, so it is expanded to mode 2
            // first.
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }

            // Going to Full Screen when not already in it
            if(!isFullScreen){

                goToFullScreen(1);

                binding.toggleCompleteScreen.setImageResource(R.drawable.set_to_complete_screen)
            }
        }

        //onClickListen to switch back from Custom Full Screen
        binding.toggleFullScreen2.setOnClickListener{
            //Leaving full screen and restoring the player layout

            if (isFullScreen){

                // Leaving full screen also clears complete screen, so the next full screen entry
                // starts in mode 1.
                goToFullScreen(0)
                isCompleteScreen=false
                changeLayoutParameters(2)


            }

        }
        binding.toggleCompleteScreen.setOnClickListener{

            //Only Change to complete when it is in fullscreen mode

                 if(isFullScreen && !isCompleteScreen){
                     isCompleteScreen=true
                     changeLayoutParameters(2)
                     // The icon shows the mode the next tap will switch to.
                     changeToCompleteScreen.setImageResource(R.drawable.set_to_full_screen)
                     goToFullScreen(2)
                 }else{
                     goToFullScreen(1)

                     isCompleteScreen=false
                     changeToCompleteScreen.setImageResource(R.drawable.set_to_complete_screen)
                 }

        }
        customPlayerUi.findViewById<TextView>(R.id.speed).setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
            if( binding.plus.visibility==View.GONE){
                setPlaybackSppedVisibility(1)
            }else{
                setPlaybackSppedVisibility(0)
            }

        }
        binding.speed2.setOnClickListener {
            if(binding.playerSeekbar.visibility==View.GONE){
                changeLayoutParameters(2)
            }
            if( binding.plus.visibility==View.GONE){
                setPlaybackSppedVisibility(1)
            }else{
                setPlaybackSppedVisibility(0)
            }
        }



        // Set the LayoutManager for the RecyclerView
     recyclerViewForSearchResults.layoutManager = LinearLayoutManager(context)
        binding.recyclerView1.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView2.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView3.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.recyclerView4.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        binding.playlistRv.layoutManager = LinearLayoutManager(context)

        binding.trendingRv.layoutManager=LinearLayoutManager(context)


        //Initializing the music list
        setMusicList(arrayListOf())



        if (intent.hasExtra("ytVideoID")) {

            val ytVideoId = intent.getStringExtra("ytVideoID")
            if (ytVideoId != null) {
                receivedVideoFromIntent = ytVideoId // Set the variable
                // Playback is requested only inside the callback, because the player cannot load a
                // video before initialization completes.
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
            // Only plain text shares are checked, and a non-YouTube or ID-less link just logs and
            // leaves the player uninitialized.
            if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
                val sharedLink = intent.getStringExtra(Intent.EXTRA_TEXT)

                if (sharedLink != null && isYouTubeLink(sharedLink)) {
                    Log.d("ShareReceiver", "Received YouTube link: $sharedLink")

                    // Extract and log YouTube Video ID
                    val videoId = extractYouTubeVideoId(sharedLink)
                    if (videoId != null) {
                        Log.d("ShareReceiver", "YouTube Video ID: $videoId")
                        // Same ordering as the extra path: the video ID is played only after the
                        // player reports ready.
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

                // With nothing to play, the player is still initialized so later taps can use it.
                initializeYTPlayer(object : YouTubePlayerInitializationCallback {
                    override fun onInitializationComplete() {
                    }
                })


            }

        }


        val fullScreenContainer: ViewGroup = findViewById(R.id.fullScreenContainer);

        setPlaybackServiceIntent(Intent(this, PlaybackService::class.java));

        //checking the build version for the backwards compatibility.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // From API 26 a started service must be started as foreground, and the service then has to
        // call startForeground within a few seconds.
        startForegroundService(getPlaybackServiceIntent());
    }else{
        startService(getPlaybackServiceIntent())
    }



        constraintLayout.setOnClickListener{

            if(constraintLayout.height==-2){

            }else{
                if(!isFullScreen){
                    changeLayoutParameters(2)
                }else{
                    goToFullScreen(2)
                }
            }


        }

        binding.closePlayer.setOnClickListener{
        if(isOriginalPosition){
            changeLayoutParameters(1)
        }else{
            changeLayoutParameters(2)
        }

        }

       setFunctionalityForBottomNavBar()

        binding.closePlaylist.setOnClickListener { showPlaylist() }



    adapter =MusicAdapter(mutableListOf(),1,this){ it->
            setPreviouslyPlayedSongIndexes(arrayListOf())
           // Playing from search results starts a fresh history, so "previous" cannot return to
           // songs from an earlier list.
           playMusicSelectedByClickOnItem_Search(it);
        }
        binding.signOutBtn.setOnClickListener{

            // Stores the text "null" rather than removing the keys. This matches what a missing
            // email becomes after toString() at startup, so readers must compare with that text.
            SharedPreferencesUtil.saveToPrefs(context,"email","null")
            SharedPreferencesUtil.saveToPrefs(context,"password","null")
            SharedPreferencesUtil.clearTextFiles(context,"history.txt","historyAudio.txt","historyVideo.txt","historyYt.txt")
            // History files are cleared before finish() so the next login does not see this user's
            // history.
            finish()
        }

        binding.contactText.setOnClickListener{
            if(binding.contactLay.visibility==View.GONE){
               binding.contactLay.visibility=View.VISIBLE
            }else{
                binding.contactLay.visibility=View.GONE
            }
        }
        binding.profileEmail.text = SharedPreferencesUtil.retrieveFromPrefs(context,"email")
        binding.profileUsername.text = SharedPreferencesUtil.retrieveFromPrefs(context, "nameOfUser")

        binding.u4.setOnClickListener{
            val url = "https://${currentDomain}/dev/About.php?ref='myapp'"

            openLinks(url)

        }
        binding.b4.setOnClickListener{
            val url = "https://${currentDomain}/dev/About.php?ref='myapp'"

            openLinks(url)
        }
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



        binding.customSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setPlayRate(progress)
                // progress is used directly as an index into getSpeedsAvailable(). The seekbar's
                // range must never go past that list's last index.
                binding.currentPlaybackSpeed.text = getSpeedsAvailable()[progress]
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Hides the speed controls 3 s after the finger lifts. Each release posts another
                // hide and earlier ones are not cancelled, so a quick second drag can still be
                // hidden by the first timer.
                binding.plus.postDelayed({setPlaybackSppedVisibility(0)},3000)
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


        binding.minus.setOnClickListener{
            // Steps down only while above 0, so progress never goes below the first speed.
            if(binding.customSeekbar.progress!=0){
                binding.customSeekbar.progress  = binding.customSeekbar.progress-1
            }

        }
        binding.plus.setOnClickListener{
            // Caps at 4 to match the top of the speed seekbar's range. Raising the seekbar max
            // without changing this leaves the upper speeds reachable only by dragging.
            if(binding.customSeekbar.progress!=4){
                binding.customSeekbar.progress = binding.customSeekbar.progress +1
            }

        }

      setUpFunctionalityForLanscapePlayback()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackButtonPressed()

            }
        })

        // Adding An Observer For Effect of Repeat AB when Playback Speed is Visible ...
        binding.speed2.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass, keeping repeatAB2 visible exactly when speed2 is.
            val isVisible = binding.speed2.visibility == View.VISIBLE
            binding.repeatAB2.visibility = if (isVisible) View.VISIBLE else View.GONE
        }


        // Adding an observer that look for the visibilty of next btn...

        binding.nextBtn.viewTreeObserver.addOnGlobalLayoutListener {
            // The playlist play type controls exist only while the next button is visible, which
            // ties them to playlist playback.
            val isVisible = binding.nextBtn.visibility == View.VISIBLE
            binding.playlistPlayType.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.playlistPlayTypeLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // A TextView must be selected for marquee ellipsizing to scroll.
        binding.videoTitle.isSelected =true
        binding.channelTitle.isSelected = true
        binding.profileUsername.isSelected = true
        binding.profileEmail.isSelected=true


        binding.repeatAB2.setOnClickListener{
            if(binding.pointsRepeat.visibility==View.VISIBLE){
                setVisibilityOfRepeatPoints(0)
            }else{
                setVisibilityOfRepeatPoints(1)
            }
        }
        binding.closeAB.setOnClickListener {
            // Clears the stored points and labels before hiding, so a reopened panel starts empty.
            resetValesAndLabels()
            setVisibilityOfRepeatPoints(0)

        }

        binding.setA.setOnClickListener {
            // "Nothing is Playing" is the idle title. A and B can only be set while something else
            // is shown, so this text must match the idle title exactly.
            if (binding.videoTitle.text != "Nothing is Playing") {
                setDurations(1)
                // validatePoints keeps A strictly before B. When it fails, the label keeps its
                // previous value.
                if (validatePoints(1)) {
                    binding.labelA.text = "A =" + convertFromSeconds(currentStartDuration.toInt())
                } else {
                    t("Cannot set A greater than or equal to B")
                }
            }
        }

        binding.setB.setOnClickListener {
            // Setting B when playback is in progress
            if (binding.videoTitle.text != "Nothing is Playing") {
                setDurations(2)
                // Same rule from the other side: B must be strictly after A.
                if (validatePoints(2)) {
                    binding.labelB.text = "B =" + convertFromSeconds(currentEndDuration.toInt())
                } else {
                    t("Connot set B less than or equal to A")
                }
            }
        }

        binding.hideAB.setOnClickListener {
            setVisibilityOfRepeatPoints(0)
        }

        binding.playlistPlayTypeLabel.setOnClickListener{
            changePlayingMode()
        }

        binding.playlistPlayType.setOnClickListener{
            changePlayingMode()
        }

        val root = binding.root
        // Posted so it runs after the first layout pass. Before that, getLocationOnScreen and
        // height report zeros.
        root.post {
      // Runs after layout is drawn
            val searchLayoutLocation = IntArray(2)
            val bottomNavLocation = IntArray(2)

            binding.searchLayout.getLocationOnScreen(searchLayoutLocation)
            binding.bottomNavigationView.getLocationOnScreen(bottomNavLocation)

            // The bottom edge is the search layout's top on screen plus playType's height, not the
            // search layout's own height. Example: top y = 300 px and playType height = 100 px
            // give a bottom y of 400 px. With the nav top at 2200 px, the gap is 1800 px.
            val searchLayoutBottomY = searchLayoutLocation[1] + binding.playType.height
            val bottomNavTopY = bottomNavLocation[1]

            val screenMinusSearchLayoutY = bottomNavTopY - searchLayoutBottomY

            // Converts the free space between the search bar's bottom and the bottom nav's top
            // into dp, then keeps 43% of it. If pxToDp yields 600 for that gap, the result is
            // floor(600 * 0.43) = floor(258.0) = 258. The value stays 0 until this posted block
            // has run.
            heightForPlayerImage = floor(screenMinusSearchLayoutY.pxToDp(context)*0.43).toInt()
       }


        //Profile Logic Code Section

            // Ensure trendingChoice does not become a problem :

        if(SharedPreferencesUtil.retrieveFromPrefs(context, "trendingChoice") == null){
            // Runs before the switch listener is attached further down. Setting isChecked here
            // triggers neither the save nor the tint or radio update in that listener.
            SharedPreferencesUtil.saveToPrefs(context, "trendingChoice", "music")
            binding.profileTrendingChoiceSwitch.isChecked = true
        }

        //checking for trending choice required  ...
        if(SharedPreferencesUtil.retrieveFromPrefs(context,  "trendingRequired") == "true"){
            // Also runs before the listener exists, so only the checked state is restored, not the
            // switch colours.
            binding.profileTrendingChoiceSwitch.isChecked =true
        }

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
           SharedPreferencesUtil.saveToPrefs(context, "playTypeChoice", "video")
           // Set before the play type listener is attached, so "video" is saved only by the line
           // above, not by the listener.
           binding.profilePlayTypeChoiceSwitch.isChecked=true

       }
        // Runs after the play type default is guaranteed, so the preference is never missing when
        // it is read.
        setAppType()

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

        binding.musicRadioText.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.musicRadioText.text == getString(R.string.music_selected)) {
                    changeRadioBtnSrc(0, 1)
                } else {
                    changeRadioBtnSrc(1, 0)
                }
            } else {
                t("Enable Trending First !!!")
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
                t("Enable Trending First !!!")
            }
        }

        binding.moviesRadioText.setOnClickListener {
            if (binding.profileTrendingChoiceSwitch.isChecked) {
                if (binding.moviesRadioText.text == getString(R.string.movies_selected)) {
                    changeRadioBtnSrc(1, 0)
                } else {
                    changeRadioBtnSrc(0, 1)
                }
            } else {
                t("Enable Trending First !!!")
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
                t("Enable Trending First !!!")
            }
        }

        //language spinner


        // Initialize default language if not set
        if (SharedPreferencesUtil.retrieveFromPrefs(context, "language") == null) {
            // First run defaults to "te", the first entry of itemsCodes, so the spinner opens on
            // Telugu.
            SharedPreferencesUtil.saveToPrefs(context, "language", "te")
        }

        // Define language names and codes
        val languageNames = arrayOf("Telugu", "Hindi", "English")
        val itemsCodes = arrayOf("te", "hi", "en")

// Create and set adapter
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, languageNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerLanguage.adapter = adapter

// Set the selected item based on saved language preference
        val savedLanguage = SharedPreferencesUtil.retrieveFromPrefs(context, "language")
        // If the saved code is not in itemsCodes, indexOf returns -1.
        binding.spinnerLanguage.setSelection(itemsCodes.indexOf(savedLanguage))

// Listener for spinner selection
        binding.spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedLanguage = parent?.getItemAtPosition(position).toString()
                // The spinner also calls this when it first lays out with the restored selection,
                // which rewrites the same code.
                SharedPreferencesUtil.saveToPrefs(context, "language", itemsCodes[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No action needed
            }
        }

        // Initialize views based on saved preferences
        if (SharedPreferencesUtil.retrieveFromPrefs(context,"appType")=="youtube" && binding.profileTrendingChoiceSwitch.isChecked) {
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


         searchForPanel(recyclerView =  binding.recyclerView1 , panel = 1, msg =  binding.msg1);
        searchForPanel(recyclerView =  binding.recyclerView2 , panel = 2, msg =  binding.msg2);
        searchForPanel(recyclerView =  binding.recyclerView3 , panel = 3, msg =  binding.msg3);



         // Loads playlist names and IDs into the lists that were emptied earlier in onCreate.
         searchForPlaylists(context);

        binding.refresh1.setOnClickListener{
            searchForPanel(recyclerView =  binding.recyclerView1 , panel = 1, msg =  binding.msg1);
        }
        binding.refresh2.setOnClickListener {
            searchForPanel(recyclerView =  binding.recyclerView2 , panel = 2, msg =  binding.msg2);

        }

        binding.refresh3.setOnClickListener{
            searchForPanel(recyclerView =  binding.recyclerView3 , panel = 3, msg =  binding.msg3);


        }
      //Refreshing the Selected Playlist Records .

        binding.refresh4.setOnClickListener{

            // Reloads the playlist at the spinner's current position, not a stored ID.
            updateSelectedPlaylist( binding.playlistSpinner4.selectedItemPosition)

        }
        binding.refresh40.setOnClickListener{

            // Refreshing the playlists ....

            searchForPlaylists(context)


        }

    }


}
