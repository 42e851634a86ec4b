/*
 * Runs as a foreground service with a playback notification, and when the task is removed or the
 * service is destroyed it reports the close to a server before ending the process. onCreate sets
 * up the notification channel and enters the foreground. onTaskRemoved and onDestroy both route
 * into stopAndReportClose, and the isRunning flag lets it act only once. That method suspends on
 * reportAppClose, a Volley POST bridged to a coroutine, and only a successful reply leads to
 * releasing the shared player view, clearing notifications and killing the process.
 */
package com.zendenor.music

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import java.util.HashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaybackService : Service() {

    private lateinit var  notificationManager: NotificationManager
    /**
     * Cleared by whichever stop method runs first; both check it, so teardown and any close report
     * happen at most once per instance.
     */
    var isRunning = true

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()



        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "playback_channel",
                "Music Playback Controls",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "Notification to control playback of Music"
            notificationManager.createNotificationChannel(channel)
        }

        val notification = androidx.core.app.NotificationCompat.Builder(this, "playback_channel")
            .setSmallIcon(R.drawable.headseticon)
            .setContentTitle("Waiting For user to play something")
            .setContentText("Not Playing")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()


        // Puts the service in the foreground as soon as it is created, before anything plays; on O
        // and later the channel created above must already exist for this notification to be
        // shown.
        startForeground(NOTIFICATION_ID, notification)
        notificationManager.cancel(NOTIFICATION_ID)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("onstartcmd")
        // START_STICKY asks the system to recreate the service after killing it; the intent is
        // never read here, so a restart with a null intent changes nothing.
        return START_STICKY
    }



    /**
     * Runs the same teardown as stopAndReportClose, synchronously and without contacting the
     * server; because killProcess ends the process, no code after a call to this method runs.
     */
    fun stopWithoutReport()
    {

        if (isRunning){
            stopSelf()

            isRunning = false
            val currentTime = System.currentTimeMillis()


            // MainActivity.youTubePlayerView is a shared static reference and must already be
            // initialized by MainActivity when this runs.
            MainActivity.youTubePlayerView.release()
            notificationManager.cancelAll()
            notificationManager.cancel(NOTIFICATION_ID)



            android.os.Process.killProcess(android.os.Process.myPid())
        }



    }
    fun stopAndReportClose() {

        // Both onTaskRemoved and onDestroy call this, and stopSelf leads to onDestroy. isRunning,
        // cleared below, makes every call after the first do nothing.
        if (isRunning){
            stopSelf()

            isRunning = false
            val currentTime = System.currentTimeMillis()



            // Runs on the main thread so the player release and notification calls happen there.
            // reportAppClose moves its own network work to the IO dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                val result = reportAppClose("1",currentTime.toString())
                // Only a true result leads to teardown; on false the player and notifications are
                // left as they are and the process keeps running, with only an error logged.
                if (result) {
                    // The result is true, proceed with your logic

                    MainActivity.youTubePlayerView.release()
                    notificationManager.cancelAll()
                    notificationManager.cancel(NOTIFICATION_ID)




                    // Killing the process comes last, so the release and notification calls above
                    // finish first, running in order on the main thread.
                    android.os.Process.killProcess(android.os.Process.myPid())
                } else {
                    // The result is false, handle the error or perform other actions
                    Log.e("somethingToDo2","API call failed")
                }
            }
        }



    }

    override fun onTaskRemoved(rootIntent: Intent?) {

        super.onTaskRemoved(rootIntent)
        println("task removed 1")
        stopAndReportClose()
    }

    override fun onDestroy() {
        super.onDestroy()
        println("task removed 2")
        stopAndReportClose()

    }


    /**
     * Turns Volley's callback API into a suspend call: the request is queued, then the coroutine
     * waits on a CompletableDeferred that exactly one of the two listeners completes. Returns true
     * only when the response body contains the success phrase; an HTTP error or a thrown exception
     * yields false.
     */
    suspend fun reportAppClose(userInput: String,currentChat: String): Boolean= withContext(Dispatchers.IO){

        try {
            val currentDomain  = SharedPreferencesUtil.getCurrentDomain(this@PlaybackService)
            val url = "https://$currentDomain/beta/insertUserStat.php"



            // A new queue is made on every call and stopped once the result has been awaited.
            val queue = Volley.newRequestQueue(this@PlaybackService)

            val deferred = CompletableDeferred<Boolean>()

            val request = object : StringRequest(Method.POST, url,
                Response.Listener { response ->



                    // Respond to the server's response
                    Log.d("API Result", "----" + response)


                    // This is a substring match, so any body containing the phrase counts as
                    // success, whatever text surrounds it.
                    if (response.contains("Ok Insertion Successful"))
                    {
                        deferred.complete(true)


                    }
                    else{
                        deferred.complete(false)

                    }



                },
                Response.ErrorListener { error ->
                    // Handle the error

                    Log.d("API Result", error.toString())
                    deferred.complete(false)

                }) {
                // Volley calls getParams to build the form-encoded POST body.
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()

                    // The stored value is compared as text, which also catches a null result,
                    // since toString on a null reference gives "null". In that case the in-memory
                    // SharedPreferencesUtil.userEmail is sent with Log Out instead of Closing App.
                    if (SharedPreferencesUtil.retrieveFromPrefs(this@PlaybackService,"email").toString()=="null")
                    {
                        params["email"] = SharedPreferencesUtil.userEmail
                        params["text"] = "Log Out"
                    }
                    else
                    {
                        params["email"] = SharedPreferencesUtil.retrieveFromPrefs(this@PlaybackService,"email").toString()
                        params["text"] = "Closing App"
                    }


                    return params
                }

            }

            // Add the request to the request queue
            queue.add(request)

            // await suspends until a listener completes the deferred, and also stops the queue
            // after either outcome, before the value is returned.
            return@withContext deferred.await().also { queue.stop() }
        }
        catch (e: Exception) {
            e.printStackTrace()
            // Failures while building or queuing the request also become false, which
            // stopAndReportClose treats the same as a failed report.
            return@withContext false
        }
    }

}
