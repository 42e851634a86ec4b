/*
 * Offers two buttons: one opens an update page on the stored current domain in whatever app
 * handles ACTION_VIEW, and the other just finishes the activity.
 */
package com.zendenor.music

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class UpdateActivity : AppCompatActivity() {
lateinit var downloadBtn:Button
    lateinit var quitBtn:Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_update)
        downloadBtn=findViewById(R.id.downloadBtn)
        quitBtn=findViewById(R.id.quitBtn);
        downloadBtn.setOnClickListener {
            gotoUpdate();
        }
        quitBtn.setOnClickListener {
            finish() // Close the activity
        }
    }
    /**
     * The host comes from SharedPreferencesUtil.getCurrentDomain, so the link follows whichever
     * domain was last saved there.
     */
    private fun gotoUpdate() {
        val domain = SharedPreferencesUtil.getCurrentDomain(this)
        val updateUrl = "https://$domain/mytunes.php?ref='myapp'"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(updateUrl)
        startActivity(intent)
    }
}
