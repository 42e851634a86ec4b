/*
 * A search reply: response code and item count as strings, plus one searchResultData.
 */
package com.zendenor.music

data class searchResult(val responseCode:String,val itemCount:String, val items:searchResultData)
