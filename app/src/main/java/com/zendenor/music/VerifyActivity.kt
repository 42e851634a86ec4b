/*
 * Checks the emailed one-time code during sign-up and then registers the account. onCreate reads
 * the email, name, password and expected code from the launching intent. It has a page loaded in a
 * WebView mail the code and shows a resend button ten seconds after each send. When the typed code
 * matches, register posts the details with Volley. A success reply saves credentials through
 * SharedPreferencesUtil and opens MainActivity, while any other reply or network error is shown in
 * the error layout.
 */
package com.zendenor.music

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zendenor.music.databinding.ActivitySignUpOtpBinding

class VerifyActivity : AppCompatActivity() {
    lateinit var binding: ActivitySignUpOtpBinding
    /**
     * Set just before register is called and read later by navigateToLoginActivity when it saves
     * the password.
     */
    private var userPassword: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.ok_btn_color)
        binding = ActivitySignUpOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra is null; the toString calls before register turn it into the text
        // "null".
        val email = intent.getStringExtra("email")
        val name = intent.getStringExtra("name")
        val password = intent.getStringExtra("password")
        val otp = intent.getStringExtra("otp")
        // Hidden at first so the first resend can only happen after the ten-second delay below.
        binding.resendOTP.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed({
            binding.resendOTP.visibility = View.VISIBLE
        }, 10000)
        sendOTP(name, email, otp)
        binding.resendOTP.setOnClickListener {
            // Resends the same code from the intent rather than a new one, then hides the button
            // for another ten seconds.
            sendOTP(name, email, otp)
            binding.resendOTP.visibility = View.GONE
            Handler(Looper.getMainLooper()).postDelayed({
                binding.resendOTP.visibility = View.VISIBLE
            }, 10000)
        }
        findViewById<TextView>(R.id.text).text = "Please enter the OTP sent to " + email
        binding.signupBtn.setOnClickListener {
            // An exact string comparison, so leading or trailing spaces make it fail; a null
            // expected code never matches.
            if (binding.otp.text.toString() == otp) {
                binding.progress.visibility = View.VISIBLE
                binding.otpErrorText.visibility = View.GONE
                // Stored before the request so the success path can save the password.
                userPassword = password.toString()
                register(email.toString(), name.toString(), password.toString())
            } else {
                binding.otpErrorText.text = "Invalid OTP"
                binding.otpErrorText.visibility = View.VISIBLE
            }
        }
    }

    private fun sendOTP(name: String?, email: String?, otp: String?) {
        // Each call sets up the same WebView again and loads a new URL. Loading the page is what
        // sends the mail, and its result is not checked.
        val webView = findViewById<WebView>(R.id.otpWebview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // Uri.encode escapes each value, so spaces or an ampersand in a name cannot split the
        // query string.
        webView.loadUrl("https://otp-mailer.example/php-mail-sender/sendOTP.php?rec_name=" + Uri.encode(name) + "&rec_email=" + Uri.encode(email) + "&otp=" + Uri.encode(otp))
    }

    private fun register(userEmail: String, userName: String, userPassword: String) {
        val domainName = SharedPreferencesUtil.getCurrentDomain(this)
        val urlTxt = "https://$domainName/beta/userRegister.php"
        // A new queue is made for every call, and both listeners stop it once the single reply
        // arrives.
        val queue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Method.POST, urlTxt,
            Response.Listener { response ->
                queue.stop()
                binding.errorLayout.visibility = View.GONE
                System.out.println(response)
                binding.progress.visibility = View.GONE

                // Success is recognised only by this phrase in the body; any other body, such as a
                // server message, is shown word for word in errorText.
                if (response.contains("Record inserted successfully")) {
                    showToast("user created successfully..")
                    navigateToLoginActivity()
                } else {
                    binding.errorLayout.visibility = View.VISIBLE
                    binding.errorText.text = response
                }
            },
            Response.ErrorListener { error ->
                queue.stop()
                binding.progress.visibility = View.GONE
                binding.errorLayout.visibility = View.VISIBLE
                System.out.println(error)
                // Volley error types are told apart by their class names in toString, so a
                // NoConnectionError gives the disconnected message.
                if (error.toString().contains("NoConnectionError")) {
                    binding.errorText.text = "Internet has been Disconnected"
                } else if (error.toString().contains("TimeoutError")) {
                    binding.errorText.text = "Request Time out... Please try again"
                } else {
                    binding.errorText.text = "Something went wrong"
                }

            }) {
            // Volley calls this to build the form-encoded POST body. typeOfSignUp is always "1"
            // here, and appVer and userFcm come from values held in SharedPreferencesUtil.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["email"] = userEmail
                params["name"] = userName
                params["appVer"] = SharedPreferencesUtil.deviceAppVersion
                params["pass"] = userPassword
                params["userFcm"] = SharedPreferencesUtil.deviceFCMToken
                params["typeOfSignUp"] = "1"
                return params
            }
        }
        queue.add(stringRequest)
    }

    private fun showToast(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only ever called with the default 0 in this class, so the else branch runs. The nonzero
     * branch would return to LoginActivity with fromVerifyActivity set.
     */
    private fun navigateToLoginActivity(type: Int = 0) {
        if (type != 0) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("fromVerifyActivity", true)
            startActivity(intent)
            finish()
        } else {
            // The saved email and name come from SharedPreferencesUtil.gEmail and gName, not from
            // this activity's extras, while the password is the one entered at sign-up.
            SharedPreferencesUtil.saveToPrefs(
                this,
                "email",
                SharedPreferencesUtil.gEmail
            )
            SharedPreferencesUtil.saveToPrefs(this, "pass", userPassword)
            SharedPreferencesUtil.saveToPrefs(
                this,
                "fcm_token",
                SharedPreferencesUtil.deviceFCMToken
            )
            SharedPreferencesUtil.saveToPrefs(
                this,
                "appVer",
                SharedPreferencesUtil.deviceAppVersion
            )
            SharedPreferencesUtil.saveToPrefs(
                this,
                "nameOfUser",
                SharedPreferencesUtil.gName
            )
            // Opens MainActivity and finishes, so Back does not return to code entry.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
