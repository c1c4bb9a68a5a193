/*
 * Holds typed handles for each view of the patient-editing layout, along with the static factories
 * that produce a binding for it. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.activity_pulmonary_edit_patient, and every bind overload ends in ViewDataBinding's bind
 * with that same layout id. The library builds the concrete subclass, and the result is cast back
 * to this type. Overloads that take no DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent(), so the app-wide default applies unless the caller
 * supplies a component.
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

public abstract class ActivityPulmonaryEditPatientBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned exactly once, by the constructor, from an argument the
   * subclass supplies.
   */
  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final AutoCompleteTextView econATv;

  @NonNull
  public final TextInputLayout econLayout;

  /**
   * educationATv, ethnicityATv, livingAreaTypeATv and stateATv have no matching Layout field. Only
   * the inner text view is exposed for them, so hints or errors on their wrappers cannot be set
   * through this binding.
   */
  @NonNull
  public final AutoCompleteTextView educationATv;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final AutoCompleteTextView ethnicityATv;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final AutoCompleteTextView genderATv;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final TextInputEditText lastNameEt;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final AutoCompleteTextView livingAreaTypeATv;

  @NonNull
  public final AutoCompleteTextView maritalStatusATv;

  @NonNull
  public final TextInputLayout maritalStatusLayout;

  @NonNull
  public final TextInputEditText middleNameEt;

  @NonNull
  public final TextInputLayout middleNameLayout;

  @NonNull
  public final TextInputEditText phoneEt;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Shares its id, progress, with the clinician binding's ProgressBar. The two are told apart only
   * by which layout was inflated.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final AutoCompleteTextView stateATv;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters are in alphabetical order of field name: dobEt, dobLayout, econATv and onward to
   * usernameLayout. The subclass passes its views positionally in this order. Adding, removing or
   * renaming a view means changing this signature and the subclass's argument list together.
   */
  protected ActivityPulmonaryEditPatientBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText dobEt, TextInputLayout dobLayout,
      AutoCompleteTextView econATv, TextInputLayout econLayout, AutoCompleteTextView educationATv,
      TextInputEditText emailEt, TextInputLayout emailLayout, AutoCompleteTextView ethnicityATv,
      TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
      AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt,
      TextInputLayout lastNameLayout, AutoCompleteTextView livingAreaTypeATv,
      AutoCompleteTextView maritalStatusATv, TextInputLayout maritalStatusLayout,
      TextInputEditText middleNameEt, TextInputLayout middleNameLayout, TextInputEditText phoneEt,
      TextInputLayout phoneLayout, ProgressBar progress, Button registerBtn,
      AutoCompleteTextView stateATv, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    // _localFieldCount tells the base class how many observable fields to watch. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dobEt = dobEt;
    this.dobLayout = dobLayout;
    this.econATv = econATv;
    this.econLayout = econLayout;
    this.educationATv = educationATv;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.ethnicityATv = ethnicityATv;
    this.firstNameEt = firstNameEt;
    this.firstNameLayout = firstNameLayout;
    this.genderATv = genderATv;
    this.genderLayout = genderLayout;
    this.lastNameEt = lastNameEt;
    this.lastNameLayout = lastNameLayout;
    this.livingAreaTypeATv = livingAreaTypeATv;
    this.maritalStatusATv = maritalStatusATv;
    this.maritalStatusLayout = maritalStatusLayout;
    this.middleNameEt = middleNameEt;
    this.middleNameLayout = middleNameLayout;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.registerBtn = registerBtn;
    this.stateATv = stateATv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToRoot false. The inflated tree stays detached, and the
    // caller must place binding.getRoot() itself, for example as an activity's content view.
    return ((ActivityPulmonaryEditPatientBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pulmonary_edit_patient, null, false, bindingComponent));
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root. The
    // returned binding still wraps the inflated layout, not root.
    return ((ActivityPulmonaryEditPatientBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pulmonary_edit_patient, root, attachToRoot, bindingComponent));
  }

  public static ActivityPulmonaryEditPatientBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPulmonaryEditPatientBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the library which binding class to build for the view. The cast holds
    // only when the view came from activity_pulmonary_edit_patient.
    return ((ActivityPulmonaryEditPatientBinding)bind(bindingComponent, view, R.layout.activity_pulmonary_edit_patient));
  }
}
