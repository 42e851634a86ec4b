/*
 * Row popup-menu callbacks from the adapter, each receiving the track whose menu entry was tapped.
 */
package com.zendenor.music

interface MusicItemClickListener {
    fun onPlayNow(item: MusicItem)
    fun onPlayNext(item: MusicItem)
    fun onAddToQueue(item: MusicItem)
    fun onAddToPlaylist(item: MusicItem)
    fun removeFromQueue(item: MusicItem)
    fun removeFromPlaylist(item: MusicItem)
}
