// Stand-in for Google sign-in (Google's account servers can't be reached here): it never signs in and reports every attempt as refused.
package com.zendenor.music

import android.content.Context
import android.util.Log

class GoogleAuthClient(private val context: Context) {

    fun isSignedIn(): Boolean = false

    /** Returns false: the sign-in is refused. */
    suspend fun signIn(): Boolean {
        Log.i("GoogleAuthClient", "Google sign-in is not available; sign-in refused")
        return false
    }

    suspend fun signOut() {
        Log.i("GoogleAuthClient", "Google sign-in is not available; nothing to sign out")
    }
}
