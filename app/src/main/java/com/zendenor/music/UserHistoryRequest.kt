package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

class UserHistoryRequest(mUrl : Ref.ObjectRef<String>,
                         val emailOfUser : String,
                         val requestType : Ref.ObjectRef<String>,
                         mListener: Response.Listener<String>,
                         eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl.element, mListener, eListener) {
    /**
     * Posts email and type. Unlike the URL, type is read from requestType when the body is built,
     * not at construction.
     */
    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType.element)
        return mParams
    }

}
