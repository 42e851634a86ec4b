/*
 * Answers player initialization completion by doing nothing in response.
 */
package com.zendenor.music

class PlayerInitializationCallback : YouTubePlayerInitializationCallback {
    override fun onInitializationComplete() {
    }
}
