/*
 * Holds the six views of base_activity_patient_select_type2: two LinearLayouts named createNewBtn
 * and importFromServerBtn, an import ImageView, import and loading progress bars, and a patient
 * ListView. inflate and bind pass R.layout.base_activity_patient_select_type2 to DataBindingUtil.
 * The library constructs the subclass, which fills these final fields once; nothing here is
 * observed or rebound.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public abstract class BaseActivityPatientSelectType2Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout createNewBtn;
    @NonNull
    public final LinearLayout importFromServerBtn;
    @NonNull
    public final ImageView importIv;
    @NonNull
    public final ProgressBar importProgressBar;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final ListView patientsLv;

    /**
     * The createNewBtn and importFromServerBtn arguments are LinearLayouts despite their names. If
     * that view type changes in the layout, it must be changed here too, or the subclass cast
     * fails.
     */
    protected BaseActivityPatientSelectType2Binding(DataBindingComponent _bindingComponent,
            View _root, int _localFieldCount,
            LinearLayout createNewBtn,
            LinearLayout importFromServerBtn,
            ImageView importIv,
            ProgressBar importProgressBar,
            ProgressBar loading,
            ListView patientsLv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createNewBtn = createNewBtn;
        this.importFromServerBtn = importFromServerBtn;
        this.importIv = importIv;
        this.importProgressBar = importProgressBar;
        this.loading = loading;
        this.patientsLv = patientsLv;
    }

    @NonNull
    public static BaseActivityPatientSelectType2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityPatientSelectType2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding for the inflated tree; when attachToRoot is false, root only lends
        // its layout params.
        return (BaseActivityPatientSelectType2Binding) DataBindingUtil.inflate(inflater,
                R.layout.base_activity_patient_select_type2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BaseActivityPatientSelectType2Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseActivityPatientSelectType2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, so the root's XML layout params are not applied
        // until the caller adds it to a container.
        return (BaseActivityPatientSelectType2Binding) DataBindingUtil.inflate(inflater,
                R.layout.base_activity_patient_select_type2, null, false, bindingComponent);
    }

    public static BaseActivityPatientSelectType2Binding bind(
            @NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseActivityPatientSelectType2Binding bind(
            @NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an existing view tree, which must come from base_activity_patient_select_type2 for
        // the cast to hold.
        return (BaseActivityPatientSelectType2Binding)bind(bindingComponent, view, R.layout.base_activity_patient_select_type2);
    }
}
