/*
 * Posts the user's email, a request type and a panel number as a Volley form request, handing the
 * text reply to mListener and any failure to eListener.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class PanelSearchRequest(mUrl : String,
                         val emailOfUser : String,
                         val requestType : String,
                         val panel : Int,
                         mListener: Response.Listener<String>,
                         eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {
    /**
     * Posts email, type and panel. panel goes as decimal text, so 2 becomes "2".
     */
    override fun getParams(): Map<String, String> {
        // Volley URL-encodes these pairs into the POST body.
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType)
        mParams.put("panel", panel.toString())
        return mParams
    }

}
