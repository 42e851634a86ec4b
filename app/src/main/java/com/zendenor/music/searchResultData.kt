/*
 * One search hit, with every field, including duration and publish time, kept as a string.
 */
package com.zendenor.music

data class searchResultData(
    val id: String,
    val title: String,
    val thumbnail: String,
    val channelTitle: String,
    val publishedAt: String,
    val duration: String
)
