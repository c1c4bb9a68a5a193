/*
 * Exposes the seven views of base_activity_patient_select as public final fields: create and sync
 * buttons, import and loading progress bars, a patient ListView, and a TextInputLayout and
 * TextInputEditText for search. Instances come only through inflate or bind, which route to
 * DataBindingUtil with R.layout.base_activity_patient_select. The library constructs the subclass,
 * and its constructor assigns every field once.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public abstract class BaseActivityPatientSelectBinding extends ViewDataBinding {
    @NonNull
    public final Button createNewBtn;
    @NonNull
    public final ProgressBar importProgressBar;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final ListView patientsLv;
    @NonNull
    public final TextInputLayout searchUser;
    @NonNull
    public final TextInputEditText searchUserEt;
    @NonNull
    public final Button syncWithServerBtn;

    /**
     * Parameters follow the field order, and the subclass supplies each one from the slot array
     * built from view ids. A renamed or removed id in the layout must therefore be mirrored both
     * here and in that slot table.
     */
    protected BaseActivityPatientSelectBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount,
            Button createNewBtn,
            ProgressBar importProgressBar,
            ProgressBar loading,
            ListView patientsLv,
            TextInputLayout searchUser,
            TextInputEditText searchUserEt,
            Button syncWithServerBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createNewBtn = createNewBtn;
        this.importProgressBar = importProgressBar;
        this.loading = loading;
        this.patientsLv = patientsLv;
        this.searchUser = searchUser;
        this.searchUserEt = searchUserEt;
        this.syncWithServerBtn = syncWithServerBtn;
    }

    @NonNull
    public static BaseActivityPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // These two-step overloads pass DataBindingUtil's default component; the four-argument
        // form takes an explicit one, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // root may be null, in which case it gives no layout params and there is no parent for
        // attachToRoot to attach to.
        return (BaseActivityPatientSelectBinding) DataBindingUtil.inflate(inflater,
                R.layout.base_activity_patient_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseActivityPatientSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Same as passing a null root and false, leaving the caller to add binding.getRoot() to a
        // parent.
        return (BaseActivityPatientSelectBinding) DataBindingUtil.inflate(inflater,
                R.layout.base_activity_patient_select, null, false, bindingComponent);
    }

    public static BaseActivityPatientSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseActivityPatientSelectBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Expects a view inflated from base_activity_patient_select, since the cast ties the
        // result to this type.
        return (BaseActivityPatientSelectBinding)bind(bindingComponent, view, R.layout.base_activity_patient_select);
    }
}
