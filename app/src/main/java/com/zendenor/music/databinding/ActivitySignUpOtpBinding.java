/*
 * Gives typed access to the views of the sign-up OTP layout so calling code needs no repeated
 * findViewById calls or casts. Both inflate overloads build the view tree from
 * R.layout.activity_sign_up_otp and pass its root to bind. bind looks up every child by id and
 * builds a binding only when all seven are present. The binding holds no state beyond these final
 * view references, and getRoot returns the FrameLayout that was inflated or bound.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of R.layout.activity_sign_up_otp that VerifyActivity uses.
 */
public final class ActivitySignUpOtpBinding implements ViewBinding {

    /**
     * Kept private and reached through getRoot; bind casts the view it is given to FrameLayout, so
     * a layout with another root type fails there.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Shown together with errorText when the server refuses a sign-up, for example an account that
     * already exists.
     */
    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextInputEditText otp;

    /**
     * Holds the "Invalid OTP" message when the typed code does not match.
     */
    @NonNull
    public final TextView otpErrorText;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView resendOTP;

    @NonNull
    public final Button signupBtn;

    private ActivitySignUpOtpBinding(@NonNull FrameLayout rootView,
                                     @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
                                     @NonNull TextInputEditText otp, @NonNull TextView otpErrorText,
                                     @NonNull ProgressBar progress, @NonNull TextView resendOTP,
                                     @NonNull Button signupBtn) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.otp = otp;
        this.otpErrorText = otpErrorText;
        this.progress = progress;
        this.resendOTP = resendOTP;
        this.signupBtn = signupBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpOtpBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so this overload never reaches
        // parent.addView and the root gets no LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpOtpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams; adding is done below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sign_up_otp, parent, false);
        // Adding the view here, instead of inflating with attachToRoot true, keeps root as the
        // layout's own FrameLayout; inflate with true would return the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout that lacks an id throws after the view has
        // already been added to the parent.
        return bind(root);
    }

    /**
     * Looks up each view by id in field order and throws NullPointerException naming the first id
     * not found.
     */
    @NonNull
    public static ActivitySignUpOtpBinding bind(@NonNull View rootView) {
        // Breaks out to the error below on the first missing view.
        int id;
        // Each null check breaks out of this labeled block. id is assigned before every lookup, so
        // when the code below runs, id holds the one lookup that failed.
        missingId: {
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

            id = R.id.otp;
            TextInputEditText otp = ViewBindings.findChildViewById(rootView, id);
            if (otp == null) {
                break missingId;
            }

            id = R.id.otpErrorText;
            TextView otpErrorText = ViewBindings.findChildViewById(rootView, id);
            if (otpErrorText == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.resendOTP;
            TextView resendOTP = ViewBindings.findChildViewById(rootView, id);
            if (resendOTP == null) {
                break missingId;
            }

            id = R.id.signupBtn;
            Button signupBtn = ViewBindings.findChildViewById(rootView, id);
            if (signupBtn == null) {
                break missingId;
            }

            // Runs only after all seven lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a FrameLayout.
            return new ActivitySignUpOtpBinding((FrameLayout) rootView, errorLayout, errorText, otp,
                    otpErrorText, progress, resendOTP, signupBtn);
        }
        // getResourceName turns the int id into its full name, such as com.zendenor.music:id/otp,
        // so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
