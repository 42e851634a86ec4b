/*
 * Signs a user in against a server login endpoint, either automatically from the credentials and
 * FCM token saved in the "my_prefs" SharedPreferences or from the email and password typed into
 * the form. onCreate starts an FCM token fetch whose callback stores the token in currentFCM. It
 * then reads the saved values (missing ones become the text "null"), shows a blocking verifying
 * dialog and, if all three saved values exist, posts them at once through searchForUserApi. The
 * server's reply is matched by substring to pick an outcome: save the returned user data and move
 * on to the main or app-selection screen, open the update screen, or show a dialog. When the
 * account is active on another device and the login was typed in, updateUserField writes this
 * device's token to the account and the other device is sent a notification before moving on.
 */
package com.zendenor.music

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zendenor.music.databinding.ActivityLoginBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.internal.Normalizer

class LoginActivity : AppCompatActivity() {
    /**
     * Backs the saved login; assigned in onCreate before any method here reads it.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Created only when the Google sign-in button is tapped; because it is lateinit, reading it
     * before then throws.
     */
    lateinit var googleAuthClient: GoogleAuthClient

    /**
     * Counts timeout retries of searchForUserApi. It is only ever incremented, so once two retries
     * have been spent in this activity, every later timeout goes straight to the server status
     * check.
     */
    var count = 0
    /**
     * Set to 1 when no FCM token has been saved yet.
     */
    var isNewDevice = 0
    lateinit var verifyingDialog: AlertDialog
    lateinit var binding: ActivityLoginBinding
    private var appVer = ""
    val url = "https://status.webhostmost.com/api/getMonitor/MONITOR_ID?m=MONITOR_NUMBER"
    /**
     * email, storedFcmToken and password hold the literal text "null" when nothing is saved,
     * because onCreate calls toString() on a null preference value; the checks below compare
     * against that text.
     */
    private var email: String? = ""
    private var storedFcmToken: String? = ""
    private var password: String? = ""
    /**
     * Result code handed to validate's callback by validateUserDetails; with the starting value
     * 99, validate takes its else branch and shows the third error message.
     */
    private var response = 99
    /**
     * Video id received in the launching intent; it is forwarded to the next screen only when not
     * empty.
     */
    var ytVideoIdAtLogin = ""
    /**
     * Token from the latest successful fetch; it stays empty until then and is the value
     * updateUserField registers for this device.
     */
    var currentFCM = ""
    var defaultValidation = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.ok_btn_color)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SharedPreferencesUtil.appcontext = this
        // Only one extra is honoured: a ytVideoID extra wins, so cameFromMainActivity is ignored
        // when both are present.
        if (this.intent.hasExtra("ytVideoID")) {
            ytVideoIdAtLogin = intent.getStringExtra("ytVideoID") ?: ""
        } else if (intent.hasExtra("cameFromMainActivity")) {
            showToast("received from main")
            defaultValidation = false
        } else if (intent.hasExtra("cameFromSplashActivity")) {
            defaultValidation = true
        }
        // Fetch FCM token
        fetchFCMToken(this) { success, result ->
            if (success) {
                // Once a token is obtained, these shared top-level values are reset to their
                // starting values before the token is handled.
                runBlocking {
                    isVideoPlaying = false
                    isAutoCastingEnabled= false
                    youtubeProcessedHTML = ""
                    totalDownloadedBytes = 0
                    totalTimeTakenToDownload = 0
                    totalDownloadedBytesPerSec = 0.0
                    isInternetNeededButNotAvailable = false
                    toContinueDownloadingInternetNeeded = false
                    isDataTransferring = false
                    dataTransferType = 0
                    current_time_of_2_percent_download_to_calculate_internet_speed = 0L
                    last_time_of_2_percent_download_to_calculate_internet_speed = 0L

                    isAdBlockEnabled=false
                    isGetFocusEnabled=true
                    injectLocalJSandCSSInList = mutableListOf()
                    job = Job()
                    urlIntentToastShowedTime=0L
                }
                Log.d("MainActivity", "Token fetched successfully: $result")
            } else {
                Log.e("MainActivity", "Error fetching token: $result")
                showToast("Sign in using other network to save the login info")
            }
            // Runs on both outcomes, so the error panel is shown or hidden to match the fetch.
            handleFCMToken(success, result)
        }
        // Retrieve and display data
        sharedPreferences=getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

        // A missing key gives null, and toString() on it gives "null", which defValidation and the
        // email prefill treat as not saved.
        email = (sharedPreferences.getString("email", null) as String?).toString()
        password = (sharedPreferences.getString("pass", null) as String?).toString()
        storedFcmToken = (sharedPreferences.getString("fcm_token", null) as String?).toString()
        // Defaults to the device version, so a missing key never triggers the save below.
        appVer = sharedPreferences.getString("appVer", SharedPreferencesUtil.deviceAppVersion).toString()

        // Keeps the saved version equal to the running build, so the appVer later sent to the
        // server is always the device version.
        if (appVer != SharedPreferencesUtil.deviceAppVersion) {
            appVer = SharedPreferencesUtil.deviceAppVersion
            SharedPreferencesUtil.saveToPrefs(this, "appVer", appVer)
        }
        if (storedFcmToken == "null") isNewDevice = 1

        // Built non-cancelable and shown before defValidation, which dismisses it when no login is
        // saved; otherwise the response or error listener of the request dismisses it.
        verifyingDialog = AlertDialog.Builder(this)
            .setTitle("Verifying")
            .setMessage("Verifying user details...")
            .setCancelable(false)
            .create()
        verifyingDialog.show()

        // Try again only hides the error panel; it does not resend a request.
        binding.tryAgainBtn.setOnClickListener { binding.errorLayout.visibility = View.GONE }
        binding.quitBtn.setOnClickListener { finish() }

        binding.createAccount.setOnClickListener{
            navigateToSignupActivity()
        }

        binding.email.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isValidEmail(binding.email.text.toString())) {
                    binding.emailErrorText.visibility = View.GONE
                }
                else{
                    binding.emailErrorText.visibility = View.VISIBLE
                }
            }
        })
        binding.password.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.password.text.isNullOrEmpty()) {
                    binding.passwordErrorText.visibility = View.VISIBLE
                }
                else binding.passwordErrorText.visibility = View.GONE
            }
        })

        // The spinner is hidden again by validateUserInput on bad input or by the request
        // listeners.
        binding.loginBtn.setOnClickListener {
            binding.progress.visibility = View.VISIBLE
            validateUserInput()
        }

        binding.googleSignInBtn.setOnClickListener {
            showToast("Not Available yet")
        }

        // Prefills the email field only when a saved email exists.
        if (email!="null") binding.email.setText(email)
        Log.d("MainActivity", "Stored Data: =$email=, =****=, =$storedFcmToken=, =$appVer=")
        // Runs only after the prefs are read and the dialog exists, since it needs both.
        defValidation()

        binding.forgotPassword.setOnClickListener {
            customAlertDialog("Forgot Password", "Contact Admin using the Following Instagram for password reset")
        }
        // This listener replaces the one set above on the same button, so a tap starts Google
        // sign-in in lifecycleScope with a client built anew on each tap.
        binding.googleSignInBtn.setOnClickListener {
            googleAuthClient = GoogleAuthClient(this@LoginActivity)
            lifecycleScope.launch {
                googleAuthClient.signIn()
            }

        }
    }
    /**
     * If any one of the three saved values is missing, there is no automatic login: the dialog
     * closes and the form stays. Otherwise the saved values are posted with type 1, which marks an
     * automatic login for the "somewhere Else" handling in searchForUserApi.
     */
    private fun defValidation(){
        if (email == "null" || password == "null" || storedFcmToken == "null") {
            verifyingDialog.dismiss()
            showToast("Please Login to continue")
        }
        else{
            showToast("Verifying Credentials")
            searchForUserApi(email,password,appVer,storedFcmToken,1)
        }

    }
    /**
     * Maps the token fetch result onto the error panel. The "No Internet Connection" text matched
     * here is the exact message fetchFCMToken passes when its connectivity check fails, so the two
     * must change together. On success the token goes to currentFCM and
     * SharedPreferencesUtil.deviceFCMToken but is not written to prefs here.
     */
    private fun handleFCMToken(success: Boolean, result: String?) {
        if (!success) {
            if (result=="No Internet Connection") {
                binding.errorLayout.visibility = View.VISIBLE
                binding.errorText.text = "Internet has been Disconnected"
            }
            else {
                binding.errorLayout.visibility = View.VISIBLE
                binding.errorText.text = "Something went wrong"
            }
        }
        else{
            binding.errorLayout.visibility = View.GONE
            currentFCM = result.toString()
            SharedPreferencesUtil.deviceFCMToken = result.toString()
        }
    }

    /**
     * Does a blocking GET with 5 s connect and read timeouts, so it has to run off the main
     * thread, as the timeout path in searchForUserApi does. For non-200 replies the body is read
     * from the error stream, so a JSON error body is still parsed. The first log's class maps to a
     * status: "danger" gives "Server Down", "success" gives "Server Online", and anything else,
     * including the empty string from a parse failure, gives "Request Failed".
     */
    fun makeHttpRequest(url: String, searchText: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 5000
        connection.readTimeout = 5000

        val inputStream = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            connection.inputStream
        } else {
            connection.errorStream
        }

        val response = inputStream.bufferedReader().use { it.readText() }
        val apiCheckClass=parseJsonAndAccessLog(response)
        val s: String
        if(apiCheckClass=="danger")s="Server Down"
        else if(apiCheckClass=="success")s="Server Online"
        else s="Request Failed"

        return s

    }
    /**
     * Expects {"monitor":{"logs":[...]}} and returns the "class" string of the log at index 0. No
     * logs, a missing key or malformed JSON all yield an empty string. The later getString calls
     * also throw when label, date or reason.detail.short is absent, so such a log yields an empty
     * string too.
     */
    fun parseJsonAndAccessLog(response: String): String {
        try {
            // Parse the JSON response
            val jsonResponse = JSONObject(response)

            // Access the "monitor" object
            val monitor = jsonResponse.getJSONObject("monitor")

            // Access the "logs" array
            val logsArray = monitor.getJSONArray("logs")

            // Check if there are any logs
            return if (logsArray.length() > 0) {
                // Access the first log in the array
                val firstLog = logsArray.getJSONObject(0)

                // Get the "class" and "label" values from the first log
                val eventClass = firstLog.getString("class")
                val eventLabel = firstLog.getString("label")
                val eventDate = firstLog.getString("date")
                val reasonShort = firstLog.getJSONObject("reason").getJSONObject("detail").getString("short")

                eventClass
            } else {
                println("No logs found.")
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
    /**
     * When both fields are empty, both error texts are shown before returning; a non-empty but
     * malformed email shows only the email error. Valid input is posted with type 3, together with
     * the stored FCM token rather than currentFCM.
     */
    private fun validateUserInput() {
        if (binding.email.text.isNullOrEmpty() || binding.password.text.isNullOrEmpty()) {
            if (binding.email.text.isNullOrEmpty()) binding.emailErrorText.visibility = View.VISIBLE
            if (binding.password.text.isNullOrEmpty()) binding.passwordErrorText.visibility = View.VISIBLE
            binding.progress.visibility = View.GONE
        } else {
            if (isValidEmail(binding.email.text.toString())) {
                searchForUserApi(binding.email.text.toString(),binding.password.text.toString(),appVer,storedFcmToken,3)
            } else {
                binding.emailErrorText.visibility = View.VISIBLE
                binding.progress.visibility = View.GONE
            }
        }
    }
    fun isValidEmail(email: String): Boolean {
        return Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\$").matches(email)
    }

    /**
     * Only logs the token or the failure; nothing is returned or stored.
     */
    fun generate_FCM_token() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Log.d("FCM", "Token: $token")
            } else {
                Log.w("FCM", "Fetching FCM registration token failed", task.exception)
            }
        }
    }
    // Function to fetch FCM token
    fun fetchFCMToken(context: Context,callback: (Boolean, String?) -> Unit) {
        // Check internet connection
        if (!SharedPreferencesUtil.isInternetAvailable(context)) {
            // The callback runs synchronously here, before the method returns, with the exact text
            // that handleFCMToken looks for.
            callback(false, "No Internet Connection")
            return
        }

        // Otherwise the callback runs later, when Firebase completes the task; on failure the
        // exception message, possibly null, is passed on.
        val tokenTask = FirebaseMessaging.getInstance().token
        tokenTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Log.d("FCM", "Token: $token")
                callback(true, token)
            } else {
                Log.w("FCM", "Fetching FCM registration token failed", task.exception)
                callback(false, task.exception?.message)
            }
        }
    }

    /**
     * Posts the login form to login.php on the current domain, using a fresh Volley queue per call
     * that each listener stops. type is sent as typeOfLogin and also picks the branch for an
     * account active elsewhere: 1 (automatic) shows a dialog, while other values (3 from the form)
     * take over the session.
     */
    private fun searchForUserApi(emailOfUser: String?, password: String?, appVer: String, fcmToken: String?, type: Int, nameOfUser: String = "") {
        val url = "https://${SharedPreferencesUtil.getCurrentDomain(this)}/beta/login.php"

        val requestQueue: RequestQueue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST, url,
            Response.Listener { response ->
                requestQueue.stop()
                verifyingDialog.dismiss()
                binding.progress.visibility = View.GONE
                // Logs the reply with any "password" value replaced by ****.
                println(response.toString().replace(Regex("\"password\":\"[^\"]*\""), "\"password\":\"****\""))
                // Branches are tested in order and by substring, so any reply containing "success"
                // in any letter case counts as a login, ahead of every later check.
                if (Normalizer.lowerCase(response.toString()).contains("success")){
                    println("1")
                    if(response.toString().contains("newUser")) SharedPreferencesUtil.saveToPrefs(this,"needToSendEmail","yes")

                    // Each value comes from the reply's data object. A missing field makes
                    // getDataFieldFromResponse return null, which is saved as the text "null" and
                    // makes defValidation skip automatic login on the next launch.
                    SharedPreferencesUtil.saveToPrefs(this, "email", getDataFieldFromResponse(response,"email").toString())
                    SharedPreferencesUtil.saveToPrefs(this, "pass", getDataFieldFromResponse(response,"password").toString())
                    SharedPreferencesUtil.saveToPrefs(this, "fcm_token", getDataFieldFromResponse(response,"fcm").toString())
                    SharedPreferencesUtil.saveToPrefs(this, "appVer", getDataFieldFromResponse(response,"appVersion").toString())
                    SharedPreferencesUtil.saveToPrefs(this, "nameOfUser", getDataFieldFromResponse(response,"Name").toString())
                    navigateToMainActivity()
                }
                else if (response.toString().contains("Please update your")) {
                    println("2")
                    showToast("Please update app")
                    navigateToUpdateActivity()
                }
                else if (response.toString().contains("n somewhere Else") && type==1) {
                    println("3")
                    customAlertDialog("Could Not Proceed","You have been logged in other device and you are logged out. So Login Again")
                }
                else if (response.toString().contains("n somewhere Else") && type!=1) {
                    println("7")
                    val result = Gson().fromJson(response, updateDetailsOfField::class.java)
                    println(currentFCM)
                    println(result.data.fcm.toString())
                    updateUserField(result.data.email,currentFCM,"fcm",result.data.fcm,result.data.Name,result.data.password,result.data.appVersion)
                }
                else if (response.toString().contains("No User Found")) {
                    println("4")
                    customAlertDialog("Invalid User Details","Email is Incorrect. Try again")
                }
                else if (response.toString().contains("Incorrect Password")) {
                    println("4")
                    customAlertDialog("Invalid Password","Password is Incorrect. Try again")
                }
                else if (response.toString().contains("Request Error")) {
                    println("5")
                    customAlertDialog("Could Not Authenticate","Could not authenticate. Try again")
                }
                else if (response.toString().contains("Please Sign up with Google first")) {
                    println("5")
                    customAlertDialog("Please Signup First","Sign up with Google First")
                }
                else{
                    println("6")
                    customAlertDialog("some other error",response.toString())
                }
            },
            Response.ErrorListener { error ->
                requestQueue.stop()
                binding.progress.visibility = View.GONE
                verifyingDialog.dismiss()
                binding.errorLayout.visibility = View.VISIBLE
                println(error)
                if (error.toString().contains("NoConnectionError")) binding.errorText.text = "Internet has been Disconnected"
                else if (error.toString().contains("TimeoutError")) {
                    binding.errorText.text = "Request Time out... Please try again"
                    // Each timeout retries with the same arguments while count is below 2.
                    // Starting from 0, the first timeout retries (count 1), the second retries
                    // (count 2), and the third runs the server status check. The retry leaves
                    // nameOfUser at its default.
                    if (count<2){
                        count++
                        searchForUserApi(emailOfUser,password,appVer,fcmToken,type)
                    }
                    else{
                        val statusCheckUrl = "https://webhook.site/00000000-0000-0000-0000-000000000000"
                        // The check blocks, so it runs off the main thread; a check that fails
                        // to connect counts as a failed request.
                        lifecycleScope.launch {
                            val serverStatus = withContext(Dispatchers.IO) {
                                runCatching { makeHttpRequest(statusCheckUrl, "mumbai") }.getOrDefault("Request Failed")
                            }
                            // Server Online only raises a toast; the panel keeps the timeout
                            // message.
                            if (serverStatus == "Server Online") {
                                showToast("Server Online")

                            } else if (serverStatus == "Server Down") {
                                showToast("Server Down")
                                binding.errorText.text = "Server Down"
                            }else {
                                showToast("Request Failed")
                                binding.errorText.text = "Request Failed"
                            }
                        }
                    }
                }
                else binding.errorText.text = "Something went wrong"
            }
        ) {
            // Arguments passed as null are sent as the text "null" because of toString().
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("email" to emailOfUser.toString(), "pass" to password.toString(), "appVer" to appVer,
                    "fcmToken" to fcmToken.toString(), "typeOfLogin" to type.toString(), "name" to nameOfUser)
            }
        }
        requestQueue.add(stringRequest)
    }
    /**
     * Reads fieldName from the top-level "data" object of a JSON reply; malformed JSON, a missing
     * data object or a missing field all give null. Example: {"data":{"Name":"Ann"}} with the
     * default field gives "Ann".
     */
    fun getDataFieldFromResponse(response: String, fieldName: String = "Name"): String? {
        try {
            val dataObject = JSONObject(response).getJSONObject("data")
            return dataObject.getString(fieldName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Loads a mail-sending page into emailWebview with JavaScript and DOM storage enabled.
     * Uri.Builder percent-encodes name, email and password as the rec_name, rec_email and otp
     * query parameters, and the empty WebViewClient keeps navigation inside this WebView.
     */
    private fun sendPassword(name: String, email: String, password: String){
        val webView = findViewById<WebView>(R.id.emailWebview)
        webView.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {}
        val linkUrl =
            Uri.Builder().appendPath("sendEmail.php").appendQueryParameter("rec_name", name)
                .appendQueryParameter("rec_email", email).appendQueryParameter("otp", password)
                .build().toString()
        val link = "https://mailer.example/php-mail-sender/$linkUrl"
        println(link)
        webView.loadUrl(link)
        Thread.sleep(3000)
    }
    /**
     * Posts only email, field and value to updateDetailsOfField.php; otherDeviceFcm, name,
     * password and appVer are kept for the success branch. On "updated successfully" the other
     * device is notified when its token differs, the new login is saved with value as fcm_token,
     * and the user moves on. Unmatched replies leave the screen as it is, with the dialog
     * dismissed.
     */
    private fun updateUserField(emailOfUser: String, value: String, field: String, otherDeviceFcm: String, name: String, password: String, appVer: String) {
        val url = "https://${SharedPreferencesUtil.getCurrentDomain(this)}/beta/updateDetailsOfField.php"

        val requestQueue: RequestQueue = Volley.newRequestQueue(this)
        val stringRequest = object : StringRequest(
            Request.Method.POST, url,
            Response.Listener { response ->
                requestQueue.stop()
                verifyingDialog.dismiss()
                println(response.toString())
                if (response.toString().contains("updated successfully")){
                    println("1")
                    // Equal tokens mean the same device, so no notification is sent.
                    if (currentFCM!=otherDeviceFcm){
                        notifyOtherDevice(otherDeviceFcm, "Security Issue","Your account has been logged in on another device so you are being logout")
                    }
                    showToast("Other Device has been Logout")
                    SharedPreferencesUtil.saveToPrefs(this, "email", emailOfUser)
                    SharedPreferencesUtil.saveToPrefs(this, "pass", password)
                    SharedPreferencesUtil.saveToPrefs(this, "fcm_token", value)
                    SharedPreferencesUtil.saveToPrefs(this, "appVer", appVer)
                    SharedPreferencesUtil.saveToPrefs(this, "nameOfUser", name)
                    println(sharedPreferences.getString("email",null))
                    println(sharedPreferences.getString("fcm_token",null))
                    println(sharedPreferences.getString("appVer",null))
                    navigateToMainActivity()
                }
                else if (response.toString().contains("Failed to connect to database")) {
                    println("5")
                    customAlertDialog("Could Not Authenticate","Could not Logout other device. Try again")
                }
                else if (response.toString().contains("Failed to update record")) {
                    println("3")
                    customAlertDialog("Request Failed","Could not logout Other device")
                }
                else if (response.toString().contains("Failed to update record', 'data' =>'error' ")) {
                    println("4")
                    customAlertDialog("Request Failed","Could not logout Other device")

                }
                else{
                    println("6")
                }
            },
            Response.ErrorListener { error ->
                requestQueue.stop()
                // Unlike searchForUserApi, errors here are not retried and the progress spinner is
                // not touched.
                verifyingDialog.dismiss()
                binding.errorLayout.visibility = View.VISIBLE
                println(error)
                if (error.toString().contains("NoConnectionError")) binding.errorText.text = "Internet has been Disconnected"
                else if (error.toString().contains("TimeoutError")) binding.errorText.text = "Request Time out... Please try again"
                else binding.errorText.text = "Something went wrong"
            }
        ) {
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf("email" to emailOfUser, "field" to field, "value" to value)
            }
        }
        requestQueue.add(stringRequest)
    }
    private fun notifyOtherDevice(otherDeviceFcm: String, title: String, message: String) {
        // The title and message reach the other device only inside this custom data map; the
        // call's own title and body arguments are fixed strings.
        val customData = mapOf("title" to title, "message" to message)
        sendNotificationToToken(this, otherDeviceFcm, "Security alert","Your account has been logged in othe device",customData)
    }

    private fun showToast(s: String) {
        // Every toast is also logged under MainActivityLogs.
        Log.d("MainActivityLogs",s)
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    private fun navigateToMainActivity() {
        // The app-selection screen is shown until the "isAppSelectionScreenShowed" pref holds "1";
        // both routes forward a non-empty ytVideoID and close this activity.
        val appSelectionScreenShown = SharedPreferencesUtil.retrieveFromPrefs(this, "isAppSelectionScreenShowed")
        Log.d("MainActivityLogs","it is $appSelectionScreenShown")
        if (appSelectionScreenShown=="1") {
            val intent = Intent(this, MainActivity::class.java)
            if(ytVideoIdAtLogin!=""){
                intent.putExtra("ytVideoID",ytVideoIdAtLogin)
            }
            startActivity(intent)
            finish()
        }
        else {
            navigateToAppSelectionScreen()
            finish()
        }

    }
    private fun navigateToAppSelectionScreen() {
        val intent = Intent(this, appTypeSettingActivity::class.java)
        if(ytVideoIdAtLogin!=""){
            intent.putExtra("ytVideoID",ytVideoIdAtLogin)
        }
        startActivity(intent)
        finish()
    }
    private fun navigateToUpdateActivity() {
        val intent = Intent(this, UpdateActivity::class.java)
        startActivity(intent)
        // Closing this activity means back does not return to the login screen.
        finish()
    }

    fun validate() {
        // Hides the error panel and returns early only when all three saved values are null, then
        // checks them through validateUserDetails. Codes map onto the panel: 0 shows "No Internet
        // Connection", 1 evaluates the result, 2 shows the timeout text, and anything else shows
        // the generic text. On code 1, a server token different from the stored one clears all
        // prefs, but only after the user taps OK.
        showErrorLayout(0, 0)
        if (email == null && password == null && storedFcmToken == null) {
            verifyingDialog.dismiss()
            return
        }
        validateUserDetails(email!!, password!!, storedFcmToken!!) { responseCode, isValid, serverFcmToken ->
            verifyingDialog.dismiss()
            when (responseCode) {
                0 -> showErrorLayout(1, 0)
                1 -> {
                    showErrorLayout(0, 0)
                    if (!isValid) {
                        showErrorDialog("Invalid user details. Please log in again.")
                    } else if (serverFcmToken != storedFcmToken) {
                        showAlertDialog("Logged In On Another Device", "You have logged in on another device. Logging out...") {
                            sharedPreferences.edit().clear().apply()
                        }
                    } else {
                        val appSelectionScreenShown = SharedPreferencesUtil.retrieveFromPrefs(this, "isAppSelectionScreenShowed")
                        Log.d("MainActivityLogs","it is $appSelectionScreenShown")
                        if (appSelectionScreenShown != "1") {
                            navigateToAppSelectionScreen()
                        } else {
                            val intent = Intent(this, MainActivity::class.java)
                            if(ytVideoIdAtLogin!=""){
                                intent.putExtra("ytVideoID",ytVideoIdAtLogin)
                            }
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                2 -> showErrorLayout(1, 1)
                else -> showErrorLayout(1, 2)
            }
        }
    }

    private fun navigateToSignupActivity() {
        val intent = Intent(this, SignUpActivity::class.java)
        startActivity(intent)
        finish()
    }

    // state 1 shows the error layout with the message at messageIndex, state 0 hides it
    private fun showErrorLayout(state: Int, messageIndex: Int) {
        // messageIndex must be 0 to 2; a state other than 0 or 1 changes nothing. The form's
        // scroll view stays hidden while the panel is showing.
        val messages = arrayOf("No Internet Connection", "Request time out...", "Something Went wrong.")
        if (state == 1) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.mainScroll.visibility = View.GONE
            binding.errorText.text = messages[messageIndex]
        }
        if (state == 0) {
            binding.errorLayout.visibility = View.GONE
            binding.mainScroll.visibility = View.VISIBLE
        }
    }

    // Simulated check against a fixed test account, answered after a delay
    private fun validateUserDetails(email: String, password: String, fcmToken: String, callback: (Int, Boolean, String) -> Unit) {
        // Only this one email and password pair counts as valid. The code passed back is the
        // response field as it stands when the 2000 ms delay on the main looper ends.
        val isValid = email == "user@example.com" && password == "password123"
        Handler(Looper.getMainLooper()).postDelayed({
            callback(response, isValid, "serverFcmToken")
        }, 2000)
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }

    private fun showAlertDialog(title: String, message: String, onConfirm: () -> Unit) {
        // Non-cancelable, so onConfirm runs only when OK is tapped.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { _, _ -> onConfirm() }
            .setCancelable(false)
            .show()
    }

    fun customAlertDialog(title: String, body: String){
        // Inflates R.layout.custom into a dialog themed with CustomAlertDialog; its button only
        // dismisses. Taps outside are ignored, but the dialog is still cancelable in other ways,
        // such as the back button.
        println("$title----$body")
        val dialog: AlertDialog =
            AlertDialog.Builder(this, R.style.CustomAlertDialog).create()
        val dialogView: View = layoutInflater.inflate(R.layout.custom, null)
        val dialogButton: Button = dialogView.findViewById(R.id.dialogDismiss_button)
        dialogButton.text="OK"
        dialogView.findViewById<TextView>(R.id.mainText).text=body
        dialogView.findViewById<TextView>(R.id.dialogTitle).text=title
        dialog.setView(dialogView)
        dialogButton.setOnClickListener{dialog.dismiss()}
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
