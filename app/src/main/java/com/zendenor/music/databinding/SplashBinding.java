/*
 * Binds the splash layout, a ConstraintLayout root with one required ImageView, appIcon. Both
 * inflate overloads funnel into bind, which fetches appIcon and either returns the binding or
 * throws naming that ID.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class SplashBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView appIcon;

    private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon) {
        this.rootView = rootView;
        this.appIcon = appIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is created detached and without layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Parent supplies layout parameters only, and addView below does the attaching, so parent
        // must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup jump past the return to the throw. Since appIcon
        // is the only view checked, that exception always names appIcon.
        missingId: {
            id = R.id.appIcon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            return new SplashBinding((ConstraintLayout) rootView, appIcon);
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
