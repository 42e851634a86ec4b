/*
 * One history entry: a date string paired with its MusicItem.
 */
package com.zendenor.music

data class historyData (val date:String,val data:MusicItem)
