/*
 * Builds the POST form for saving a played item to the user's history. Item fields and constructor
 * values go out as text, while the playlist flag and update index are read from the activity when
 * getParams runs, not at construction.
 */
package com.zendenor.music

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SaveToUserHistoryRequest(mUrl : String,
                               val musicItem : MusicItem,
                               val emailOfUser : String,
                               val requestType : String,
                               val isLoop : Int,
                               val typeOfOperation : String,
                               val activity : MainActivity,
                               mListener: Response.Listener<String>,
                               eListener : Response.ErrorListener) : StringRequest(Request.Method.POST, mUrl, mListener, eListener) {
    override fun getParams(): Map<String, String> {
        val mParams: MutableMap<String, String> = HashMap()
        mParams.put("music", musicItem.toString())
        mParams.put("email", emailOfUser)
        mParams.put("type", requestType)
        mParams.put("isLoop", isLoop.toString())
        mParams.put("typeOfRequest", typeOfOperation)
        // Related-songs mode maps to playlistPlay "0"; any other state maps to "1", so the two are
        // opposite to the boolean.
        if (activity.getRelatedSongs) {
            mParams.put("playlistPlay", 0.toString())
        } else {
            mParams.put("playlistPlay", 1.toString())
        }
        // The activity's current history index is sent unchanged, which lets the same item be
        // updated in place.
        mParams.put("updateIndex", activity.indexInHistoryToUpdate)
        mParams.put("name", musicItem.title)
        mParams.put("songID", musicItem.songId)
        // Duration is sent as the text form of videoTotalDuration.
        mParams.put("duration", musicItem.videoTotalDuration.toString())
        return mParams
    }

}
