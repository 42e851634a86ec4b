/*
 * Wraps dialog_create_playlist, a LinearLayout root holding two Buttons, an EditText and a
 * TextView, as typed fields. inflate builds the tree and hands it to bind. bind looks up four
 * children, sets dialogRoot from the root itself, and builds the instance only after every lookup
 * succeeded.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class DialogCreatePlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCreatePlaylist;

  /**
   * The same object as rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final EditText etPlaylistName;

  @NonNull
  public final TextView tvTitle;

  private DialogCreatePlaylistBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnCreatePlaylist, @NonNull LinearLayout dialogRoot,
      @NonNull EditText etPlaylistName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreatePlaylist = btnCreatePlaylist;
    this.dialogRoot = dialogRoot;
    this.etPlaylistName = etPlaylistName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_playlist, parent, false);
    // The inflater is always told not to attach and the view is added here instead, so
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below rootView only. The first null exits the labelled block with
   * id holding that lookup, and that id is the one named in the exception.
   */
  @NonNull
  public static DialogCreatePlaylistBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCreatePlaylist;
      Button btnCreatePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePlaylist == null) {
        break missingId;
      }

      // No lookup is done here, since a descendant search never returns the root. If the root is
      // not a LinearLayout, this cast throws ClassCastException.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      // If only this view is absent, both buttons have already been found, and the error names
      // etPlaylistName.
      id = R.id.etPlaylistName;
      EditText etPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (etPlaylistName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogCreatePlaylistBinding((LinearLayout) rootView, btnCancel, btnCreatePlaylist,
          dialogRoot, etPlaylistName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
