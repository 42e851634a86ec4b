package com.zendenor.music

/**
 * The title is both shown in the list and used to look up saved favourites.
 */
data class PlaylistItem(
    val title: String,
    val iconResId: Int, // Resource ID for the status icon
    val id: String = "" // Playlist ID
)
