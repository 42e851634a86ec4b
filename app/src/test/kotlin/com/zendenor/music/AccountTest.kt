/*
 * Checks the account screens end to end through AppHost and BackendStub: login and its refusals,
 * the saved login, sign-up with its code, the app-type choice, the update screen, the Google
 * buttons and sign-out. Every test calls AppHost.boot first, so preferences, connectivity and
 * server state start fresh. Screens are linked through Robolectric's queue of started intents.
 * peekNextStartedActivity waits without consuming an intent, while nextStartedActivity and
 * AppHost.next consume one. Results are read back from my_prefs, from dialog titles through
 * ShadowDialog, and from toasts and logs through their shadows.
 */
package com.zendenor.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zendenor.music.databinding.AppTypeSelectionBinding
import com.zendenor.music.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The account jobs: share, login and its answers, saved login, sign-up, app type, update, Google buttons, sign out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A login the server accepts; the tests change one field at a time to draw each refusal
     * dialog.
     */
    private val demo = "demo@example.com"
    private val pass = "demo1234"
    /**
     * A getter, so every read uses the current application's preferences after boot.
     */
    private val prefs get() = AppHost.app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    /** The intent SplashScreen starts LoginActivity with. */
    private fun loginIntent() = Intent(AppHost.app, LoginActivity::class.java).putExtra("cameFromSplashActivity", true)

    private fun typeLogin(login: LoginActivity, email: String, password: String) {
        login.binding.email.setText(email)
        login.binding.password.setText(password)
        login.binding.loginBtn.performClick()
    }

    /** Class name of the activity [from] starts (waiting for it), consumed. */
    private fun startedBy(from: Activity): String? {
        // Waits up to the default 10 s, then consumes the intent; if nothing started it returns
        // null instead of failing, and callers compare that result with the expected class name.
        AppHost.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    private fun <T : Activity> nextOf(from: Activity): T {
        // Unlike startedBy, this asserts that something started, then sets it up through
        // AppHost.next; if only intents for other packages were started, next returns null and the
        // !! fails.
        assertTrue(AppHost.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        return AppHost.next(from)!!
    }

    /** Title of the app's custom dialog shown last, if the last dialog is one. */
    private fun dialogTitle(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogTitle)?.text?.toString()

    @Test
    fun sharedLinkIsPlayedAfterFirstLogin() {
        AppHost.boot()
        val splash = AppHost.start<SplashScreen>(AppHost.shareIntent("https://www.youtube.com/watch?v=vRp7Kq2LmXa"))
        // 3100 ms of looper time lets SplashScreen start LoginActivity; next returns null if it
        // has not.
        AppHost.idle(3100)
        val login = AppHost.next<LoginActivity>(splash)!!
        // Firebase's token request fails here: the app shows its error layout, and Try again hides it.
        assertEquals(View.VISIBLE, login.binding.errorLayout.visibility)
        assertEquals("Something went wrong", login.binding.errorText.text.toString())
        login.binding.tryAgainBtn.performClick()
        assertEquals(View.GONE, login.binding.errorLayout.visibility)

        typeLogin(login, demo, pass)
        val typeScreen = nextOf<appTypeSettingActivity>(login)
        typeScreen.binding.continueBtn.performClick()
        val main = nextOf<MainActivity>(typeScreen)
        // receivedVideo.php's answer gives the title and queues the related items.
        assertTrue(AppHost.waitFor { main.binding.videoTitle.text.toString() == "Vennela Raatri Paata" })
        // The id from the share intent reaches MainActivity through login and the app-type screen.
        // A playlist larger than 1 shows that related items were queued alongside it.
        assertEquals("vRp7Kq2LmXa", main.currentSongId)
        assertTrue(main.currentPlaylist.size > 1)
        assertEquals("vRp7Kq2LmXa", main.tracker.videoId)
    }

    @Test
    fun loginFieldChecksAndRefusals() {
        AppHost.boot()
        val login = AppHost.start<LoginActivity>(loginIntent())
        val b = login.binding
        // With both fields empty, both errors show and progress stays GONE, meaning no request was
        // sent.
        b.loginBtn.performClick()
        assertEquals(View.VISIBLE, b.emailErrorText.visibility)
        assertEquals(View.VISIBLE, b.passwordErrorText.visibility)
        assertEquals(View.GONE, b.progress.visibility)

        // A bad email sends nothing; fixing it hides the error.
        typeLogin(login, "demo@example", pass)
        assertEquals(View.VISIBLE, b.emailErrorText.visibility)
        assertEquals(View.GONE, b.passwordErrorText.visibility)
        // setText alone hides the email error, so the check runs on every text change, not only on
        // a tap.
        b.email.setText(demo)
        assertEquals(View.GONE, b.emailErrorText.visibility)

        typeLogin(login, demo, "wrong")
        assertTrue(AppHost.waitFor { dialogTitle() == "Invalid Password" })
        typeLogin(login, "nobody@example.com", pass)
        assertTrue(AppHost.waitFor { dialogTitle() == "Invalid User Details" })
        // Counting shown dialogs by title proves that one tap produced the refusal dialog exactly
        // once.
        assertEquals(1, ShadowDialog.getShownDialogs().count {
            it.findViewById<TextView>(R.id.dialogTitle)?.text?.toString() == "Invalid User Details" })
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun appTypeChoicesAreSavedAndTheScreenIsNotShownAgain() {
        AppHost.boot()
        val login = AppHost.start<LoginActivity>(loginIntent())
        val out = ByteArrayOutputStream()
        val console = System.out
        // Captures console output during the login; finally restores System.out so a failed wait
        // does not leave output redirected.
        System.setOut(PrintStream(out, true))
        try {
            typeLogin(login, demo, pass)
            assertTrue(AppHost.waitFor { shadowOf(login).peekNextStartedActivity() != null })
        } finally {
            System.setOut(console)
        }
        // The login's answer carries the password; what the app prints of it does not.
        assertFalse(out.toString().contains(pass))
        val typeIntent = shadowOf(login).nextStartedActivity
        assertEquals(appTypeSettingActivity::class.java.name, typeIntent.component!!.className)

        // Choice 1 is audio, 2 is video and 3 is youtube, tapped either on the button or on its
        // label. The audio pick taps choice 2 first, so the last tap must switch the selection.
        val picks = listOf<Pair<String, (AppTypeSelectionBinding) -> Unit>>(
            "video" to { it.choice2.performClick() },
            "youtube" to { it.choice3Text.performClick() },
            "audio" to { it.choice2Text.performClick(); it.choice1.performClick() })
        for ((type, pick) in picks) {
            // Copying the intent starts a fresh screen with the same extras in each round.
            val screen = AppHost.start<appTypeSettingActivity>(Intent(typeIntent))
            pick(screen.binding)
            screen.binding.continueBtn.performClick()
            assertEquals(type, prefs.getString("appType", null))
            assertEquals("1", prefs.getString("isAppSelectionScreenShowed", null))
            assertEquals(MainActivity::class.java.name, startedBy(screen))
            assertTrue(screen.isFinishing)
        }

        // With isAppSelectionScreenShowed now "1", a second login skips the type screen and opens
        // MainActivity.
        val again = AppHost.start<LoginActivity>(loginIntent())
        typeLogin(again, demo, pass)
        assertEquals(MainActivity::class.java.name, startedBy(again))
    }

    @Test
    fun updateAnswerOpensTheUpdateScreenAndItsButtonsWork() {
        AppHost.boot()
        SharedPreferencesUtil.deviceAppVersion = "6" // an older build than the server's
        // The finally block puts back "7", so later tests in the same JVM do not get the update
        // answer.
        try {
            val login = AppHost.start<LoginActivity>(loginIntent())
            typeLogin(login, demo, pass)
            val update = nextOf<UpdateActivity>(login)
            update.findViewById<Button>(R.id.downloadBtn).performClick()
            val page = shadowOf(update).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            // The download link is built from the host preference that boot wrote.
            assertEquals("https://${prefs.getString("host", null)}/mytunes.php?ref='myapp'", page.dataString)
            update.findViewById<Button>(R.id.quitBtn).performClick()
            assertTrue(update.isFinishing)
        } finally {
            SharedPreferencesUtil.deviceAppVersion = "7"
        }
    }

    @Test
    fun otherDeviceLoginTakesTheAccountOverAndTheOldDevicesSavedLoginIsRefused() {
        // Device A: its saved login with its token binds the account to that token.
        AppHost.boot(mapOf("email" to demo, "pass" to pass, "fcm_token" to "tokenA", "isAppSelectionScreenShowed" to "1"))
        assertEquals(MainActivity::class.java.name, startedBy(AppHost.start<LoginActivity>(loginIntent())))

        // Device B: nothing saved; tokenB is the token Firebase would have given it.
        prefs.edit().remove("email").remove("pass").remove("fcm_token").commit()
        val b = AppHost.start<LoginActivity>(loginIntent())
        // Set before the tap, so the login request carries tokenB.
        b.currentFCM = "tokenB"
        typeLogin(b, demo, pass)
        assertEquals(MainActivity::class.java.name, startedBy(b))
        // The successful login stores tokenB in place of the removed token.
        assertEquals("tokenB", prefs.getString("fcm_token", null))
        // A log message naming tokenA shows that the previous device's token was notified when B
        // took over.
        assertTrue(ShadowLog.getLogsForTag("NotificationSender").any { "token=tokenA" in it.msg })

        // Device A again: the server now knows tokenB, so A's saved login shows the dialog.
        prefs.edit().putString("fcm_token", "tokenA").commit()
        val a = AppHost.start<LoginActivity>(loginIntent())
        assertTrue(AppHost.waitFor { dialogTitle() == "Could Not Proceed" })
        // The refused saved login starts no screen.
        assertNull(shadowOf(a).peekNextStartedActivity())
    }

    @Test
    fun savedLoginOpensMainAndSignOutEndsIt() {
        AppHost.boot(mapOf("email" to demo, "pass" to pass, "fcm_token" to "tokenA",
            "isAppSelectionScreenShowed" to "1", "nameOfUser" to "Demo User"))
        val splash = AppHost.start<SplashScreen>(AppHost.launcherIntent())
        AppHost.idle(3100)
        val login = AppHost.next<LoginActivity>(splash)!!
        val main = nextOf<MainActivity>(login)
        // Email and name come from the preferences that boot wrote.
        assertEquals(demo, main.binding.profileEmail.text.toString())
        assertEquals("Demo User", main.binding.profileUsername.text.toString())

        val history = File(AppHost.app.filesDir, "historyAudio.txt")
        // Written before sign-out, so the check below can show that sign-out empties the file but
        // leaves it in place.
        history.writeText("an earlier play\n")
        main.binding.signOutBtn.performClick()
        assertTrue(main.isFinishing)
        // Sign-out stores the text "null" rather than removing the keys.
        assertEquals("null", prefs.getString("email", null))
        assertEquals("null", prefs.getString("pass", null))
        assertEquals("", history.readText())

        // The next start asks for a login instead of logging in by itself.
        shadowOf(main).clearNextStartedActivities() // MainActivity's permission request
        val again = AppHost.start<LoginActivity>(loginIntent())
        // The saved "null" is not treated as a login: the field stays empty, no verifying dialog
        // shows and no screen starts.
        assertEquals("", again.binding.email.text.toString())
        assertFalse(again.verifyingDialog.isShowing)
        assertNull(shadowOf(again).peekNextStartedActivity())
    }

    @Test
    fun signUpChecksTheOtpRegistersAndTheAccountCanLogIn() {
        AppHost.boot()
        val login = AppHost.start<LoginActivity>(loginIntent())
        login.binding.createAccount.performClick()
        val signUp = AppHost.next<SignUpActivity>(login)!!
        val signUpBtn = signUp.findViewById<Button>(R.id.signUpBtn)
        signUpBtn.performClick()
        // Tapping with every field empty shows all three errors.
        for (error in listOf(signUp.nameErrorText, signUp.emailErrorText, signUp.passwordErrorText)) {
            assertEquals(View.VISIBLE, error.visibility)
        }
        signUp.nameInput.setText("New User")
        signUp.emailInput.setText("new@example")
        signUp.passwordInput.setText("secret99")
        signUpBtn.performClick()
        assertEquals(View.GONE, signUp.nameErrorText.visibility)
        // An address with no dot after the @ fails while the name passes, and nothing is started.
        assertEquals(View.VISIBLE, signUp.emailErrorText.visibility)
        assertNull(shadowOf(signUp).peekNextStartedActivity())
        signUp.emailInput.setText("new@example.com")
        signUpBtn.performClick()

        // The mailer page can't be reached here: the code is read off the intent that carries it.
        val verifyIntent = shadowOf(signUp).nextStartedActivity
        val otp = verifyIntent.getStringExtra("otp")!!
        // The code is six digits. The wrong code typed below can never equal it: 654321 when the
        // real code is 123456, otherwise 123456.
        assertTrue(otp.matches(Regex("\\d{6}")))
        val verify = AppHost.start<VerifyActivity>(verifyIntent)
        verify.binding.otp.setText(if (otp == "123456") "654321" else "123456")
        verify.binding.signupBtn.performClick()
        assertEquals("Invalid OTP", verify.binding.otpErrorText.text.toString())
        assertEquals(View.VISIBLE, verify.binding.otpErrorText.visibility)
        verify.binding.otp.setText(otp)
        verify.binding.signupBtn.performClick()
        // The correct code registers the account, saves its email and name, and opens
        // MainActivity.
        assertEquals(MainActivity::class.java.name, startedBy(verify))
        assertEquals("new@example.com", prefs.getString("email", null))
        assertEquals("New User", prefs.getString("nameOfUser", null))

        // The saved login the sign-up left logs the new account in (first time: app-type screen).
        assertEquals(appTypeSettingActivity::class.java.name, startedBy(AppHost.start<LoginActivity>(loginIntent())))

        // The same sign-up again: the server refuses the existing account and the screen says so.
        val again = AppHost.start<VerifyActivity>(Intent(verifyIntent))
        again.binding.otp.setText(otp)
        again.binding.signupBtn.performClick()
        assertTrue(AppHost.waitFor { again.binding.errorLayout.visibility == View.VISIBLE })
        assertTrue(again.binding.errorText.text.contains("User already exists"))
        // The refused sign-up keeps the user on this screen.
        assertNull(shadowOf(again).peekNextStartedActivity())
    }

    @Test
    fun forgotPasswordDialogAndGoogleButtonsShowTheRefusal() {
        AppHost.boot()
        val login = AppHost.start<LoginActivity>(loginIntent())
        login.binding.forgotPassword.performClick()
        // Forgot password opens the app's own dialog, checked by its title.
        assertEquals("Forgot Password", dialogTitle())

        login.binding.googleSignInBtn.performClick()
        AppHost.idle()
        // The Google button starts nothing and leaves the login screen open.
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(login.isFinishing)

        // Nothing in the app opens OtherLoginActivity; it is started as the system would.
        val other = AppHost.start<OtherLoginActivity>(Intent(AppHost.app, OtherLoginActivity::class.java))
        val auth = other.findViewById<Button>(R.id.authButton)
        auth.performClick()
        AppHost.idle()
        // A failed sign-in shows its toast and leaves the button label unchanged.
        assertEquals("Sign In Failed", ShadowToast.getTextOfLatestToast())
        assertEquals("Sign In With Google", auth.text.toString())
    }
}
