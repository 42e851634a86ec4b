/*
 * POSTs the given email as the only form field, email, and Volley routes the server's text reply
 * or any error to the supplied listeners.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class PlaylistSearchRequest(url : String?,
                            private val email : String,
                            mListener: Response.Listener<String>,
                            eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, url, mListener, eListener) {

    override fun getParams(): Map<String, String> {

        val params = HashMap<String,String>()
        params["email"] = email
        return params
    }


}
