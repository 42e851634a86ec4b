/*
 * Track record: all fields are fixed except type, which defaults to 0.
 */
package com.zendenor.music

data class MusicItem(val imageResId: String, val title: String, val songId: String,val channelTitle: String,val videoTotalDuration : Long, var type : Int= 0)
