/*
 * Shows one button that toggles Google sign-in through GoogleAuthClient. A click signs out if a
 * user is signed in, and otherwise tries to sign in. The result is reported in a short toast, and
 * the button is then relabelled from the client's current signed-in state.
 */
package com.zendenor.music

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class OtherLoginActivity : AppCompatActivity() {

    // Setting up the Object from Google Auth Client to generate the functions
    lateinit var googleAuthClient: GoogleAuthClient
    private lateinit var authButton: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_login)

        // The client must be assigned before updateButtonText runs, because that method reads it.
        googleAuthClient = GoogleAuthClient(this);
        authButton = findViewById(R.id.authButton);

        updateButtonText()

        authButton.setOnClickListener{

            // Launching in lifecycleScope ties this work to the activity's lifecycle, so it is
            // cancelled when the activity is destroyed.
            lifecycleScope.launch {
                if (googleAuthClient.isSignedIn()) {
                    googleAuthClient.signOut()
                    Toast.makeText(this@OtherLoginActivity, "Signed Out", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val success = googleAuthClient.signIn()
                    if (success) {
                        Toast.makeText(this@OtherLoginActivity, "Signed In", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(this@OtherLoginActivity, "Sign In Failed", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // The button is relabelled after every branch, including a failed sign-in, so its
                // text matches whatever state the client now reports.
                updateButtonText()
            }
        }
    }

    fun updateButtonText() {
        if(googleAuthClient.isSignedIn()) {
            authButton.text = "Sign Out"
        } else {
            authButton.text = "Sign In With Google"
        }
    }


}
