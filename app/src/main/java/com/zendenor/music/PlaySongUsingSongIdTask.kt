/*
 * For a non-null queue item, switches to the main dispatcher to highlight the item's songId in the
 * queue list when that list holds a MusicAdapter. It then records the play through
 * MainActivity.saveItemOnPlay.
 */
package com.zendenor.music

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playSongUsingSongIdTask(item: MusicItem?, activity: MainActivity) {
    // A song that is not in the queue (null item) has nothing to record or highlight.
    if (item == null) return
    // The activity's views and its history requests belong on the main thread.
    withContext(Dispatchers.Main) {
        // Marks the playing song in the queue list, when the queue list is showing one.
        (activity.binding.playlistRv.adapter as? MusicAdapter)?.highlightItem(item.songId)
        // Saves the play to the user's history on the server (isLoop 0).
        activity.saveItemOnPlay(item)
    }
}
