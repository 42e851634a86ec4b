/*
 * Tests MainActivity's queue rules and text parsing, and SharedPreferencesUtil's history files, by
 * calling their methods directly on an activity opened through Main.open instead of tapping.
 * nextPreviousAndShuffleChoice sets currentPlaylist, currentSongId and getRelatedSongs by hand
 * between calls, because each answer depends on those three together with the play-type label. The
 * parsing tests round-trip MusicItem.toString output, the same text the history files and saved
 * lists hold.
 */
package com.zendenor.music

import com.zendenor.music.start.AppHost
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    /**
     * A MusicItem whose id doubles as its title, with a fixed image and channel and a duration of
     * 100.
     */
    private fun item(id: String, title: String = id) = MusicItem("https://x/$id.png", title, id, "ch", 100)

    @Test
    fun nextPreviousAndShuffleChoice() {
        val a = Main.open()
        // With an empty queue both directions return an item whose songId is NotAvailable, not
        // null.
        assertEquals("NotAvailable", a.giveNextSongMusicItem().songId)
        assertEquals("NotAvailable", a.givePreviousSongMusicItem().songId)
        a.currentPlaylist = arrayListOf(item("a"), item("b"), item("c"))
        a.currentSongId = "c"
        // In playlist play the queue wraps both ways; with related songs on, its end has nothing next.
        a.getRelatedSongs = false
        // c is last in the queue, so next wraps to index 0; from index 0, previous wraps to c.
        assertEquals("a", a.giveNextSongMusicItem().songId)
        a.currentSongId = "a"
        assertEquals("c", a.givePreviousSongMusicItem().songId)
        assertEquals("b", a.giveNextSongMusicItem().songId)
        a.currentSongId = "c"
        a.getRelatedSongs = true
        assertEquals("NotAvailable", a.giveNextSongMusicItem().songId)
        // A song that is not queued counts as the first one.
        a.currentSongId = "zz"
        assertEquals(0, a.findSongIndex())
        // Shuffle never picks a song already played in this round; after a full round it starts again.
        a.getRelatedSongs = false
        // Two taps cycle the play-type label to shuffle, as the assert on its shown text confirms.
        a.binding.playlistPlayTypeLabel.performClick()
        a.binding.playlistPlayTypeLabel.performClick()
        assertEquals(a.getString(R.string.shuffle), a.binding.playlistPlayTypeLabel.shownText)
        a.currentSongId = "a"
        // Passing 1 takes the shuffle path, which records the current index 0 in
        // previouslyPlayedSongIndexes before moving on.
        val picked = a.giveNextSongMusicItem(1).songId
        assertNotEquals("a", picked)
        assertEquals(arrayListOf(0), a.previouslyPlayedSongIndexes)
        // Previous in shuffle takes back the last recorded index, returning to a and leaving the
        // list empty.
        assertEquals("a", a.givePreviousSongMusicItem().songId)
        assertTrue(a.previouslyPlayedSongIndexes.isEmpty())
        // With 1 and 2 marked played and a current, every song has been used in this round, so the
        // list restarts holding only index 0 and the pick is still not a.
        a.previouslyPlayedSongIndexes = arrayListOf(1, 2)
        assertNotEquals("a", a.giveNextSongMusicItem(1).songId)
        assertEquals(arrayListOf(0), a.previouslyPlayedSongIndexes)
        a.currentPlaylist = arrayListOf(item("a"))
        // A single-song queue leaves no other choice, so shuffle returns the same song.
        assertEquals("a", a.giveNextSongMusicItem(1).songId)
    }

    @Test
    fun jsonMusicItemAndTimeLabelParsing() {
        val a = Main.open()
        // The A-B labels are read back as "m.ss" and written as "m:ss".
        assertEquals(listOf(187, 0, 60), listOf("3.07", "x", "1").map(a::convertToSeconds))
        assertEquals(listOf("3:07", "0:00"), listOf(187, 0).map(a::convertFromSeconds))
        // The first item's duration is a plain seconds string; the second has only a colon
        // duration and no other fields, so every field falls back: empty image, Untitled,
        // unknown_id, Unknown Channel and duration 0.
        val items = a.convertJsonToMusicItems("""{"responseCode":200,"items":[{"id":"i1","title":"T","thumbnail":"u","channelTitle":"C","duration":"215"},{"duration":"3:35"}]}""")
        assertEquals(listOf(MusicItem("u", "T", "i1", "C", 215), MusicItem("", "Untitled", "unknown_id", "Unknown Channel", 0)), items)
        val text = MusicItem("u", "A, B", "i2", "C", 99, 1).toString()
        // parseMusicItem reverses toString even when the title holds a comma and a space.
        assertEquals(MusicItem("u", "A, B", "i2", "C", 99, 1), a.parseMusicItem(text))
        // Text that lacks fields gives null rather than a partial item.
        assertNull(a.parseMusicItem("MusicItem(imageResId=u, title=t)"))
        // Entries that do not parse are dropped; responseCode is accepted as the number 200 or the
        // string 200, while any other code, or text that is not JSON, gives an empty list.
        assertEquals(listOf("i2"), a.parseMusicList("""{"responseCode":200,"data":["$text","junk"]}""").map { it.songId })
        assertEquals(1, a.parseMusicList("""{"responseCode":"200","data":["$text"]}""").size)
        assertTrue(a.parseMusicList("""{"responseCode":"404","data":["$text"]}""").isEmpty())
        assertTrue(a.parseMusicList("not json").isEmpty())
    }

    @Test
    fun historyFileReading() {
        AppHost.boot()
        val ctx = AppHost.app
        // Each history line is a timestamp, a colon and a space, then the item's toString.
        fun line(time: String, id: String) = "$time: ${MusicItem("u", "T$id", id, "C", 10, 0)}"
        File(ctx.filesDir, "historyYt.txt").writeText(listOf(line("March 01, 2025, 09:05 AM", "a"), line("March 01, 2025, 09:40 AM", "b"),
            line("March 01, 2025, 10:01 AM", "c"), line("March 02, 2025, 10:01 AM", "d")).joinToString("\n"))
        // The second argument selects the file, and 3 reads historyYt.txt written above; groups
        // are keyed by date and hour, newest group first, and items within a group are also newest
        // first, as b before a shows.
        val groups = SharedPreferencesUtil.readHistoryFile(ctx, 3)
        assertEquals(listOf("March 02, 2025 10", "March 01, 2025 10", "March 01, 2025 09"), groups.keys.toList())
        assertEquals(listOf("b", "a"), groups["March 01, 2025 09"]!!.map { it.songId })
        // The third argument caps the number of groups returned, here keeping the newest two.
        assertEquals(listOf("March 02, 2025 10", "March 01, 2025 10"), SharedPreferencesUtil.readHistoryFile(ctx, 3, 2).keys.toList())
        assertTrue(SharedPreferencesUtil.readHistoryFile(ctx, 1).isEmpty())
        assertEquals(MusicItem("u", "Ta", "a", "C", 10, 0), SharedPreferencesUtil.parseMusicItem(line("x", "a")))
        // Writing with 2 goes where reading with 2 looks, and that read finds a single group
        // holding only w.
        SharedPreferencesUtil.writeToHistoryFile(ctx, "MusicItem(imageResId=u, title=T, songId=w, channelTitle=C, videoTotalDuration=5, type=0)", 2)
        assertEquals(listOf("w"), SharedPreferencesUtil.readHistoryFile(ctx, 2).values.single().map { it.songId })
        // history.txt as writeToHistoryFile leaves it, read by day and converted to JSON.
        SharedPreferencesUtil.writeToHistoryFile(ctx, "MusicItem(imageResId=u, title=T, songId=v, channelTitle=C, videoTotalDuration=5, type=1)", 0)
        assertEquals(listOf("v"), SharedPreferencesUtil.parseHistoryFile(ctx).values.single().map { it.songId })
        // Writing with 0 appends to history.txt, which parseHistoryFile groups by day and
        // convertStringToJson turns into a JSON array whose objects keep the item's songId and
        // type under musicItem.
        val log = JSONArray(SharedPreferencesUtil.convertStringToJson(File(ctx.filesDir, "history.txt").readText())).getJSONObject(0)
        assertEquals(listOf("v", 1), log.getJSONObject("musicItem").let { listOf(it.getString("songId"), it.getInt("type")) })
    }
}
