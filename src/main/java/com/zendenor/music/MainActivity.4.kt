package com.zendenor.music

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : AppCompatActivity(), MusicItemClickListener,MyBottomSheet.BottomSheetListener ,
    MyBottomSheet.OnPlaylistSelectedListener {
    private var isPlaying: Boolean = false
    private lateinit var adapter: MusicAdapter
    val recyclerViewItems: MutableList<MusicItem> = mutableListOf()


    lateinit var currentPlaylist: ArrayList<MusicItem>
    private lateinit var mardList:ArrayList<MusicItem>
    private var previousPosition: Int = -1
    private var isOriginalPosition = true
    private var isPlayedFromOriginalPlaylist: Boolean = true
    private var currentSongId:String?=null
    private lateinit var selectedType:Pair<Int,String>
    private var current_duration_player: Int =0



    private fun handleIncomingIntent(intent: Intent) {

        // Only plain-text shares are handled. Other actions and types are ignored.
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

    private fun isYouTubeLink(link: String): Boolean {
        // Plain substring check, so text that only mentions these domains also passes. The whole
        // shared text is then parsed as a URI, and extra words around the link can leave the id
        // null.
        return link.contains("youtube.com") || link.contains("youtu.be")
    }

    private fun setFunctionalityForBottomNavBar() {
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

        binding.itemLayout2.setOnClickListener {
            setVisibilityOfHistory(0)
            hideOtherMenuItems(2)
            binding.searchInput.requestFocus()
            // Puts the cursor at the end of any existing query. Null text gives position 0.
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
        // Toggles the history panel. The other tabs always close it first.
        binding.itemLayout5.setOnClickListener {
            if (binding.historyScrollView.visibility == View.VISIBLE){
                setVisibilityOfHistory(0)
            } else {
                setVisibilityOfHistory(1)
            }


        }
    }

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
        // Cleared first so that reopening history does not append a second copy of every date
        // section.
        binding.historyParent.removeAllViews()
        val type =   findSelectedType()
        val historyList = SharedPreferencesUtil.readHistoryFile(requireContext = this, type = type)
        displayData(historyList)
    }

    /**
     * The selected choice is recognised only by comparing displayed text with the "selected"
     * string resources. Anything else falls back to type 3.
     */
    private fun findSelectedType():Int{
        val type: Int = if(binding.choice1Text.text == resources.getString(R.string.choice1Text_Selected)){
            1
        } else if (binding.choice2Text.text == resources.getString(R.string.choice2Text_Selected)){
            2
        } else {
            3
        }
        return type
    }

    /**
     * Each date key gets its own header row followed by its own RecyclerView, added in the map's
     * iteration order.
     */
    private fun displayData(musicData: Map<String, ArrayList<MusicItem>>) {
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
            // Size is 30 dp converted to pixels, but the padding below and the header margins are
            // raw pixels, so they look smaller on dense screens.
            layoutParams = LinearLayout.LayoutParams(DpToPx(30, this@MainActivity), DpToPx(30, this@MainActivity))
            setPadding(8, 8, 8, 8)
        }

        headerLayout.addView(headerText)
        headerLayout.addView(collapseImage)

        // RecyclerView
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = MusicAdapter(musicItems, 1, this@MainActivity, { musicItem ->
                playMusicSelectedByClickOnItem_Search(musicItem)
            })
            // Lets the enclosing history scroll view do the scrolling instead of each inner list.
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

        // Tapping anywhere on the header toggles the list the same way the icon does.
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

    /**
     * Type 3 hides only the profile, leaving the playlist and main view as showPlaylist just set
     * them.
     */
    fun hideOtherMenuItems(type: Int) {
        when (type) {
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

        if(binding.profileLayout.visibility == View.VISIBLE){
            binding.profileLayout.visibility = View.GONE

            changeLayoutParameters(previousPosition)
        } else {

            binding.profileLayout.visibility = View.VISIBLE
            val token = SharedPreferencesUtil.retrieveFromPrefs(context = this, key = "fcm_token")


            // Both a missing token and the literal text "null" count as not saved.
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
            // Records which layout to restore when the profile is closed again (see showProfile's
            // first branch): 1 when the seekbar is hidden, 2 otherwise.
            if (binding.playerSeekbar.visibility == View.GONE){
                previousPosition = 1
            } else {
                previousPosition = 2
            }

        }
    }

    private fun useFullScreen() {
        // Lays content out behind the system bars without hiding them.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                )
    }


    /**
     * 1 swaps the main and search views for the landscape player. Any other value restores them.
     */
    private fun changeLayoutAccordingToFullScreen(type: Int) {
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

        var reuserInput: String
        reuserInput = when {
            else -> userInput.replace(" ", "+")
        }
        // Dropping focus here keeps the keyboard from staying up over the results.
        binding.searchInput.clearFocus()

        changeLayoutParameters(1)
        searchForUserInput(userInput = userInput,"")
        hideLayouts(1)

    }


    /**
     * Any touch while a view has focus hides the keyboard before the event is dispatched. The
     * event itself still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun showSearchIllustartion(value: Boolean) {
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

    /**
     * 1 shows the search results, 2 shows the playlist, 3 hides all three panels.
     */
    fun hideLayouts(type: Int) {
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



    /**
     * Acts as a toggle. A second tap closes the playlist and shows the main view again.
     */
    private fun showPlaylist() {
        binding.searchIllustration.visibility = View.GONE
        if(binding.playlistLayout.visibility == View.VISIBLE){
            binding.scrollViewMain.visibility = View.VISIBLE
            binding.playlistLayout.visibility = View.GONE
        } else {
            binding.playlistRv.visibility = View.VISIBLE
            binding.scrollViewMain.visibility = View.GONE
            binding.playlistLayout.visibility = View.VISIBLE
            setPlaylistAdapter()
            // Returns -1 when the current song is not in the playlist, so the header then reads
            // "Playing 0 of N". currentPlaylist must already be initialised, or this throws.
            var indexOfItem = getIndexOfMusicItemBySongId(currentSongId, currentPlaylist)
            binding.playlistHeaderText.text = "Upcoming Tracks (Playing ${ indexOfItem+1} of ${currentPlaylist.size}) "
        }
    }


    /**
     * Linear scan that returns the first matching index, or -1 when there is no match.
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

        binding.bottomNavigationView.requestLayout()

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }


    /**
     * At density 2.0, 1080 px gives 540 dp.
     */
    private fun pxToDp(px: Int, context: Context): Float {
        return px / context.resources.displayMetrics.density
    }

    /**
     * Truncates rather than rounds. At density 2.625, 30 dp gives 78.75, which becomes 78 px.
     */
    private fun DpToPx(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun scrollToCurrentItem(rv: RecyclerView, adapter_For_function: MusicAdapter, currentItemPosition: Int) {
        // Skips the -1 used for "not found" and any index past the end, so scrollToPosition only
        // gets a valid position.
        if (currentItemPosition in 0 until adapter_For_function.itemCount) {
            rv.scrollToPosition(currentItemPosition)
        }
    }


    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channelId = "playback_channel"
            val name = "Music Playback Controls"
            val channel = NotificationChannel(channelId,name, NotificationManager.IMPORTANCE_HIGH)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }


    /**
     * Throws JSONException when the input is not an object or has no "items" array. Missing fields
     * per item get fallback values instead.
     */
    fun convertJsonToMusicItems(json: String): ArrayList<MusicItem> {
        try{
            val jsonObject = JSONObject(json)
            val musicItemsArray = jsonObject.getJSONArray("items")

            val musicItems = ArrayList<MusicItem>()
            for (i in 0 until musicItemsArray.length()) {
                val itemObject = musicItemsArray.getJSONObject(i)

                val title = if (itemObject.has("title")) itemObject.getString("title") else "Untitled"
                val songId = if (itemObject.has("id")) itemObject.getString("id") else "unknown_id"
                val thumbnailUrl = if (itemObject.has("thumbnail")) itemObject.getString("thumbnail") else ""
                val channelTitle = if (itemObject.has("channelTitle")) itemObject.getString("channelTitle") else "Unknown Channel"
                val duration = if (itemObject.has("duration")) {
                    try {
                        // The duration is read as text so that both 215 and "215" parse. A value
                        // like "3:35" falls back to 0.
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

            // optString turns a numeric 200 into "200" as well, so either form passes. Any other
            // code, or a missing "data" key, yields an empty list.
            if (jsonObject.optString("responseCode") == "200" && jsonObject.has("data")) {
                val responseArray = jsonObject.optJSONArray("data") ?: JSONArray()
                for (i in 0 until responseArray.length()) {
                    // Each element is read as text and fed to parseMusicItem. Elements that do not
                    // match are skipped without notice, so the result can be shorter than the
                    // array.
                    val currentItem = responseArray.optString(i, "")
                    val musicItem = parseMusicItem(currentItem)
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

    /**
     * Rebuilds a MusicItem from text in its toString form, e.g. "MusicItem(imageResId=a, title=b,
     * songId=c, channelTitle=d, videoTotalDuration=215, type=1)". DOTALL lets a field such as the
     * title span line breaks. Text that does not match returns null rather than throwing.
     */
    fun parseMusicItem(songData: String): MusicItem? {
        val pattern = Pattern.compile(
            "MusicItem\\(imageResId=(.*?), title=(.*?), songId=(.*?), channelTitle=(.*?), videoTotalDuration=(\\d+), type=(\\d+)\\)",
            Pattern.DOTALL
        )
        val matcher: Matcher = pattern.matcher(songData)

        // The first five groups are lazy, so each one stops at the earliest following ", name="
        // marker. Duration and type must be digits, but a digit run too long for Long or Int still
        // throws NumberFormatException here.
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
        return null
    }


}
