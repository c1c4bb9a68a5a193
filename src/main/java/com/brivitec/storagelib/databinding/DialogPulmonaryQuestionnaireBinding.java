/*
 * Declares the binding type for the dialog_pulmonary_questionnaire layout, which exposes one view,
 * a LinearLayout. Its static inflate and bind overloads all lead into DataBindingUtil or
 * ViewDataBinding.bind with that layout id, filling in the default DataBindingComponent when none
 * is given. A concrete subclass supplies the view through the protected constructor.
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
import android.widget.LinearLayout;

import com.brivitec.storagelib.R;

public abstract class DialogPulmonaryQuestionnaireBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout measurementsLinLayout;

    protected DialogPulmonaryQuestionnaireBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout measurementsLinLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // Final and set once here; the subclass passes the view it found for
        // R.id.measurementsLinLayout.
        this.measurementsLinLayout = measurementsLinLayout;
    }
    @NonNull
    public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which stays null unless
        // DataBindingUtil.setDefaultComponent was called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogPulmonaryQuestionnaireBinding)DataBindingUtil.<DialogPulmonaryQuestionnaireBinding>inflate(inflater, R.layout.dialog_pulmonary_questionnaire, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attach set to false, the returned root is detached, and the
        // caller adds it to a container itself.
        return (DialogPulmonaryQuestionnaireBinding)DataBindingUtil.<DialogPulmonaryQuestionnaireBinding>inflate(inflater, R.layout.dialog_pulmonary_questionnaire, null, false, bindingComponent);
    }
    public static DialogPulmonaryQuestionnaireBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPulmonaryQuestionnaireBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (DialogPulmonaryQuestionnaireBinding)bind(bindingComponent, view, R.layout.dialog_pulmonary_questionnaire);
    }
}
