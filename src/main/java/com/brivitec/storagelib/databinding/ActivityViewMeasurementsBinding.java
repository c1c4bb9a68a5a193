/*
 * Gives typed, final access to the six views that have ids in the activity_view_measurements
 * layout: two buttons, three ProgressBars and a ListView. Its static factories either inflate that
 * layout or bind a view already inflated from it. The overloads without a DataBindingComponent
 * fill in DataBindingUtil.getDefaultComponent() and forward to the full forms, which call
 * DataBindingUtil with R.layout.activity_view_measurements. A concrete subclass passes the views
 * in through the protected constructor.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivityViewMeasurementsBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button bulkUpload;
    @NonNull
    public final android.widget.Button importFromServerBtn;
    @NonNull
    public final android.widget.ProgressBar importProgressBar;
    @NonNull
    public final android.widget.ProgressBar loading;
    @NonNull
    public final android.widget.ListView measurementsLv;
    @NonNull
    public final android.widget.ProgressBar uploadProgressBar;
/**
 * Views are passed in alphabetical order of field name. A subclass must match each argument to the
 * field of the same name, not to its position in the layout. Because the three ProgressBars share
 * a type, mixing them up would still compile.
 */
protected ActivityViewMeasurementsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.Button bulkUpload
        , android.widget.Button importFromServerBtn
        , android.widget.ProgressBar importProgressBar
        , android.widget.ProgressBar loading
        , android.widget.ListView measurementsLv
        , android.widget.ProgressBar uploadProgressBar
) {
        // localFieldCount sizes ViewDataBinding's table of observed fields.
        super(bindingComponent, root_, localFieldCount);
        this.bulkUpload = bulkUpload;
        this.importFromServerBtn = importFromServerBtn;
        this.importProgressBar = importProgressBar;
        this.loading = loading;
        this.measurementsLv = measurementsLv;
        this.uploadProgressBar = uploadProgressBar;
    }
    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which is null unless it has been set with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root supplies layout params for the inflated top view, and attachToRoot decides whether
        // that view is also added to root.
        return (ActivityViewMeasurementsBinding)android.databinding.DataBindingUtil.<ActivityViewMeasurementsBinding>inflate(inflater, com.brivitec.storagelib.R.layout.activity_view_measurements, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view comes back unattached.
        return (ActivityViewMeasurementsBinding)android.databinding.DataBindingUtil.<ActivityViewMeasurementsBinding>inflate(inflater, com.brivitec.storagelib.R.layout.activity_view_measurements, null, false, bindingComponent);
    }
    public static ActivityViewMeasurementsBinding bind(@NonNull android.view.View view) {
        // Wraps an already inflated view rather than inflating a new one.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewMeasurementsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id selects the concrete binding, and the result is cast to this type. The
        // view must have been inflated from activity_view_measurements.
        return (ActivityViewMeasurementsBinding)bind(bindingComponent, view, com.brivitec.storagelib.R.layout.activity_view_measurements);
    }
}
