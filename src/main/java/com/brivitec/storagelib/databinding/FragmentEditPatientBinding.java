/*
 * Declares the binding type for the fragment_edit_patient layout. It holds twenty-four final view
 * references: ten input views, each listed beside a TextInputLayout, plus a close button, a
 * register button, a progress bar and a title card. A concrete subclass locates the views and
 * passes them through the protected constructor, which only assigns fields. Static inflate and
 * bind overloads route to DataBindingUtil or ViewDataBinding.bind with that layout id, using the
 * default DataBindingComponent when the caller passes none.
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

public abstract class FragmentEditPatientBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeImgBtn;
    @NonNull
    public final TextInputEditText dobEt;
    @NonNull
    public final TextInputLayout dobLayout;
    @NonNull
    public final TextInputEditText econEt;
    @NonNull
    public final TextInputLayout econLayout;
    @NonNull
    public final TextInputEditText emailEt;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputEditText firstNameEt;
    @NonNull
    public final TextInputLayout firstNameLayout;
    /**
     * The only AutoCompleteTextView here; every other text input is a TextInputEditText.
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
    public final TextInputEditText passwordEt;
    /**
     * Keep the exact name passwordLy when referring to this field; the other layout fields end in
     * Layout.
     */
    @NonNull
    public final TextInputLayout passwordLy;
    @NonNull
    public final TextInputEditText phoneEt;
    @NonNull
    public final TextInputLayout phoneLayout;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Button registerBtn;
    @NonNull
    public final CardView titleCard;
    @NonNull
    public final TextInputEditText usernameEt;
    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * Many parameters share a type, so swapping dobEt and econEt would compile yet bind the wrong
     * widgets. Callers must pass the views in exactly this order.
     */
    protected FragmentEditPatientBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeImgBtn, TextInputEditText dobEt, TextInputLayout dobLayout
        , TextInputEditText econEt, TextInputLayout econLayout, TextInputEditText emailEt
        , TextInputLayout emailLayout, TextInputEditText firstNameEt, TextInputLayout firstNameLayout
        , AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt
        , TextInputLayout lastNameLayout, TextInputEditText middleNameEt
        , TextInputLayout middleNameLayout, TextInputEditText passwordEt, TextInputLayout passwordLy
        , TextInputEditText phoneEt, TextInputLayout phoneLayout, ProgressBar progress
        , Button registerBtn, CardView titleCard, TextInputEditText usernameEt
        , TextInputLayout usernameLayout) {
        // Passes the component, root and local field count to ViewDataBinding before any view is
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImgBtn = closeImgBtn;
        this.dobEt = dobEt;
        this.dobLayout = dobLayout;
        this.econEt = econEt;
        this.econLayout = econLayout;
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
        this.passwordEt = passwordEt;
        this.passwordLy = passwordLy;
        this.phoneEt = phoneEt;
        this.phoneLayout = phoneLayout;
        this.progress = progress;
        this.registerBtn = registerBtn;
        this.titleCard = titleCard;
        this.usernameEt = usernameEt;
        this.usernameLayout = usernameLayout;
    }
    @NonNull
    public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null if none was ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return (FragmentEditPatientBinding)DataBindingUtil.<FragmentEditPatientBinding>inflate(inflater, R.layout.fragment_edit_patient, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the view is returned detached, and the caller adds it to a container
        // itself.
        return (FragmentEditPatientBinding)DataBindingUtil.<FragmentEditPatientBinding>inflate(inflater, R.layout.fragment_edit_patient, null, false, bindingComponent);
    }
    public static FragmentEditPatientBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, again using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditPatientBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for the given view under layout id fragment_edit_patient and casts
        // it to this type.
        return (FragmentEditPatientBinding)bind(bindingComponent, view, R.layout.fragment_edit_patient);
    }
}
