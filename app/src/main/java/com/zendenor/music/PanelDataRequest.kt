/*
 * Posts a form with the user's email, a request type and a playlist id through Volley; the reply
 * reaches mListener as a String and errors reach eListener.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class PanelDataRequest(mUrl : String,
                       val emailOfUser : String,
                       val requestType : String,
                       val playlistId : String,
                       mListener: Response.Listener<String>,
                       eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {

    /**
     * Posts email, type and playlistId.
     */
    override fun getParams(): Map<String, String> {
        // A new map is built on each call, and Volley form-encodes these pairs into the POST body.
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType)
        mParams.put("playlistId", playlistId)
        return mParams
    }

}
