/*
 * A callback with one method, invoked when YouTube player setup completes.
 */
package com.zendenor.music

interface YouTubePlayerInitializationCallback {
    fun onInitializationComplete()
}
