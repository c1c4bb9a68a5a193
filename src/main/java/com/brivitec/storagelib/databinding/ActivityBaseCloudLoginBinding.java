/*
 * Exposes typed, non-null references to the twelve views of the cloud login layout that carry ids,
 * so callers reach its input fields, radio options, buttons and progress bar without looking them
 * up. The static inflate overloads create the layout through DataBindingUtil. The bind overloads
 * attach to a view already inflated from it, and every overload without a DataBindingComponent
 * uses the default component.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public abstract class ActivityBaseCloudLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText emailEt;

  @NonNull
  public final RadioButton emailOption;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final RadioGroup loginOptionsRadio;

  @NonNull
  public final TextView loginWithTv;

  @NonNull
  public final Button noAccountBtn;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final RadioButton phoneNumberOption;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText usernameEt;

  @NonNull
  public final RadioButton usernameOption;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The view arguments
   * arrive already resolved from the inflated tree and are stored unchanged in the final fields.
   */
  protected ActivityBaseCloudLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText emailEt, RadioButton emailOption, Button loginBtn,
      RadioGroup loginOptionsRadio, TextView loginWithTv, Button noAccountBtn,
      EditText passwordEt, EditText phoneEt, RadioButton phoneNumberOption, ProgressBar progress,
      EditText usernameEt, RadioButton usernameOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailEt = emailEt;
    this.emailOption = emailOption;
    this.loginBtn = loginBtn;
    this.loginOptionsRadio = loginOptionsRadio;
    this.loginWithTv = loginWithTv;
    this.noAccountBtn = noAccountBtn;
    this.passwordEt = passwordEt;
    this.phoneEt = phoneEt;
    this.phoneNumberOption = phoneNumberOption;
    this.progress = progress;
    this.usernameEt = usernameEt;
    this.usernameOption = usernameOption;
  }

  @NonNull
  public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated view; with
   * true, the inflated view is also added to root.
   */
  @NonNull
  public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityBaseCloudLoginBinding>inflate(inflater, R.layout.activity_base_cloud_login, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityBaseCloudLoginBinding>inflate(inflater, R.layout.activity_base_cloud_login, null, false, bindingComponent);
  }

  /**
   * Binds a view that is already on screen instead of inflating a new one.
   */
  public static ActivityBaseCloudLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from activity_base_cloud_login; the base-class bind result is cast to
   * this type.
   */
  public static ActivityBaseCloudLoginBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityBaseCloudLoginBinding)bind(bindingComponent, view, R.layout.activity_base_cloud_login);
  }
}
