/*
 * Binds the temp_lay layout: a ConstraintLayout root holding three headings, three RelativeLayout
 * panels and three RecyclerViews, numbered 1 to 3 and exposed as final fields. Callers either
 * inflate the layout through one of the two inflate methods or bind an already built view, and
 * both paths reach bind. bind resolves all nine children before building the binding. If any is
 * absent, no binding is made and a NullPointerException reports the first missing view in lookup
 * order, so a caller never gets a partly filled binding.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class TempLayBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView heading1;

    @NonNull
    public final TextView heading2;

    @NonNull
    public final TextView heading3;

    @NonNull
    public final RelativeLayout panel1;

    @NonNull
    public final RelativeLayout panel2;

    @NonNull
    public final RelativeLayout panel3;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final RecyclerView recyclerView3;

    /**
     * Private so that instances come only from bind, after every child has been found non-null.
     */
    private TempLayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView heading1,
                           @NonNull TextView heading2, @NonNull TextView heading3,
                           @NonNull RelativeLayout panel1, @NonNull RelativeLayout panel2,
                           @NonNull RelativeLayout panel3, @NonNull RecyclerView recyclerView1,
                           @NonNull RecyclerView recyclerView2, @NonNull RecyclerView recyclerView3) {
        this.rootView = rootView;
        this.heading1 = heading1;
        this.heading2 = heading2;
        this.heading3 = heading3;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.panel3 = panel3;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TempLayBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, so it gets no container layout parameters and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TempLayBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build matching layout
        // parameters without attaching. Attaching is done afterwards by addView, so parent must be
        // non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.temp_lay, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TempLayBinding bind(@NonNull View rootView) {
        int id;
        // The nine lookups run in field order: headings, then panels, then recycler views. Each
        // one reassigns id first, so breaking out leaves id on the view that failed. For example,
        // with all three headings found and panel1 absent, the block exits at panel1 and panel2
        // onward are never looked up.
        missingId: {
            id = R.id.heading1;
            TextView heading1 = ViewBindings.findChildViewById(rootView, id);
            if (heading1 == null) {
                break missingId;
            }

            id = R.id.heading2;
            TextView heading2 = ViewBindings.findChildViewById(rootView, id);
            if (heading2 == null) {
                break missingId;
            }

            id = R.id.heading3;
            TextView heading3 = ViewBindings.findChildViewById(rootView, id);
            if (heading3 == null) {
                break missingId;
            }

            id = R.id.panel1;
            RelativeLayout panel1 = ViewBindings.findChildViewById(rootView, id);
            if (panel1 == null) {
                break missingId;
            }

            id = R.id.panel2;
            RelativeLayout panel2 = ViewBindings.findChildViewById(rootView, id);
            if (panel2 == null) {
                break missingId;
            }

            id = R.id.panel3;
            RelativeLayout panel3 = ViewBindings.findChildViewById(rootView, id);
            if (panel3 == null) {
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

            // Reached only when all nine lookups returned non-null.
            return new TempLayBinding((ConstraintLayout) rootView, heading1, heading2, heading3,
                    panel1, panel2, panel3, recyclerView1, recyclerView2, recyclerView3);
        }

        // Names the view by resource name, e.g. com.zendenor.music:id/heading2 when heading2 is the
        // first one absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
