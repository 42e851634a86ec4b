/*
 * For a non-null item, records history with loop flag 0, update then insert.
 */
package com.zendenor.music

fun MainActivity.saveItemOnPlay(item: MusicItem?) {
    if (item != null) {
        saveToUserHistory(item, 0, "Update")
        saveToUserHistory(item, 0, "Insert")
    }
}
