/*
 * Typed handle on the login layout. inflate builds the tree from R.layout.activity_login, and bind
 * walks it once, looking up fourteen views by id and storing each in a final field. A binding is
 * only made when every view is found with its expected class, so no field is ever null. getRoot
 * returns the FrameLayout the layout starts with, which bind casts without a lookup.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of R.layout.activity_login that LoginActivity uses.
 */
public final class ActivityLoginBinding implements ViewBinding {

    /**
     * Kept private and handed out through getRoot; no public field holds the root.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * First view looked up in bind, so a layout missing it fails before any other check.
     */
    @NonNull
    public final TextView createAccount;

    /**
     * email and password are Material TextInputEditText fields. The views at those ids must be
     * that class or a subclass, or the lookup throws ClassCastException.
     */
    @NonNull
    public final TextInputEditText email;

    /**
     * emailErrorText and passwordErrorText are separate TextViews from errorText, each with its
     * own id.
     */
    @NonNull
    public final TextView emailErrorText;

    /**
     * errorLayout, errorText, tryAgainBtn and quitBtn share their names with fields on the app
     * type screen's binding. Each binding holds its own views.
     */
    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView forgotPassword;

    /**
     * googleSignInBtn and loginBtn are typed as Button, so any Button subclass at those ids passes
     * the lookup.
     */
    @NonNull
    public final Button googleSignInBtn;

    @NonNull
    public final Button loginBtn;

    /**
     * A ScrollView field. Views nested inside it are still found, because the lookup descends
     * through every level below the root.
     */
    @NonNull
    public final ScrollView mainScroll;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextView passwordErrorText;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button quitBtn;

    @NonNull
    public final Button tryAgainBtn;

    /**
     * Private, so instances only come from bind, after every argument has been found. Parameters
     * follow bind's lookup order, and several share a type, so a swap would still compile.
     */
    private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView createAccount,
                                 @NonNull TextInputEditText email, @NonNull TextView emailErrorText,
                                 @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
                                 @NonNull TextView forgotPassword, @NonNull Button googleSignInBtn,
                                 @NonNull Button loginBtn, @NonNull ScrollView mainScroll,
                                 @NonNull TextInputEditText password,
                                 @NonNull TextView passwordErrorText, @NonNull ProgressBar progress,
                                 @NonNull Button quitBtn, @NonNull Button tryAgainBtn) {
        // Only stores references; no view is changed or given a listener here.
        this.rootView = rootView;
        this.createAccount = createAccount;
        this.email = email;
        this.emailErrorText = emailErrorText;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.forgotPassword = forgotPassword;
        this.googleSignInBtn = googleSignInBtn;
        this.loginBtn = loginBtn;
        this.mainScroll = mainScroll;
        this.password = password;
        this.passwordErrorText = passwordErrorText;
        this.progress = progress;
        this.quitBtn = quitBtn;
        this.tryAgainBtn = tryAgainBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // The same object that was passed to bind, already cast to FrameLayout.
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams; the view
        // gets params only when some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; adding is done below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is shared by both inflate paths and by callers that inflated the layout themselves.
        return bind(root);
    }

    /**
     * Looks up each view by id in field order and throws NullPointerException naming the first id
     * not found.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Breaks out to the error below on the first missing view.
        int id;
        missingId: {
            // id is updated before each lookup so the code after the block names the view that
            // failed. For example, with email missing, createAccount is found first and the error
            // names the email id.
            id = R.id.createAccount;
            // findChildViewById searches the root's children and everything below them, not the
            // root itself, and returns the first match in child order. A view of another class
            // under the id throws ClassCastException at this assignment.
            TextView createAccount = ViewBindings.findChildViewById(rootView, id);
            if (createAccount == null) {
                break missingId;
            }

            id = R.id.email;
            TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.emailErrorText;
            TextView emailErrorText = ViewBindings.findChildViewById(rootView, id);
            if (emailErrorText == null) {
                break missingId;
            }

            id = R.id.errorLayout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // Lookups go on in field order. A later view is checked only once every earlier one
            // was found, so the error names just the first gap.
            id = R.id.forgotPassword;
            TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = R.id.googleSignInBtn;
            Button googleSignInBtn = ViewBindings.findChildViewById(rootView, id);
            if (googleSignInBtn == null) {
                break missingId;
            }

            id = R.id.loginBtn;
            Button loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.mainScroll;
            ScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
            if (mainScroll == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.passwordErrorText;
            TextView passwordErrorText = ViewBindings.findChildViewById(rootView, id);
            if (passwordErrorText == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.quitBtn;
            Button quitBtn = ViewBindings.findChildViewById(rootView, id);
            if (quitBtn == null) {
                break missingId;
            }

            id = R.id.tryAgainBtn;
            Button tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
            if (tryAgainBtn == null) {
                break missingId;
            }

            // The (FrameLayout) cast runs only after all fourteen views were found. A layout with
            // another root class throws ClassCastException here, not the missing-view error.
            return new ActivityLoginBinding((FrameLayout) rootView, createAccount, email,
                    emailErrorText, errorLayout, errorText, forgotPassword, googleSignInBtn,
                    loginBtn, mainScroll, password, passwordErrorText, progress, quitBtn,
                    tryAgainBtn);
        }
        // Reached only through a break. getResourceName gives the full name, for example
        // com.zendenor.music:id/password.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a layout that lacks a view fails when it is bound,
        // not later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
