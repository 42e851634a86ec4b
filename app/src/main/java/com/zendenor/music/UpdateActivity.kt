package com.zendenor.music

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class UpdateActivity : AppCompatActivity() {
lateinit var btn:Button
    lateinit var btn2:Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_update)
        btn=findViewById(R.id.downloadBtn)
        btn2=findViewById(R.id.quitBtn);
        btn.setOnClickListener {
            gotoUpdate();
        }
        btn2.setOnClickListener {
            finish() // Close the activity
        }
    }
    private fun gotoUpdate() {
        val domain = SharedPreferencesUtil.getCurrentDomain(this)
        val domainTxt = "https://$domain/mytunes.php?ref='myapp'"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(domainTxt)
        startActivity(intent)
    }
}
