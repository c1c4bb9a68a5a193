/*
 * Shows a full-screen dialog form for registering a patient, optionally pre-filled from a request
 * passed in as JSON, and sends the finished form to the server. The host activity is cast to
 * PatientRegistrationFormCallbacks and gets involved at several points: it runs the extra
 * username, email and phone checks, it decides when the API call starts through a Runnable, and it
 * receives the saved profile and the close event. Local checks run when a field loses focus and
 * again when Register is pressed. Any error left on a field blocks submission. The Register button
 * stays disabled while a request is in flight.
 */
package com.brivitec.storagelib.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.FragmentPatientRegistrationBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PatientRegistrationFragment extends AppCompatDialogFragment {

    /**
     * Every method here is called on getActivity() through a cast, so the host activity must
     * implement this interface. The validate methods receive the field itself so the host can set
     * its error. That error is checked again when Register is pressed.
     */
    public interface PatientRegistrationFormCallbacks {
        void onPatientProfileReady(PostRequest request, Runnable callback); // Launch callback to actually begin api request
        void onPatientProfileSavedOnServer(ServerPatientProfile serverPatientProfile);
        void validatePatientUsername(TextInputEditText usernameEditText);
        void validatePatientEmail(TextInputEditText emailEditText);
        void validatePatientPhoneNumber(TextInputEditText phoneEditText);
        void onFormClosed();
    }

    public static final String TAG = "PatientRegistrationFragment";
    /**
     * Assigned in onCreateView, so the view and listener code below needs onCreateView to have run
     * first.
     */
    FragmentPatientRegistrationBinding binding;
    /**
     * Starts at the current date and is updated on each pick, so the date picker reopens at the
     * last chosen date.
     */
    final Calendar calendar = Calendar.getInstance();
    RegisterPatientApi registerPatientApi;

    ApiSettings apiSettings;

    /**
     * Stays null unless the arguments carry POST_REQUEST_JSON. When null, the form opens blank.
     */
    PostRequest initialRequest;

    public static final String POST_REQUEST_JSON = "postRequestJson";


    /**
     * Stores an empty Bundle, so onCreate finds no JSON and initialRequest stays null.
     */
    public static PatientRegistrationFragment newInstance(PatientRegistrationFormCallbacks patientRegistrationFormCallbacks) {
        PatientRegistrationFragment patientRegistrationFragment = new PatientRegistrationFragment();
        Bundle args = new Bundle();
        patientRegistrationFragment.setArguments(args);
        return patientRegistrationFragment;
    }

    /**
     * The JSON is kept in the arguments and parsed into a PostRequest in onCreate.
     */
    public static PatientRegistrationFragment newInstance(PatientRegistrationFormCallbacks registrationFormCallbacks, String postRequestJson) {
        PatientRegistrationFragment patientRegistrationFragment = new PatientRegistrationFragment();
        Bundle args = new Bundle();
        args.putString(POST_REQUEST_JSON, postRequestJson);
        patientRegistrationFragment.setArguments(args);
        return patientRegistrationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, for the full-screen style to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        apiSettings = new ApiSettings(getActivity());
        registerPatientApi = new RegisterPatientApi(getActivity());
        // Checks both the Bundle and the key, so a fragment created without arguments still works.
        if (getArguments() != null && getArguments().getString(POST_REQUEST_JSON) != null) {
            initialRequest = ApiDispatcherUtils.GSON.fromJson(getArguments().getString(POST_REQUEST_JSON), PostRequest.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception is swallowed, for example when the activity has no support action bar or
        // is not an AppCompatActivity.
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {}
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both calls share one try, so if restoring the action bar throws, onFormClosed is not
        // reached either.
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();
            ((PatientRegistrationFormCallbacks)getActivity()).onFormClosed();
        } catch (Exception e) {}
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_registration, container, false);
        // The dropdowns, date picker and listeners are set up before the saved values are filled
        // in. Setting text does not change focus, so the focus validators do not fire while the
        // form is being pre-filled.
        configureAutoCompleteOptions();
        configureDatePicker();
        registerEventListeners();

        maybePopulateInitialValues();

        return binding.getRoot();
    }

    /**
     * Copies initialRequest back into the fields. Dropdown fields show the label whose mapped
     * value equals the stored value, found through DropDownHelpers.getKeyByValue, because
     * onRegisterBtnClicked turns labels back into values with Choices.get.
     */
    private void maybePopulateInitialValues() {
        if (initialRequest == null) {
            return;
        }

        binding.firstNameEt.setText(
                ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getFirstName())
        );
        binding.middleNameEt.setText(
                ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getMiddleName())
        );

        binding.lastNameEt.setText(
                ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getLastName())
        );

        binding.genderATv.setText(
                DropDownHelpers.getKeyByValue(
                        Choices.GENDER_OPTIONS,
                        initialRequest.getPatient().getUserprofile().getGender()
                )
        );

        binding.emailEt.setText(
                initialRequest.getPatient().getUserprofile().getEmail()
        );
        binding.phoneEt.setText(
                initialRequest.getPatient().getUserprofile().getPhoneNumber()
        );

        binding.usernameEt.setText(
                initialRequest.getPatient().getUserprofile().getUsername()
        );

        // Restores the stored password so a re-opened form can be submitted without typing it
        // again.
        binding.passwordEt.setText(
                initialRequest.getPassword()
        );

        // The saved date-of-birth text is shown as it is. The calendar is not updated from it, so
        // the picker still opens at the calendar's current date.
        binding.dobEt.setText(
                initialRequest.getPatient().getDateOfBirth()
        );

        binding.econATv.setText(
                DropDownHelpers.getKeyByValue(
                        Choices.ECONOMIC_STATUSES,
                        initialRequest.getPatient().getEconomicStatus()
                )
        );

        binding.maritalStatusATv.setText(DropDownHelpers.getKeyByValue(
                Choices.MARITAL_STATUS_OPTIONS,
                initialRequest.getPatient().getMaritalStatus()
        ));

        binding.educationATv.setText(DropDownHelpers.getKeyByValue(
                Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS,
                initialRequest.getPatient().getEducationLevel()
        ));

        binding.ethnicityATv.setText(DropDownHelpers.getKeyByValue(
                Choices.ETHNICITY_OPTIONS,
                initialRequest.getPatient().getEthnicity()
        ));

        binding.livingAreaTypeATv.setText(DropDownHelpers.getKeyByValue(
                Choices.LIVING_AREA_TYPES,
                initialRequest.getPatient().getLivingAreaType()
        ));

        binding.stateATv.setText(DropDownHelpers.getKeyByValue(
                Choices.INDIAN_STATES,
                initialRequest.getPatient().getIndianState()
        ));
    }


    private void configureDatePicker() {
        // Writes the picked date into the calendar and shows it as yyyy-MM-dd. The month is
        // zero-based, as in Calendar: year 2000, month 0, day 5 becomes "2000-01-05". Locale.US
        // keeps the digits ASCII whatever the device locale is.
        final DatePickerDialog.OnDateSetListener onDateSetListener =
                (view, year, monthOfYear, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    final String dateFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                    binding.dobEt.setText(sdf.format(calendar.getTime()));
                };

        // The first tap on an unfocused field gives it focus and does not fire a click, so the
        // focus listener opens the picker. Later taps on the already-focused field arrive as
        // clicks.
        binding.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new DatePickerDialog(getActivity(), onDateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        binding.dobEt.setOnClickListener(view ->
            new DatePickerDialog(getActivity(), onDateSetListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show()
        );
    }

    /**
     * Each dropdown lists the keys of its Choices map. onRegisterBtnClicked looks up the chosen
     * text as a key in the same map.
     */
    private void configureAutoCompleteOptions() {
        DropDownHelpers.configureAutoComplete(getContext(), binding.genderATv, Choices.GENDER_OPTIONS);
        DropDownHelpers.configureAutoComplete(getContext(), binding.econATv, Choices.ECONOMIC_STATUSES);

        DropDownHelpers.configureAutoComplete(getContext(),
                binding.maritalStatusATv, Choices.MARITAL_STATUS_OPTIONS);

        DropDownHelpers.configureAutoComplete(getContext(), binding.educationATv,
                Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS);

        DropDownHelpers.configureAutoComplete(getContext(),
                binding.ethnicityATv, Choices.ETHNICITY_OPTIONS);

        DropDownHelpers.configureAutoComplete(getContext(),
                binding.livingAreaTypeATv, Choices.LIVING_AREA_TYPES);

        DropDownHelpers.configureAutoComplete(getContext(),
                binding.stateATv, Choices.INDIAN_STATES);
    }

    private void registerFormValidators() {
        // Runs only when the field loses focus. An empty email is skipped, so leaving the field
        // blank raises no error.
        binding.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;

            String email = binding.emailEt.getText().toString();
            if (email.isEmpty()) return;

            // The host is asked to validate only when the text matches Android's email pattern. A
            // badly formed address gets a local error and never reaches the host.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.emailEt.setError("Invalid email");
                return;
            }

            ((PatientRegistrationFormCallbacks)getActivity()).validatePatientEmail(binding.emailEt);
        });

        binding.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;

            String phone = binding.phoneEt.getText().toString();
            if (phone.isEmpty()) return;

            // A number must start with "+", so "9876543210" gets this error. A field holding only
            // "+" passes this check and is then emptied without calling the host.
            if (!phone.startsWith("+")) {
                binding.phoneEt.setError("Country code missing. e.g. +91...");
                return;
            }

            if (phone.equals("+")) {
                // Reset
                binding.phoneEt.setText("");
                return;
            }

            ((PatientRegistrationFormCallbacks)getActivity()).validatePatientPhoneNumber(binding.phoneEt);
        });

        binding.passwordEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;

            String pw = binding.passwordEt.getText().toString();
            // The error is only set here, never cleared. It stays until the field is edited or
            // Register checks the password again.
            if (pw.isEmpty()) {
                binding.passwordEt.setError("Required");
            }
        });

        // Unlike the others, this listener runs on both gaining and losing focus and does no local
        // check before calling the host.
        binding.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
            ((PatientRegistrationFormCallbacks)getActivity()).validatePatientUsername(binding.usernameEt);
        });
    }

    private void registerEventListeners() {
        registerFormValidators();

        binding.closeImgBtn.setOnClickListener(v -> dismiss());

        // The button takes focus before the form is read. This makes the field being edited lose
        // focus and run its validator first.
        binding.registerBtn.setOnClickListener(v -> {
            binding.registerBtn.setFocusableInTouchMode(true);
            binding.registerBtn.setFocusable(true);
            binding.registerBtn.requestFocus();
            onRegisterBtnClicked();
        });
    }

    /**
     * Builds a PostRequest from every field and collects validity in isInputInvalid. It stops with
     * a toast if anything is invalid. Otherwise it disables Register and passes the request to the
     * host.
     */
    private void onRegisterBtnClicked() {
        PostRequest.Builder requestBuilder = new PostRequest.Builder();
        PostRequest.Patient.Builder patientBuilder = new PostRequest.Patient.Builder();
        com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile.Builder userProfileBuilder =
                new com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile.Builder();

        userProfileBuilder.setUsername(
                ApiDispatcherUtils.StrOrNull(binding.usernameEt.getText().toString())
        );

        boolean isInputInvalid = false;
        // Gender must exactly match a key in GENDER_OPTIONS. The lookup on the next line still
        // runs whether or not the key matched.
        String genderOption = binding.genderATv.getText().toString();
        if (!Choices.GENDER_OPTIONS.containsKey(genderOption)) {
            binding.genderLayout.setError("Invalid option");
            isInputInvalid = true;
        } else {
            binding.genderLayout.setError(null);
        }
        userProfileBuilder.setGender(Choices.GENDER_OPTIONS.get(genderOption));

        // At least one of username, phone or email is required. A phone field holding only "+"
        // counts as empty here.
        if (binding.usernameEt.getText().toString().isEmpty() && (binding.phoneEt.getText().toString().isEmpty() || binding.phoneEt.getText().toString().equals("+")) && binding.emailEt.getText().toString().isEmpty()) {
            isInputInvalid = true;
            binding.usernameEt.setError("Must provide either user name, phone number or email address.");
        } else if ("Must provide either user name, phone number or email address.".equals(String.valueOf(binding.usernameEt.getError()))) {
            binding.usernameEt.setError(null);
        }
        userProfileBuilder.setEmail(
                ApiDispatcherUtils.StrOrNull(binding.emailEt.getText().toString())
        );
        userProfileBuilder.setPhoneNumber(
                ApiDispatcherUtils.StrOrNull(binding.phoneEt.getText().toString())
        );

        userProfileBuilder.setLastName(
                ApiDispatcherUtils.StrOrNull(binding.lastNameEt.getText().toString())
        );
        userProfileBuilder.setMiddleName(
                ApiDispatcherUtils.StrOrNull(binding.middleNameEt.getText().toString())
        );
        userProfileBuilder.setFirstName(
                ApiDispatcherUtils.StrOrNull(binding.firstNameEt.getText().toString())
        );

        // These dropdowns are not checked, so text that is not a key is passed to the builder
        // through a plain get.
        patientBuilder.setEconomicStatus(Choices.ECONOMIC_STATUSES.get(binding.econATv.getText().toString()));

        patientBuilder.setMaritalStatus(Choices.MARITAL_STATUS_OPTIONS.get(binding.maritalStatusATv.getText().toString()));

        patientBuilder.setEducationLevel(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS.get(binding.educationATv.getText().toString()));

        patientBuilder.setEthnicity(Choices.ETHNICITY_OPTIONS.get(binding.ethnicityATv.getText().toString()));
        patientBuilder.setLivingAreaType(Choices.LIVING_AREA_TYPES.get(binding.livingAreaTypeATv.getText().toString()));
        patientBuilder.setIndianState(Choices.INDIAN_STATES.get(binding.stateATv.getText().toString()));

        patientBuilder.setDateOfBirth(
                ApiDispatcherUtils.StrOrNull(binding.dobEt.getText().toString())
        );

        patientBuilder.setUserprofile(userProfileBuilder.build());
        // The request is tied to the user group currently stored in ApiSettings.
        requestBuilder.setUsergroupId(apiSettings.getActiveUserGroupId());

        String pw = binding.passwordEt.getText().toString();
        // An empty password marks the form invalid and leaves the password unset on the builder.
        if (!pw.isEmpty()) {
            requestBuilder.setPassword(pw);
        } else {
            isInputInvalid = true;
            binding.passwordEt.setError("Required");
        }

        requestBuilder.setPatient(patientBuilder.createPatient());
        synchronized (binding.usernameEt) {
            synchronized (binding.phoneEt) {
                synchronized (binding.emailEt) {
                    // Runs only when the earlier checks passed. It blocks submission if email,
                    // phone or username still show any error, including one set by the host
                    // validators.
                    if (!isInputInvalid) {
                        if (
                                (binding.emailEt.getError() != null && binding.emailEt.getError().length() > 0) ||
                                (binding.phoneEt.getError() != null && binding.phoneEt.getError().length() > 0) ||
                                (binding.usernameEt.getError() != null && binding.usernameEt.getError().length() > 0)
                        ) {
                            isInputInvalid = true;
                        }
                    }
                }
            }
        }

        // Nothing is sent and Register stays enabled, so the user can correct the fields and
        // retry.
        if (isInputInvalid) {
            ToastUtils.toast(getContext(), "Fix all errors and retry");
            return;
        }

        // Stops repeat submissions. Only onDone turns the button back on, so if the host never
        // runs the Runnable, the button stays disabled.
        binding.registerBtn.setEnabled(false);

        final PostRequest request = requestBuilder.build();
        ((PatientRegistrationFormCallbacks)getActivity()).onPatientProfileReady(request, () -> {
            binding.progress.setVisibility(View.VISIBLE);
            registerPatientApi.registerPatient(request, new ResponseCallback<ServerPatientProfile>(getActivity()) {
                @Override
                public void onSuccess(ServerPatientProfile patientProfile) {
                    // The response can arrive after the fragment has been detached. In that case
                    // getActivity() is null and the profile is not passed on.
                    Activity activity = PatientRegistrationFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    ((PatientRegistrationFormCallbacks) activity).onPatientProfileSavedOnServer(patientProfile);
                }

                @Override
                public void onDone() {
                    // View changes are posted to the UI thread, so they are valid whichever thread
                    // delivers onDone. Nothing is updated once the fragment is detached.
                    Activity activity = PatientRegistrationFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        binding.progress.setVisibility(View.GONE);
                        binding.registerBtn.setEnabled(true);
                    });
                }
            });
        });

    }
}
