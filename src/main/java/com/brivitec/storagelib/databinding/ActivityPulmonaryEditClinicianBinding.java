/*
 * Exposes the views of the activity_pulmonary_edit_clinician form as typed final fields: text
 * fields with their TextInputLayouts, AutoCompleteTextViews for gender and role, a submit button
 * and a progress bar. The inflate overloads build the tree from that layout, and the bind
 * overloads wrap one that is already inflated. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default component. A concrete subclass supplies every view through the
 * protected constructor, which stores each one once.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

/**
 * Abstract, so instances come only from inflate or bind, which return the concrete subclass for
 * this layout.
 */
public abstract class ActivityPulmonaryEditClinicianBinding extends ViewDataBinding {
  /**
   * Every Et or ATv field here has a Layout field with the same stem. In the patient registration
   * binding, by contrast, some ATv fields have no Layout field.
   */
  @NonNull
  public final TextInputEditText clinicianIdEt;

  @NonNull
  public final TextInputLayout clinicianIdLayout;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final TextInputLayout firstNameLayout;

  /**
   * An AutoCompleteTextView accepts typing and can show suggestions once an adapter is set, and
   * roleATv works the same way.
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

  /**
   * progress and submitBtn are the only views here without a paired Layout field.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AutoCompleteTextView roleATv;

  @NonNull
  public final TextInputLayout roleLayout;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Takes 20 views in alphabetical field order. Most parameters are TextInputEditText or
   * TextInputLayout, so a swapped pair would compile but would wire the wrong widget.
   */
  protected ActivityPulmonaryEditClinicianBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextInputEditText clinicianIdEt,
      TextInputLayout clinicianIdLayout, TextInputEditText emailEt, TextInputLayout emailLayout,
      TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
      AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt,
      TextInputLayout lastNameLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText phoneEt, TextInputLayout phoneLayout,
      ProgressBar progress, AutoCompleteTextView roleATv, TextInputLayout roleLayout,
      Button submitBtn, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clinicianIdEt = clinicianIdEt;
    this.clinicianIdLayout = clinicianIdLayout;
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
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the caller adds getRoot()
   * itself.
   */
  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns the concrete subclass registered for this layout id.
    return DataBindingUtil.<ActivityPulmonaryEditClinicianBinding>inflate(inflater, R.layout.activity_pulmonary_edit_clinician, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The returned root has no parent and no container layout parameters until it is added to one.
    return DataBindingUtil.<ActivityPulmonaryEditClinicianBinding>inflate(inflater, R.layout.activity_pulmonary_edit_clinician, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from activity_pulmonary_edit_clinician, using the default
   * component.
   */
  public static ActivityPulmonaryEditClinicianBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPulmonaryEditClinicianBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts the result of ViewDataBinding.bind for this layout id to this class.
    return (ActivityPulmonaryEditClinicianBinding)bind(bindingComponent, view, R.layout.activity_pulmonary_edit_clinician);
  }
}
