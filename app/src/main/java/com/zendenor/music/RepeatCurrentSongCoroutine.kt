/*
 * Restarts the ended song on the main thread. It then records the repeat through
 * saveItemOnStateChange, passing the item on unchanged, null included.
 */
package com.zendenor.music

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun repeatCurrentSongCoroutine(item: MusicItem?, activity: MainActivity) {
    // The caller has already sought back to 0; the ended video is started again from there.
    withContext(Dispatchers.Main) {
        activity.playNow()
        // Saves the repeat to the user's history on the server (isLoop 1).
        activity.saveItemOnStateChange(item)
    }
}
