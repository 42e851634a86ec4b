/*
 * For a non-null item, records history with loop flag 1, update then insert.
 */
package com.zendenor.music

fun MainActivity.saveItemOnStateChange(item: MusicItem?) {
    if (item != null) {
        saveToUserHistory(item, 1, "Update")
        saveToUserHistory(item, 1, "Insert")

    }
}
