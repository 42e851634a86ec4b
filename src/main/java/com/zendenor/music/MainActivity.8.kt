package com.zendenor.music

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

// This part of the MainActivity class covers the search and playlist
// requests, the create-playlist dialog, the playlist spinner, and the error prompt.
// Members declared in other parts that this part uses:
// val currentDomain: String
// val binding: ActivityMainBinding
// val listOfPlaylistNames: ArrayList<String>
// val listOfPlaylistIds: ArrayList<String>
// fun parseMusicList(jsonResponse: String): ArrayList<MusicItem>
// private fun playMusicSelectedByClickOnItem_Search(item: MusicItem, source: String) (source has a default)
// private fun changeLayoutParameters(type: Int)
// private fun searchForUserInput(userInput: String, current_chat: String, type: Int = 0)
// fun t(msg: String)
class MainActivity : AppCompatActivity(), MusicItemClickListener,
    MyBottomSheet.BottomSheetListener, MyBottomSheet.OnPlaylistSelectedListener {

    private var shouldRefreshPlaylists: Boolean = false

    /**
     * A visibility of 0 hides the error layout. Any other value shows it with a message and page
     * chosen by exact match on reason. A null or unknown reason falls through to the generic page.
     */
    private fun showErrorPrompt(visibility: Int, reason: String?) {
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
     * Loads suggestions into the given panel. msgView shows "No Data Found" when a 200 response
     * parses to no items, and shows the matching text on network errors.
     */
    private fun searchForPanel(
        panleId: RecyclerView, type: Int = 0, msgView: TextView
    ) {
        val email = SharedPreferencesUtil.retrieveFromPrefs(this, "email").toString()

        val url: String
        var sheetType = ""

        val appType = SharedPreferencesUtil.retrieveFromPrefs(this, "appType")
        // Maps the stored app type to the server's sheet type: "audio" becomes "song", "video"
        // becomes "videos", and any other value, including none, is sent as an empty string.
        if (appType == "audio") {
            sheetType = "song"
        } else if (appType == "video") {
            sheetType = "videos"
        } else {
            sheetType = ""
        }
        url = "https://" + currentDomain + "/beta/showSuggestions.php"

        // Each call builds a new Volley queue rather than reusing one.
        val queue =
            com.android.volley.toolbox.Volley.newRequestQueue(this@MainActivity)

        val stringRequest =
            com.zendenor.music.searchForPanelRequest(
                url,
                email,
                sheetType,
                type,
                { response ->
                    binding.loadingLayout.setVisibility(View.GONE)

                    binding.errorLayout.setVisibility(View.GONE)
                    println("Response -->" + response)
                    if (response.contains("<br")) {
                        t("some error in response")
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                    // These are raw substring checks on the JSON text, so keys must appear with no
                    // space after the colon. "itemCount":0 is tested first, so an empty result
                    // wins over "responseCode":"200". The "<br" check above does not stop
                    // processing.
                    if (response.contains("\"itemCount\":0")) {
                        t("No Results Found")
                        binding.headerTextForSearchResults.setText("No Results")

                    } else if (response.contains("\"responseCode\":\"200\"")) {
                        val adapter =
                            HorizontalMusicAdapter(
                                parseMusicList(response),
                                1,
                                this@MainActivity, { playMusicSelectedByClickOnItem_Search(it) })
                        panleId.setAdapter(adapter)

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
                    // The branches match on the error's toString() text, so the error class name
                    // has to appear in that string.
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
     * Loads one playlist's items into the panel, using the same response and error handling as
     * searchForPanel. It also updates the shared current-playlist list and msg4.
     */
    private fun setDataForPanel(
        panleId: RecyclerView,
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
            com.zendenor.music.setDataForPanelRequest(
                url,
                email,
                sheetType,
                playlistId,
                { response ->
                    binding.loadingLayout.setVisibility(View.GONE)

                    binding.errorLayout.setVisibility(View.GONE)
                    println("Response -->" + response)
                    if (response.contains("<br")) {
                        t("some error in response")
                        msgView.setVisibility(View.VISIBLE)
                        msgView.setText("Something went wrong")
                    }
                    // An empty playlist clears the shared current-playlist list and hides the
                    // panel. INVISIBLE keeps the panel's space in the layout.
                    if (response.contains("\"itemCount\":0")) {
                        t("No Songs in the selected Playlist")
                        SharedPreferencesUtil.currentSelectedPlaylist.clear()
                        panleId.setVisibility(View.INVISIBLE)
                        binding.msg4.setVisibility(View.VISIBLE)
                        binding.msg4.setText("Playlist Empty")
                    } else if (response.contains("\"responseCode\":\"200\"")) {
                        binding.msg4.setVisibility(View.GONE)
                        panleId.setVisibility(View.VISIBLE)
                        // The shared current-playlist list is replaced with this response's items
                        // before the adapter is built from the same text.
                        SharedPreferencesUtil.currentSelectedPlaylist = parseMusicList(response)

                        val adapter =
                            HorizontalMusicAdapter(
                                parseMusicList(response),
                                1,
                                this@MainActivity, { playMusicSelectedByClickOnItem_Search(it, "Playlist") })
                        panleId.setAdapter(adapter)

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

    /**
     * Loads the user's playlists into the shared name and id lists. The bottom sheet opens only
     * when type is "Bottom Sheet", and location is passed through to it.
     */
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
            com.zendenor.music.searchForPlaylistsRequest(
                url,
                email,

                { response ->
                    try {
                        val jsonObject = org.json.JSONObject(response)
                        // A missing "success" key counts as false and shows "No playlists found".
                        val success = jsonObject.optBoolean("success", false)

                        if (success) {
                            val playlistsArray = jsonObject.optJSONArray("playlists")
                            val playlists = mutableListOf<String>()

                            if (playlistsArray != null) {
                                // Both lists are cleared only when the response carries a
                                // playlists array. Otherwise the earlier names and ids stay as
                                // they were.
                                listOfPlaylistIds.clear()
                                listOfPlaylistNames.clear()
                                for (i in 0 until playlistsArray.length()) {
                                    val obj = playlistsArray.getJSONObject(i)
                                    val id = obj.optString("playlistID")
                                    val name = obj.optString("playlistName")
                                    // Name and id are appended in the same iteration so index i
                                    // refers to the same playlist in both lists.
                                    listOfPlaylistNames.add(name)
                                    listOfPlaylistIds.add(id)

                                }
                                println("setting adapter")

                                if (type == "Bottom Sheet") {
                                    supportFragmentManager.findFragmentByTag("MyBottomSheet")

                                    // Only one bottom sheet is shown at a time. If one is already
                                    // open, this refresh updates only the lists and the spinner.
                                    if (!MyBottomSheet.isOpen()) {
                                        val dialog = MyBottomSheet(location)
                                        val args = Bundle()
                                        args.putStringArrayList("playlistNames", listOfPlaylistNames)
                                        args.putStringArrayList("playlistIds", listOfPlaylistIds)
                                        dialog.arguments = args
                                        dialog.show(supportFragmentManager, "MyBottomSheet")
                                    }

                                }



                                // Runs for every caller type, so the spinner is rebuilt even when
                                // the bottom sheet path was taken.
                                setupPlaylistSpinner()


                            }

                        } else {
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
            com.zendenor.music.createPlaylistRequest(
                url,
                playlistName,
                createdBy,
                { response ->
                    try {
                        val jsonResponse = org.json.JSONObject(response)
                        // getBoolean and getString throw if either key is missing. That exception
                        // lands in the catch below and shows "Invalid response format".
                        val success = jsonResponse.getBoolean("success")
                        val message = jsonResponse.getString("message")

                        // The server message is shown whether or not the create succeeded.
                        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT)
                            .show()

                        if (success) {
                            val playlistId = jsonResponse.optInt("playlistId", -1)
                            // Only a successful create sets the refresh flag. A failed or
                            // unparseable response leaves it unchanged.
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

    /**
     * The creator is the email stored in preferences. Validation errors are shown on the text
     * field and keep the dialog open.
     */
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
            val playlistName = etPlaylistName.text.toString().trim()

            if (playlistName.isEmpty()) {
                etPlaylistName.error = "Enter a playlist name"
                return@setOnClickListener
            }


            // Names are compared after trimming and ignoring case, so "Rock " and "rock" count as
            // the same playlist.
            val exists = existingNames.any { it.equals(playlistName, ignoreCase = true) }
            if (exists) {
                etPlaylistName.error = "Playlist already exists"
                return@setOnClickListener
            }

            // Call backend if unique
            createPlaylist(context, playlistName, createdBy)
            // The dialog closes as soon as the request is queued. The outcome is reported later by
            // a Toast from createPlaylist.
            dialog.dismiss()
        }

        dialog.show()
        // The size is set after show(), so the dialog spans the full screen width and takes only
        // its content's height.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Inserts a placeholder at index 0 of both lists together so that each spinner position
     * indexes the matching name and id. The contains() guard stops a second placeholder being
     * added on repeated calls. searchForPlaylists clears both lists before refilling them, so each
     * refresh gets exactly one placeholder again.
     */
    private fun setupPlaylistSpinner() {
        if(!listOfPlaylistNames.contains("Select Playlist")){
            listOfPlaylistNames.add(0, "Select Playlist")
            listOfPlaylistIds.add(0,"-999")
        }

        val adapter = ArrayAdapter(this, R.layout.spinner_lay, listOfPlaylistNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.playlistSpinner4.adapter = adapter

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
        // Position 0 is always the placeholder (id "-999"), so no playlist request is sent for it.
        if (position == 0) {
            // "Select Playlist" option
            binding.msg4.text = "Selected playlist: None"

            return
        }

        // Get selected playlist details
        val selectedPlaylistName = listOfPlaylistNames[position]
        // The position indexes the ids list too, which holds only because names and ids are always
        // added and inserted in pairs.
        val selectedPlaylistId = listOfPlaylistIds.getOrNull(position)

        setDataForPanel(binding.recyclerView4, 0, binding.msg4, selectedPlaylistId.toString())
    }
}
