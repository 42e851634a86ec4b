/*
 * UI tests that drive MainActivity the way a user does: search, home panels, trending, playback,
 * the queue tab, playlists, history and profile. Main boots AppHost with saved login prefs, resets
 * process-wide lists, can arrange backend data over HTTP with post, then starts MainActivity and
 * waits until the player is initialized and each home panel has an adapter or shows its message.
 * The other helpers lay out RecyclerViews so rows exist, pick popup-menu entries and wait on the
 * player tracker. Tests then compare what the screen shows with what the backend answers to the
 * same request.
 */
package com.zendenor.music

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.zendenor.music.start.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Fails the test when AppHost.waitFor gives up, so callers can wait inline without checking a
 * result.
 */
fun waitUntil(condition: () -> Boolean) = assertTrue(AppHost.waitFor(condition = condition))
/**
 * The TextView's text as a String, for equality checks against literals.
 */
val TextView.shownText: String get() = text.toString()

/** Drives MainActivity as a logged-in user reaches it (prefs as login and the app-type screen leave them). */
object Main {
    const val EMAIL = "demo@example.com"

    /** Opens MainActivity; the account has one play on the server (none if not [played]: a new account). */
    fun open(appType: String = "audio", played: Boolean = true, setup: () -> Unit = {}): MainActivity {
        AppHost.boot(mapOf("email" to EMAIL, "pass" to "demo1234", "fcm_token" to "tok1", "appVer" to "7",
            "nameOfUser" to "Demo User", "appType" to appType, "isAppSelectionScreenShowed" to "1"))
        // Process-wide state starts afresh, as in a new process.
        MyBottomSheet.isOpen = false
        // Reset before MainActivity starts, so its first state does not carry over from an earlier
        // test.
        SharedPreferencesUtil.favPlaylists.clear()
        SharedPreferencesUtil.searchItemFavPlaylists.clear()
        // One recorded play gives panels 1 and 2 an item each; without it they show No Data Found,
        // as trendingLoadsOnStartForYoutubeWithTrendingOn checks.
        if (played) post("addToHistory.php", "email" to EMAIL, "typeOfRequest" to "Insert", "songID" to "pL7kDc4QsVb")
        // Runs after boot and before the activity starts, so data it posts, such as a playlist, is
        // present for the first load.
        setup()
        val a = AppHost.start<MainActivity>(Intent(AppHost.app, MainActivity::class.java))
        val b = a.binding
        // Waits until all three panels have either an adapter or their message shown, so later
        // assertions do not race the loads.
        waitUntil { a.checkInitialized() && listOf(b.recyclerView1 to b.msg1, b.recyclerView2 to b.msg2, b.recyclerView3 to b.msg3)
            .all { (rv, msg) -> rv.adapter != null || msg.visibility == View.VISIBLE } }
        return a
    }

    /** A request to the backend stand-in (to arrange or read its store). */
    fun post(endpoint: String, vararg p: Pair<String, String>): String {
        // Built from the current domain pref, so it addresses whatever host the app has saved.
        val c = URL("https://${SharedPreferencesUtil.getCurrentDomain(AppHost.app)}/beta/$endpoint").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Form-encoded body: each value is URL-encoded and pairs are joined with &, while keys are
        // written as they are.
        c.outputStream.use { o -> o.write(p.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    // The ids from the items array of a response, in order, for comparing counts and order with
    // what the screen shows.
    fun ids(json: String) = JSONObject(json).getJSONArray("items").let { arr -> (0 until arr.length()).map { arr.getJSONObject(it).getString("id") } }

    fun rows(rv: RecyclerView): List<View> {
        AppHost.idle()
        // An empty RecyclerView is measured and laid out at 1080 by 2400 pixels here so that its
        // rows are created; a list that already has children is left as it is.
        if (rv.childCount == 0) { rv.measure(0, 0); rv.layout(0, 0, 1080, 2400) }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Picks [id] in [row]'s menu; with [settle] the main looper then runs (and the list lays out again). */
    fun menu(row: View, id: Int, settle: Boolean = true) {
        // performIdentifierAction returns true only when the item exists and is handled.
        row.findViewById<View>(R.id.item_menu).performClick()
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(id, 0))
        if (settle) AppHost.idle()
    }

    fun search(a: MainActivity, q: String) {
        a.binding.searchInput.setText(q)
        a.binding.searchButton.performClick()
        // The header starts with this text once results for q arrive, followed by the count.
        waitUntil { a.binding.headerTextForSearchResults.text.startsWith("Search Results for '$q'") }
    }

    /** Taps the first result for [q]; waits until it plays with related items queued. */
    fun play(a: MainActivity, q: String): MusicItem {
        search(a, q)
        // Tapping the first row plays it; the wait also requires a queue longer than one, because
        // related songs are queued after playback starts.
        rows(a.binding.recyclerView)[0].performClick()
        waitUntil { a.tracker.state == PlayerState.PLAYING && a.currentPlaylist.size > 1 }
        return a.currentPlaylist[0]
    }

    fun sheet(a: MainActivity): List<View> {
        // isOpen becomes true when the sheet shows, and rows then lays out its save list.
        waitUntil { MyBottomSheet.isOpen }
        return rows(sheetView(a).findViewById(R.id.save_rv))
    }

    // Found by the tag the sheet is shown under; requireView throws if the fragment has no view
    // yet.
    fun sheetView(a: MainActivity): View = (a.supportFragmentManager.findFragmentByTag("MyBottomSheet") as DialogFragment).requireView()

    // The resource id the drawable was created from, used to tell save_icon from unsave_icon.
    fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    fun title(row: View) = row.findViewById<TextView>(R.id.item_title).shownText
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val gone = View.GONE
    private val shown = View.VISIBLE
    private fun suggestions(panel: String) = Main.post("showSuggestions.php", "email" to Main.EMAIL, "type" to "song", "panel" to panel)
    private fun inPlaylists(id: String) = Main.post("checkSongPlaylist.php", "songId" to id, "email" to Main.EMAIL)

    @Test
    fun searchByButtonAndKeyboardShowsResultsOrNoResults() {
        val a = Main.open()
        val b = a.binding
        // With an empty input the button only shows a toast.
        b.searchButton.performClick()
        assertEquals("Please enter a search query", Main.toast())
        Main.search(a, "Vennela")
        // Sends the backend the same query the screen sends, so the header count and adapter size
        // are compared with its answer.
        val found = Main.ids(Main.post("search.php", "q" to "Vennela", "q2" to "song"))
        assertEquals("Search Results for 'Vennela'(${found.size} results found)", b.headerTextForSearchResults.shownText)
        assertEquals(found.size, b.recyclerView.adapter!!.itemCount)
        assertEquals("Vennela Raatri Paata", Main.title(Main.rows(b.recyclerView)[0]))
        b.searchInput.setText("zzqx")
        // The keyboard's search action runs the same search as the button.
        b.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitUntil { b.headerTextForSearchResults.shownText == "No Results" }
        assertEquals(listOf(shown, "No Results Found"), listOf(b.errorLayout.visibility, b.errorText.shownText))
    }

    @Test
    fun homePanelsLoadPlayAndRefresh() {
        val a = Main.open()
        val b = a.binding
        // One recorded play gives panels 1 and 2 one item each.
        assertEquals(listOf(1, 1), listOf(b.recyclerView1, b.recyclerView2).map { it.adapter!!.itemCount })
        assertEquals("Paper Lanterns", Main.title(Main.rows(b.recyclerView1)[0]))
        // Panel 3 holds what the user never played; a tap on a card plays it.
        Main.rows(b.recyclerView3)[0].performClick()
        // Waits both for playback and for the backend's panel 1 list to include the played song,
        // so the refresh below can find it.
        waitUntil { a.tracker.state == PlayerState.PLAYING && suggestions("1").contains("vRp7Kq2LmXa") }
        assertEquals("Vennela Raatri Paata", b.videoTitle.shownText)
        b.refresh1.performClick()
        // After the refresh panel 1 holds two items, with the song just played first.
        waitUntil { b.recyclerView1.adapter!!.itemCount == 2 }
        assertEquals("Vennela Raatri Paata", Main.title(Main.rows(b.recyclerView1)[0]))
    }

    @Test
    fun trendingLoadsOnStartForYoutubeWithTrendingOn() {
        // A new account: no plays, so panels 1 and 2 come back empty and must leave the trending header alone.
        var a = Main.open("youtube", played = false)
        // The header reads Trending Results once the list loads, and the empty panels leave it as
        // it is.
        waitUntil { a.binding.headerTextForSearchResults.shownText == "Trending Results" }
        assertEquals(listOf("No Data Found", "No Data Found", "Trending Results"),
            listOf(a.binding.msg1.shownText, a.binding.msg2.shownText, a.binding.headerTextForSearchResults.shownText))
        val trending = Main.ids(Main.post("trending.php", "q" to "music", "q2" to "te"))
        assertTrue(trending.isNotEmpty())
        assertEquals(trending.size, a.binding.recyclerView.adapter!!.itemCount)
        // Movies chosen in the profile, switch untouched: the next start runs trending for movies.
        a.binding.moviesRadio.performClick()
        // Choosing movies saved the choice, and a new MainActivity reads it and loads movie
        // trending with the switch still on.
        a = AppHost.start(Intent(AppHost.app, MainActivity::class.java))
        waitUntil { a.binding.headerTextForSearchResults.shownText == "Trending Results" }
        assertTrue(a.binding.profileTrendingChoiceSwitch.isChecked)
        assertEquals(Main.ids(Main.post("trending.php", "q" to "movies", "q2" to "te")).size, a.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun playingAResultShowsItSavesHistoryAndQueuesRelated() {
        val a = Main.open()
        val b = a.binding
        val item = Main.play(a, "Vennela")
        assertEquals(listOf("vRp7Kq2LmXa", "Vennela Raatri Paata", "Godavari Melodies"), listOf(a.tracker.videoId, b.videoTitle.shownText, b.channelTitle.shownText))
        waitUntil { b.youtubePlayerViewImage.drawable != null }
        // The queue is the played item followed by the backend's related items, in order.
        assertEquals(listOf(item.songId) + Main.ids(Main.post("relatedVideos.php", "songId" to item.songId)), a.currentPlaylist.map { it.songId })
        // With the audio app type the play is appended to historyAudio.txt, as the item's
        // toString.
        assertTrue(File(AppHost.app.filesDir, "historyAudio.txt").readText().contains(item.toString()))
        waitUntil { suggestions("1").contains(item.songId) }
        // The save button shows save_icon while the song is in no playlist.
        waitUntil { b.saveBtn.drawable != null && Main.icon(b.saveBtn) == R.drawable.save_icon }
    }

    @Test
    fun queueTabAndRowMenus() {
        val a = Main.open()
        val b = a.binding
        // Play now from a result's menu, with nothing queued yet.
        Main.search(a, "Safar")
        // Play now from a row menu starts the song and queues related songs behind it.
        Main.menu(Main.rows(b.recyclerView)[0], R.id.action_play_now)
        waitUntil { a.tracker.videoId == "rS6yPk1ZdEf" && a.currentPlaylist.size > 1 }
        Main.search(a, "Silver")
        // Play next inserts at index 1, just after the playing song, and add to queue appends at
        // the end.
        Main.menu(Main.rows(b.recyclerView)[0], R.id.action_play_next)
        Main.menu(Main.rows(b.recyclerView)[1], R.id.action_add_to_queue)
        assertEquals(listOf("sW5jKp9BhLc", "cM7dVh5GqLt"), listOf(a.currentPlaylist[1].songId, a.currentPlaylist.last().songId))
        // itemLayout3 opens the queue tab; its header counts the playing song from 1 and ends with
        // a space.
        b.itemLayout3.performClick()
        assertEquals(shown, b.playlistLayout.visibility)
        val size = a.currentPlaylist.size
        assertEquals("Upcoming Tracks (Playing 1 of $size) ", b.playlistHeaderText.shownText)
        val queue = Main.rows(b.playlistRv)
        // Removing index 0, the playing song, is refused with a toast.
        Main.menu(queue[0], R.id.remove_from_queue)
        assertEquals("Cannot remove current song from queue", Main.toast())
        val third = a.currentPlaylist[2]
        // A tap on the removed row before the list lays out again does nothing.
        Main.menu(queue[2], R.id.remove_from_queue, settle = false)
        // Without settle the list keeps the removed row until the looper runs, so this tap lands
        // on a stale view and must neither play it nor bring it back.
        queue[2].performClick()
        AppHost.idle()
        assertFalse(a.currentPlaylist.contains(third))
        assertEquals("rS6yPk1ZdEf", a.tracker.videoId)
        // Play now on row 1 moves to that song, and the queue is one shorter than before the
        // removal.
        Main.menu(Main.rows(b.playlistRv)[1], R.id.action_play_now)
        waitUntil { a.tracker.videoId == "sW5jKp9BhLc" }
        assertEquals(listOf("Silver Highway", size - 1), listOf(b.videoTitle.shownText, a.currentPlaylist.size))
    }

    @Test
    fun playlistsSpinnerBottomSheetSaveAndPlayFromPlaylist() {
        // Posted before the activity starts, so the first playlist load includes it; Road Trip
        // sits at spinner index 1, after another first entry.
        val a = Main.open { Main.post("createPlaylist.php", "playlistName" to "Road Trip", "createdBy" to Main.EMAIL) }
        val b = a.binding
        waitUntil { b.playlistSpinner4.adapter?.count == 2 }
        assertEquals("Road Trip", b.playlistSpinner4.adapter.getItem(1))
        val playing = Main.play(a, "Dil")
        waitUntil { b.saveBtn.drawable != null && Main.icon(b.saveBtn) == R.drawable.save_icon }
        // Save a menu item: the playing item's button and saved list keep their own state.
        Main.search(a, "Baarish")
        // Saving a search row through its menu fills searchItemFavPlaylists, while favPlaylists,
        // the playing song's list, stays empty and its button keeps save_icon.
        Main.menu(Main.rows(b.recyclerView)[0], R.id.action_add_to_playlist)
        // Row 1 of the sheet is the Road Trip row.
        Main.sheet(a)[1].performClick()
        waitUntil { SharedPreferencesUtil.searchItemFavPlaylists == arrayListOf("Road Trip") }
        assertTrue(inPlaylists("bK8tLr2VnCy").contains("Road Trip"))
        assertEquals(R.drawable.save_icon, Main.icon(b.saveBtn))
        assertTrue(SharedPreferencesUtil.favPlaylists.isEmpty())
        // Save the playing item through the sheet, then unsave it.
        b.saveBtn.performClick()
        // The save button opens the same sheet for the playing song, and a tap on Road Trip saves
        // it, turning the icon to unsave_icon.
        Main.sheet(a)[1].performClick()
        waitUntil { Main.icon(b.saveBtn) == R.drawable.unsave_icon }
        assertTrue(inPlaylists(playing.songId).contains("Road Trip"))
        // A second tap on the same row removes the song again and restores save_icon.
        b.saveBtn.performClick()
        Main.sheet(a)[1].performClick()
        waitUntil { Main.icon(b.saveBtn) == R.drawable.save_icon }
        // Choose the playlist and play from it: its items become the queue.
        b.playlistSpinner4.setSelection(1)
        // Selecting Road Trip loads its one item into recyclerView4; tapping it plays it with the
        // playlist as the whole queue and related songs off.
        waitUntil { b.recyclerView4.adapter?.itemCount == 1 }
        Main.rows(b.recyclerView4)[0].performClick()
        waitUntil { a.tracker.videoId == "bK8tLr2VnCy" }
        assertEquals(listOf("bK8tLr2VnCy"), a.currentPlaylist.map { it.songId })
        assertFalse(a.getRelatedSongs)
    }

    @Test
    fun createPlaylistRefusesEmptyAndDuplicateNames() {
        val a = Main.open()
        // Each call opens a new create dialog from the save sheet and returns the latest dialog.
        fun dialog(): android.app.Dialog {
            a.binding.saveBtn.performClick()
            Main.sheet(a)
            Main.sheetView(a).findViewById<View>(R.id.playlist_create).performClick()
            AppHost.idle()
            return ShadowDialog.getLatestDialog()
        }
        val d = dialog()
        val name = d.findViewById<EditText>(R.id.etPlaylistName)
        val create = d.findViewById<Button>(R.id.btnCreatePlaylist)
        create.performClick()
        // An empty name sets an error on the field and leaves the dialog open.
        assertEquals("Enter a playlist name", name.error)
        name.setText("Road Trip")
        create.performClick()
        waitUntil { Main.toast() == "Playlist created successfully" }
        assertFalse(d.isShowing)
        assertTrue(Main.post("getUserPlaylists.php", "email" to Main.EMAIL).contains("\"playlistName\":\"Road Trip\""))
        // refresh40 reloads ListOfPlaylistNames, so the duplicate check below knows the new name.
        a.binding.refresh40.performClick()
        waitUntil { a.ListOfPlaylistNames.contains("Road Trip") }
        val d2 = dialog()
        // Surrounding spaces and a different case still match the existing name, so it is refused
        // and the dialog stays open.
        val name2 = d2.findViewById<EditText>(R.id.etPlaylistName).apply { setText(" road trip ") }
        d2.findViewById<Button>(R.id.btnCreatePlaylist).performClick()
        assertEquals("Playlist already exists" to true, name2.error to d2.isShowing)
    }

    @Test
    fun historyTabGroupsByDateAndHourAndCollapses() {
        val a = Main.open()
        val b = a.binding
        val file = File(AppHost.app.filesDir, "historyAudio.txt")
        // One older entry is written before playing, so after the play the file holds two lines in
        // two date-and-hour groups.
        file.writeText("January 05, 2025, 09:10 AM: MusicItem(imageResId=https://${a.currentDomain}/thumb/qO8rTv2MyZd.png, " +
            "title=Quiet Orbit, songId=qO8rTv2MyZd, channelTitle=Cedar Lane Band, videoTotalDuration=256, type=0)\n")
        val item = Main.play(a, "Vennela")
        b.itemLayout5.performClick()
        // historyParent alternates a header and its list, so 4 children are two groups, newest
        // first.
        assertEquals(listOf(shown, 4), listOf(b.historyScrollView.visibility, b.historyParent.childCount))
        fun header(i: Int) = b.historyParent.getChildAt(i) as LinearLayout
        // stamp is the new line up to its first colon, the date and the hour; removing its last
        // comma gives the header text, as the older entry's header below also shows.
        val stamp = file.readLines()[1].substringBefore(":")
        assertEquals(stamp.substringBeforeLast(",") + stamp.substringAfterLast(","), (header(0).getChildAt(0) as TextView).shownText)
        assertEquals("January 05, 2025 09", (header(2).getChildAt(0) as TextView).shownText)
        val list = b.historyParent.getChildAt(1) as RecyclerView
        assertEquals(item.title, Main.title(Main.rows(list)[0]))
        // Tapping the header hides its list, and tapping the header's second child shows it again.
        header(0).performClick()
        assertEquals(gone, list.visibility)
        header(0).getChildAt(1).performClick()
        assertEquals(shown, list.visibility)
        // Tapping the older group's row plays that entry.
        Main.rows(b.historyParent.getChildAt(3) as RecyclerView)[0].performClick()
        waitUntil { a.tracker.videoId == "qO8rTv2MyZd" }
        // Playing closes the history tab.
        assertEquals(gone, b.historyScrollView.visibility)
    }

    @Test
    fun profileShowsAccountAndSavesChoices() {
        val a = Main.open()
        val b = a.binding
        fun pref(k: String) = SharedPreferencesUtil.retrieveFromPrefs(a, k)
        // A share intent may arrive wrapped in a chooser, so the intent under EXTRA_INTENT is used
        // when present, otherwise the started intent itself.
        fun started() = shadowOf(a).nextStartedActivity.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        b.itemLayout4.performClick()
        assertEquals(listOf(shown, "Demo User", Main.EMAIL, "Login info have been saved", "Audio (selected)", gone),
            listOf(b.profileLayout.visibility, b.profileUsername.shownText, b.profileEmail.shownText, b.loginStatusIndicator.shownText,
                b.choice1Text.shownText, b.otherOptionsForYoutube.visibility))
        // choice3 sets appType to youtube and reveals the options shown only for that type.
        b.choice3.performClick()
        assertEquals(listOf("youtube", "YouTube (selected)", shown), listOf(pref("appType"), b.choice3Text.shownText, b.otherOptionsForYoutube.visibility))
        b.moviesRadio.performClick()
        assertEquals(listOf("movies", "Movies (selected)"), listOf(pref("trendingChoice"), b.moviesRadioText.shownText))
        b.profileTrendingChoiceSwitch.performClick()
        assertEquals("false", pref("trendingRequired"))
        // With trending off, choosing music only shows a toast; once the switch is turned back on,
        // the choice reads music.
        b.musicRadio.performClick()
        assertEquals("Enable Trending First !!!", Main.toast())
        b.profileTrendingChoiceSwitch.performClick()
        assertEquals(listOf("true", "music", "Music (selected)"), listOf(pref("trendingRequired"), pref("trendingChoice"), b.musicRadioText.shownText))
        // Toggling the play type saves audio and leaves the language at te.
        b.profilePlayTypeChoiceSwitch.performClick()
        assertEquals(listOf("audio", "te"), listOf(pref("playTypeChoice"), pref("language")))
        // Spinner position 2 saves the language as en once the looper runs the selection.
        b.spinnerLanguage.setSelection(2)
        AppHost.idle()
        assertEquals("en", pref("language"))
        a.findViewById<View>(R.id.shareBtn).performClick()
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://${a.currentDomain}/mytunes.html"))
        b.contactText.performClick()
        assertEquals(shown, b.contactLay.visibility)
        // u2 and u1 each start a view intent whose data is the matching contact link.
        b.u2.performClick()
        assertEquals("https://www.instagram.com/example_user/", started().dataString)
        b.u1.performClick()
        assertEquals("mailto:feedback@example.com", started().dataString)
    }
}
