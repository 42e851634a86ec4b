/*
 * Keeps a system media notification and a MediaSessionCompat in step with playback that
 * MainActivity drives. The constructor creates an active session, a media-button receiver and the
 * notification channel. Each showPlaybackNotification call installs a fresh session callback,
 * publishes title, id, duration and artwork as metadata, sets the playing or paused state at the
 * stored position curDur, and posts a notification bound to the session token. Controller commands
 * reach that callback, which forwards them to MainActivity's play/pause, skip and seek methods and
 * republishes state through updatePlaybackState. The session, notification and position live in
 * the companion object, so every instance shares them and they persist between calls.
 */
package com.zendenor.music

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zendenor.music.databinding.ActivityMainBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker

const val CHANNEL_ID = "playback_channel"
const val NOTIFICATION_ID = 1
const val CHANNEL_NAME = "Music Playback Controls"
const val CHANNEL_DESCRIPTION = "Notification to control playback of Music"
const val NOTIFICATION_NAME = "Music Playback Controls"

class PlaybackNotificationManager(private val context: Context,private val mainActivity: MainActivity) {

    companion object {
        /**
         * Holds the last notification built by showPlaybackNotification. updatePlaybackState
         * reposts it, so it must be built first, since reading a lateinit before assignment
         * throws.
         */
        lateinit var notification: Notification

        lateinit var mediaSession:MediaSessionCompat
        const val CHANNEL_ID = "MEDIA_PLAYBACK_CHANNEL"
        const val NOTIFICATION_ID = 1
        const val CHANNEL_NAME = "Media Playback"
        const val CHANNEL_DESCRIPTION = "Media Playback Controls"
        /**
         * Playback position in milliseconds that is reported to the session. Within this class it
         * changes only on a seek, to the seek position, and on a skip, back to 0.
         */
        var curDur:Float = 0f
        var d:Float = 0f
        lateinit var mediaButtonReceiver: BroadcastReceiver


    }

    /**
     * Below Android O channels do not exist, so nothing is done there. From O on, re-creating a
     * channel with the same id does not change its importance, so this may run on every
     * construction.
     */
    private fun createNotificationChannel(){
        val importance = NotificationManager.IMPORTANCE_HIGH;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_DESCRIPTION
            }
            // The nullable type means a missing service skips channel creation instead of
            // throwing.
            val notificationManager: NotificationManager? = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    init {
        // The session is made active at once so media buttons and controller commands can reach
        // it. Because it is stored in the companion, a later instance replaces the session that
        // every instance uses.
        mediaSession = MediaSessionCompat(context,"MediaSession").apply {
            isActive = true
        }

        // Maps key-down media-button intents onto the session's own transport controls, so they
        // reach the callback installed by showPlaybackNotification. The play/pause key is sent as
        // pause, which that callback's onPause turns into a playPauseFunction toggle. Key-up
        // events and other intent actions are not acted on.
        mediaButtonReceiver = object:BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action;
                if(action == Intent.ACTION_MEDIA_BUTTON){
                    val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT);
                    if(event != null && event.action == KeyEvent.ACTION_DOWN){
                        Log.d("seekbar2", "-->"+event.action+"<--")
                        when(event.keyCode){
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                mediaSession.controller.transportControls.pause()
                            }

                            KeyEvent.KEYCODE_MEDIA_STOP -> {
                                mediaSession.controller.transportControls.stop()
                            }
                            KeyEvent.KEYCODE_MEDIA_NEXT ->{
                                mediaSession.controller.transportControls.skipToNext()
                            }
                            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                                mediaSession.controller.transportControls.skipToPrevious()
                            }

                        }
                    }
                }
                abortBroadcast()
            }
        }

        createNotificationChannel()
    }

    fun showPlaybackNotification(isPlaying: Boolean, currentSongId: String,
                                 currentTime: Float, totalTime: Long, songName: String, thumbnailView:ImageView,
                                 tracker: YouTubePlayerTracker,
                                 binding: ActivityMainBinding, state: String = "Default") {
        // Build your notification with media controls

        val playPausePendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            context,
            0,
            Intent("ACTION_PLAY_PAUSE"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Each button gets its own action string and request code (0, 1, 2), so the three
        // broadcasts stay separate PendingIntents. FLAG_UPDATE_CURRENT reuses a matching one on
        // later calls, and FLAG_IMMUTABLE keeps the receiver from filling in the intent.
        val nextPendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            context,
            1,
            Intent("ACTION_NEXT"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val previousPendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            context,
            2,
            Intent("ACTION_PREV"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes
        // activities above it. The intent is delivered through onNewIntent instead of creating a
        // second copy.
        val notificationClickIntent= Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val clickIntent = PendingIntent.getActivity(context, 0, notificationClickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);

        // Artwork comes from whatever the thumbnail view shows right now. It is null when the view
        // holds no bitmap, and then the metadata and notification carry no art.
        val albumArt = getBitmapFromImageView(thumbnailView);

        mediaSession.apply {
            // A new callback replaces the previous one on each call and captures this call's
            // isPlaying and tracker. Seeks and skips therefore report the playing flag as it was
            // at the last showPlaybackNotification call.
            setCallback(object:MediaSessionCompat.Callback(){
                // Play and pause both call the same toggle in MainActivity. Only the reported
                // state differs: playing at curDur here, paused in onPause.
                override fun onPlay() {
                    super.onPlay()
                    mainActivity.playPauseFunction();
                    updatePlaybackState(curDur,true,tracker);
                }
                override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
                    super.onCommand(command, extras, cb)
                }

                fun onPlayPause() {
                    println("Play/Pause toggle triggered!")
                }

                override fun onFastForward() {
                    super.onFastForward()
                    println("fast forwarded")
                }
                // Key-down PLAY and PAUSE are treated as the same toggle, and NEXT and PREVIOUS
                // change track directly; each returns true to consume the event. A missing key
                // event, key-up events and other keys go to the default handling. Unlike
                // onSkipToNext, these direct paths leave curDur and the session state unchanged.
                override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                    val event: KeyEvent =
                        mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
                            ?: return super.onMediaButtonEvent(mediaButtonEvent)
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (event.keyCode) {
                            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                                // Handle play/pause
                                mainActivity.playPauseFunction();
                                return true
                            }

                            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                                // Handle next track
                                mainActivity.playNextSong();
                                return true
                            }

                            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                                // Handle previous track
                                mainActivity.playPreviousSong();
                                return true
                            }
                        }
                    }
                    return super.onMediaButtonEvent(mediaButtonEvent)
                }

                override fun onPause() {
                    super.onPause()
                    mainActivity.playPauseFunction();
                    updatePlaybackState(curDur,false,tracker);
                }

                override fun onSeekTo(pos: Long) {
                    super.onSeekTo(pos)
                    System.out.println("seeked to ${pos}")
                    mainActivity.seekVideoTo(pos);
                    // pos is in milliseconds. A seek to 90000 stores 90000f in curDur, and this
                    // update reports position 90000, as the session's position is in milliseconds.
                    curDur = pos.toFloat();
                    updatePlaybackState(curDur, isPlaying, tracker);
                }
                // After the track change the position restarts at 0. For example, a skip made at
                // 90000 ms reports 0 with the captured playing flag.
                override fun onSkipToNext() {
                    super.onSkipToNext()
                    mainActivity.playNextSong();
                    curDur=0f;
                    updatePlaybackState(curDur,isPlaying,tracker)
                }

                override fun onSkipToPrevious() {
                    super.onSkipToPrevious()
                    mainActivity.playPreviousSong();
                    curDur=0f;
                    updatePlaybackState(curDur,isPlaying,tracker)
                }
            })
            println("the val of d is "+ d);
            // Update metadata

            val metadata = MediaMetadataCompat.Builder().apply {
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, songName)
                putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentSongId)
                // totalTime is in seconds; the session reads the duration in milliseconds.
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, totalTime * 1000)
                putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
            }.build()

            setMetadata(metadata)

            // Update playback state

            val playbackState = PlaybackStateCompat.Builder().apply {
                // These four actions tell controllers which commands the session accepts. The same
                // set is repeated in updatePlaybackState, so the offered controls do not change
                // between the two updates.
                setActions(
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                // Speed 1.0 lets controllers advance the displayed position from curDur while the
                // state is playing.
                setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    curDur.toLong(),
                    1.0f
                )
            }

            setPlaybackState(playbackState.build())
            // Buttons fire the broadcasts built above, and MediaStyle links the notification to
            // this session through its token, so system media controls act on the session.
            // setOngoing(isPlaying) makes it non-dismissable only while playing. PRIORITY_LOW
            // applies only below Android O; from O on, the channel's HIGH importance governs.
            notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.close_icon) // Small icon notif
                .setContentTitle(songName)
                .setContentText(state)
                .setLargeIcon(albumArt)
                .setContentIntent(clickIntent)
                .addAction(0, "Previous", previousPendingIntent)
                .addAction(if (isPlaying) R.drawable.pause else R.drawable.play, "Play/Pause", playPausePendingIntent)
                .addAction(0, "Next", nextPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW) // Set priority to low
                .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(sessionToken))
                .setOnlyAlertOnce(true)
                .setOngoing(isPlaying)
                .build()
        }


        // Without POST_NOTIFICATIONS nothing is posted, but the session metadata and state set
        // above are still published.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)

        }
    }

    /**
     * Publishes a new position and playing flag, then reposts the stored notification unchanged.
     * Its play/pause icon and ongoing flag therefore keep the values from the last
     * showPlaybackNotification call. The position is taken as milliseconds, so 90000f becomes
     * 90000.
     */
    fun updatePlaybackState(currentTime: Float, isPlaying: Boolean, tracker: YouTubePlayerTracker) {
        val newPlaybackState = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
            .setState(
                if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                currentTime.toLong(),
                1.0f
            )
            .build()
        mediaSession.setPlaybackState(newPlaybackState)

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,notification)
    }

    /**
     * Only BitmapDrawable content yields a bitmap; vector, color or absent drawables give null.
     */
    private fun getBitmapFromImageView(thumbnailView: ImageView): Bitmap? {
        val drawable:Drawable? = thumbnailView.drawable
        if(drawable is BitmapDrawable) {
            return drawable.bitmap;
        }
        return null;
    }

    /**
     * Removes the notification by its fixed id and deactivates the session so it stops receiving
     * media buttons. The session object itself stays in the companion.
     */
    fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        mediaSession.setActive(false)
    }
}
