/*
 * Exposes typed, non-null references to the six views of the patient home layout that carry ids:
 * the profile input with its TextInputLayout wrapper, plus four buttons. inflate creates the
 * layout through DataBindingUtil, and bind attaches to a view already inflated from it. Overloads
 * without a DataBindingComponent use the default component.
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

import com.brivitec.storagelib.R;

public abstract class ActivityPatientHomeBinding extends ViewDataBinding {
  @NonNull
  public final Button computerAnalysisBtn;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final Button patientDiagnosisBtn;

  @NonNull
  public final TextInputEditText patientProfileEt;

  @NonNull
  public final TextInputLayout patientProfileTv;

  @NonNull
  public final Button viewHistoryBtn;

  /**
   * The view arguments are already resolved from the inflated tree; _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected ActivityPatientHomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button computerAnalysisBtn, Button continueBtn,
      Button patientDiagnosisBtn, TextInputEditText patientProfileEt,
      TextInputLayout patientProfileTv, Button viewHistoryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.computerAnalysisBtn = computerAnalysisBtn;
    this.continueBtn = continueBtn;
    this.patientDiagnosisBtn = patientDiagnosisBtn;
    this.patientProfileEt = patientProfileEt;
    this.patientProfileTv = patientProfileTv;
    this.viewHistoryBtn = viewHistoryBtn;
  }

  @NonNull
  public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * also added to root.
   */
  @NonNull
  public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityPatientHomeBinding>inflate(inflater, R.layout.activity_patient_home, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the root view gets no container layout parameters and stays detached.
   */
  @NonNull
  public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityPatientHomeBinding>inflate(inflater, R.layout.activity_patient_home, null, false, bindingComponent);
  }

  public static ActivityPatientHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from activity_patient_home; the base-class bind result is cast to this
   * type.
   */
  public static ActivityPatientHomeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityPatientHomeBinding)bind(bindingComponent, view, R.layout.activity_patient_home);
  }
}
