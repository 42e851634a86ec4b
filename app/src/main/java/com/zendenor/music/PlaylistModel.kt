/*
 * Pairs a playlist's ID with its display name as an immutable value.
 */
package com.zendenor.music

data class PlaylistModel(
    val playlistID: String,
    val playlistName: String
)
