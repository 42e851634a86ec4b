/*
 * Wraps the app_type_selection layout so callers reach its 26 named child views through typed
 * final fields. Either inflate overload builds the view tree and hands it to bind, and bind alone
 * can wrap a tree inflated elsewhere. bind resolves every child once, in a fixed order, and only
 * then calls the private constructor, so an instance always holds all of its views or is never
 * made. The root must be a RelativeLayout.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;
import com.google.android.material.button.MaterialButton;

public final class AppTypeSelectionBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to RelativeLayout; it stays private and is reached
   * only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names follow the view ids with underscores folded into camel case, so this one keeps the
   * leading capital of its id, and ids such as choice_1_text or error_progress become choice1Text
   * and errorProgress.
   */
  @NonNull
  public final TextView SignUpErrorText;

  @NonNull
  public final LinearLayout backToHomeLayout;

  @NonNull
  public final Guideline cent;

  @NonNull
  public final ImageView choice1;

  @NonNull
  public final TextView choice1HelpText;

  @NonNull
  public final TextView choice1Text;

  @NonNull
  public final ImageView choice2;

  @NonNull
  public final TextView choice2HelpText;

  @NonNull
  public final TextView choice2Text;

  @NonNull
  public final ImageView choice3;

  @NonNull
  public final TextView choice3HelpText;

  @NonNull
  public final TextView choice3Text;

  @NonNull
  public final ConstraintLayout choiceSelection;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final WebView emailWebview;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ImageView errorProgress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView errorTitleText;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Guideline profileBarrier;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton quitBtn;

  @NonNull
  public final TextView signupText;

  @NonNull
  public final MaterialButton tryAgainBtn;

  /**
   * Private, so bind is the only way to build an instance; it stores the references as given and
   * checks nothing, relying on bind to have rejected any null.
   */
  private AppTypeSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView SignUpErrorText, @NonNull LinearLayout backToHomeLayout,
      @NonNull Guideline cent, @NonNull ImageView choice1, @NonNull TextView choice1HelpText,
      @NonNull TextView choice1Text, @NonNull ImageView choice2, @NonNull TextView choice2HelpText,
      @NonNull TextView choice2Text, @NonNull ImageView choice3, @NonNull TextView choice3HelpText,
      @NonNull TextView choice3Text, @NonNull ConstraintLayout choiceSelection,
      @NonNull MaterialButton continueBtn, @NonNull WebView emailWebview,
      @NonNull ConstraintLayout errorLayout, @NonNull ImageView errorProgress,
      @NonNull TextView errorText, @NonNull TextView errorTitleText, @NonNull LinearLayout info,
      @NonNull ImageView logo, @NonNull Guideline profileBarrier, @NonNull ProgressBar progress,
      @NonNull MaterialButton quitBtn, @NonNull TextView signupText,
      @NonNull MaterialButton tryAgainBtn) {
    this.rootView = rootView;
    this.SignUpErrorText = SignUpErrorText;
    this.backToHomeLayout = backToHomeLayout;
    this.cent = cent;
    this.choice1 = choice1;
    this.choice1HelpText = choice1HelpText;
    this.choice1Text = choice1Text;
    this.choice2 = choice2;
    this.choice2HelpText = choice2HelpText;
    this.choice2Text = choice2Text;
    this.choice3 = choice3;
    this.choice3HelpText = choice3HelpText;
    this.choice3Text = choice3Text;
    this.choiceSelection = choiceSelection;
    this.continueBtn = continueBtn;
    this.emailWebview = emailWebview;
    this.errorLayout = errorLayout;
    this.errorProgress = errorProgress;
    this.errorText = errorText;
    this.errorTitleText = errorTitleText;
    this.info = info;
    this.logo = logo;
    this.profileBarrier = profileBarrier;
    this.progress = progress;
    this.quitBtn = quitBtn;
    this.signupText = signupText;
    this.tryAgainBtn = tryAgainBtn;
  }

  /**
   * Returns the root bind received, which is the view to pass to setContentView or to add to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any container until the caller adds it.
   */
  @NonNull
  public static AppTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, but it still receives the parent, so the root's
   * layout parameters are built from that parent. Attaching is then done by hand. For example,
   * inflate(inflater, frame, true) builds the parameters from frame, adds the root to frame, then
   * binds.
   */
  @NonNull
  public static AppTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_type_selection, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required child is found with ViewBindings.findChildViewById, which searches the
   * descendants of rootView but not rootView itself. The first null breaks out of the labelled
   * block with id still holding that lookup's id, so the error names the view that was missing.
   * Example: if both choice2 and logo are absent, choice2 is looked up first and is the one
   * reported.
   */
  @NonNull
  public static AppTypeSelectionBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides only which view is named when several are absent; it
      // has no other effect.
      id = R.id.SignUpErrorText;
      TextView SignUpErrorText = ViewBindings.findChildViewById(rootView, id);
      if (SignUpErrorText == null) {
        break missingId;
      }

      id = R.id.backToHomeLayout;
      LinearLayout backToHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (backToHomeLayout == null) {
        break missingId;
      }

      id = R.id.cent;
      Guideline cent = ViewBindings.findChildViewById(rootView, id);
      if (cent == null) {
        break missingId;
      }

      id = R.id.choice1;
      ImageView choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice1_help_text;
      TextView choice1HelpText = ViewBindings.findChildViewById(rootView, id);
      if (choice1HelpText == null) {
        break missingId;
      }

      // The id here is choice_1_text, while the help text uses choice1_help_text, so both
      // spellings must match the layout exactly when either is edited.
      id = R.id.choice_1_text;
      TextView choice1Text = ViewBindings.findChildViewById(rootView, id);
      if (choice1Text == null) {
        break missingId;
      }

      id = R.id.choice2;
      ImageView choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice2_help_text;
      TextView choice2HelpText = ViewBindings.findChildViewById(rootView, id);
      if (choice2HelpText == null) {
        break missingId;
      }

      id = R.id.choice_2_text;
      TextView choice2Text = ViewBindings.findChildViewById(rootView, id);
      if (choice2Text == null) {
        break missingId;
      }

      id = R.id.choice3;
      ImageView choice3 = ViewBindings.findChildViewById(rootView, id);
      if (choice3 == null) {
        break missingId;
      }

      id = R.id.choice3_help_text;
      TextView choice3HelpText = ViewBindings.findChildViewById(rootView, id);
      if (choice3HelpText == null) {
        break missingId;
      }

      id = R.id.choice_3_text;
      TextView choice3Text = ViewBindings.findChildViewById(rootView, id);
      if (choice3Text == null) {
        break missingId;
      }

      id = R.id.choiceSelection;
      ConstraintLayout choiceSelection = ViewBindings.findChildViewById(rootView, id);
      if (choiceSelection == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.emailWebview;
      WebView emailWebview = ViewBindings.findChildViewById(rootView, id);
      if (emailWebview == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_progress;
      ImageView errorProgress = ViewBindings.findChildViewById(rootView, id);
      if (errorProgress == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_title_text;
      TextView errorTitleText = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleText == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A view found with the wrong class is not reported as missing. The assignment to Guideline
      // throws ClassCastException instead.
      id = R.id.profile_barrier;
      Guideline profileBarrier = ViewBindings.findChildViewById(rootView, id);
      if (profileBarrier == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quitBtn;
      MaterialButton quitBtn = ViewBindings.findChildViewById(rootView, id);
      if (quitBtn == null) {
        break missingId;
      }

      id = R.id.signupText;
      TextView signupText = ViewBindings.findChildViewById(rootView, id);
      if (signupText == null) {
        break missingId;
      }

      id = R.id.tryAgainBtn;
      MaterialButton tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. If the tree's root is not a RelativeLayout,
      // this cast throws ClassCastException rather than the missing-view error.
      return new AppTypeSelectionBinding((RelativeLayout) rootView, SignUpErrorText,
          backToHomeLayout, cent, choice1, choice1HelpText, choice1Text, choice2, choice2HelpText,
          choice2Text, choice3, choice3HelpText, choice3Text, choiceSelection, continueBtn,
          emailWebview, errorLayout, errorProgress, errorText, errorTitleText, info, logo,
          profileBarrier, progress, quitBtn, signupText, tryAgainBtn);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message,
    // and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
