/*
 * Typed handle on the main screen layout. inflate builds R.layout.activity_main, and bind looks up
 * 118 views below the root, stopping at the first one that is missing or of the wrong class. Each
 * lookup lands in a local that is passed, in the same order, to the private constructor, which
 * copies it into a public final field. The root RelativeLayout fills two fields, rootView and
 * entireScreen, because entire_screen is the root's own id and the child search never checks the
 * root. Once bound, no field is null and none is ever reassigned, though the views themselves stay
 * mutable.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;
import com.google.android.material.textfield.TextInputEditText;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Holds the views of R.layout.activity_main that MainActivity and PlaybackNotificationManager use.
 * entireScreen is the root (id entire_screen) itself, so it is the same object as getRoot().
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * Private and returned by getRoot; the same RelativeLayout is public as entireScreen.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * First in lookup order, so a layout missing it fails before any other view is checked.
     */
    @NonNull
    public final LinearLayout appDesLayout;

    @NonNull
    public final TextView appName;

    /**
     * b1 to b4 are TextViews at R.id.b1 to R.id.b4, each looked up separately, so any one missing
     * fails the bind.
     */
    @NonNull
    public final TextView b1;

    @NonNull
    public final TextView b2;

    @NonNull
    public final TextView b3;

    @NonNull
    public final TextView b4;

    /**
     * Typed as LinearLayout, so the view at R.id.bottomNavigationView must be a LinearLayout or a
     * subclass.
     */
    @NonNull
    public final LinearLayout bottomNavigationView;

    /**
     * Bound from the snake_case id channel_title, with the field name as its camel-case form. The
     * same holds for closePlayer, playPause, playType, recyclerView, searchInput, searchLayout,
     * videoTitle and the two youtubePlayerView fields.
     */
    @NonNull
    public final TextView channelTitle;

    /**
     * choice1 to choice3 are ImageViews, each paired with a TextView field whose name adds Text.
     */
    @NonNull
    public final ImageView choice1;

    @NonNull
    public final TextView choice1Text;

    @NonNull
    public final ImageView choice2;

    @NonNull
    public final TextView choice2Text;

    @NonNull
    public final ImageView choice3;

    @NonNull
    public final TextView choice3Text;

    /**
     * closeAB and closePlaylist are TextViews, while closePlayer between them is an ImageView.
     */
    @NonNull
    public final TextView closeAB;

    @NonNull
    public final ImageView closePlayer;

    @NonNull
    public final TextView closePlaylist;

    /**
     * contactLay is the LinearLayout and contactText a TextView, bound one after the other.
     */
    @NonNull
    public final LinearLayout contactLay;

    @NonNull
    public final TextView contactText;

    /**
     * CustomPlayerUiController writes the current speed label here, together with speed2 and the
     * overlay's own speed view.
     */
    @NonNull
    public final TextView currentPlaybackSpeed;

    /**
     * A plain SeekBar, separate from the two YouTubePlayerSeekBar fields playerSeekbar and
     * playerSeekbarLandscape.
     */
    @NonNull
    public final SeekBar customSeekbar;

    /**
     * Named exactly as its id R.id.dummyThubnail; the lookup uses that id, so the spelling must
     * match the layout.
     */
    @NonNull
    public final ImageView dummyThubnail;

    /**
     * Never looked up, so it cannot trigger the missing-view error.
     */
    @NonNull
    public final RelativeLayout entireScreen;

    /**
     * errorLayout and errorText use the same ids as the login binding's fields of those names,
     * since both look up R.id.errorLayout and R.id.errorText.
     */
    @NonNull
    public final LinearLayout errorLayout;

    /**
     * Typed as WebView; any other class at R.id.errorProgress throws ClassCastException during
     * bind.
     */
    @NonNull
    public final WebView errorProgress;

    @NonNull
    public final TextView errorText;

    /**
     * The only field held as plain View, so any view class at R.id.expandToPlayer passes the
     * lookup.
     */
    @NonNull
    public final View expandToPlayer;

    /**
     * A TextView, one of the longest field names, bound from the id of the same name.
     */
    @NonNull
    public final TextView headerTextForSearchResults;

    @NonNull
    public final TextView hideAB;

    /**
     * historyParent is a LinearLayout and historyScrollView a ScrollView, each with its own id.
     */
    @NonNull
    public final LinearLayout historyParent;

    @NonNull
    public final ScrollView historyScrollView;

    /**
     * TextView at R.id.instaInHeader, looked up just before the five itemLayout views.
     */
    @NonNull
    public final TextView instaInHeader;

    /**
     * itemLayout1 to itemLayout5 are five LinearLayouts with their own ids; itemText1 is the only
     * numbered TextView beside them.
     */
    @NonNull
    public final LinearLayout itemLayout1;

    @NonNull
    public final LinearLayout itemLayout2;

    @NonNull
    public final LinearLayout itemLayout3;

    @NonNull
    public final LinearLayout itemLayout4;

    @NonNull
    public final LinearLayout itemLayout5;

    @NonNull
    public final TextView itemText1;

    /**
     * labelA and labelB are TextViews, while setA and setB further down are Buttons.
     */
    @NonNull
    public final TextView labelA;

    @NonNull
    public final TextView labelB;

    /**
     * loadingLayout, loadingProgress and loadingText are bound one after another. As with
     * errorProgress, the middle one is a WebView.
     */
    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final WebView loadingProgress;

    @NonNull
    public final TextView loadingText;

    /**
     * TextView at R.id.loginStatusIndicator.
     */
    @NonNull
    public final TextView loginStatusIndicator;

    /**
     * minus and plus are TextViews bound far apart in field order, each from its own id.
     */
    @NonNull
    public final TextView minus;

    /**
     * moviesRadio and musicRadio are ImageViews, each with a TextView label field ending in Text.
     */
    @NonNull
    public final ImageView moviesRadio;

    @NonNull
    public final TextView moviesRadioText;

    /**
     * msg1 to msg4 are four TextViews bound in a row.
     */
    @NonNull
    public final TextView msg1;

    @NonNull
    public final TextView msg2;

    @NonNull
    public final TextView msg3;

    @NonNull
    public final TextView msg4;

    @NonNull
    public final ImageView musicRadio;

    @NonNull
    public final TextView musicRadioText;

    /**
     * A TextView, not a Button. nextBtnLandscape is a second TextView that must also be present
     * for the bind to succeed.
     */
    @NonNull
    public final TextView nextBtn;

    @NonNull
    public final TextView nextBtnLandscape;

    /**
     * option0 to option4 are five TextViews, numbered from 0, unlike the other numbered groups
     * here.
     */
    @NonNull
    public final TextView option0;

    @NonNull
    public final TextView option1;

    @NonNull
    public final TextView option2;

    @NonNull
    public final TextView option3;

    @NonNull
    public final TextView option4;

    /**
     * LinearLayout at R.id.otherOptionsForYoutube.
     */
    @NonNull
    public final LinearLayout otherOptionsForYoutube;

    /**
     * LinearLayout at R.id.playerLandscape. Like every field, it is required even though its name
     * refers to one orientation.
     */
    @NonNull
    public final LinearLayout playerLandscape;

    /**
     * YouTubePlayerSeekBar from the player library's custom UI package. It is found like any other
     * view, and nothing links it to a player here.
     */
    @NonNull
    public final YouTubePlayerSeekBar playerSeekbar;

    @NonNull
    public final YouTubePlayerSeekBar playerSeekbarLandscape;

    /**
     * playlistHeaderText, playlistLayout, playlistPlayType and playlistPlayTypeLabel are a
     * TextView, a LinearLayout, an ImageView and a TextView, in that order.
     */
    @NonNull
    public final TextView playlistHeaderText;

    @NonNull
    public final LinearLayout playlistLayout;

    @NonNull
    public final ImageView playlistPlayType;

    @NonNull
    public final TextView playlistPlayTypeLabel;

    /**
     * playSongUsingSongIdTask reads this RecyclerView's adapter and highlights the playing song
     * only when that adapter is a MusicAdapter.
     */
    @NonNull
    public final RecyclerView playlistRv;

    /**
     * One of two Spinners, with spinnerLanguage.
     */
    @NonNull
    public final Spinner playlistSpinner4;

    /**
     * ImageButton from R.id.play_pause; playPauseLandscape is a second ImageButton that is
     * required too.
     */
    @NonNull
    public final ImageButton playPause;

    @NonNull
    public final ImageButton playPauseLandscape;

    /**
     * LinearLayout from R.id.play_type. It is a different view from playlistPlayType, which is an
     * ImageView.
     */
    @NonNull
    public final LinearLayout playType;

    @NonNull
    public final TextView plus;

    /**
     * LinearLayout at R.id.pointsRepeat.
     */
    @NonNull
    public final LinearLayout pointsRepeat;

    /**
     * previousBtn and previousBtnLandscape are TextViews, like the next buttons.
     */
    @NonNull
    public final TextView previousBtn;

    @NonNull
    public final TextView previousBtnLandscape;

    /**
     * profileEmail and profileUsername are TextViews, and profileIcon is an ImageView.
     */
    @NonNull
    public final TextView profileEmail;

    @NonNull
    public final ImageView profileIcon;

    /**
     * Typed as ScrollView. It is one of three, with historyScrollView and scrollViewMain.
     */
    @NonNull
    public final ScrollView profileLayout;

    /**
     * profilePlayTypeChoiceSwitch and profileTrendingChoiceSwitch are appcompat SwitchCompat
     * views.
     */
    @NonNull
    public final SwitchCompat profilePlayTypeChoiceSwitch;

    @NonNull
    public final SwitchCompat profileTrendingChoiceSwitch;

    @NonNull
    public final TextView profileUsername;

    /**
     * recyclerView and recyclerView1 to recyclerView4 come from recycler_view and recycler_view1
     * to recycler_view4. With playlistRv and trendingRv, they make seven RecyclerViews in this
     * binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final RecyclerView recyclerView3;

    @NonNull
    public final RecyclerView recyclerView4;

    /**
     * refresh1 to refresh4 and refresh40 are five TextViews. refresh40 has its own id and is
     * looked up after refresh4.
     */
    @NonNull
    public final TextView refresh1;

    @NonNull
    public final TextView refresh2;

    @NonNull
    public final TextView refresh3;

    @NonNull
    public final TextView refresh4;

    @NonNull
    public final TextView refresh40;

    /**
     * TextView at R.id.repeatAB2.
     */
    @NonNull
    public final TextView repeatAB2;

    /**
     * An ImageView, not a Button.
     */
    @NonNull
    public final ImageView saveBtn;

    @NonNull
    public final ScrollView scrollViewMain;

    /**
     * A Button. searchInput further down is the Material TextInputEditText holding the typed text.
     */
    @NonNull
    public final Button searchButton;

    @NonNull
    public final ImageView searchIllustration;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final LinearLayout searchLayout;

    /**
     * setA, setB and signOutBtn are the three Buttons bound one after another.
     */
    @NonNull
    public final Button setA;

    @NonNull
    public final Button setB;

    @NonNull
    public final Button signOutBtn;

    /**
     * Written by CustomPlayerUiController together with currentPlaybackSpeed.
     */
    @NonNull
    public final TextView speed2;

    @NonNull
    public final Spinner spinnerLanguage;

    /**
     * LinearLayout at R.id.suggestions.
     */
    @NonNull
    public final LinearLayout suggestions;

    /**
     * toggleCompleteScreen and toggleFullScreen2 are ImageButtons with separate ids.
     */
    @NonNull
    public final ImageButton toggleCompleteScreen;

    @NonNull
    public final ImageButton toggleFullScreen2;

    @NonNull
    public final TextView topShareBtn;

    /**
     * RecyclerView at R.id.trendingRv.
     */
    @NonNull
    public final RecyclerView trendingRv;

    /**
     * typeAudio and typeVideo are TextViews.
     */
    @NonNull
    public final TextView typeAudio;

    @NonNull
    public final TextView typeVideo;

    /**
     * u1 to u4 are four TextViews bound in a row near the end.
     */
    @NonNull
    public final TextView u1;

    @NonNull
    public final TextView u2;

    @NonNull
    public final TextView u3;

    @NonNull
    public final TextView u4;

    /**
     * TextView from R.id.video_title.
     */
    @NonNull
    public final TextView videoTitle;

    /**
     * The library's YouTubePlayerView. Binding only finds it; no player is set up here.
     */
    @NonNull
    public final YouTubePlayerView youtubePlayerView;

    /**
     * Last field and last lookup, an ImageView from R.id.youtube_player_view_image.
     */
    @NonNull
    public final ImageView youtubePlayerViewImage;

    /**
     * Parameters follow field order, and rootView and entireScreen receive the same
     * RelativeLayout. Only bind calls this, after finding every view.
     */
    private ActivityMainBinding(@NonNull RelativeLayout rootView,
                                @NonNull LinearLayout appDesLayout, @NonNull TextView appName,
                                @NonNull TextView b1, @NonNull TextView b2, @NonNull TextView b3,
                                @NonNull TextView b4, @NonNull LinearLayout bottomNavigationView,
                                @NonNull TextView channelTitle, @NonNull ImageView choice1,
                                @NonNull TextView choice1Text, @NonNull ImageView choice2,
                                @NonNull TextView choice2Text, @NonNull ImageView choice3,
                                @NonNull TextView choice3Text, @NonNull TextView closeAB,
                                @NonNull ImageView closePlayer, @NonNull TextView closePlaylist,
                                @NonNull LinearLayout contactLay, @NonNull TextView contactText,
                                @NonNull TextView currentPlaybackSpeed,
                                @NonNull SeekBar customSeekbar, @NonNull ImageView dummyThubnail,
                                @NonNull RelativeLayout entireScreen,
                                @NonNull LinearLayout errorLayout, @NonNull WebView errorProgress,
                                @NonNull TextView errorText, @NonNull View expandToPlayer,
                                @NonNull TextView headerTextForSearchResults,
                                @NonNull TextView hideAB, @NonNull LinearLayout historyParent,
                                @NonNull ScrollView historyScrollView,
                                @NonNull TextView instaInHeader, @NonNull LinearLayout itemLayout1,
                                @NonNull LinearLayout itemLayout2,
                                @NonNull LinearLayout itemLayout3,
                                @NonNull LinearLayout itemLayout4,
                                @NonNull LinearLayout itemLayout5, @NonNull TextView itemText1,
                                @NonNull TextView labelA, @NonNull TextView labelB,
                                @NonNull LinearLayout loadingLayout,
                                @NonNull WebView loadingProgress, @NonNull TextView loadingText,
                                @NonNull TextView loginStatusIndicator, @NonNull TextView minus,
                                @NonNull ImageView moviesRadio, @NonNull TextView moviesRadioText,
                                @NonNull TextView msg1, @NonNull TextView msg2,
                                @NonNull TextView msg3, @NonNull TextView msg4,
                                @NonNull ImageView musicRadio, @NonNull TextView musicRadioText,
                                @NonNull TextView nextBtn, @NonNull TextView nextBtnLandscape,
                                @NonNull TextView option0, @NonNull TextView option1,
                                @NonNull TextView option2, @NonNull TextView option3,
                                @NonNull TextView option4,
                                @NonNull LinearLayout otherOptionsForYoutube,
                                @NonNull LinearLayout playerLandscape,
                                @NonNull YouTubePlayerSeekBar playerSeekbar,
                                @NonNull YouTubePlayerSeekBar playerSeekbarLandscape,
                                @NonNull TextView playlistHeaderText,
                                @NonNull LinearLayout playlistLayout,
                                @NonNull ImageView playlistPlayType,
                                @NonNull TextView playlistPlayTypeLabel,
                                @NonNull RecyclerView playlistRv, @NonNull Spinner playlistSpinner4,
                                @NonNull ImageButton playPause,
                                @NonNull ImageButton playPauseLandscape,
                                @NonNull LinearLayout playType, @NonNull TextView plus,
                                @NonNull LinearLayout pointsRepeat, @NonNull TextView previousBtn,
                                @NonNull TextView previousBtnLandscape,
                                @NonNull TextView profileEmail, @NonNull ImageView profileIcon,
                                @NonNull ScrollView profileLayout,
                                @NonNull SwitchCompat profilePlayTypeChoiceSwitch,
                                @NonNull SwitchCompat profileTrendingChoiceSwitch,
                                @NonNull TextView profileUsername,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView recyclerView1,
                                @NonNull RecyclerView recyclerView2,
                                @NonNull RecyclerView recyclerView3,
                                @NonNull RecyclerView recyclerView4, @NonNull TextView refresh1,
                                @NonNull TextView refresh2, @NonNull TextView refresh3,
                                @NonNull TextView refresh4, @NonNull TextView refresh40,
                                @NonNull TextView repeatAB2, @NonNull ImageView saveBtn,
                                @NonNull ScrollView scrollViewMain, @NonNull Button searchButton,
                                @NonNull ImageView searchIllustration,
                                @NonNull TextInputEditText searchInput,
                                @NonNull LinearLayout searchLayout, @NonNull Button setA,
                                @NonNull Button setB, @NonNull Button signOutBtn,
                                @NonNull TextView speed2, @NonNull Spinner spinnerLanguage,
                                @NonNull LinearLayout suggestions,
                                @NonNull ImageButton toggleCompleteScreen,
                                @NonNull ImageButton toggleFullScreen2,
                                @NonNull TextView topShareBtn, @NonNull RecyclerView trendingRv,
                                @NonNull TextView typeAudio, @NonNull TextView typeVideo,
                                @NonNull TextView u1, @NonNull TextView u2, @NonNull TextView u3,
                                @NonNull TextView u4, @NonNull TextView videoTitle,
                                @NonNull YouTubePlayerView youtubePlayerView,
                                @NonNull ImageView youtubePlayerViewImage) {
        // Plain assignments. The constructor checks nothing and relies on bind having found every
        // view.
        this.rootView = rootView;
        this.appDesLayout = appDesLayout;
        this.appName = appName;
        this.b1 = b1;
        this.b2 = b2;
        this.b3 = b3;
        this.b4 = b4;
        this.bottomNavigationView = bottomNavigationView;
        this.channelTitle = channelTitle;
        this.choice1 = choice1;
        this.choice1Text = choice1Text;
        this.choice2 = choice2;
        this.choice2Text = choice2Text;
        this.choice3 = choice3;
        this.choice3Text = choice3Text;
        this.closeAB = closeAB;
        this.closePlayer = closePlayer;
        this.closePlaylist = closePlaylist;
        this.contactLay = contactLay;
        this.contactText = contactText;
        this.currentPlaybackSpeed = currentPlaybackSpeed;
        this.customSeekbar = customSeekbar;
        this.dummyThubnail = dummyThubnail;
        // The same object as rootView.
        this.entireScreen = entireScreen;
        this.errorLayout = errorLayout;
        this.errorProgress = errorProgress;
        this.errorText = errorText;
        this.expandToPlayer = expandToPlayer;
        this.headerTextForSearchResults = headerTextForSearchResults;
        this.hideAB = hideAB;
        this.historyParent = historyParent;
        this.historyScrollView = historyScrollView;
        this.instaInHeader = instaInHeader;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemText1 = itemText1;
        this.labelA = labelA;
        this.labelB = labelB;
        this.loadingLayout = loadingLayout;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.loginStatusIndicator = loginStatusIndicator;
        this.minus = minus;
        this.moviesRadio = moviesRadio;
        this.moviesRadioText = moviesRadioText;
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.msg3 = msg3;
        this.msg4 = msg4;
        this.musicRadio = musicRadio;
        this.musicRadioText = musicRadioText;
        this.nextBtn = nextBtn;
        this.nextBtnLandscape = nextBtnLandscape;
        this.option0 = option0;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.otherOptionsForYoutube = otherOptionsForYoutube;
        this.playerLandscape = playerLandscape;
        this.playerSeekbar = playerSeekbar;
        this.playerSeekbarLandscape = playerSeekbarLandscape;
        this.playlistHeaderText = playlistHeaderText;
        this.playlistLayout = playlistLayout;
        this.playlistPlayType = playlistPlayType;
        this.playlistPlayTypeLabel = playlistPlayTypeLabel;
        this.playlistRv = playlistRv;
        this.playlistSpinner4 = playlistSpinner4;
        this.playPause = playPause;
        this.playPauseLandscape = playPauseLandscape;
        this.playType = playType;
        this.plus = plus;
        this.pointsRepeat = pointsRepeat;
        this.previousBtn = previousBtn;
        this.previousBtnLandscape = previousBtnLandscape;
        this.profileEmail = profileEmail;
        this.profileIcon = profileIcon;
        this.profileLayout = profileLayout;
        this.profilePlayTypeChoiceSwitch = profilePlayTypeChoiceSwitch;
        this.profileTrendingChoiceSwitch = profileTrendingChoiceSwitch;
        this.profileUsername = profileUsername;
        this.recyclerView = recyclerView;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.recyclerView4 = recyclerView4;
        this.refresh1 = refresh1;
        this.refresh2 = refresh2;
        this.refresh3 = refresh3;
        this.refresh4 = refresh4;
        this.refresh40 = refresh40;
        this.repeatAB2 = repeatAB2;
        this.saveBtn = saveBtn;
        this.scrollViewMain = scrollViewMain;
        this.searchButton = searchButton;
        this.searchIllustration = searchIllustration;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.setA = setA;
        this.setB = setB;
        this.signOutBtn = signOutBtn;
        this.speed2 = speed2;
        this.spinnerLanguage = spinnerLanguage;
        this.suggestions = suggestions;
        this.toggleCompleteScreen = toggleCompleteScreen;
        this.toggleFullScreen2 = toggleFullScreen2;
        this.topShareBtn = topShareBtn;
        this.trendingRv = trendingRv;
        this.typeAudio = typeAudio;
        this.typeVideo = typeVideo;
        this.u1 = u1;
        this.u2 = u2;
        this.u3 = u3;
        this.u4 = u4;
        this.videoTitle = videoTitle;
        this.youtubePlayerView = youtubePlayerView;
        this.youtubePlayerViewImage = youtubePlayerViewImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Declared as RelativeLayout, which narrows ViewBinding's View return type for callers.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams until the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; adding is done below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate goes through bind, so a layout missing any view fails here.
        return bind(root);
    }

    /**
     * Looks up each view by id in field order and throws NullPointerException naming the first id
     * not found.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Breaks out to the error below on the first missing view.
        int id;
        missingId: {
            // Lookups run in field order, and id always holds the one being tried. For example,
            // with b3 missing, appDesLayout, appName, b1 and b2 are found and the error names b3.
            id = R.id.appDesLayout;
            // findChildViewById searches the root's children and everything below them, not the
            // root itself, and returns the first match in child order. A view of another class
            // under the id throws ClassCastException at this assignment.
            LinearLayout appDesLayout = ViewBindings.findChildViewById(rootView, id);
            if (appDesLayout == null) {
                break missingId;
            }

            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.b1;
            TextView b1 = ViewBindings.findChildViewById(rootView, id);
            if (b1 == null) {
                break missingId;
            }

            id = R.id.b2;
            TextView b2 = ViewBindings.findChildViewById(rootView, id);
            if (b2 == null) {
                break missingId;
            }

            id = R.id.b3;
            TextView b3 = ViewBindings.findChildViewById(rootView, id);
            if (b3 == null) {
                break missingId;
            }

            id = R.id.b4;
            TextView b4 = ViewBindings.findChildViewById(rootView, id);
            if (b4 == null) {
                break missingId;
            }

            id = R.id.bottomNavigationView;
            LinearLayout bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            // The id is channel_title, so the error for a missing title names channel_title, not
            // channelTitle.
            id = R.id.channel_title;
            TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
            if (channelTitle == null) {
                break missingId;
            }

            id = R.id.choice1;
            ImageView choice1 = ViewBindings.findChildViewById(rootView, id);
            if (choice1 == null) {
                break missingId;
            }

            id = R.id.choice1Text;
            TextView choice1Text = ViewBindings.findChildViewById(rootView, id);
            if (choice1Text == null) {
                break missingId;
            }

            id = R.id.choice2;
            ImageView choice2 = ViewBindings.findChildViewById(rootView, id);
            if (choice2 == null) {
                break missingId;
            }

            id = R.id.choice2Text;
            TextView choice2Text = ViewBindings.findChildViewById(rootView, id);
            if (choice2Text == null) {
                break missingId;
            }

            id = R.id.choice3;
            ImageView choice3 = ViewBindings.findChildViewById(rootView, id);
            if (choice3 == null) {
                break missingId;
            }

            id = R.id.choice3Text;
            TextView choice3Text = ViewBindings.findChildViewById(rootView, id);
            if (choice3Text == null) {
                break missingId;
            }

            id = R.id.closeAB;
            TextView closeAB = ViewBindings.findChildViewById(rootView, id);
            if (closeAB == null) {
                break missingId;
            }

            // ImageView lookup, although its neighbours closeAB and closePlaylist are TextViews.
            id = R.id.close_player;
            ImageView closePlayer = ViewBindings.findChildViewById(rootView, id);
            if (closePlayer == null) {
                break missingId;
            }

            id = R.id.closePlaylist;
            TextView closePlaylist = ViewBindings.findChildViewById(rootView, id);
            if (closePlaylist == null) {
                break missingId;
            }

            id = R.id.contactLay;
            LinearLayout contactLay = ViewBindings.findChildViewById(rootView, id);
            if (contactLay == null) {
                break missingId;
            }

            id = R.id.contactText;
            TextView contactText = ViewBindings.findChildViewById(rootView, id);
            if (contactText == null) {
                break missingId;
            }

            id = R.id.currentPlaybackSpeed;
            TextView currentPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
            if (currentPlaybackSpeed == null) {
                break missingId;
            }

            // Cast to the plain SeekBar class, not the player library's seek bar.
            id = R.id.customSeekbar;
            SeekBar customSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (customSeekbar == null) {
                break missingId;
            }

            id = R.id.dummyThubnail;
            ImageView dummyThubnail = ViewBindings.findChildViewById(rootView, id);
            if (dummyThubnail == null) {
                break missingId;
            }

            // The root itself, so no lookup is needed.
            RelativeLayout entireScreen = (RelativeLayout) rootView;

            // Lookups resume after entireScreen, which came from the root with no search. A root
            // of another class fails at that cast with ClassCastException rather than the
            // missing-view error.
            id = R.id.errorLayout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.errorProgress;
            // Cast to WebView; a ProgressBar or other class here throws ClassCastException.
            WebView errorProgress = ViewBindings.findChildViewById(rootView, id);
            if (errorProgress == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.expandToPlayer;
            // Accepts any view class, since the local is a plain View.
            View expandToPlayer = ViewBindings.findChildViewById(rootView, id);
            if (expandToPlayer == null) {
                break missingId;
            }

            id = R.id.headerTextForSearchResults;
            TextView headerTextForSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (headerTextForSearchResults == null) {
                break missingId;
            }

            id = R.id.hideAB;
            TextView hideAB = ViewBindings.findChildViewById(rootView, id);
            if (hideAB == null) {
                break missingId;
            }

            id = R.id.historyParent;
            LinearLayout historyParent = ViewBindings.findChildViewById(rootView, id);
            if (historyParent == null) {
                break missingId;
            }

            id = R.id.historyScrollView;
            ScrollView historyScrollView = ViewBindings.findChildViewById(rootView, id);
            if (historyScrollView == null) {
                break missingId;
            }

            id = R.id.instaInHeader;
            TextView instaInHeader = ViewBindings.findChildViewById(rootView, id);
            if (instaInHeader == null) {
                break missingId;
            }

            id = R.id.itemLayout1;
            LinearLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout1 == null) {
                break missingId;
            }

            id = R.id.itemLayout2;
            LinearLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout2 == null) {
                break missingId;
            }

            id = R.id.itemLayout3;
            LinearLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout3 == null) {
                break missingId;
            }

            id = R.id.itemLayout4;
            LinearLayout itemLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout4 == null) {
                break missingId;
            }

            id = R.id.itemLayout5;
            LinearLayout itemLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout5 == null) {
                break missingId;
            }

            id = R.id.itemText1;
            TextView itemText1 = ViewBindings.findChildViewById(rootView, id);
            if (itemText1 == null) {
                break missingId;
            }

            id = R.id.labelA;
            TextView labelA = ViewBindings.findChildViewById(rootView, id);
            if (labelA == null) {
                break missingId;
            }

            id = R.id.labelB;
            TextView labelB = ViewBindings.findChildViewById(rootView, id);
            if (labelB == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            // Another WebView lookup, like errorProgress.
            id = R.id.loadingProgress;
            WebView loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.loginStatusIndicator;
            TextView loginStatusIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loginStatusIndicator == null) {
                break missingId;
            }

            id = R.id.minus;
            TextView minus = ViewBindings.findChildViewById(rootView, id);
            if (minus == null) {
                break missingId;
            }

            id = R.id.moviesRadio;
            ImageView moviesRadio = ViewBindings.findChildViewById(rootView, id);
            if (moviesRadio == null) {
                break missingId;
            }

            id = R.id.moviesRadioText;
            TextView moviesRadioText = ViewBindings.findChildViewById(rootView, id);
            if (moviesRadioText == null) {
                break missingId;
            }

            id = R.id.msg1;
            TextView msg1 = ViewBindings.findChildViewById(rootView, id);
            if (msg1 == null) {
                break missingId;
            }

            id = R.id.msg2;
            TextView msg2 = ViewBindings.findChildViewById(rootView, id);
            if (msg2 == null) {
                break missingId;
            }

            id = R.id.msg3;
            TextView msg3 = ViewBindings.findChildViewById(rootView, id);
            if (msg3 == null) {
                break missingId;
            }

            id = R.id.msg4;
            TextView msg4 = ViewBindings.findChildViewById(rootView, id);
            if (msg4 == null) {
                break missingId;
            }

            id = R.id.musicRadio;
            ImageView musicRadio = ViewBindings.findChildViewById(rootView, id);
            if (musicRadio == null) {
                break missingId;
            }

            id = R.id.musicRadioText;
            TextView musicRadioText = ViewBindings.findChildViewById(rootView, id);
            if (musicRadioText == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.nextBtnLandscape;
            TextView nextBtnLandscape = ViewBindings.findChildViewById(rootView, id);
            if (nextBtnLandscape == null) {
                break missingId;
            }

            id = R.id.option0;
            TextView option0 = ViewBindings.findChildViewById(rootView, id);
            if (option0 == null) {
                break missingId;
            }

            id = R.id.option1;
            TextView option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break missingId;
            }

            id = R.id.option2;
            TextView option2 = ViewBindings.findChildViewById(rootView, id);
            if (option2 == null) {
                break missingId;
            }

            id = R.id.option3;
            TextView option3 = ViewBindings.findChildViewById(rootView, id);
            if (option3 == null) {
                break missingId;
            }

            id = R.id.option4;
            TextView option4 = ViewBindings.findChildViewById(rootView, id);
            if (option4 == null) {
                break missingId;
            }

            id = R.id.otherOptionsForYoutube;
            LinearLayout otherOptionsForYoutube = ViewBindings.findChildViewById(rootView, id);
            if (otherOptionsForYoutube == null) {
                break missingId;
            }

            id = R.id.playerLandscape;
            LinearLayout playerLandscape = ViewBindings.findChildViewById(rootView, id);
            if (playerLandscape == null) {
                break missingId;
            }

            // Cast to the player library's YouTubePlayerSeekBar; a plain SeekBar at this id throws
            // ClassCastException.
            id = R.id.playerSeekbar;
            YouTubePlayerSeekBar playerSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (playerSeekbar == null) {
                break missingId;
            }

            // The landscape seek bar is required just like the portrait one.
            id = R.id.playerSeekbarLandscape;
            YouTubePlayerSeekBar playerSeekbarLandscape = ViewBindings.findChildViewById(rootView, id);
            if (playerSeekbarLandscape == null) {
                break missingId;
            }

            id = R.id.playlistHeaderText;
            TextView playlistHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (playlistHeaderText == null) {
                break missingId;
            }

            id = R.id.playlistLayout;
            LinearLayout playlistLayout = ViewBindings.findChildViewById(rootView, id);
            if (playlistLayout == null) {
                break missingId;
            }

            id = R.id.playlistPlayType;
            ImageView playlistPlayType = ViewBindings.findChildViewById(rootView, id);
            if (playlistPlayType == null) {
                break missingId;
            }

            id = R.id.playlistPlayTypeLabel;
            TextView playlistPlayTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (playlistPlayTypeLabel == null) {
                break missingId;
            }

            // Only the RecyclerView is found here; its adapter and layout manager are set by other
            // code.
            id = R.id.playlistRv;
            RecyclerView playlistRv = ViewBindings.findChildViewById(rootView, id);
            if (playlistRv == null) {
                break missingId;
            }

            id = R.id.playlistSpinner4;
            Spinner playlistSpinner4 = ViewBindings.findChildViewById(rootView, id);
            if (playlistSpinner4 == null) {
                break missingId;
            }

            // Looked up by the snake_case id play_pause, while playPauseLandscape below uses a
            // camel-case id.
            id = R.id.play_pause;
            ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.playPauseLandscape;
            ImageButton playPauseLandscape = ViewBindings.findChildViewById(rootView, id);
            if (playPauseLandscape == null) {
                break missingId;
            }

            id = R.id.play_type;
            LinearLayout playType = ViewBindings.findChildViewById(rootView, id);
            if (playType == null) {
                break missingId;
            }

            id = R.id.plus;
            TextView plus = ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.pointsRepeat;
            LinearLayout pointsRepeat = ViewBindings.findChildViewById(rootView, id);
            if (pointsRepeat == null) {
                break missingId;
            }

            id = R.id.previousBtn;
            TextView previousBtn = ViewBindings.findChildViewById(rootView, id);
            if (previousBtn == null) {
                break missingId;
            }

            id = R.id.previousBtnLandscape;
            TextView previousBtnLandscape = ViewBindings.findChildViewById(rootView, id);
            if (previousBtnLandscape == null) {
                break missingId;
            }

            id = R.id.profileEmail;
            TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
            if (profileEmail == null) {
                break missingId;
            }

            id = R.id.profileIcon;
            ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
            if (profileIcon == null) {
                break missingId;
            }

            id = R.id.profileLayout;
            ScrollView profileLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileLayout == null) {
                break missingId;
            }

            // Cast to appcompat's SwitchCompat; a platform Switch at this id throws
            // ClassCastException.
            id = R.id.profilePlayTypeChoiceSwitch;
            SwitchCompat profilePlayTypeChoiceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (profilePlayTypeChoiceSwitch == null) {
                break missingId;
            }

            id = R.id.profileTrendingChoiceSwitch;
            SwitchCompat profileTrendingChoiceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (profileTrendingChoiceSwitch == null) {
                break missingId;
            }

            id = R.id.profileUsername;
            TextView profileUsername = ViewBindings.findChildViewById(rootView, id);
            if (profileUsername == null) {
                break missingId;
            }

            // Five RecyclerView lookups in a row, from recycler_view to recycler_view4.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view1;
            RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView1 == null) {
                break missingId;
            }

            id = R.id.recycler_view2;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 == null) {
                break missingId;
            }

            id = R.id.recycler_view3;
            RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView3 == null) {
                break missingId;
            }

            id = R.id.recycler_view4;
            RecyclerView recyclerView4 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView4 == null) {
                break missingId;
            }

            id = R.id.refresh1;
            TextView refresh1 = ViewBindings.findChildViewById(rootView, id);
            if (refresh1 == null) {
                break missingId;
            }

            id = R.id.refresh2;
            TextView refresh2 = ViewBindings.findChildViewById(rootView, id);
            if (refresh2 == null) {
                break missingId;
            }

            id = R.id.refresh3;
            TextView refresh3 = ViewBindings.findChildViewById(rootView, id);
            if (refresh3 == null) {
                break missingId;
            }

            id = R.id.refresh4;
            TextView refresh4 = ViewBindings.findChildViewById(rootView, id);
            if (refresh4 == null) {
                break missingId;
            }

            // refresh40 is looked up by its own id right after refresh4.
            id = R.id.refresh40;
            TextView refresh40 = ViewBindings.findChildViewById(rootView, id);
            if (refresh40 == null) {
                break missingId;
            }

            id = R.id.repeatAB2;
            TextView repeatAB2 = ViewBindings.findChildViewById(rootView, id);
            if (repeatAB2 == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            ImageView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.scrollViewMain;
            ScrollView scrollViewMain = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewMain == null) {
                break missingId;
            }

            id = R.id.searchButton;
            Button searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.searchIllustration;
            ImageView searchIllustration = ViewBindings.findChildViewById(rootView, id);
            if (searchIllustration == null) {
                break missingId;
            }

            // Looked up by the snake_case id search_input and cast to TextInputEditText.
            id = R.id.search_input;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.setA;
            Button setA = ViewBindings.findChildViewById(rootView, id);
            if (setA == null) {
                break missingId;
            }

            id = R.id.setB;
            Button setB = ViewBindings.findChildViewById(rootView, id);
            if (setB == null) {
                break missingId;
            }

            id = R.id.signOutBtn;
            Button signOutBtn = ViewBindings.findChildViewById(rootView, id);
            if (signOutBtn == null) {
                break missingId;
            }

            id = R.id.speed2;
            TextView speed2 = ViewBindings.findChildViewById(rootView, id);
            if (speed2 == null) {
                break missingId;
            }

            id = R.id.spinnerLanguage;
            Spinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLanguage == null) {
                break missingId;
            }

            id = R.id.suggestions;
            LinearLayout suggestions = ViewBindings.findChildViewById(rootView, id);
            if (suggestions == null) {
                break missingId;
            }

            id = R.id.toggleCompleteScreen;
            ImageButton toggleCompleteScreen = ViewBindings.findChildViewById(rootView, id);
            if (toggleCompleteScreen == null) {
                break missingId;
            }

            id = R.id.toggleFullScreen2;
            ImageButton toggleFullScreen2 = ViewBindings.findChildViewById(rootView, id);
            if (toggleFullScreen2 == null) {
                break missingId;
            }

            id = R.id.topShareBtn;
            TextView topShareBtn = ViewBindings.findChildViewById(rootView, id);
            if (topShareBtn == null) {
                break missingId;
            }

            // RecyclerView lookup for trendingRv, the last RecyclerView in lookup order.
            id = R.id.trendingRv;
            RecyclerView trendingRv = ViewBindings.findChildViewById(rootView, id);
            if (trendingRv == null) {
                break missingId;
            }

            id = R.id.typeAudio;
            TextView typeAudio = ViewBindings.findChildViewById(rootView, id);
            if (typeAudio == null) {
                break missingId;
            }

            id = R.id.typeVideo;
            TextView typeVideo = ViewBindings.findChildViewById(rootView, id);
            if (typeVideo == null) {
                break missingId;
            }

            id = R.id.u1;
            TextView u1 = ViewBindings.findChildViewById(rootView, id);
            if (u1 == null) {
                break missingId;
            }

            id = R.id.u2;
            TextView u2 = ViewBindings.findChildViewById(rootView, id);
            if (u2 == null) {
                break missingId;
            }

            id = R.id.u3;
            TextView u3 = ViewBindings.findChildViewById(rootView, id);
            if (u3 == null) {
                break missingId;
            }

            id = R.id.u4;
            TextView u4 = ViewBindings.findChildViewById(rootView, id);
            if (u4 == null) {
                break missingId;
            }

            id = R.id.video_title;
            TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoTitle == null) {
                break missingId;
            }

            // Looked up by youtube_player_view and cast to the library's YouTubePlayerView.
            id = R.id.youtube_player_view;
            YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerView == null) {
                break missingId;
            }

            // The final lookup. Reaching the constructor call means all 118 views were found with
            // the right classes.
            id = R.id.youtube_player_view_image;
            ImageView youtubePlayerViewImage = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerViewImage == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order exactly. Many neighbours
            // share a type, such as msg1 to msg4 or u1 to u4, so a swap would still compile and
            // put a view in the wrong field.
            return new ActivityMainBinding((RelativeLayout) rootView, appDesLayout, appName, b1, b2,
                    b3, b4, bottomNavigationView, channelTitle, choice1, choice1Text, choice2,
                    choice2Text, choice3, choice3Text, closeAB, closePlayer, closePlaylist,
                    contactLay, contactText, currentPlaybackSpeed, customSeekbar, dummyThubnail,
                    entireScreen, errorLayout, errorProgress, errorText, expandToPlayer,
                    headerTextForSearchResults, hideAB, historyParent, historyScrollView,
                    instaInHeader, itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5,
                    itemText1, labelA, labelB, loadingLayout, loadingProgress, loadingText,
                    loginStatusIndicator, minus, moviesRadio, moviesRadioText, msg1, msg2, msg3,
                    msg4, musicRadio, musicRadioText, nextBtn, nextBtnLandscape, option0, option1,
                    option2, option3, option4, otherOptionsForYoutube, playerLandscape,
                    playerSeekbar, playerSeekbarLandscape, playlistHeaderText, playlistLayout,
                    playlistPlayType, playlistPlayTypeLabel, playlistRv, playlistSpinner4,
                    playPause, playPauseLandscape, playType, plus, pointsRepeat, previousBtn,
                    previousBtnLandscape, profileEmail, profileIcon, profileLayout,
                    profilePlayTypeChoiceSwitch, profileTrendingChoiceSwitch, profileUsername,
                    recyclerView, recyclerView1, recyclerView2, recyclerView3, recyclerView4,
                    refresh1, refresh2, refresh3, refresh4, refresh40, repeatAB2, saveBtn,
                    scrollViewMain, searchButton, searchIllustration, searchInput, searchLayout,
                    setA, setB, signOutBtn, speed2, spinnerLanguage, suggestions,
                    toggleCompleteScreen, toggleFullScreen2, topShareBtn, trendingRv, typeAudio,
                    typeVideo, u1, u2, u3, u4, videoTitle, youtubePlayerView,
                    youtubePlayerViewImage);
        }
        // Reached only through a break. getResourceName gives the resource's own name, for example
        // com.zendenor.music:id/play_pause rather than the field name playPause.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a layout lacking any of the 118 views fails when
        // bound, not on first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
