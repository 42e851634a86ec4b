/*
 * Binds the save_layout view tree, rooted at a NestedScrollView, to four typed fields: three
 * TextViews and a RecyclerView. Callers either inflate through one of the inflate overloads or
 * pass an existing view to bind, and both routes end in bind. bind resolves the four children in a
 * fixed order and returns a binding only once all are found. Otherwise it throws
 * NullPointerException with the resource name of the first one missing.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class SaveLayoutBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView playlistCreate;

    @NonNull
    public final TextView playlistHeader;

    @NonNull
    public final TextView playlistPlaylistsHead;

    @NonNull
    public final RecyclerView saveRv;

    private SaveLayoutBinding(@NonNull NestedScrollView rootView, @NonNull TextView playlistCreate,
                              @NonNull TextView playlistHeader,
                              @NonNull TextView playlistPlaylistsHead,
                              @NonNull RecyclerView saveRv) {
        this.rootView = rootView;
        this.playlistCreate = playlistCreate;
        this.playlistHeader = playlistHeader;
        this.playlistPlaylistsHead = playlistPlaylistsHead;
        this.saveRv = saveRv;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SaveLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Parent only lets the inflater build layout parameters, and addView below does the
        // attaching, so parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.save_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SaveLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order playlist_create, playlist_Header, playlist_playlists_head,
        // save_rv, and id is set before each one. A break therefore leaves id naming the view just
        // missed: for example, playlist_Header when the first lookup succeeds and the second
        // returns null.
        missingId: {
            id = R.id.playlist_create;
            TextView playlistCreate = ViewBindings.findChildViewById(rootView, id);
            if (playlistCreate == null) {
                break missingId;
            }

            id = R.id.playlist_Header;
            TextView playlistHeader = ViewBindings.findChildViewById(rootView, id);
            if (playlistHeader == null) {
                break missingId;
            }

            id = R.id.playlist_playlists_head;
            TextView playlistPlaylistsHead = ViewBindings.findChildViewById(rootView, id);
            if (playlistPlaylistsHead == null) {
                break missingId;
            }

            id = R.id.save_rv;
            RecyclerView saveRv = ViewBindings.findChildViewById(rootView, id);
            if (saveRv == null) {
                break missingId;
            }

            return new SaveLayoutBinding((NestedScrollView) rootView, playlistCreate, playlistHeader,
                    playlistPlaylistsHead, saveRv);
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
