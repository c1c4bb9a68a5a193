/*
 * Exposes the views of the activity_patient_registration layout as typed final fields, so an
 * activity can read and fill the registration form without looking views up by id. The static
 * inflate overloads build the view tree from that layout, and the bind overloads wrap a tree that
 * is already inflated. Each overload without a DataBindingComponent passes DataBindingUtil's
 * default component and ends in the four-argument or two-argument form. A concrete subclass
 * supplies the views through the protected constructor, which only stores them, so each field is
 * set once and never replaced.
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
 * Abstract, so callers get instances only from inflate or bind, which return the concrete subclass
 * that has matched each view to its slot.
 */
public abstract class ActivityPatientRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  /**
   * Fields ending in ATv are AutoCompleteTextViews, which accept typed text and can show a
   * dropdown once an adapter is set. Only some of them, such as this one, have a paired
   * TextInputLayout field.
   */
  @NonNull
  public final AutoCompleteTextView econATv;

  @NonNull
  public final TextInputLayout econLayout;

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
  public final TextInputEditText passwordEt;

  /**
   * The name ends in Ly rather than the Layout suffix the other wrappers use, so code that refers
   * to it must use this exact name.
   */
  @NonNull
  public final TextInputLayout passwordLy;

  @NonNull
  public final TextInputEditText phoneEt;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * This is the only ProgressBar in the form, separate from the input views.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final AutoCompleteTextView stateATv;

  @NonNull
  public final TextInputEditText userGroupEt;

  @NonNull
  public final TextInputLayout userGroupLayout;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Takes the views in alphabetical field order, not layout order, and the subclass must pass each
   * one in the matching position. Many parameters share the TextInputEditText or TextInputLayout
   * types, so a swapped pair would still compile but would wire the wrong widget. _localFieldCount
   * goes to ViewDataBinding as the number of observed fields.
   */
  protected ActivityPatientRegistrationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText dobEt, TextInputLayout dobLayout,
      AutoCompleteTextView econATv, TextInputLayout econLayout,
      AutoCompleteTextView educationATv, TextInputEditText emailEt, TextInputLayout emailLayout,
      AutoCompleteTextView ethnicityATv, TextInputEditText firstNameEt,
      TextInputLayout firstNameLayout, AutoCompleteTextView genderATv,
      TextInputLayout genderLayout, TextInputEditText lastNameEt, TextInputLayout lastNameLayout,
      AutoCompleteTextView livingAreaTypeATv, AutoCompleteTextView maritalStatusATv,
      TextInputLayout maritalStatusLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText passwordEt, TextInputLayout passwordLy,
      TextInputEditText phoneEt, TextInputLayout phoneLayout, ProgressBar progress,
      Button registerBtn, AutoCompleteTextView stateATv, TextInputEditText userGroupEt,
      TextInputLayout userGroupLayout, TextInputEditText usernameEt,
      TextInputLayout usernameLayout) {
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
    this.passwordEt = passwordEt;
    this.passwordLy = passwordLy;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.registerBtn = registerBtn;
    this.stateATv = stateATv;
    this.userGroupEt = userGroupEt;
    this.userGroupLayout = userGroupLayout;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * With attachToRoot false, root only lends layout parameters, and the caller must add getRoot()
   * to a parent itself.
   */
  @NonNull
  public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil picks the concrete binding class registered for this layout id, so the
    // returned object is the subclass that filled the fields.
    return DataBindingUtil.<ActivityPatientRegistrationBinding>inflate(inflater, R.layout.activity_patient_registration, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root with attach set to false returns a tree that has no parent and no layout
    // parameters from a container until it is added to one.
    return DataBindingUtil.<ActivityPatientRegistrationBinding>inflate(inflater, R.layout.activity_patient_registration, null, false, bindingComponent);
  }

  /**
   * The view must come from an inflated activity_patient_registration layout, for example a root
   * view created elsewhere.
   */
  public static ActivityPatientRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPatientRegistrationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The protected ViewDataBinding.bind resolves the binding for this layout id on the given
    // view, and the cast narrows the library's return type to this class.
    return (ActivityPatientRegistrationBinding)bind(bindingComponent, view, R.layout.activity_patient_registration);
  }
}
