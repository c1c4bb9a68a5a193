/*
 * Gives typed, final access to the twenty views that have ids in the
 * base_activity_clinician_registration layout. These are TextInputLayout fields paired by name
 * with TextInputEditText fields, two AutoCompleteTextViews with their layouts, a submit button and
 * a ProgressBar. Its static factories create an instance either by inflating that layout or by
 * binding a view already inflated from it. The forms without a DataBindingComponent fill in
 * DataBindingUtil.getDefaultComponent() and forward to the full forms. A concrete subclass passes
 * the views in through the protected constructor, where each field is set once.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class BaseActivityClinicianRegistrationBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.design.widget.TextInputEditText clinicianIdEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout clinicianIdLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText emailEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout emailLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText firstNameEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout firstNameLayout;
    /**
     * genderATv is an AutoCompleteTextView, not a TextInputEditText, although its name pairs it
     * with genderLayout.
     */
    @NonNull
    public final android.widget.AutoCompleteTextView genderATv;
    @NonNull
    public final android.support.design.widget.TextInputLayout genderLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText lastNameEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout lastNameLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText middleNameEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout middleNameLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText phoneEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout phoneLayout;
    @NonNull
    public final android.widget.ProgressBar progress;
    /**
     * Like genderATv, roleATv is an AutoCompleteTextView paired by name with roleLayout.
     */
    @NonNull
    public final android.widget.AutoCompleteTextView roleATv;
    @NonNull
    public final android.support.design.widget.TextInputLayout roleLayout;
    @NonNull
    public final android.widget.Button submitBtn;
    @NonNull
    public final android.support.design.widget.TextInputEditText usernameEt;
    @NonNull
    public final android.support.design.widget.TextInputLayout usernameLayout;
/**
 * The twenty views follow alphabetical field order, with Et before Layout in each pair. Most
 * neighbours share a type, so swapping two same-typed arguments would compile and point a field at
 * the wrong view.
 */
protected BaseActivityClinicianRegistrationBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , android.support.design.widget.TextInputEditText clinicianIdEt
        , android.support.design.widget.TextInputLayout clinicianIdLayout
        , android.support.design.widget.TextInputEditText emailEt
        , android.support.design.widget.TextInputLayout emailLayout
        , android.support.design.widget.TextInputEditText firstNameEt
        , android.support.design.widget.TextInputLayout firstNameLayout
        , android.widget.AutoCompleteTextView genderATv
        , android.support.design.widget.TextInputLayout genderLayout
        , android.support.design.widget.TextInputEditText lastNameEt
        , android.support.design.widget.TextInputLayout lastNameLayout
        , android.support.design.widget.TextInputEditText middleNameEt
        , android.support.design.widget.TextInputLayout middleNameLayout
        , android.support.design.widget.TextInputEditText phoneEt
        , android.support.design.widget.TextInputLayout phoneLayout
        , android.widget.ProgressBar progress
        , android.widget.AutoCompleteTextView roleATv
        , android.support.design.widget.TextInputLayout roleLayout
        , android.widget.Button submitBtn
        , android.support.design.widget.TextInputEditText usernameEt
        , android.support.design.widget.TextInputLayout usernameLayout
) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root_, localFieldCount);
        this.clinicianIdEt = clinicianIdEt;
        this.clinicianIdLayout = clinicianIdLayout;
        this.emailEt = emailEt;
        this.emailLayout = emailLayout;
        this.firstNameEt = firstNameEt;
        this.firstNameLayout = firstNameLayout;
        this.genderATv = genderATv;
        this.genderLayout = genderLayout;
        this.lastNameEt = lastNameEt;
        this.lastNameLayout = lastNameLayout;
        this.middleNameEt = middleNameEt;
        this.middleNameLayout = middleNameLayout;
        this.phoneEt = phoneEt;
        this.phoneLayout = phoneLayout;
        this.progress = progress;
        this.roleATv = roleATv;
        this.roleLayout = roleLayout;
        this.submitBtn = submitBtn;
        this.usernameEt = usernameEt;
        this.usernameLayout = usernameLayout;
    }
    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which is null unless set with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root supplies layout params for the inflated top view, and attachToRoot decides whether
        // that view is also added to root. The generic result is narrowed to this type.
        return (BaseActivityClinicianRegistrationBinding)android.databinding.DataBindingUtil.<BaseActivityClinicianRegistrationBinding>inflate(inflater, com.brivitec.storagelib.R.layout.base_activity_clinician_registration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the two-argument form below, with the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view comes back unattached and its layout params
        // are not resolved against a container.
        return (BaseActivityClinicianRegistrationBinding)android.databinding.DataBindingUtil.<BaseActivityClinicianRegistrationBinding>inflate(inflater, com.brivitec.storagelib.R.layout.base_activity_clinician_registration, null, false, bindingComponent);
    }
    public static BaseActivityClinicianRegistrationBinding bind(@NonNull android.view.View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BaseActivityClinicianRegistrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id selects the concrete binding, and the result is cast to this type. The
        // view must come from base_activity_clinician_registration.
        return (BaseActivityClinicianRegistrationBinding)bind(bindingComponent, view, com.brivitec.storagelib.R.layout.base_activity_clinician_registration);
    }
}
