/*
 * Builds the POST form for a search whose fields depend on searchType. Type 0 is a user-typed
 * query; any other value ignores userInput and requestType and queries from stored preferences
 * instead, reading them when getParams runs.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserInputSearchRequest(mUrl : String,
                             val searchType : Int,
                             val activity : MainActivity,
                             val emailOfUser : String,
                             val userInput : String,
                             val requestType : String,
                             mListener: Response.Listener<String>,
                             eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {

    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()

        when (searchType) {
            0 -> {
                mParams.put("q", userInput)
                mParams.put("email", emailOfUser)
                // An empty requestType leaves q2 out of the form entirely rather than sending it
                // blank.
                if (requestType != "") {
                    mParams.put("q2", requestType)
                }
            }
            else -> {
                // With searchType 2 and no saved trendingChoice, q falls back to "music".
                val trendingChoice = SharedPreferencesUtil.retrieveFromPrefs(activity, "trendingChoice")
                if (trendingChoice != null) {
                    mParams.put("q", trendingChoice.toString())
                } else {
                    mParams.put("q", "music")
                }
                // This branch always sends q2, taken from the stored language preference in text
                // form.
                mParams.put("q2", SharedPreferencesUtil.retrieveFromPrefs(activity, "language").toString())
                mParams.put("email", emailOfUser)
            }
        }

        return mParams
    }



}
