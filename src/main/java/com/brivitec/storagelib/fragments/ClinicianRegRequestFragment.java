/*
 * Shows a full-screen dialog form for requesting clinician registration, collecting an ID,
 * specialty, names, gender and contact details. The host activity must implement
 * ClinicianRegistrationCallbacks. When focus leaves the email, phone or username field, its
 * listener hands the field to the host for further checks. Submission hands the host the built
 * PostRequest plus a Runnable. Running that Runnable shows the progress bar and sends the request
 * through ClinicianRegRequestApi, and the host is told of a successful response. The binding B,
 * created in onCreateView, is shared by every listener and by the submit code.
 */
package com.brivitec.storagelib.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.FragmentClinicianRegRequestBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;

public class ClinicianRegRequestFragment extends AppCompatDialogFragment {

  public static final String TAG = "ClinicianRegRequestFragment";

  ClinicianRegRequestApi clinicianRegRequestApi;
  /**
   * Null until onCreateView inflates the layout, so the listeners and the submit code can only run
   * after that point.
   */
  FragmentClinicianRegRequestBinding B;

  /**
   * The fragment reaches these by casting getActivity(). The validate methods receive the field
   * itself, so the host can set an error on it, and submission later reads that error back.
   */
  public interface ClinicianRegistrationCallbacks {
    void validateClinicianEmail(TextInputEditText editText);
    void validateClinicianUsername(TextInputEditText editText);
    void validateClinicianPhoneNumber(TextInputEditText editText);
    /**
     * The Runnable starts the network submission. The submit button stays disabled from this call
     * until the request's onDone re-enables it.
     */
    void onRegistrationReady(PostRequest postRequest, Runnable startSubmitting);
    void onRegistrationReceivedOnServer(PostResponse postResponse);
  }

  public static ClinicianRegRequestFragment newInstance(ClinicianRegistrationCallbacks cb) {
    Bundle args = new Bundle();
    ClinicianRegRequestFragment fragment = new ClinicianRegRequestFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The full-screen style pairs with onResume hiding the action bar and onDismiss showing it
    // again.
    setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    clinicianRegRequestApi =new ClinicianRegRequestApi(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();

    // If the host is not an AppCompatActivity or has no support action bar, the cast or the null
    // dereference throws, and the exception is swallowed so the dialog still opens.
    try {
      ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
    }
    catch (Exception ignored) {
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    try {
      ((AppCompatActivity)getActivity()).getSupportActionBar().show();
    }
    catch (Exception ignored) {
    }
    super.onDismiss(dialog);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    B = DataBindingUtil.inflate(inflater, R.layout.fragment_clinician_reg_request, container, false);

    // Both dropdowns and all listeners need B, so they are set up only after inflation.
    configureGenderAutocomplete();
    configureRoleAutocomplete();
    registerEventListeners();
    return B.getRoot();
  }

  private void configureRoleAutocomplete() {
    DropDownHelpers.configureAutoComplete(getContext(), B.roleATv, Choices.ROLE_OPTIONS);
  }

  private void configureGenderAutocomplete() {
    DropDownHelpers.configureAutoComplete(getContext(), B.genderATv, Choices.GENDER_OPTIONS);
  }

  private void registerFormValidators() {
    // Acts only when focus leaves the field. Empty input is left unchecked so the optional field
    // can stay blank, and only a format-valid address reaches the host.
    B.emailEt.setOnFocusChangeListener((View v, boolean hasFocus) -> {
      if (hasFocus) {
        return;
      };

      String email = B.emailEt.getText().toString();
      if (email.isEmpty()) {
        return;
      }

      if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        B.emailEt.setError("Invalid email");
        return;
      }

      ClinicianRegistrationCallbacks cb = (ClinicianRegistrationCallbacks)getActivity();
      cb.validateClinicianEmail(B.emailEt);
    });

    B.phoneEt.setOnFocusChangeListener((View v, boolean hasFocus) -> {
      if (hasFocus) {
        return;
      };

      String phone = B.phoneEt.getText().toString();
      if (phone.isEmpty()) {
        return;
      }

      // For example, "12345" fails here. A lone "+" passes this test and is cleared below instead
      // of being sent to the host.
      if (!phone.startsWith("+")) {
        B.phoneEt.setError("Country code missing. e.g. +91...");
        return;
      }

      if (phone.equals("+")) {
        B.phoneEt.setText("");
        return;
      }

      ClinicianRegistrationCallbacks cb = (ClinicianRegistrationCallbacks)getActivity();
      cb.validateClinicianPhoneNumber(B.phoneEt);
    });

    // Unlike email and phone, the username goes to the host even when it is empty.
    B.usernameEt.setOnFocusChangeListener((View v, boolean hasFocus) -> {
      if (hasFocus) {
        return;
      };
      ClinicianRegistrationCallbacks cb = (ClinicianRegistrationCallbacks)getActivity();
      cb.validateClinicianUsername(B.usernameEt);
    });
  }

  /**
   * Checks every field rather than stopping at the first failure, so all errors show at once, with
   * hasErrors collecting them. Optional fields are set on the builders only when non-empty, and
   * the request is built only if nothing failed.
   */
  private void onSubmitBtnClicked() {
    PostRequest.Builder builder = new PostRequest.Builder();
    PostRequest.UserProfile.Builder profileBuilder = new PostRequest.UserProfile.Builder();

    boolean hasErrors = false;

    // CLINICIAN ID
    String inputId = B.clinicianIdEt.getText().toString();
    if (inputId.isEmpty()) {
      B.clinicianIdEt.setError("Required");
      hasErrors = true;
    }
    else {
      builder.setClinicianId(inputId);
    }

    // SPECIALTY
    String value = B.roleATv.getText().toString();
    if (!value.isEmpty()) {
      // The typed text must be a key of ROLE_OPTIONS, and the mapped value is what gets sent. Text
      // that is not a key, such as a typo, is rejected.
      if (!Choices.ROLE_OPTIONS.containsKey(value)) {
        B.roleATv.setError("Invalid option");
        hasErrors = true;
      }
      else {
        builder.setSpecialty(Choices.ROLE_OPTIONS.get(value));
      }
    }

    // must provide either user name or email or phone number.
    if (B.usernameEt.getText().toString().isEmpty()
        && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+"))
        && B.emailEt.getText().toString().isEmpty()) {
      B.usernameEt.setError("Must provide either user name, phone number or email address.");
      hasErrors = true;
    }

    // USER PROFILE
    profileBuilder.setUsername(ApiDispatcherUtils.StrOrNull(B.usernameEt.getText().toString()));
    profileBuilder.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
    profileBuilder.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
    profileBuilder.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));

    // GENDER
    value = B.genderATv.getText().toString();
    if (!value.isEmpty()) {
      if (!Choices.GENDER_OPTIONS.containsKey(value)) {
        B.genderLayout.setError("Invalid option");
        hasErrors = true;
      }
      else {
        profileBuilder.setGender(Choices.GENDER_OPTIONS.get(value));
      }
    }

    // EMAIL
    value = B.emailEt.getText().toString();
    if (!value.isEmpty()) {
      if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
        B.emailLayout.setError("Invalid email");
        hasErrors = true;
      } else {
        profileBuilder.setEmail(value);
      }
    }

    // PHONE
    value = B.phoneEt.getText().toString();
    if (!value.isEmpty()) {
      if (!value.startsWith("+")) {
        B.phoneLayout.setError("Country code missing. e.g. +91...");
        hasErrors = true;
      } else {
        profileBuilder.setPhoneNumber(value);
      }
    }

    // Errors left on the fields by the focus listeners or by the host's validate callbacks also
    // block submission. They are read only when the checks above found nothing.
    synchronized (B.usernameEt) {
      synchronized (B.phoneEt) {
        synchronized (B.emailEt) {
          if (!hasErrors) {
            if (B.emailEt.getError() != null && B.emailEt.getError().length() > 0) {
              hasErrors = true;
            }
            if (B.phoneEt.getError() != null && B.phoneEt.getError().length() > 0) {
              hasErrors = true;
            }
            if (B.usernameEt.getError() != null && B.usernameEt.getError().length() > 0) {
              hasErrors = true;
            }
          }
        }
      }
    }

    if (hasErrors) {
      ToastUtils.toast(getActivity(), "Fix form errors and retry.");
      return;
    }

    builder.setUserprofile(profileBuilder.build());

    // Disabled before handing off so another tap cannot build a second request. Only onDone turns
    // it back on.
    B.submitBtn.setEnabled(false);

    final PostRequest postRequest = builder.build();
    final ClinicianRegRequestFragment fragment = this;

    ClinicianRegistrationCallbacks cb = (ClinicianRegistrationCallbacks)getActivity();

    // Nothing is sent until the host runs this Runnable.
    cb.onRegistrationReady(postRequest, () -> {
      fragment.B.progress.setVisibility(View.VISIBLE);

      // Uses the captured fragment reference because inside the anonymous ResponseCallback, this
      // refers to the callback, not the fragment.
      fragment.clinicianRegRequestApi.submitRegistration(postRequest, new ResponseCallback<PostResponse>(fragment.getActivity()) {
        @Override
        public void onDone() {
          // Skips the view updates once the fragment is detached or the activity is finishing or
          // destroyed.
          Activity activity = fragment.getActivity();
          if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            // activity is in process of being destroyed or already destroyed.
            // we can't run anything on ui thread now.
            return;
          }
          // View updates are posted to the UI thread so they run there whichever thread invokes
          // onDone.
          activity.runOnUiThread(() -> {
            fragment.B.progress.setVisibility(View.GONE);
            fragment.B.submitBtn.setEnabled(true);
          });
        }
        @Override
        public void onSuccess(PostResponse postResponse) {
          Activity activity = fragment.getActivity();
          if (activity == null) {
            return;
          }
          ((ClinicianRegistrationCallbacks) activity).onRegistrationReceivedOnServer(postResponse);
        }
      });
    });
  }

  private void registerEventListeners() {
    registerFormValidators();

    ClinicianRegRequestFragment fragment = this;

    B.closeImgBtn.setOnClickListener((View view) -> {
      fragment.dismiss();
    });

    B.submitBtn.setOnClickListener((View view) -> {
      // move focus to the submit button, away from a username, email or phone input field
      // that may still hold it.
      fragment.B.submitBtn.setFocusableInTouchMode(true);
      fragment.B.submitBtn.setFocusable(true);
      fragment.B.submitBtn.requestFocus();

      // Moving focus first fires the focus-lost listeners, which can set field errors or clear a
      // lone "+" before onSubmitBtnClicked reads the fields.
      fragment.onSubmitBtnClicked();
    });
  }
}
