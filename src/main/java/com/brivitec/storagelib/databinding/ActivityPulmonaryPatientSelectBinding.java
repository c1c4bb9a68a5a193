/*
 * Holds typed handles for the patient-selection layout's list, two buttons, button container and
 * two progress bars, and provides the factories that produce its binding. Every inflate overload
 * ends in DataBindingUtil.inflate with R.layout.activity_pulmonary_patient_select, and every bind
 * overload ends in ViewDataBinding's bind with that id. Overloads that take no
 * DataBindingComponent use DataBindingUtil.getDefaultComponent().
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public abstract class ActivityPulmonaryPatientSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionButtonsLy;

  @NonNull
  public final Button createNewBtn;

  @NonNull
  public final Button importFromServerBtn;

  /**
   * A separate ProgressBar from loading. Each one can be shown or hidden on its own.
   */
  @NonNull
  public final ProgressBar importProgressBar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListView patientsLv;

  /**
   * Parameters are in alphabetical order of field name. The subclass passes its views positionally
   * in this order, so any change to a field here must also be made there.
   */
  protected ActivityPulmonaryPatientSelectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionButtonsLy, Button createNewBtn,
      Button importFromServerBtn, ProgressBar importProgressBar, ProgressBar loading,
      ListView patientsLv) {
    // The subclass passes 0, meaning there are no observable fields to watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButtonsLy = actionButtonsLy;
    this.createNewBtn = createNewBtn;
    this.importFromServerBtn = importFromServerBtn;
    this.importProgressBar = importProgressBar;
    this.loading = loading;
    this.patientsLv = patientsLv;
  }

  @NonNull
  public static ActivityPulmonaryPatientSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToRoot false, so the caller must attach binding.getRoot()
    // itself.
    return ((ActivityPulmonaryPatientSelectBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pulmonary_patient_select, null, false, bindingComponent));
  }

  @NonNull
  public static ActivityPulmonaryPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryPatientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated layout is added to root, but the binding still wraps
    // the inflated layout.
    return ((ActivityPulmonaryPatientSelectBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pulmonary_patient_select, root, attachToRoot, bindingComponent));
  }

  public static ActivityPulmonaryPatientSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPulmonaryPatientSelectBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects the binding class. The cast holds only for a view inflated from this
    // layout.
    return ((ActivityPulmonaryPatientSelectBinding)bind(bindingComponent, view, R.layout.activity_pulmonary_patient_select));
  }
}
