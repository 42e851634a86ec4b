package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

class PanelDataRequest(mUrl : Ref.ObjectRef<String>,
                       val emailOfUser : String,
                       val requestType : Ref.ObjectRef<String>,
                       val playlistId : String,
                       mListener: Response.Listener<String>,
                       eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl.element, mListener, eListener) {

    /**
     * Posts email, type and playlistId. type is read from requestType when Volley builds the body,
     * while the URL was fixed at construction.
     */
    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType.element)
        mParams.put("playlistId", playlistId.toString())
        return mParams
    }

}
