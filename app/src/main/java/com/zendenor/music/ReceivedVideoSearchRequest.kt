/*
 * POSTs a song id together with the user's email as form fields, with the server's text reply or
 * any error delivered to the listeners passed in.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class ReceivedVideoSearchRequest(url : String?,
                                 private val songId : String,
                                 private val emailOfUser : String,
                                 mListener: Response.Listener<String>,
                                 eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, url, mListener, eListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String,String>()
        // The song id goes out under the short key vi, not under a name like songId.
        params["vi"] = songId
        params["email"] = emailOfUser

        return params
    }


}
