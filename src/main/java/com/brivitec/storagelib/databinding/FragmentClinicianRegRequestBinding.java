/*
 * Declares the binding type for the fragment_clinician_reg_request layout. It holds twenty-two
 * final view references: nine input views, each listed beside a TextInputLayout, plus a close
 * button, a submit button, a progress bar and a title card. A concrete subclass finds the views
 * and passes them through the protected constructor, which only assigns them. The static inflate
 * and bind overloads route to DataBindingUtil or ViewDataBinding.bind for that layout id,
 * substituting the default DataBindingComponent when the caller gives none.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public abstract class FragmentClinicianRegRequestBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText clinicianIdEt;
    @NonNull
    public final TextInputLayout clinicianIdLayout;
    @NonNull
    public final ImageButton closeImgBtn;
    @NonNull
    public final TextInputEditText emailEt;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputEditText firstNameEt;
    @NonNull
    public final TextInputLayout firstNameLayout;
    /**
     * One of two AutoCompleteTextView inputs, the other being roleATv. No adapter is set in this
     * class, so any suggestions come from the code that uses the binding.
     */
    @NonNull
    public final AutoCompleteTextView genderATv;
    @NonNull
    public final TextInputLayout genderLayout;
    @NonNull
    public final TextInputEditText lastNameEt;
    @NonNull
    public final TextInputLayout lastNameLayout;
    @NonNull
    public final TextInputEditText middleNameEt;
    @NonNull
    public final TextInputLayout middleNameLayout;
    @NonNull
    public final TextInputEditText phoneEt;
    @NonNull
    public final TextInputLayout phoneLayout;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final AutoCompleteTextView roleATv;
    @NonNull
    public final TextInputLayout roleLayout;
    @NonNull
    public final Button submitBtn;
    @NonNull
    public final CardView titleCard;
    @NonNull
    public final TextInputEditText usernameEt;
    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * Several parameters share a type, so swapping firstNameEt and lastNameEt would compile but
     * bind the wrong view. The subclass passes bindings[4], mapped from R.id.clinicianIdEt, as the
     * first view argument.
     */
    protected FragmentClinicianRegRequestBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText clinicianIdEt, TextInputLayout clinicianIdLayout, ImageButton closeImgBtn
        , TextInputEditText emailEt, TextInputLayout emailLayout, TextInputEditText firstNameEt
        , TextInputLayout firstNameLayout, AutoCompleteTextView genderATv, TextInputLayout genderLayout
        , TextInputEditText lastNameEt, TextInputLayout lastNameLayout, TextInputEditText middleNameEt
        , TextInputLayout middleNameLayout, TextInputEditText phoneEt, TextInputLayout phoneLayout
        , ProgressBar progress, AutoCompleteTextView roleATv, TextInputLayout roleLayout, Button submitBtn
        , CardView titleCard, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
        // Hands the component, root and local field count to ViewDataBinding before any view field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.clinicianIdEt = clinicianIdEt;
        this.clinicianIdLayout = clinicianIdLayout;
        this.closeImgBtn = closeImgBtn;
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
        this.titleCard = titleCard;
        this.usernameEt = usernameEt;
        this.usernameLayout = usernameLayout;
    }
    @NonNull
    public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; every overload ends either in the four-argument
        // inflate or in bind.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return (FragmentClinicianRegRequestBinding)DataBindingUtil.<FragmentClinicianRegRequestBinding>inflate(inflater, R.layout.fragment_clinician_reg_request, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so root-element layout attributes that need a parent are not
        // applied and the view is returned detached.
        return (FragmentClinicianRegRequestBinding)DataBindingUtil.<FragmentClinicianRegRequestBinding>inflate(inflater, R.layout.fragment_clinician_reg_request, null, false, bindingComponent);
    }
    public static FragmentClinicianRegRequestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentClinicianRegRequestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps an existing view of this layout instead of inflating one, and casts the result to
        // this type.
        return (FragmentClinicianRegRequestBinding)bind(bindingComponent, view, R.layout.fragment_clinician_reg_request);
    }
}
