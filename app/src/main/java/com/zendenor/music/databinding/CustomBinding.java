/*
 * Wraps the custom layout, a ConstraintLayout root holding an AppCompatButton and two TextViews,
 * as typed fields. inflate builds the tree and passes it to bind. bind resolves the three children
 * in order and builds the instance only when all three are present.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class CustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id dialogDismiss_button; the underscore is folded into camel case in the field
   * name.
   */
  @NonNull
  public final AppCompatButton dialogDismissButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView mainText;

  private CustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton dialogDismissButton, @NonNull TextView dialogTitle,
      @NonNull TextView mainText) {
    this.rootView = rootView;
    this.dialogDismissButton = dialogDismissButton;
    this.dialogTitle = dialogTitle;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom, parent, false);
    // The inflater is always told not to attach and the view is added here instead, so a true
    // attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById skips rootView and searches only its descendants. The first null breaks out
   * with id still set to that lookup, so, for example, dialogTitle is named when both it and
   * mainText are absent.
   */
  @NonNull
  public static CustomBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.dialogDismiss_button;
      AppCompatButton dialogDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogDismissButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails here with ClassCastException, even
      // after all children were found.
      return new CustomBinding((ConstraintLayout) rootView, dialogDismissButton, dialogTitle,
          mainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
