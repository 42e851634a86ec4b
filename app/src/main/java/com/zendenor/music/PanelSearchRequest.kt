package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

class PanelSearchRequest(mUrl : Ref.ObjectRef<String>,
                         val emailOfUser : String,
                         val requestType : Ref.ObjectRef<String>,
                         val panel : Int,
                         mListener: Response.Listener<String>,
                         eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl.element, mListener, eListener) {
    /**
     * Posts email, type and panel. panel goes as decimal text, so 2 becomes "2", and type is read
     * from requestType at send time.
     */
    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType.element)
        mParams.put("panel", panel.toString())
        return mParams
    }

}
