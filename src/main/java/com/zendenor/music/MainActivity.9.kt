package com.zendenor.music

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import org.json.JSONObject

class MainActivity : AppCompatActivity(), MusicItemClickListener, MyBottomSheet.BottomSheetListener,
    MyBottomSheet.OnPlaylistSelectedListener {

    private lateinit var adapter: MusicAdapter
    private lateinit var recyclerViewForSearchResults: RecyclerView
    var indexInHistoryToUpdate = "";

    private fun searchForUserInput(userInput: String, current_chat: String, type: Int) {
        var userEmail = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        var mediaType:String;
        var apiEndpoint: String;

        // An appType of "youtube" matches neither branch below, so it sends an empty mediaType and
        // is the only value that uses search_main.php.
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

        // This choice is overridden by the trending check when type is nonzero.
        if(appType == "youtube")
        {
            apiEndpoint = "https://" + getCurrentDomain() + "/beta/search_main.php";
        }
        else
        {
            apiEndpoint = "https://" + getCurrentDomain() + "/beta/search.php";
        }

        // Any nonzero type goes to trending.php whatever the appType, while the mediaType and
        // userInput chosen above are still passed along.
        if(type!=0)
        {
            apiEndpoint = "https://" + getCurrentDomain() + "/beta/trending.php";
        }

        val queue = Volley.newRequestQueue(this)
        val requestBody = SearchForUserInputRequest(apiEndpoint!!,type,this@MainActivity!!,userEmail!!,userInput,mediaType, Response.Listener<String> { response ->

            binding.loadingLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE

            println("Response -->" + response)
            // This branch only shows a message and does not return, so the checks below still run
            // on the same response.
            if(response.contains("<br"))
            {
                t("some error in response")
            }
            // Both matches are plain substring tests on the raw body, so they depend on the server
            // writing these keys with no spaces around the colon.
            if (response.contains("\"itemCount\":0")  || response.contains("{\"responseCode\":500,\"message\":\"Invalid data\"}")){
               t("No Results Found")
                binding.headerTextForSearchResults.text = "No Results"
                binding.errorLayout.visibility = View.VISIBLE
                binding.errorText.text = "No Results Found"
                binding.errorProgress.loadUrl("file:///android_asset/noResults.html")
            }
            else if (response.contains("\"responseCode\":200"))
            {
                binding.errorLayout.visibility = View.GONE

                binding.suggestions.visibility = View.GONE;
                adapter = MusicAdapter(
                    convertJsonToMusicItems(response),1, this
                ){ musicItem:MusicItem ->

                    playMusicSelectedByClickOnItem_Search(musicItem)
                }
                recyclerViewForSearchResults.adapter = adapter;

                showSearchIllustartion(false)

                clearFocusForInput()
                // The count in the header is the number of items the response converts to.
                binding.headerTextForSearchResults.text = "Search Results for '$userInput'("+ convertJsonToMusicItems(response).size + " results found)"

                // Trending results replace the search header, so userInput is not shown for them.
                if(type!=0)
                {
                    binding.headerTextForSearchResults.text = "Trending Results"
                }
            }
        },
    Response.ErrorListener { error ->

        binding.errorLayout.visibility = View.VISIBLE

        println(error)

            // The first matching branch wins, so a message that contains more than one of these
            // phrases gets the earlier screen.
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
        t("called api")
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
            // Unlike the other requests, history falls back to "yt" instead of an empty mediaType
            // when appType is neither audio nor video.
            mediaType = "yt";
        }

        apiEndpoint = "https://" + getCurrentDomain() + "/beta/getHistory.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = UserHistoryRequest(apiEndpoint!!,userEmail!!,mediaType, Response.Listener<String> { response ->

            binding.loadingLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE

            println("Response -->" + response)
            if (response.contains("<br")) {
                t("some error in response")
            }
            if (response.contains("\"itemCount\":0")) {
                t("No Results Found")
                binding.headerTextForSearchResults.text = "No Results"
            } else if (response.contains("\"success\": true")) {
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

                t("error in getting history")
            })

        queue.add(requestBody)
    }

    /**
     * Returns the musicData map only when responseCode is 200; any other code prints the message
     * and yields null.
     */
    fun parseMusicHistoryResponse(response: String): Map<String, ArrayList<MusicItem>>? {
        val gson = Gson()
        val apiResponse = gson.fromJson(response, ApiResponse::class.java)

        if (apiResponse.responseCode == 200) {
            return apiResponse.musicData
        } else {
            println("Error: ${apiResponse.message}")
            return null
        }
    }

    /**
     * Never throws. Malformed JSON, a false or missing success flag, or a missing data object all
     * give an empty map. Non-object entries are skipped, and a date with no usable items gets no
     * key, so every list in the result has at least one item.
     */
    fun parseHistoryApiResponse(response: String): Map<String, ArrayList<MusicItem>> {
        val musicDataMap = mutableMapOf<String, ArrayList<MusicItem>>()
        try {
            val rootObject = JSONObject(response)

            // Check if success is true
            if (rootObject.optBoolean("success", false)) {
                val dataObject = rootObject.optJSONObject("data")

                if (dataObject != null) {
                    dataObject.keys().forEach { dateKey ->
                        val musicArray = dataObject.optJSONArray(dateKey)
                        val musicList = ArrayList<MusicItem>()

                        if (musicArray != null) {
                            for (i in 0 until musicArray.length()) {
                                val musicObject = musicArray.optJSONObject(i)
                                if (musicObject != null) {
                                    // Missing fields default to an empty string or zero, so a
                                    // partial entry still becomes a MusicItem.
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

    /**
     * typeOfRequest "0" refreshes favPlaylists and the save button, and "1" refreshes
     * searchItemFavPlaylists only. Any other value changes neither list.
     */
    private fun updateSongInPlaylist(playListId:String,songId:String,item:MusicItem,typeOfRequest:String="0") {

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

        apiEndpoint = "https://" + getCurrentDomain() + "/beta/toggleSongInPlaylist.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = UpdateSongInPlaylistRequest(
            apiEndpoint!!,
            songId,
            userEmail!!,
            playListId,
            mediaType,
            item,
            Response.Listener<String> { response ->

                println("update song in playlist $response")

                // The list is emptied before parsing, so if status or playlists is missing or
                // malformed it stays empty instead of keeping stale names.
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
                        // "found" means the song is already in a playlist, so the button offers to
                        // unsave it.
                        if (status == "found") {
                            binding.saveBtn.setImageResource(R.drawable.unsave_icon)
                        } else {
                            binding.saveBtn.setImageResource(R.drawable.save_icon)
                        }
                    }
                    // Names are appended in server order, and a repeated name is added again.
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

    /**
     * Same response handling as updateSongInPlaylist, but this only reads membership and does not
     * toggle it.
     */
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

        apiEndpoint = "https://" + getCurrentDomain() + "/beta/checkSongPlaylist.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = CheckSongInPlaylistRequest(
            apiEndpoint!!,
            songID,
            userEmail!!,
            mediaType,
            Response.Listener<String> { response ->

                println("check song in playlist $response")

                // Cleared before parsing so a failed parse leaves no names from an earlier song.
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

        apiEndpoint = "https://" + getCurrentDomain() + "/beta/addToHistory.php";

        val queue = Volley.newRequestQueue(this)
        val requestBody = SaveToUserHistoryRequest(
            apiEndpoint!!,
            musicItem,
            userEmail!!,
            mediaType,
            isLoopType,
            typeOfOperation,
            this@MainActivity!!,
            Response.Listener<String> { response ->

                    println("history" + response)
                // Only an Insert response replaces the stored index. Other operations leave
                // indexInHistoryToUpdate as it was.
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
        // Focus is cleared only when the search input holds it.
        if(binding.searchInput.hasFocus())
        {
            binding.searchInput.clearFocus()
        }
    }

}
