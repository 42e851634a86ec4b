/*
 * Wraps the dummy layout, a ConstraintLayout root with three children bound from the ids t1, t2
 * and t3 and typed as YouTubePlayerView, TextView and YouTubePlayerSeekBar. inflate builds the
 * tree and passes it to bind, which checks the three children in that order before building the
 * instance.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class DummyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YouTubePlayerView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final YouTubePlayerSeekBar t3;

  private DummyBinding(@NonNull ConstraintLayout rootView, @NonNull YouTubePlayerView t1,
      @NonNull TextView t2, @NonNull YouTubePlayerSeekBar t3) {
    this.rootView = rootView;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dummy, parent, false);
    // The inflater never attaches, so attaching happens here and a true attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches only below rootView. The first null breaks out with id still set, so the
   * error names the earliest missing child in the order t1, t2, t3.
   */
  @NonNull
  public static DummyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.t1;
      YouTubePlayerView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      // A child with this id but of another class is not reported as missing. The assignment
      // throws ClassCastException instead.
      YouTubePlayerSeekBar t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails here with ClassCastException, after
      // all three children were found.
      return new DummyBinding((ConstraintLayout) rootView, t1, t2, t3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
