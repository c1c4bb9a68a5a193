/*
 * Gives typed access to the twelve views of the base_activity_landing layout: buttons for new,
 * existing and anonymous patients, a clinician card with name, picture and group text, two cloud
 * login icons, a logo and a version label. Callers get an instance only through inflate or bind.
 * Each of these hands R.layout.base_activity_landing to DataBindingUtil, which builds the concrete
 * subclass, and that subclass's constructor fills these final fields once. The class declares no
 * variables, so the fields are plain view handles that the caller sets up by hand.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public abstract class BaseActivityLandingBinding extends ViewDataBinding {
    @NonNull
    public final TextView anonymousModeTextView;
    @NonNull
    public final Button anonymousPatientButton;
    @NonNull
    public final CardView clinicianCard;
    @NonNull
    public final TextView clinicianNameTv;
    @NonNull
    public final ImageView clinicianProfilePicIv;
    @NonNull
    public final Button existingPatientButton;
    @NonNull
    public final AppCompatImageView isCloudLoggedInIv;
    @NonNull
    public final AppCompatImageView isNotCloudLoggedInIv;
    @NonNull
    public final ImageView logoImageView;
    @NonNull
    public final Button newPatientButton;
    @NonNull
    public final TextView userGroupNameTv;
    @NonNull
    public final TextView versionNumberTextView;

    /**
     * _localFieldCount passes through to ViewDataBinding as the number of observable fields the
     * subclass tracks. The view arguments arrive in the same alphabetical order as the fields, and
     * the subclass picks each one from its mapped slot array, so adding a view means extending
     * this parameter list and that slot mapping together.
     */
    protected BaseActivityLandingBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount,
            TextView anonymousModeTextView,
            Button anonymousPatientButton,
            CardView clinicianCard,
            TextView clinicianNameTv,
            ImageView clinicianProfilePicIv,
            Button existingPatientButton,
            AppCompatImageView isCloudLoggedInIv,
            AppCompatImageView isNotCloudLoggedInIv,
            ImageView logoImageView,
            Button newPatientButton,
            TextView userGroupNameTv,
            TextView versionNumberTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anonymousModeTextView = anonymousModeTextView;
        this.anonymousPatientButton = anonymousPatientButton;
        this.clinicianCard = clinicianCard;
        this.clinicianNameTv = clinicianNameTv;
        this.clinicianProfilePicIv = clinicianProfilePicIv;
        this.existingPatientButton = existingPatientButton;
        this.isCloudLoggedInIv = isCloudLoggedInIv;
        this.isNotCloudLoggedInIv = isNotCloudLoggedInIv;
        this.logoImageView = logoImageView;
        this.newPatientButton = newPatientButton;
        this.userGroupNameTv = userGroupNameTv;
        this.versionNumberTextView = versionNumberTextView;
    }

    @NonNull
    public static BaseActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so a caller that never set one passes null
        // on to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params for the inflated tree; the
        // cast holds because this layout id yields this binding type.
        return (BaseActivityLandingBinding) DataBindingUtil.inflate(inflater, R.layout.base_activity_landing, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add binding.getRoot()
        // to a container itself.
        return (BaseActivityLandingBinding) DataBindingUtil.inflate(inflater, R.layout.base_activity_landing, null,
                false, bindingComponent);
    }

    public static BaseActivityLandingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseActivityLandingBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Wraps an already inflated view tree; the view must come from base_activity_landing for
        // the cast to hold.
        return (BaseActivityLandingBinding)bind(bindingComponent, view, R.layout.base_activity_landing);
    }
}
