/*
 * Gives typed, final access to the twenty views that have ids in the activity_typed_question
 * layout. Its static factories make an instance either by inflating that layout or by binding a
 * view already inflated from it. The overloads without a DataBindingComponent fill in
 * DataBindingUtil.getDefaultComponent() and forward to the full forms, which call DataBindingUtil
 * with R.layout.activity_typed_question. A concrete subclass supplies the views through the
 * protected constructor, and each field is set once there, so callers can read any of them as soon
 * as a factory returns.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityTypedQuestionBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.EditText answerEt;
    @NonNull
    public final android.widget.RelativeLayout answerLayout;
    @NonNull
    public final android.widget.Button buttonSubmit;
    @NonNull
    public final android.widget.NumberPicker hbA1DecimalNp;
    @NonNull
    public final android.widget.RelativeLayout hbA1Layout;
    @NonNull
    public final android.widget.LinearLayout hbA1Ly;
    @NonNull
    public final android.widget.NumberPicker hbA1Percent;
    @NonNull
    public final android.widget.NumberPicker hundredth;
    @NonNull
    public final android.widget.RelativeLayout mgdlLayout;
    @NonNull
    public final android.widget.LinearLayout numberPickersLy;
    @NonNull
    public final android.widget.NumberPicker ones;
    @NonNull
    public final android.widget.NumberPicker oxygenDecimalNp;
    @NonNull
    public final android.widget.RelativeLayout oxygenLayout;
    @NonNull
    public final android.widget.LinearLayout oxygenLy;
    @NonNull
    public final android.widget.Button skipBtn;
    @NonNull
    public final android.widget.NumberPicker tens;
    @NonNull
    public final android.widget.NumberPicker tenth;
    @NonNull
    public final android.widget.TextView textDescription;
    @NonNull
    public final android.widget.TextView textTitle;
    @NonNull
    public final android.widget.NumberPicker unit;
/**
 * Parameters come in alphabetical order of field name, not in layout order, so a subclass must put
 * each view in the slot of the same name. Several neighbours share a type, such as hundredth,
 * ones, tens, tenth and unit, so swapping two of them still compiles but points a field at the
 * wrong view.
 */
protected ActivityTypedQuestionBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.EditText answerEt
        , android.widget.RelativeLayout answerLayout
        , android.widget.Button buttonSubmit
        , android.widget.NumberPicker hbA1DecimalNp
        , android.widget.RelativeLayout hbA1Layout
        , android.widget.LinearLayout hbA1Ly
        , android.widget.NumberPicker hbA1Percent
        , android.widget.NumberPicker hundredth
        , android.widget.RelativeLayout mgdlLayout
        , android.widget.LinearLayout numberPickersLy
        , android.widget.NumberPicker ones
        , android.widget.NumberPicker oxygenDecimalNp
        , android.widget.RelativeLayout oxygenLayout
        , android.widget.LinearLayout oxygenLy
        , android.widget.Button skipBtn
        , android.widget.NumberPicker tens
        , android.widget.NumberPicker tenth
        , android.widget.TextView textDescription
        , android.widget.TextView textTitle
        , android.widget.NumberPicker unit
) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it; zero means nothing is observed.
        super(bindingComponent, root_, localFieldCount);
        this.answerEt = answerEt;
        this.answerLayout = answerLayout;
        this.buttonSubmit = buttonSubmit;
        this.hbA1DecimalNp = hbA1DecimalNp;
        this.hbA1Layout = hbA1Layout;
        this.hbA1Ly = hbA1Ly;
        this.hbA1Percent = hbA1Percent;
        this.hundredth = hundredth;
        this.mgdlLayout = mgdlLayout;
        this.numberPickersLy = numberPickersLy;
        this.ones = ones;
        this.oxygenDecimalNp = oxygenDecimalNp;
        this.oxygenLayout = oxygenLayout;
        this.oxygenLy = oxygenLy;
        this.skipBtn = skipBtn;
        this.tens = tens;
        this.tenth = tenth;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
        this.unit = unit;
    }
    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which stays null unless the app has set one with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root supplies layout params for the inflated top view, and attachToRoot decides whether
        // that view is also added to root. The generic result is narrowed to this abstract type.
        return (ActivityTypedQuestionBinding)android.databinding.DataBindingUtil.<ActivityTypedQuestionBinding>inflate(inflater, com.brivitec.storagelib.R.layout.activity_typed_question, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the two-argument form below, with the default component filled in.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view comes back unattached and its layout params
        // are not resolved against any container.
        return (ActivityTypedQuestionBinding)android.databinding.DataBindingUtil.<ActivityTypedQuestionBinding>inflate(inflater, com.brivitec.storagelib.R.layout.activity_typed_question, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from this layout, for example one set with
     * setContentView, instead of inflating a new one.
     */
    public static ActivityTypedQuestionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTypedQuestionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id selects the concrete binding for the view, and the result is cast to this
        // type. The view must come from activity_typed_question.
        return (ActivityTypedQuestionBinding)bind(bindingComponent, view, com.brivitec.storagelib.R.layout.activity_typed_question);
    }
}
