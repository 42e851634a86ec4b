package com.zendenor.music

/**
 * Inside PlaybackNotificationManager, the companion's same-named constants take precedence over
 * these.
 */
const val CHANNEL_ID = "playback_channel"
const val NOTIFICATION_ID = 1
const val CHANNEL_NAME = "Music Playback Controls"
const val CHANNEL_DESCRIPTION = "Notification to control playback of Music"
const val NOTIFICATION_NAME = "Music Playback Controls"
