/*
 * Declares the typed view handles for the patient registration layout and the static entry points
 * that produce them. Each public final field holds one view from that layout, and a subclass
 * passes these views to the constructor once it has located them. The inflate overloads build the
 * view tree from R.layout.fragment_patient_registration through DataBindingUtil. The bind
 * overloads attach a binding to a view tree that already exists. Overloads that take no component
 * fall back to DataBindingUtil.getDefaultComponent().
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public abstract class FragmentPatientRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeImgBtn;

  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  /**
   * Of the fields ending in ATv, only econATv, genderATv and maritalStatusATv have a matching
   * TextInputLayout field. educationATv, ethnicityATv, livingAreaTypeATv and stateATv have none.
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

  @NonNull
  public final TextInputLayout passwordLy;

  @NonNull
  public final TextInputEditText phoneEt;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final AutoCompleteTextView stateATv;

  @NonNull
  public final CardView titleCard;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Each argument is stored in the field of the same name, so a subclass must pass its views in
   * exactly this parameter order. _localFieldCount goes to the superclass as the number of
   * observed local fields.
   */
  protected FragmentPatientRegistrationBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, ImageButton closeImgBtn, TextInputEditText dobEt,
      TextInputLayout dobLayout, AutoCompleteTextView econATv, TextInputLayout econLayout,
      AutoCompleteTextView educationATv, TextInputEditText emailEt, TextInputLayout emailLayout,
      AutoCompleteTextView ethnicityATv, TextInputEditText firstNameEt,
      TextInputLayout firstNameLayout, AutoCompleteTextView genderATv, TextInputLayout genderLayout,
      TextInputEditText lastNameEt, TextInputLayout lastNameLayout,
      AutoCompleteTextView livingAreaTypeATv, AutoCompleteTextView maritalStatusATv,
      TextInputLayout maritalStatusLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText passwordEt, TextInputLayout passwordLy,
      TextInputEditText phoneEt, TextInputLayout phoneLayout, ProgressBar progress,
      Button registerBtn, AutoCompleteTextView stateATv, CardView titleCard, TextView titleTv,
      TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImgBtn = closeImgBtn;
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
    this.titleCard = titleCard;
    this.titleTv = titleTv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Inflates into root, attaches the new tree only when attachToRoot is true, and uses the default
   * binding component.
   */
  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil.inflate returns a general ViewDataBinding for this layout id, which is then
    // cast down to this type.
    return (FragmentPatientRegistrationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_patient_registration, root, attachToRoot, component);
  }

  /**
   * This overload gives the inflater a null parent and attachToRoot false. The new tree is
   * returned detached, and no parent layout params are applied to its root.
   */
  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentPatientRegistrationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_patient_registration, null, false, component);
  }

  public static FragmentPatientRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPatientRegistrationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Calls the inherited static ViewDataBinding.bind with this layout id and casts its result to
    // this type.
    return (FragmentPatientRegistrationBinding)bind(component, view, R.layout.fragment_patient_registration);
  }
}
