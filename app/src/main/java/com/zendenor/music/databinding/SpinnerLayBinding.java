/*
 * Binds the spinner_lay layout, whose root is itself a TextView, so the binding holds only that
 * view and does no child lookups; inflate builds the view and passes it to bind.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendenor.music.R;

public final class SpinnerLayBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    private SpinnerLayBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerLayBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Attachment happens after inflation via addView, so parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.spinner_lay, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SpinnerLayBinding bind(@NonNull View rootView) {
        // This is the only check bind makes: a null root throws NullPointerException with the
        // message rootView, and a root that is not a TextView throws ClassCastException at the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SpinnerLayBinding((TextView) rootView);
    }
}
