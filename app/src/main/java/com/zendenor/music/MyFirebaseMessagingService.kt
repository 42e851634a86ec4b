/*
 * Handles incoming push messages: a message without a "host" data entry is ignored. For any other
 * message, the host value is saved to preferences and an optional status-bar notification is
 * posted. An "Other Device Login" broadcast is always sent. Notifications open MainActivity on a
 * high-importance channel, which is created on Android O and later before posting.
 */
package com.zendenor.music

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        println("message received")


        val host = remoteMessage.data["host"]
        // This early return also skips the notification and the broadcast.
        if (host.isNullOrEmpty()) return
        SharedPreferencesUtil.saveToPrefs(this, "host",host)
        Log.d("FCM", "From: ${remoteMessage.from}")

        Log.d("FCM", "Message data payload: ${remoteMessage.data}")

        // Check if message contains a notification payload
        remoteMessage.notification?.let {
            Log.d("FCM", "Message Notification Body: ${it.body}")
            // Show this notification in the status bar
            showNotification(it.title ?: "Notification", it.body ?: "")
        }
            // The broadcast defaults differ from the notification's: a missing body here becomes
            // "You have a new message".
            val title = remoteMessage.notification?.title ?: "Notification"
            val message = remoteMessage.notification?.body ?: "You have a new message"

            // Send broadcast
            val broadcastIntent = Intent("Other Device Login").apply {
                putExtra("title", title)
                putExtra("message", message)
                putExtra("isFromFirebase",true)
            }
            // Sent for every message that has a host, even when there is no notification payload.
            sendBroadcast(broadcastIntent)





    }



    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is only logged and is not stored or sent anywhere.
        Log.d("FCM", "New token: $token")
    }

    private fun showNotification(title: String, body: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // clear activities above an existing instance
        // Request code 0 with no update flag means every notification reuses one pending intent to
        // the same activity.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val channelId = "firebase_channel"
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.max_headset)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Runs on every notification; registering an existing channel id again does not create a
        // duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Firebase Notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "Notifications for Firebase messages"
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }

        // Without the permission, the notification is dropped silently after the channel has
        // already been set up.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The fixed id 2 means each new notification replaces the previous one; id 1 is the
        // playback notification's.
        NotificationManagerCompat.from(this).notify(2, builder.build())
    }


}
