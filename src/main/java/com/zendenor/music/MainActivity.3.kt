package com.zendenor.music

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

// This part of the MainActivity class covers playback speed and loop points, the play mode
// and app type choices, the profile and radio options, back handling, status bar layout,
// opening links and email, and runtime permission checks and dialogs.
// Members used here but declared elsewhere in the class:
//   val customPlayerUi: View
//   val youTubePlayerReference: YouTubePlayer
//   val binding: ActivityMainBinding
//   fun handleIncomingIntent(intent: Intent)
//   fun setVisibilityOfHistory(visibility: Int)
//   fun hideOtherMenuItems(type: Int)
//   fun showProfile()
//   fun showPlaylist()
//   fun videoAudioToggle(audioVisibility: Int, videoRequired: Int)
//   fun goToFullScreen(mode: Int)
//   fun changeLayoutParameters(type: Int)
//   fun checkInitialized(): Boolean
//   fun t(msg: String)
class MainActivity : AppCompatActivity(),MusicItemClickListener, MyBottomSheet.BottomSheetListener,MyBottomSheet.OnPlaylistSelectedListener{
    private var statusBarHeight = 0
    private var isFullScreen: Boolean = false
    private val speedsAvailable: Array<String>
    private var isCompleteScreen = false
    /**
     * This is indexed in step with speedsAvailable by the same option index.
     */
    private val playbackRates: Array<PlayerConstants.PlaybackRate>
    private var currentStartDuration = 0f
    private var currentEndDuration = 0f
    /**
     * The two request codes tell the permission results apart in onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_CODE: Int
    private val PERMISSION_REQUEST_CODE_BLUETOOTH: Int

    // Point 1 checks the start point against the end point, otherwise the end point against the start point
    private fun validatePoints(point: Int):Boolean
    {
        // Zero means a loop point is not set, so a start set to exactly 0f also counts as unset.
        // Point 1 (A) is accepted when B is unset or A < B. For example, A = 30 with B = 20 resets
        // A to 0 and returns false. Point 2 (B) is accepted when A is unset or B > A. Equal values
        // are rejected both ways.
        if(point ==1)
        {
            if(currentEndDuration ==0f)
                return true
            else if(currentStartDuration >= currentEndDuration)
                {
                    currentStartDuration = 0f
                    return false
                }
            else{
                return true
            }
        }
        else
        {
            if(currentStartDuration ==0f)
                return true
            else if(currentEndDuration <= currentStartDuration)
                {
                    currentEndDuration = 0f
                    return false
                }
            else{
                return true
            }
        }
    }
    private fun resetValesAndLabels()
    {
        // Both points go back to 0, the unset value validatePoints relies on.
        currentEndDuration = 0f
        currentStartDuration = 0f
        binding.labelA.text = "A = NA"
        binding.labelB.text = "B = NA"
    }
    private fun changePlayingMode()
    {
        val view = binding.playlistPlayTypeLabel
        val currentPlayingMode = view.text.toString()
        // The mode is read back from the label text, so the three strings must differ. The cycle
        // runs repeatList, repeatCurrentSong, shuffle, then back to repeatList. Any unrecognised
        // text goes to repeatCurrentSong.
        if(currentPlayingMode == resources.getString(R.string.shuffle))
        {
            view.text = resources.getString(R.string.repeatList)
            binding.playlistPlayType.setImageResource(R.drawable.repeat)
        }
        else if(currentPlayingMode == resources.getString(R.string.repeatCurrentSong))
        {
            view.text = resources.getString(R.string.shuffle)
            binding.playlistPlayType.setImageResource(R.drawable.shuffle)
        }
        else
        {
            view.text = resources.getString(R.string.repeatCurrentSong)
            binding.playlistPlayType.setImageResource(R.drawable.repeat_single)
        }

    }
    fun hideSystemUI() {
        // Content draws behind the system bars. Navigation bars are hidden only on API 30 and
        // above, and the status bar stays shown with light icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                controller.hide(WindowInsets.Type.navigationBars())
            }
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            controller.isAppearanceLightStatusBars = false
        }
    }

    private fun applyInsetsHandling() {
        val rootLayout = binding.root

        // Adjust padding to account for system bars
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom padding is replaced by the system bar inset. The top is handled by
            // the status bar margin on individual views. The insets are returned unconsumed so
            // child views still receive them.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            insets
        }

        // Set background color
        rootLayout.setBackgroundColor(getColor(R.color.white) )
    }
    private fun setOtherOptionsFunctionalityInProfile()
    {
        // The else belongs to the inner check. For any app type other than youtube, the switch is
        // left as it is.
        if(SharedPreferencesUtil.retrieveFromPrefs(this,"appType") == "youtube")
            if(SharedPreferencesUtil.retrieveFromPrefs(this,"trendingRequired")=="true")
                binding.profileTrendingChoiceSwitch.isChecked = true
            else
                binding.profileTrendingChoiceSwitch.isChecked = false
    }
    private fun setAppType()
    {
        val appType = SharedPreferencesUtil.retrieveFromPrefs(this,"appType")
        // With no saved value, the default is audio. Any saved value other than audio or video
        // selects the third choice.
        if(appType == null)
            setSelectedForAppType(1,0,0)
        else{
            if(appType == "audio")
                setSelectedForAppType(1,0,0)
            else if(appType == "video")
                setSelectedForAppType(0,1,0)
            else
                setSelectedForAppType(0,0,1)
        }
        binding.choice1.setOnClickListener {
            setSelectedForAppType(1,0,0)
        }
        binding.choice2.setOnClickListener {
            setSelectedForAppType(0,1,0)
            videoAudioToggle(0,1)
        }
        binding.choice3.setOnClickListener {
            setSelectedForAppType(0,0,1)
            videoAudioToggle(0,1)
        }
        binding.choice1Text.setOnClickListener {
            setSelectedForAppType(1,0,0)
        }
        binding.choice2Text.setOnClickListener {
            setSelectedForAppType(0,1,0)
        }
        binding.choice3Text.setOnClickListener {
            setSelectedForAppType(0,0,1)
        }
    }
    /**
     * Pass exactly one flag as 1. Each selected block writes appType and sets visibility, so if
     * several flags were 1 the last block would win. Each call also saves the preference, so
     * setAppType rewrites the stored value on start.
     */
    private fun setSelectedForAppType(choice1:Int,choice2:Int,choice3:Int)
    {
        if(choice1 ==1)
        {
            // The play type label is shown only for the audio type.
            binding.playlistPlayTypeLabel.visibility = View.VISIBLE
            binding.choice1.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","audio")
            binding.choice1Text.text = getString(R.string.choice1Text_Selected)
            setVisiblityForOtherOptiosnInProfile(0)
        }else {
            binding.choice1Text.text = getString(R.string.choice1Text_notSelected)
            binding.choice1.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice2 == 1)
        {
            // The video and youtube types hide the play type label. Only youtube shows the extra
            // profile options.
            binding.playlistPlayTypeLabel.visibility = View.GONE
            setVisiblityForOtherOptiosnInProfile(0)
            binding.choice2Text.text = getString(R.string.choice2Text_Selected)
            binding.choice2.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","video")
        }
        else{
            binding.choice2Text.text = getString(R.string.choice2Text_notSelected)
            binding.choice2.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice3 == 1)
        {
            binding.playlistPlayTypeLabel.visibility = View.GONE
            setVisiblityForOtherOptiosnInProfile(1)
            binding.choice3Text.text = getString(R.string.choice3Text_Selected)
            binding.choice3.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            SharedPreferencesUtil.saveToPrefs(this,"appType","youtube")
        }
        else{
            binding.choice3Text.text = getString(R.string.choice3Text_notSelected)
            binding.choice3.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }


    }
    private fun setVisiblityForOtherOptiosnInProfile(state:Int)
    {
        if(state==1)
            binding.otherOptionsForYoutube.visibility = View.VISIBLE
        else
            binding.otherOptionsForYoutube.visibility = View.GONE
    }
    private fun changeRadioBtnSrc(choice1:Int,choice2:Int)
    {
        if(choice1 ==1)
        {
            binding.musicRadioText.text = getString(R.string.music_selected)
            SharedPreferencesUtil.saveToPrefs(this,"trendingChoice","music")
            binding.moviesRadioText.text = getString(R.string.movies_unselected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
        if(choice2 == 1)
        {
            SharedPreferencesUtil.saveToPrefs(this,"trendingChoice","movies")
            binding.musicRadioText.text = getString(R.string.music_unselected)
            binding.moviesRadioText.text = getString(R.string.movies_selected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_checked, theme)
        }
        // Clearing both radios changes only the visuals. The saved trendingChoice keeps its last
        // value. With both flags set to 1, the movies block runs second and wins.
        if(choice1 ==0 && choice2 == 0)
        {
            binding.musicRadioText.text = getString(R.string.music_unselected)
            binding.moviesRadioText.text = getString(R.string.movies_unselected)
            binding.musicRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
            binding.moviesRadio.background = ResourcesCompat.getDrawable(resources, R.drawable.radio_circle_unchecked, theme)
        }
    }
    private fun onBackButtonPressed()
    {
        // Order matters: each back press closes only the first open layer in this chain. The chain
        // is full screen, then history, playlist, profile and the player seekbar. The exit prompt
        // comes last.
        if(isCompleteScreen || isFullScreen)
        {
            goToFullScreen(0)
            changeLayoutParameters(2)
        }
        else {
            if(binding.historyScrollView.visibility == View.VISIBLE)
            {
                setVisibilityOfHistory(0)
                return
            }
            if(binding.playlistLayout.visibility == View.VISIBLE)
            {
                showPlaylist()
                hideOtherMenuItems(3)
                return
            }
            if(binding.profileLayout.visibility == View.VISIBLE)
            {
                showProfile()
                hideOtherMenuItems(4)
                // Which layout to restore depends on whether the first menu item currently reads
                // "Home".
                if(binding.itemText1.text.toString()=="Home")
                    changeLayoutParameters(2)
                else
                    changeLayoutParameters(1)
                return
            }
            if(binding.playerSeekbar.visibility == View.VISIBLE)
            {
                changeLayoutParameters(1)
                return
            }
            if(binding.recyclerView.visibility==View.VISIBLE || binding.suggestions.visibility==View.VISIBLE)
            {
                val activity = this
                android.app.AlertDialog.Builder(this)
                    .setTitle("Exit App")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes") { _, _ ->
                        super.onBackPressed()
                        activity.finish() // Finish the activity when "Yes" is clicked
                    }
                    .setNegativeButton("No", null) // Do nothing if "No" is clicked
                    .show()
            }
            // When none of the checked views is visible, the press is consumed and nothing
            // happens.
            return
        }

    }
    fun addTopMarginWithStatusBarHeight(textView: TextView,context: Context)
    {
        statusBarHeight = getStatusBarHeight(context)
        val layoutParams = textView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // The height is added to the existing margin, so calling this twice on the same view
            // adds it twice. Views without margin params are left unchanged.
            layoutParams.topMargin += statusBarHeight
            // Reassigning the params makes the view lay itself out again with the new margin.
            textView.layoutParams = layoutParams
        }
    }
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // The platform dimension is looked up by name. The result is in pixels, and 0 is returned
        // if the resource does not exist.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    private fun setUpFunctionalityForLanscapePlayback()
    {
        val optionViews = arrayOf(binding.option0,binding.option1,binding.option2,binding.option3,binding.option4)
        for ((index, option) in optionViews.withIndex()) {
            option.setOnClickListener {
                // The option index is used directly as an index into speedsAvailable and
                // playbackRates. Both arrays need an entry for each of the five option views, in
                // the same order.
                setCurrentPlaybackspeed(optionViews, index,1)
            }
        }
    }
    private fun setCurrentPlaybackspeed(allPlaybackButton:Array<TextView>,selectedIndex:Int,type:Int = 0)
    {
        for(index in allPlaybackButton.indices)
        {
            if(selectedIndex == index)
            {
                allPlaybackButton[selectedIndex].setTextColor(resources.getColor(R.color.pill_selected))
                allPlaybackButton[selectedIndex].background = resources.getDrawable(R.drawable.pill_shape_playback)
                if(type!=0)
                   // Only a nonzero type applies the rate. setPlayRate calls back here with the
                   // default type 0, which refreshes the pills without calling setPlayRate again.
                   setPlayRate(selectedIndex)
                binding.customSeekbar.progress = selectedIndex
            }
            else{
                allPlaybackButton[index].setTextColor(resources.getColor(R.color.pill_not_selected))
                allPlaybackButton[index].background = resources.getDrawable(R.drawable.pill_shape_not_selected)
            }
        }
    }

    private fun setPlayRate(index: Int)
    {
       // If the player is not initialized, none of the speed labels or the rate change here. The
       // caller has already moved the pill highlight and seekbar.
       if(checkInitialized())
       {
           customPlayerUi.findViewById<TextView>(R.id.speed).text = speedsAvailable[index]
           youTubePlayerReference.setPlaybackRate(playbackRates[index])
           binding.speed2.text = speedsAvailable[index]
           setCurrentPlaybackspeed(arrayOf(binding.option0,binding.option1,binding.option2,binding.option3,binding.option4),index)
       }
    }
    fun sendEmail(subject: String, messge: String = "") {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
            data = Uri.parse("mailto:feedback@example.com") // Only email apps should handle this
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        startActivity(Intent.createChooser(intent, "Send Email"))
    }
    fun openLinks(link:String)
    {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(link)
        }
        // startActivity throws ActivityNotFoundException if no installed app can handle the URI.
        startActivity(intent)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the activity becomes visible. The Bluetooth check is only reached
        // once notification permission is granted.
        checkPerms()
    }
    override fun onResume() {
        super.onResume()
        // This runs on every resume so the hidden bars come back hidden after the app returns to
        // the foreground.
        hideSystemUI()
    }

    private fun checkPerms()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            t("Permission not granted")
            // Request the permission using the modern approach
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this,
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    PERMISSION_REQUEST_CODE)
            } else {
                // For earlier versions, show a dialog and ask user to manually enable permission
                showPermissionDeniedDialog()
            }
        } else {
            // Permission is granted, check the Bluetooth permission next
            checkPerms2()
        }

    }

    private fun checkPerms2()
    {
        // BLUETOOTH_CONNECT is only checked on API 31 and above, and only requested on API 33 and
        // above.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){

            if (ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                t("Permission not granted")
                // Request the permission using the modern approach
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this,
                        arrayOf<String>(Manifest.permission.BLUETOOTH_CONNECT),
                        PERMISSION_REQUEST_CODE_BLUETOOTH
                    )
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    showPermissionDeniedDialog2()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Each request asks for one permission, so only the first result is checked. An empty
            // result array counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, recheck permissions to handle further steps if needed
                onStart()
            } else {
                // Permission denied, show dialog to guide user to settings
                showPermissionDeniedDialog()
            }
        }
        if(requestCode == PERMISSION_REQUEST_CODE_BLUETOOTH)
        {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, recheck permissions to handle further steps if needed
                onStart()
            } else {
                // Permission denied, show dialog to guide user to settings
                showPermissionDeniedDialog2()
            }
        }
    }

    // Function to show a dialog when permission is denied
    private fun showPermissionDeniedDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Permission Required")
        builder.setMessage("Please enable notification permission in settings...")
        // The dialog can't be cancelled, and Settings is its only button. It closes only after the
        // settings screen is opened.
        builder.setCancelable(false)

        val activity = this
        builder.setPositiveButton("Settings") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            }
            activity.startActivity(intent)
            dialog.dismiss()
        }
        builder.create().show()
    }
    private fun showPermissionDeniedDialog2() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Permission Required")
        builder.setMessage("Please enable Nearby Devices permission in settings...")
        builder.setCancelable(false)

        val activity = this
        builder.setPositiveButton("Settings") { dialog, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
            dialog.dismiss()
        }
        builder.create().show()
    }


}
