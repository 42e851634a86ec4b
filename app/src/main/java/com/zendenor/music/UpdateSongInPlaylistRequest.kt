/*
 * POSTs a change to one song in a playlist, naming the song, user, playlist and request type, plus
 * the item's text form, title and duration.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UpdateSongInPlaylistRequest(mUrl : String,
                                  val songId : String,
                                  val emailOfUser : String,
                                  val playlistId : String,
                                  val requestType : String,
                                  val item : MusicItem?,
                                  mListener: Response.Listener<String>,
                                  eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {
    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("songId", songId)
        mParams.put("email", emailOfUser)
        mParams.put("playlistId", playlistId)
        mParams.put("type", requestType)
        // When item is null, music, name and duration are each sent as the text "null" and nothing
        // fails here.
        mParams.put("music", item.toString())
        mParams.put("name", item?.title.toString())
        mParams.put("duration", item?.videoTotalDuration.toString())
        return mParams
    }


}
