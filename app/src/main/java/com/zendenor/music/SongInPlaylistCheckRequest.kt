package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.jvm.internal.Ref

/**
 * The URL is taken from mUrl once, at construction. requestType is read only when Volley builds
 * the body, so later changes to it still apply.
 */
class SongInPlaylistCheckRequest(mUrl : Ref.ObjectRef<String>,
                                 val songId : String,
                                 val emailOfUser : String,
                                 val requestType : Ref.ObjectRef<String>,
                                 mListener: Response.Listener<String>,
                                 eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl.element, mListener, eListener) {

    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("songId", songId.toString())
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType.element)
        return mParams
    }

}
