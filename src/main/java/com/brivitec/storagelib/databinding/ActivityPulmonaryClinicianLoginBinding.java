/*
 * Exposes the five views of the activity_pulmonary_clinician_login layout as typed final fields: a
 * clinician list, two buttons and two progress bars. The inflate overloads create the view tree
 * from that layout, and the bind overloads wrap a tree that is already inflated. Overloads without
 * a DataBindingComponent fall back to DataBindingUtil's default component. A concrete subclass
 * sets each field once through the protected constructor.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public abstract class ActivityPulmonaryClinicianLoginBinding extends ViewDataBinding {
  /**
   * A ListView shows rows only after an adapter is set on it.
   */
  @NonNull
  public final ListView cliniciansLv;

  @NonNull
  public final Button createNewBtn;

  @NonNull
  public final Button importFromServerBtn;

  /**
   * importProgressBar and loading are separate views, so each can be shown or hidden on its own.
   */
  @NonNull
  public final ProgressBar importProgressBar;

  @NonNull
  public final ProgressBar loading;

  /**
   * Parameters follow alphabetical field order. Two Buttons and two ProgressBars sit side by side,
   * so swapping either pair would compile but would misroute clicks or progress display.
   */
  protected ActivityPulmonaryClinicianLoginBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, ListView cliniciansLv, Button createNewBtn,
      Button importFromServerBtn, ProgressBar importProgressBar, ProgressBar loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cliniciansLv = cliniciansLv;
    this.createNewBtn = createNewBtn;
    this.importFromServerBtn = importFromServerBtn;
    this.importProgressBar = importProgressBar;
    this.loading = loading;
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil resolves the concrete subclass from the layout id.
    return DataBindingUtil.<ActivityPulmonaryClinicianLoginBinding>inflate(inflater, R.layout.activity_pulmonary_clinician_login, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns a detached tree with no parent, which the caller attaches itself.
    return DataBindingUtil.<ActivityPulmonaryClinicianLoginBinding>inflate(inflater, R.layout.activity_pulmonary_clinician_login, null, false, bindingComponent);
  }

  public static ActivityPulmonaryClinicianLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPulmonaryClinicianLoginBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an activity_pulmonary_clinician_login tree, and the cast
    // narrows the library's result to this class.
    return (ActivityPulmonaryClinicianLoginBinding)bind(bindingComponent, view, R.layout.activity_pulmonary_clinician_login);
  }
}
