package com.zendenor.music

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {
    private var currentSongId: String = ""
    private lateinit var adapter: MusicAdapter
    private lateinit var adapter2: MusicAdapter

    lateinit var youTubePlayerReference: YouTubePlayer

    fun playSongUsingSongId(songId: String, type: Int) {
        resetValesAndLabels()
        setVisibilityOfRepeatPoints(0)
        // In YouTube mode with audio chosen, the view switches to audio before any load, so a new
        // song never starts in video view.
        if ((SharedPreferencesUtil.retrieveFromPrefs(this, "appType") ?: "") == "youtube" &&
            (SharedPreferencesUtil.retrieveFromPrefs(this, "playTypeChoice") ?: "") == "audio") {
            videoAudioToggle(1)
        }
        if (type == 1) {
            // Without a ready player, an error layout is shown instead of loading.
            if (this::youTubePlayerReference.isInitialized) {
                setVisibilityOfHistory(0)
                PlaybackNotificationManager.setCurDur(0.0f)
                currentSongId = songId
                // If the id is not in the playlist, musicItem is null and indexOf gives -1 to
                // setSongDetails.
                val musicItem = currentPlaylist.find { it.songId == currentSongId }
                setSongDetails(currentPlaylist.indexOf(musicItem))
                youTubePlayerReference.loadOrCueVideo(this.lifecycle, currentSongId, 0f)
                // The task runs on the IO dispatcher in its own scope, so it is not cancelled with
                // the activity. musicItem may be null here.
                CoroutineScope(Dispatchers.IO).launch {
                    playSongUsingSongIdTask(musicItem, this@MainActivity)
                }
                if (musicItem != null) {
                    checkIfSongInPlaylist(this, musicItem.songId)
                }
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
            // This branch reads youTubePlayerReference without checking it, so the player must
            // already be initialized, or Kotlin throws UninitializedPropertyAccessException.
            searchForReceivedVideo(songId, "")
            currentSongId = songId
            youTubePlayerReference.loadOrCueVideo(this.lifecycle, songId, 0f)
            changeLayoutParameters(2)
            pauseNow()
            playNow()
        }
    }

    /**
     * Only 1 shows the repeat points. Any other value hides them with GONE.
     */
    private fun setVisibilityOfRepeatPoints(visibility: Int) {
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
        // Picking from the playlist clears the played-song history before playing.
        adapter2 = MusicAdapter(currentPlaylist, 2, this) { music ->
            setPreviouslyPlayedSongIndexes(arrayListOf())
            playMusicSelectedByClickOnItem_Playlist(music)
        }
        binding.playlistRv.adapter = adapter2
        highlightItem(currentSongId, adapter2)
        scrollToCurrentItem(
            binding.playlistRv,
            adapter2,
            currentPlaylist.indexOfFirst { it.songId == currentSongId }
        )
    }

    fun checkInitialized(): Boolean {
        return this::youTubePlayerReference.isInitialized
    }

    fun processResponseToCombinedJson(jsonResponse: String): JSONObject {
        val mainObject = JSONObject(jsonResponse)

        // Both "videoDetails" and "relatedVideos" must exist, each with "items" and "itemCount".
        // Otherwise JSONException is thrown. Details come before related videos, so the requested
        // video always leads the list.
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
        combinedJson.put("responseCode", 200)
        // The count is the sum of the two declared counts, not of the array lengths. For example,
        // 1 detail plus 20 related gives 21.
        combinedJson.put("itemCount", videoDetailsObject.getInt("itemCount") + relatedVideosObject.getInt("itemCount"))

        val itemsArray = JSONArray()
        for (video in combinedVideos) {
            val videoObject = JSONObject()
            videoObject.put("id", video.id)
            videoObject.put("title", video.title)
            videoObject.put("thumbnail", video.thumbnail)
            videoObject.put("channelTitle", video.channelTitle)
            videoObject.put("publishedAt", video.publishedAt)
            // Duration is read as a long but written back as a string, so 245 becomes "245".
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
        // A missing pref becomes the text "null" through toString(), not a null value. The "null"
        // check further down relies on this.
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()
        val apiType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType")
        val choice = SharedPreferencesUtil.retrieveFromPrefs(this, "videosChoice").toString()
        var url = ""

        // YouTube mode calls the _main endpoint. Every other appType, including a missing one,
        // calls the plain one.
        if (apiType == "youtube") url =
            "https://$currentDomain/beta/relatedVideos_main.php"
        else url =
            "https://$currentDomain/beta/relatedVideos.php"

        // Each call builds a new request queue.
        val queue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener<String> { response ->
                println(response)
                // An empty response is retried
                if (response == "") {
                    // The retry drops type, so a retried search never moves on to the next song.
                    // There is no retry limit.
                    searchForRelatedVideos(songId, current_chat)
                    return@Listener
                }
                // This is a plain substring match on the raw body, done before any JSON parsing.
                if (response.contains("\"itemCount\":0")) {
                    t("No related Videos Found")
                    return@Listener
                }
                if (response.contains("\"responseCode\":200")) {
                    val itemsS = convertJsonToMusicItems(response)
                    for (item in itemsS) {
                        // Items already in the playlist, by MusicItem equality, are skipped, so
                        // repeated searches add no duplicates.
                        if (!currentPlaylist.contains(item)) {
                            currentPlaylist.add(item)
                        }
                    }

                    // The playlist adapter is rebuilt and the main adapter is refreshed, so both
                    // lists show the grown playlist.
                    setPlaylistAdapter()
                    adapter.notifyDataSetChanged()
                    if (type != 0) {
                        playNextSong()
                    }
                }
            },
            Response.ErrorListener { error ->
                println(error)
                // With type set, a failed search still moves to the next song before the message
                // is chosen.
                if (type != 0){
                    playNextSong()
                }
                // A lost connection shows no message here. Quota and forbidden errors are told
                // apart only by text in error.toString().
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
                // Volley sends these as a form-encoded POST body.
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
        // The endpoint ignores appType, unlike the related search.
        val url =
            "https://$currentDomain/beta/relatedVideos.php"

        val queue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener<String> { response ->
                // An empty response is retried as a related videos search
                if (response == "") {
                    // An empty trending reply falls back to a related-videos search, not another
                    // trending search.
                    searchForRelatedVideos(songId, current_chat)
                    return@Listener
                }
                if (response.contains("\"itemCount\":0")) {
                    t("No related Videos Found")
                    return@Listener
                }
                if (response.contains("\"responseCode\":200")) {
                    val itemsS = convertJsonToMusicItems(response)
                    for (item in itemsS) {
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
                // This login check runs only after a non-empty reply, so the request is sent even
                // when no email is stored.
                if (email == "null") {
                    customAlertDialog("Not logged in", "You have to login to use the app")
                    return@Listener
                }
                if (response.contains("\"responseCode\":200")) {
                    val newJ = processResponseToCombinedJson(response).toString()
                    val musicItems = convertJsonToMusicItems(newJ)

                    // A received video replaces the whole playlist, while the related and trending
                    // searches only append. The requested video comes first in the combined list,
                    // which is why details are shown for index 0.
                    currentPlaylist = musicItems
                    setSongDetails(0)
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
                    // Only this generic branch opens the error prompt. Quota and forbidden errors
                    // only change the text and animation.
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
}
