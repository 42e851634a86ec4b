/*
 * Posts a song id as the query q, with the user's video choice and email, as a Volley form
 * request; the text reply reaches mListener and errors reach eListener.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class TrendingVideosSearchRequest(url : String?,
                                  private val songId : String,
                                  private val userChoiceForVideo : String,
                                  private val emailOfUser : String,
                                  mListener: Response.Listener<String>,
                                  eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, url, mListener, eListener) {

    override fun getParams(): Map<String, String> {

        // The map is rebuilt from the private fields each time Volley asks for the body.
        val params = HashMap<String,String>()
        // Same q, choice and email fields as RelatedVideosSearchRequest.
        params["q"] = songId
        params["choice"] = userChoiceForVideo
        params["email"] = emailOfUser

        return params
    }


}
