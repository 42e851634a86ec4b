/*
 * Wraps the playlist_save_item layout, a ConstraintLayout holding a title TextView and a status
 * ImageView. Both inflate overloads pass the built view to bind. bind finds each child by ID and
 * either returns a binding with every field set or throws, naming the first view it could not
 * find.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class PlaylistSaveItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView playlistTitle;

    @NonNull
    public final ImageView statusIcon;

    private PlaylistSaveItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull TextView playlistTitle,
                                    @NonNull ImageView statusIcon) {
        this.rootView = rootView;
        this.playlistTitle = playlistTitle;
        this.statusIcon = statusIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistSaveItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistSaveItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Parent only supplies layout parameters here, and addView below does the attaching, so
        // parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.playlist_save_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PlaylistSaveItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the missing view's ID.
        // If both views are absent, playlist_title is reported because it is checked first.
        missingId: {
            id = R.id.playlist_title;
            TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
            if (playlistTitle == null) {
                break missingId;
            }

            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            return new PlaylistSaveItemBinding((ConstraintLayout) rootView, playlistTitle, statusIcon);
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
