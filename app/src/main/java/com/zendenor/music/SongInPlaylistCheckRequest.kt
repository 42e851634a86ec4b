/*
 * Posts a song id, the user's email and a request type as a Volley form request; the server's text
 * reply goes to mListener and any error goes to eListener.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SongInPlaylistCheckRequest(mUrl : String,
                                 val songId : String,
                                 val emailOfUser : String,
                                 val requestType : String,
                                 mListener: Response.Listener<String>,
                                 eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {

    override fun getParams(): Map<String, String> {
        // Volley form-encodes these three pairs into the POST body when the request is sent.
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("songId", songId)
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType)
        return mParams
    }

}
