/*
 * Robolectric tests that work MainActivity's player controls through its view binding and then
 * check the player tracker and the views. Each test gets its activity from Main.open and starts a
 * search result with Main.play. It then clicks buttons and waits with AppHost.idle or waitUntil,
 * so that the player's timed reports arrive before the asserts run. The helper seek replays a user
 * drag on the seek bar, and ends runs a video to its end. The helper state pairs the tracker's
 * player state with the drawable that the play/pause button was built from.
 */
package com.zendenor.music

import android.content.pm.ActivityInfo
import android.content.DialogInterface
import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.zendenor.music.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /** Drags the player's seek bar to [second]. */
    private fun seek(a: MainActivity, second: Int) {
        // Setting progress from code reports fromUser as false, so the bar does nothing with it on
        // its own. The start-touch and stop-touch calls around it are what make the bar pass the
        // new second to its listener on release.
        val bar = a.binding.playerSeekbar.seekBar
        shadowOf(bar).onSeekBarChangeListener.onStartTrackingTouch(bar)
        bar.progress = second
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        // The pause lets the seek reach the player, and lets the player's next time report land,
        // before the caller reads the tracker.
        AppHost.idle(300)
    }

    /** Runs the current video to its end and waits for what follows. */
    private fun ends(a: MainActivity, then: () -> Boolean) {
        // The SeekBar clamps 400 to its max, which follows the video's duration. So this seeks to
        // the last whole second, whatever the video's length.
        seek(a, 400)
        AppHost.idle(1000)
        // Waiting for PLAYING as well as the caller's condition skips the gap between one video
        // ending and the next one starting.
        waitUntil { then() && a.tracker.state == PlayerState.PLAYING }
    }

    /**
     * createdFromResId names the resource the button's background came from, which is how the play
     * and pause icons are told apart.
     */
    private fun state(a: MainActivity) = a.tracker.state to shadowOf(a.binding.playPause.background).createdFromResId

    @Test
    fun playPauseNextPreviousAndSeek() {
        val a = Main.open()
        val b = a.binding
        // With nothing loaded, the button only shows a toast.
        b.playPause.performClick()
        assertEquals("Nothing to Play", Main.toast())
        Main.play(a, "Vennela")
        // The first click after play pauses the video and shows the play icon. The second click
        // resumes it with the pause icon.
        b.playPause.performClick()
        AppHost.idle(500)
        assertEquals(PlayerState.PAUSED to R.drawable.play, state(a))
        b.playPause.performClick()
        AppHost.idle(500)
        assertEquals(PlayerState.PLAYING to R.drawable.pause, state(a))
        b.nextBtn.performClick()
        waitUntil { a.tracker.videoId == a.currentPlaylist[1].songId }
        assertEquals(a.currentPlaylist[1].title, b.videoTitle.shownText)
        // Previous from index 1 returns to index 0. A second previous from index 0 wraps round to
        // the playlist's last item.
        b.previousBtn.performClick()
        waitUntil { a.tracker.videoId == a.currentPlaylist[0].songId }
        b.previousBtn.performClick()
        waitUntil { a.tracker.videoId == a.currentPlaylist.last().songId }
        seek(a, 100)
        // A seek to 100 seconds lands within one second and shows as 1:40 in the current-time
        // label, which is child 0 of the seek bar.
        assertEquals(100f, a.tracker.currentSecond, 1f)
        assertEquals("1:40", (b.playerSeekbar.getChildAt(0) as android.widget.TextView).shownText)
    }

    @Test
    fun playModesAtTheEndOfAVideo() {
        val a = Main.open()
        val b = a.binding
        Main.play(a, "Vennela")
        // map makes a new list of the ids. Later steps append related items to currentPlaylist,
        // and this copy keeps the original order to compare against.
        val first = a.currentPlaylist.map { it.songId }
        // In the starting mode, the end of video 0 moves on to video 1.
        ends(a) { a.tracker.videoId == first[1] }
        b.playlistPlayTypeLabel.performClick()
        assertEquals("Repeat one", b.playlistPlayTypeLabel.shownText)
        // In Repeat one, the end of video 1 plays video 1 again from its start, which is why the
        // position must be under 5 seconds.
        ends(a) { a.tracker.videoId == first[1] }
        assertTrue(a.tracker.currentSecond < 5f)
        b.playlistPlayType.performClick()
        assertEquals("Shuffle", b.playlistPlayTypeLabel.shownText)
        // In Shuffle the end picks another video and records index 1, the one just left, in
        // previouslyPlayedSongIndexes.
        ends(a) { a.tracker.videoId != first[1] }
        assertEquals(arrayListOf(1), a.previouslyPlayedSongIndexes)
        b.previousBtn.performClick()
        // Previous in Shuffle goes back to that recorded index.
        waitUntil { a.tracker.videoId == first[1] }
        b.playlistPlayType.performClick()
        assertEquals("Repeat list", b.playlistPlayTypeLabel.shownText)
        // Reaching the last queued item fetches more related items without skipping it.
        repeat(first.size - 2) { b.nextBtn.performClick(); AppHost.idle(1500) }
        // Starting from index 1, size minus 2 next clicks land on the last original item.
        waitUntil { a.tracker.videoId == first.last() }
        AppHost.idle(3000)
        // Three more seconds must pass with the player still on that item, while more related
        // items have been appended.
        assertEquals(first.last(), a.tracker.videoId)
        assertTrue(a.currentPlaylist.size > first.size)
        b.nextBtn.performClick()
        // Next then plays the first appended item, which sits at index first.size.
        waitUntil { a.tracker.videoId == a.currentPlaylist[first.size].songId }
    }

    @Test
    fun speedPillsSeekBarPlusAndMinus() {
        val a = Main.open()
        val b = a.binding
        Main.play(a, "Vennela")
        b.speed2.performClick()
        // The speed pill opens the custom speed SeekBar.
        assertEquals(View.VISIBLE, b.customSeekbar.visibility)
        b.option4.performClick()
        AppHost.idle(300)
        // option4 sets 2.0x, and the SeekBar shows it as progress 4. Later steps give 1.5x one
        // minus step below that and 0.25x at progress 0.
        assertEquals(listOf("2.0x", "2.0x", 4), listOf(b.speed2.shownText, b.currentPlaybackSpeed.shownText, b.customSeekbar.progress))
        val before = a.tracker.currentSecond
        AppHost.idle(2000)
        // At 2.0x, two idle seconds move the player about four seconds, within half a second.
        assertEquals(4f, a.tracker.currentSecond - before, 0.5f)
        b.plus.performClick()
        // Plus leaves progress 4 unchanged, so 4 is the top step.
        assertEquals(4, b.customSeekbar.progress)
        b.minus.performClick()
        AppHost.idle(300)
        assertEquals("1.5x", b.speed2.shownText)
        b.customSeekbar.progress = 0
        AppHost.idle(300)
        assertEquals("0.25x", b.currentPlaybackSpeed.shownText)
        b.minus.performClick()
        // Minus leaves progress 0 unchanged, so 0 is the bottom step.
        assertEquals(0, b.customSeekbar.progress)
        AppHost.idle(10000)
        // After ten idle seconds the speed bar hides by itself.
        assertEquals(View.GONE, b.customSeekbar.visibility)
    }

    @Test
    fun abRepeatChecksItsPointsAndLoops() {
        val a = Main.open()
        val b = a.binding
        b.repeatAB2.performClick()
        // Setting A with nothing playing leaves it unset.
        b.setA.performClick()
        assertEquals("A = NA", b.labelA.shownText)
        Main.play(a, "Vennela")
        AppHost.idle(3000)
        b.repeatAB2.performClick()
        assertEquals(View.VISIBLE, b.pointsRepeat.visibility)
        b.setB.performClick()
        // B takes the tracker's current second, about three seconds into the video.
        assertEquals("B =" + a.convertFromSeconds(a.tracker.currentSecond.toInt()), b.labelB.shownText)
        b.setA.performClick()
        // An A taken at the same moment is not less than B, so it is refused with a toast and
        // stays unset.
        assertEquals("Cannot set A greater than or equal to B" to "A = NA", Main.toast() to b.labelA.shownText)
        b.closeAB.performClick()
        // closeAB clears both points.
        assertEquals("B = NA", b.labelB.shownText)
        b.repeatAB2.performClick()
        b.setA.performClick()
        AppHost.idle(4000)
        b.setB.performClick()
        val (start, end) = a.currentStartDuration to a.currentEndDuration
        // A is set, then B four idle seconds later, and the span between them must be exactly 4
        // seconds.
        assertEquals(4f, end - start)
        assertEquals("A =" + a.convertFromSeconds(start.toInt()), b.labelA.shownText)
        AppHost.idle(6000)
        // Six more seconds would carry playback past B without the loop. The check allows up to
        // one second beyond B.
        assertTrue(a.tracker.currentSecond in start..end + 1)
        b.hideAB.performClick()
        // hideAB hides the points panel.
        assertEquals(View.GONE, b.pointsRepeat.visibility)
    }

    @Test
    fun audioVideoToggleLayoutsAndTheBackKeyChain() {
        val a = Main.open()
        val b = a.binding
        Main.play(a, "Vennela")
        // While a video plays, the full player is shown and the first navigation label reads Home.
        assertEquals(View.VISIBLE to "Home", b.playerSeekbar.visibility to b.itemText1.shownText)
        fun shown() = listOf(b.youtubePlayerView.visibility, b.youtubePlayerViewImage.visibility)
        // The audio app type shows the image; the toggle switches to the video and back.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown())
        b.playType.performClick()
        b.playType.performClick()
        // The view only changes to the video on the second click. One more click brings back the
        // image.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), shown())
        b.playType.performClick()
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown())
        // Mini player and back to the full player.
        b.closePlayer.performClick()
        // In the mini player the seek bar is hidden and the first navigation label reads Player.
        assertEquals(View.GONE to "Player", b.playerSeekbar.visibility to b.itemText1.shownText)
        b.expandToPlayer.performClick()
        assertEquals(View.VISIBLE, b.playerSeekbar.visibility)
        // Back closes an open tab first.
        for ((tab, layout) in listOf(b.itemLayout5 to b.historyScrollView, b.itemLayout3 to b.playlistLayout, b.itemLayout4 to b.profileLayout)) {
            tab.performClick()
            a.onBackPressedDispatcher.onBackPressed()
            // Back hides the open tab's layout and leaves the full player showing.
            assertEquals(View.GONE to View.VISIBLE, layout.visibility to b.playerSeekbar.visibility)
        }
        // Full screen, then complete screen.
        a.changeToFullScreen_on_player.performClick()
        // Full screen hides the bottom bar and requests sensor landscape.
        assertEquals(View.GONE to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, b.bottomNavigationView.visibility to a.requestedOrientation)
        b.toggleCompleteScreen.performClick()
        assertTrue(a.isCompleteScreen)
        // Back: full player, then mini player, then the exit dialog.
        a.onBackPressedDispatcher.onBackPressed()
        // The first back leaves full and complete screen, bringing back the bottom bar above the
        // full player.
        assertEquals(View.VISIBLE to View.VISIBLE, b.bottomNavigationView.visibility to b.playerSeekbar.visibility)
        a.onBackPressedDispatcher.onBackPressed()
        // The second back drops to the mini player.
        assertEquals(View.GONE, b.playerSeekbar.visibility)
        a.onBackPressedDispatcher.onBackPressed()
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to exit?", shadowOf(exit).message.toString())
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        // Confirming the exit dialog finishes the activity.
        assertTrue(a.isFinishing)
    }
}
