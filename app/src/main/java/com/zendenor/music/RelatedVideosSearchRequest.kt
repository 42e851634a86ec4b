/*
 * Posts a song id as the query, together with the user's video choice and email, as a Volley form
 * request; the text reply goes to mListener and errors go to eListener.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class RelatedVideosSearchRequest(mUrl : String,
                                 val songId : String,
                                 val userChoiceForVideo : String,
                                 val emailOfUser : String,
                                 mListener: Response.Listener<String>,
                                 eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {
    override fun getParams(): Map<String, String> {
        // The map is built anew on each call from the values given to the constructor.
        val mParams: MutableMap<String, String> = HashMap()
        // The song id is posted as the query "q", next to "choice". These keys match
        // TrendingVideosSearchRequest.
        mParams.put("q", songId)
        mParams.put("choice", userChoiceForVideo)
        mParams.put("email", emailOfUser)
        return mParams
    }

}
