/*
 * Sends a POST that creates a playlist, carrying the playlist name and its creator as form fields;
 * Volley hands the server's text reply or any error to the two listeners given.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class CreatePlaylistRequest(url : String?,
                            private val playlistName : String,
                            private val createdBy : String,
                            mListener: Response.Listener<String>,
                            eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, url, mListener, eListener) {

    override fun getParams(): Map<String, String> {

        // Both values are fixed when the request is built, so a changed name needs a new request
        // object.
        val params = hashMapOf("playlistName" to playlistName,
                                "createdBy" to createdBy)
        return params
    }


}
