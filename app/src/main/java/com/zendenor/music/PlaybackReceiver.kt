/*
 * Maps four string actions onto MainActivity's player controls, and ignores any other action. The
 * activity is found by unwrapping the receiver's context, and nothing happens until
 * checkInitialized is true.
 */
package com.zendenor.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

/**
 * Receives the playback notification's button broadcasts (ACTION_PLAY_PAUSE, ACTION_NEXT,
 * ACTION_PREV) and ACTION_SEEK, whose Long extra "position" is in milliseconds like
 * MainActivity.seekVideoTo, and drives the running MainActivity's player.
 */
class PlaybackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // MainActivity registers this receiver on itself, so the context leads to it.
        val activity = findMainActivity(context) ?: return
        // The player and its tracker exist only after the player is ready.
        if (!activity.checkInitialized()) return
        // Actions are compared as plain strings. ACTION_SEEK without a "position" extra seeks to
        // 0.
        when (intent.action) {
            "ACTION_PLAY_PAUSE" -> activity.playPauseFunction()
            "ACTION_NEXT" -> activity.playNextSong()
            "ACTION_PREV" -> activity.playPreviousSong()
            "ACTION_SEEK" -> activity.seekVideoTo(intent.getLongExtra("position", 0L))
        }
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until a MainActivity appears. An
     * application or service context runs out of wrappers and yields null, so onReceive returns.
     */
    private fun findMainActivity(context: Context?): MainActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is MainActivity) return current
            current = current.baseContext
        }
        return null
    }
}
