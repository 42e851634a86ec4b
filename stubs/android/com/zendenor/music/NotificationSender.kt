// Stand-in for sending a push message to another device (Google's push server can't be reached here): it logs what it would send and sends nothing.
package com.zendenor.music

import android.content.Context
import android.util.Log

fun sendNotificationToToken(context: Context, token: String, title: String, body: String, data: Map<String, String>) {
    Log.i("NotificationSender", "Would send push to token=$token: title=$title, body=$body, data=$data")
}
