/*
 * Radio-style picker over three choices, each an image and a label that both select it.
 * setSelected is the only place that changes selectedType, and it redraws all six views together,
 * so exactly one choice looks checked. Continue writes two prefs and starts MainActivity with the
 * extras of the intent that opened this screen. Try again only hides the error layout, and quit
 * closes the screen without saving anything.
 */
package com.zendenor.music

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zendenor.music.databinding.AppTypeSelectionBinding

/**
 * First-login choice of the app type: audio, video or youtube, saved as the "appType" pref that
 * MainActivity reads. Continue also marks the screen as shown and opens MainActivity, passing on
 * whatever extras this screen was started with (such as a shared "ytVideoID").
 */
class appTypeSettingActivity : AppCompatActivity() {
    lateinit var binding: AppTypeSelectionBinding
    /**
     * Always one of "audio", "video" or "youtube", the exact strings saved under appType.
     */
    private var selectedType = "audio"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.ok_btn_color)
        binding = AppTypeSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Audio is preselected, as MainActivity uses audio when no type is saved.
        setSelected("audio")
        // Image and label share a handler, so a tap on either selects that choice.
        binding.choice1.setOnClickListener { setSelected("audio") }
        binding.choice1Text.setOnClickListener { setSelected("audio") }
        binding.choice2.setOnClickListener { setSelected("video") }
        binding.choice2Text.setOnClickListener { setSelected("video") }
        binding.choice3.setOnClickListener { setSelected("youtube") }
        binding.choice3Text.setOnClickListener { setSelected("youtube") }

        binding.continueBtn.setOnClickListener { saveAndContinue() }
        // Only hides the error layout; nothing is retried.
        binding.tryAgainBtn.setOnClickListener { binding.errorLayout.visibility = View.GONE }
        // Closes without writing either pref.
        binding.quitBtn.setOnClickListener { finish() }
    }

    /**
     * Example: setSelected("video") gives choice2 its _Selected text and checked circle, and puts
     * choices 1 and 3 back to their unselected text and circle.
     */
    private fun setSelected(type: String) {
        selectedType = type
        binding.choice1Text.text = getString(if (type == "audio") R.string.choice1Text_Selected else R.string.choice1Text_notSelected)
        binding.choice2Text.text = getString(if (type == "video") R.string.choice2Text_Selected else R.string.choice2Text_notSelected)
        binding.choice3Text.text = getString(if (type == "youtube") R.string.choice3Text_Selected else R.string.choice3Text_notSelected)
        binding.choice1.background = radioDrawable(type == "audio")
        binding.choice2.background = radioDrawable(type == "video")
        binding.choice3.background = radioDrawable(type == "youtube")
    }

    /**
     * Themed lookup. ResourcesCompat.getDrawable can return null, and a null background simply
     * clears the image's background.
     */
    private fun radioDrawable(checked: Boolean) = ResourcesCompat.getDrawable(
        resources,
        if (checked) R.drawable.radio_circle_checked else R.drawable.radio_circle_unchecked,
        theme
    )

    private fun saveAndContinue() {
        // Written before MainActivity starts so it reads the new type. The shown flag is stored as
        // the string "1", not a Boolean.
        SharedPreferencesUtil.saveToPrefs(this, "appType", selectedType)
        SharedPreferencesUtil.saveToPrefs(this, "isAppSelectionScreenShowed", "1")
        val intent = Intent(this, MainActivity::class.java)
        // this.intent is the one that opened this screen, while the local intent is the new one.
        // With no extras, nothing is copied.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finished so back from MainActivity does not reopen the picker.
        finish()
    }
}
