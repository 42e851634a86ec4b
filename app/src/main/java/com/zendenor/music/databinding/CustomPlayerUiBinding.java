/*
 * Wraps custom_player_ui, a RelativeLayout root with a nested container, two TextViews and an
 * ImageButton, as typed fields. bind resolves four children by lookup and sets the root field from
 * rootView itself, then builds the instance; inflate feeds its freshly built tree into bind.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class CustomPlayerUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView repeatAB;

  /**
   * Holds the same reference as rootView, because bind fills it by cast rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView speed;

  @NonNull
  public final ImageButton toggleFullScreen;

  private CustomPlayerUiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView repeatAB, @NonNull RelativeLayout root, @NonNull TextView speed,
      @NonNull ImageButton toggleFullScreen) {
    this.rootView = rootView;
    this.container = container;
    this.repeatAB = repeatAB;
    this.root = root;
    this.speed = speed;
    this.toggleFullScreen = toggleFullScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayerUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_player_ui, parent, false);
    // The inflater never attaches, so attaching happens here and a true attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run container, repeatAB, speed, then toggleFullScreen. The first null breaks out with
   * id naming that view, so a layout lacking only speed reports speed.
   */
  @NonNull
  public static CustomPlayerUiBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.repeatAB;
      TextView repeatAB = ViewBindings.findChildViewById(rootView, id);
      if (repeatAB == null) {
        break missingId;
      }

      // There is no lookup or null check here, because findChildViewById searches only descendants
      // and would never return rootView. If the root is not a RelativeLayout, this cast throws
      // ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.toggleFullScreen;
      ImageButton toggleFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (toggleFullScreen == null) {
        break missingId;
      }

      // rootView and root are the same object, passed once for getRoot and once for the public
      // field.
      return new CustomPlayerUiBinding((RelativeLayout) rootView, container, repeatAB, root, speed,
          toggleFullScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
