/*
 * Shows a splash layout for three seconds, then opens LoginActivity, passing a video id along when
 * the app was started by sharing plain text. onCreate picks the path once: a text/plain
 * ACTION_SEND intent goes through handleIncomingIntent, which stores any id in ytVideoId, and sets
 * openType to 1, while any other launch sets it to 0. A delayed task on the main-thread handler
 * reads both fields, and onDestroy clears that handler so a splash that has finished starts
 * nothing.
 */
package com.zendenor.music

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class SplashScreen : AppCompatActivity() {
    /**
     * Stays empty unless a shared link passes isYouTubeLink and has a v query parameter, so the
     * share path can still hand LoginActivity an empty id.
     */
    var ytVideoId: String = ""
    /**
     * 0 means a normal launch and 1 means a share launch; only the delayed task reads it.
     */
    var openType = 0
    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread and can be removed
     * in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.splash_bg)
        setContentView(R.layout.splash)
        // Every share launch gets openType 1 here, even when no id is found later.
        if (intent?.action == Intent.ACTION_SEND && intent?.type == "text/plain") {
          val intentLink=  intent?.getStringExtra(Intent.EXTRA_TEXT);
            handleIncomingIntent(intent);
            openType=1
        }
        else {
            openType=0
        }
        // Both branches open LoginActivity with cameFromSplashActivity; only the share branch adds
        // ytVideoID. finish keeps the splash off the back stack.
        handler.postDelayed({
            if(openType==0){
                val intent = Intent(this@SplashScreen, LoginActivity::class.java)
                intent.putExtra("cameFromSplashActivity", true)
                startActivity(intent)
                finish()
            }
            else{
                val intent = Intent(this@SplashScreen, LoginActivity::class.java)
                intent.putExtra("ytVideoID", ytVideoId)
                intent.putExtra("cameFromSplashActivity", true)
                startActivity(intent)
                finish()
            }

        }, 3000)

    }

    override fun onDestroy() {
        // A splash left before its three seconds opens nothing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun handleIncomingIntent(intent: Intent) {
        System.out.println("triered")
        if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            // A plain substring test, so any text containing one of the two host strings passes; a
            // null extra falls to the else branch.
            if (sharedText != null && isYouTubeLink(sharedText)) {
                // This is a YouTube link
                Log.d("ShareReceiver", "Received YouTube link: $sharedText")
                System.out.println(sharedText);
                val videoId = extractYouTubeVideoId(sharedText)
                if (videoId != null) {
                    Log.d("ShareReceiver", "YouTube Video ID: $videoId")
                    ytVideoId=videoId

                } else {
                    Log.d("ShareReceiver", "The link does not contain a valid 'v' parameter")
                }
            } else {
                // Handle non-YouTube links or other content
                Log.d("ShareReceiver", "Received non-YouTube link: $sharedText")
                System.out.println("q3r53q");
            }
        }
    }

    private fun extractYouTubeVideoId(link: String): String? {
        return try {
            val uri = Uri.parse(link)
            uri.getQueryParameter("v") // Extract the value of the 'v' parameter
        } catch (e: Exception) {
            // Any exception thrown while parsing or reading the parameter becomes null, the same
            // result as a missing parameter.
            Log.e("ShareReceiver", "Error parsing YouTube link", e)
            null
        }
    }

    // function to check if the link is a valid YouTube link
    private fun isYouTubeLink(link: String): Boolean {
        // Matches anywhere in the text, not only in the host part.
        return link.contains("youtube.com") || link.contains("youtu.be")
    }
}
