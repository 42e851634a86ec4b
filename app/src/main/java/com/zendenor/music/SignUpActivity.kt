/*
 * First step of account creation. The sign-up button validates the three fields and shows an error
 * label under each one that fails. Only when all pass does it make the OTP, store name and email
 * in SharedPreferencesUtil, and start VerifyActivity with the four values as extras. This screen
 * then finishes, and the login link likewise replaces it with LoginActivity, so back never returns
 * to this form.
 */
package com.zendenor.music

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.security.SecureRandom

/**
 * Collects name, email and password, makes a 6-digit OTP and hands all four to VerifyActivity,
 * which mails the OTP, checks what the user types and registers the account.
 */
class SignUpActivity : AppCompatActivity() {
    /**
     * All six views are set in onCreate. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameInput: EditText
    lateinit var emailInput: EditText
    lateinit var passwordInput: EditText
    lateinit var nameErrorText: TextView
    lateinit var emailErrorText: TextView
    lateinit var passwordErrorText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.ok_btn_color)
        setContentView(R.layout.activity_sign_up)

        nameInput = findViewById(R.id.signUpName)
        emailInput = findViewById(R.id.signUpEmail)
        passwordInput = findViewById(R.id.signUpPassword)
        nameErrorText = findViewById(R.id.nameErrorText)
        emailErrorText = findViewById(R.id.emailErrorText)
        passwordErrorText = findViewById(R.id.passwordErrorText)

        findViewById<Button>(R.id.signUpBtn).setOnClickListener { validateUserInput() }
        // LoginActivity finishes when it opens this screen, so going back to it starts it again.
        findViewById<TextView>(R.id.loginLink).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun validateUserInput() {
        // Name and email are trimmed, but the password is kept as typed. Spaces count toward it,
        // so a password of only spaces passes the non-empty check.
        val name = nameInput.text.toString().trim()
        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()

        val nameOk = name.isNotEmpty()
        val emailOk = isValidEmail(email)
        val passwordOk = password.isNotEmpty()
        // All three labels are set on every tap, so a corrected field's error hides even while
        // another field still fails.
        nameErrorText.visibility = if (nameOk) View.GONE else View.VISIBLE
        emailErrorText.visibility = if (emailOk) View.GONE else View.VISIBLE
        passwordErrorText.visibility = if (passwordOk) View.GONE else View.VISIBLE

        if (nameOk && emailOk && passwordOk) {
            navigateToVerifyActivity(name, email, password)
        }
    }

    // Same rule as LoginActivity's email check.
    private fun isValidEmail(email: String): Boolean {
        return Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\$").matches(email)
    }

    private fun navigateToVerifyActivity(name: String, email: String, password: String) {
        // nextInt(1_000_000) gives 0 to 999999, and padStart keeps it at six digits; for example,
        // 4821 becomes "004821".
        val otp = SecureRandom().nextInt(1_000_000).toString().padStart(6, '0')
        // VerifyActivity saves these as the logged-in user once the account is registered.
        SharedPreferencesUtil.gName = name
        SharedPreferencesUtil.gEmail = email
        val intent = Intent(this, VerifyActivity::class.java)
        intent.putExtra("name", name)
        intent.putExtra("email", email)
        intent.putExtra("password", password)
        intent.putExtra("otp", otp)
        startActivity(intent)
        // Finished so that back from VerifyActivity does not show this form again.
        finish()
    }
}
