/*
 * Drives a patient registration and edit form: onCreate binds the layout, fills the dropdowns from
 * the choice maps and wires the date picker and field validators. onStart hands a callback to
 * PermissionsHandler with STORAGE that opens the database through the subclass and, when a patient
 * id is passed in the intent, loads that profile off the UI thread and fills the form. Pressing
 * register clears old errors and runs the synchronous checks, then chains the email, phone and
 * username duplicate lookups, each of which queries on a background thread and reports back on the
 * UI thread, so success or failure is decided only after the last one. On success the form becomes
 * a PostRequest that is saved locally and then either offered for cloud upload or followed by an
 * offer to log in, after which the register click is replayed. Subclasses supply the storage:
 * inserting, updating from the server response, the local id, the patient and clinician DAOs, and
 * display names for error messages.
 */
package com.brivitec.storagelib.activities;

import static com.brivitec.apilib.apis.auth.utils.Choices.ECONOMIC_STATUSES;
import static com.brivitec.apilib.apis.auth.utils.Choices.ETHNICITY_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.GENDER_OPTIONS;
import static com.brivitec.apilib.apis.auth.utils.Choices.INDIAN_STATES;
import static com.brivitec.apilib.apis.auth.utils.Choices.LIVING_AREA_TYPES;
import static com.brivitec.apilib.apis.auth.utils.Choices.MARITAL_STATUS_OPTIONS;
import static com.brivitec.storagelib.utils.RunnableUtils.DO_NOTHING;
import static com.brivitec.storagelib.utils.dbclause.ClauseJoiner.Or;
import static com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause.JsonLike;
import static com.brivitec.storagelib.utils.dbclause.NotEqClause.NotEq;
import static com.brivitec.storagelib.utils.dbclause.WhereClause.Where;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brivitec.apilib.apis.auth.register.patient.PostRequest;
import com.brivitec.apilib.apis.auth.register.patient.RegisterPatientApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPatientRegistrationBinding;
import com.brivitec.storagelib.diabetes.activities.ClinicianLoginActivity;
import com.brivitec.storagelib.diabetes.activities.NewPatientRegistrationActivity;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two type parameters are the row types returned by the subclass's patient and clinician DAOs;
 * every duplicate check queries both tables.
 */
public abstract class BaseNewPatientRegistrationActivity<PatientProfileDbRow extends BaseTable, ClinicianProfileDbRow extends BaseTable> extends AppCompatActivity {
    /**
     * Int intent extra; a value above 0 makes onStart load that patient into the form, while a
     * missing extra or 0 means a new registration.
     */
    public final static String ARG_PATIENT_ID_TO_MODIFY = "patientLocalId";
    public static final String TAG = NewPatientRegistrationActivity.class.getSimpleName();
    /**
     * Key of the result extra that carries localId() when the activity finishes with RESULT_OK.
     */
    public static final String RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY = "createdPatientLocalId";
    /**
     * Request code for the cloud login screen; onActivityResult accepts only this code.
     */
    private static final int LOGIN_REQ_CODE = 300;

    ActivityPatientRegistrationBinding binding;
    RegisterPatientApi registerPatientApi;
    ApiSettings apiSettings;
    StorageSettings storageSettings;
    /**
     * Assigned on a background thread in onStart and read on the UI thread by
     * populateInitialValues; it stays null for a new patient.
     */
    PostRequest initialRequest = null;
    PermissionsHandler permissionsHandler;

    /**
     * Holds the last picked date so reopening the picker starts there; before any pick it holds
     * the current date.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Runs on a background thread from onPatientProfileReady; localId() is read for the selected
     * patient only after this returns.
     */
    protected abstract void insertPatientIntoDb(@NonNull PostRequest patientProfileToSave);

    /**
     * Runs on a background thread once the server has accepted the registration, before the
     * success dialog is shown.
     */
    protected abstract void updatePatientInDbWithServerResponse(@NonNull ServerPatientProfile patientProfileSavedOnServer);

    /**
     * Used to exclude the patient's own row from duplicate lookups and as the value of the result
     * extra.
     */
    protected abstract int localId();

    protected abstract String getPatientName(@NonNull PatientProfileDbRow pr);

    protected abstract String getClinicianName(@NonNull ClinicianProfileDbRow pr);

    protected abstract BaseDAO<PatientProfileDbRow> patients();

    protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();

    /**
     * Called inside the permission callback, before any database read in this class.
     */
    protected abstract void initDb();

    /**
     * Called on a background thread, only with an intent id greater than 0.
     */
    protected abstract PostRequest getInitialRequest(int patientLocalIdToModify);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storageSettings = new StorageSettings(this);
        apiSettings = new ApiSettings(this);
        registerPatientApi = new RegisterPatientApi(this);
        // The binding must exist before the configure and register calls below, since all of them
        // attach to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_registration);
        binding.userGroupEt.setText(apiSettings.getActiveUserGroupName());

        // requireNonNull throws if the activity's theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        configureAutoCompleteOptions();
        configureDatePicker();
        registerEventListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new handler is made on every onStart; in its callback the profile read runs on
        // AsyncTask's background executor and the form is filled back on the UI thread, since
        // views may only be touched there.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            initDb();

            // The default of 0 makes a missing extra mean a new registration.
            if (getIntent().getIntExtra(ARG_PATIENT_ID_TO_MODIFY, 0 ) > 0) {
                AsyncTask.execute(() -> {
                    initialRequest = getInitialRequest(getIntent().getIntExtra(ARG_PATIENT_ID_TO_MODIFY, 0));
                    runOnUiThread(this::populateInitialValues);
                });
            }
        });
    }

    /**
     * Plain text fields go through Str, while dropdown fields reverse-map the stored value to its
     * display key with getKeyByValue, because onRegisterBtnClicked maps the displayed key back
     * through the same map with get. The password comes from the request itself, not the user
     * profile.
     */
    private void populateInitialValues() {
        binding.firstNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getFirstName()));
        binding.middleNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getMiddleName()));
        binding.lastNameEt.setText(ApiDispatcherUtils.Str(initialRequest.getPatient().getUserprofile().getLastName()));
        binding.genderATv.setText(DropDownHelpers.getKeyByValue(GENDER_OPTIONS, initialRequest.getPatient().getUserprofile().getGender()));
        binding.emailEt.setText(initialRequest.getPatient().getUserprofile().getEmail());
        binding.phoneEt.setText(initialRequest.getPatient().getUserprofile().getPhoneNumber());
        binding.usernameEt.setText(initialRequest.getPatient().getUserprofile().getUsername());
        binding.passwordEt.setText(initialRequest.getPassword());

        // The stored string is shown as is; the picker writes yyyy-MM-dd, so a date picked here
        // round-trips. The shared calendar is not set from it, so the picker still opens at its
        // own date.
        binding.dobEt.setText(initialRequest.getPatient().getDateOfBirth());

        binding.econATv.setText(DropDownHelpers.getKeyByValue(ECONOMIC_STATUSES, initialRequest.getPatient().getEconomicStatus()));
        binding.maritalStatusATv.setText(DropDownHelpers.getKeyByValue(MARITAL_STATUS_OPTIONS, initialRequest.getPatient().getMaritalStatus()));
        binding.educationATv.setText(DropDownHelpers.getKeyByValue(FORMAL_EDUCATION_COMPLETED_OPTIONS, initialRequest.getPatient().getEducationLevel()));
        binding.ethnicityATv.setText(DropDownHelpers.getKeyByValue(ETHNICITY_OPTIONS, initialRequest.getPatient().getEthnicity()));
        binding.livingAreaTypeATv.setText(DropDownHelpers.getKeyByValue(LIVING_AREA_TYPES, initialRequest.getPatient().getLivingAreaType()));
        binding.stateATv.setText(DropDownHelpers.getKeyByValue(INDIAN_STATES, initialRequest.getPatient().getIndianState()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler can react to the user's answer; permissionsHandler is set in
        // onStart, before any permission request this screen makes.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void configureDatePicker() {
        // DatePickerDialog and Calendar.MONTH are both zero-based, so month is passed straight
        // through: picking 5 March 1990 gives month 2 and the text "1990-03-05".
        final DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Locale.US keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            binding.dobEt.setText(sdf.format(calendar.getTime()));
        };

        // Focus covers the first tap or moving into the field, and the click listener below covers
        // tapping again while the field already has focus.
        binding.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                new DatePickerDialog(BaseNewPatientRegistrationActivity.this, date,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        binding.dobEt.setOnClickListener(v -> new DatePickerDialog(BaseNewPatientRegistrationActivity.this, date,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Each field is paired with the same choices map that populateInitialValues and
     * onRegisterBtnClicked use for that field.
     */
    private void configureAutoCompleteOptions() {
        DropDownHelpers.configureAutoComplete(this, binding.genderATv, GENDER_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, binding.econATv, ECONOMIC_STATUSES);
        DropDownHelpers.configureAutoComplete(this, binding.maritalStatusATv, MARITAL_STATUS_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, binding.educationATv, FORMAL_EDUCATION_COMPLETED_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, binding.ethnicityATv, ETHNICITY_OPTIONS);
        DropDownHelpers.configureAutoComplete(this, binding.livingAreaTypeATv, LIVING_AREA_TYPES);
        DropDownHelpers.configureAutoComplete(this, binding.stateATv, INDIAN_STATES);
    }

    /**
     * Gives the username check the same shape as the email and phone checks so it fits into the
     * chain in checkAllFields.
     */
    private void checkUserNameField(Runnable runOnFail, Runnable runAtEnd) {
        validatePatientUsername(binding.usernameEt, runOnFail, runAtEnd);
    }

    /**
     * These focus checks only give immediate feedback, so they pass DO_NOTHING for both callbacks;
     * only checkAllFields acts on the outcome.
     */
    private void registerFormValidators() {
        binding.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;

            checkEmailField(DO_NOTHING, DO_NOTHING);
        });

        binding.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            checkPhoneNumberField(DO_NOTHING, DO_NOTHING);
        });

        // This listener runs the check on both gaining and losing focus.
        binding.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
            checkUserNameField(DO_NOTHING, DO_NOTHING);
        });

        // A view keeps only one focus listener, so for usernameEt, the only required field, this
        // listener replaces the one set above, which is why it repeats the username check.
        for (EditText e : getRequiredFields()) {
            e.setOnFocusChangeListener((v, hasFocus) -> {
                // Only evaluated on focus loss because of the short circuit; an empty field then
                // gets "Required" from isProvided, a filled one has its error cleared.
                if (!hasFocus && isProvided(e)) {
                    e.setError(null);
                }
                if (e == binding.usernameEt) {
                    checkUserNameField(DO_NOTHING, DO_NOTHING);
                }
            });
        }
    }

    private void checkPhoneNumberField(Runnable runOnFail, Runnable runAtEnd) {
        String pn;
        pn = binding.phoneEt.getText().toString();
        // An empty field or a lone "+" counts as no phone number and ends without failing, the
        // same rule isContactProvided and onRegisterBtnClicked use.
        if (pn.isEmpty() || pn.equals("+")) {
            runAtEnd.run(); return;
        }

        // Local format check before any database work: "9876543210" fails here, while "+91..."
        // goes on to the duplicate lookup.
        if (!pn.startsWith("+")) {
            binding.phoneEt.setError("Country code missing. e.g. +91...");
            // On a failure both callbacks run so the chain in checkAllFields still reaches its
            // end.
            runOnFail.run(); runAtEnd.run(); return;
        }

        validatePatientPhoneNumber(binding.phoneEt, runOnFail, runAtEnd);
    }

    /**
     * Same structure as the phone check: empty passes, text not matching Android's EMAIL_ADDRESS
     * pattern fails locally, anything else goes to the duplicate lookup.
     */
    private void checkEmailField(Runnable runOnFail, Runnable runAtEnd) {
        String email = binding.emailEt.getText().toString();
        if (email.isEmpty()) {
            runAtEnd.run();
            return;
        }

        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailEt.setError("Invalid email");
            runOnFail.run();
            runAtEnd.run();
            return;
        }

        validatePatientEmail(binding.emailEt, runOnFail, runAtEnd);
    }

    private void registerEventListeners() {
        registerFormValidators();

        // checkAllFields calls back after its asynchronous lookups: success builds and submits the
        // profile, failure shows a toast.
        binding.registerBtn.setOnClickListener(v -> {
            checkAllFields(this::onRegisterBtnClicked,
                    () -> ToastUtils.toast(BaseNewPatientRegistrationActivity.this, "Fix all errors and retry"));
        });
    }

    /**
     * The local insert runs in the background while the dialog below is shown at once, so the two
     * proceed in parallel; the toast and the selected patient id are set only after the insert.
     * doPost performs the cloud upload.
     */
    public void onPatientProfileReady(PostRequest request, Runnable doPost) {
        AsyncTask.execute(() -> {
            insertPatientIntoDb(request);
            runOnUiThread(() -> {
                ToastUtils.toast(BaseNewPatientRegistrationActivity.this, "Patient profile saved");
                storageSettings.setSelectedPatientLocalId(localId());
            });
        });

        // Logged in to the cloud: No returns the local id as the result, Yes runs doPost. The
        // dialog cannot be cancelled, so one of the two buttons must be chosen.
        if (storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(BaseNewPatientRegistrationActivity.this)
                    .setTitle("Upload Profile To Cloud")
                    .setMessage("Would you like to upload this profile to the cloud?")
                    .setNegativeButton("No", (dialogInterface, i) -> {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY, localId());
                        setResult(RESULT_OK, intent);
                        finish();
                    })
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialogInterface, i) -> doPost.run())
                    .show();
            return;
        }

        // Not logged in: No finishes without setting a result, Yes opens the login screen with
        // LOGIN_REQ_CODE, whose answer arrives in onActivityResult.
        new AlertDialog.Builder(BaseNewPatientRegistrationActivity.this)
                .setTitle("Upload To Cloud")
                .setMessage("You need to login with your Cloud credentials in order to upload this profile to the Cloud. Would you like to login now?")
                .setNegativeButton("No", (dialogInterface, i) -> finish())
                .setCancelable(false)
                .setPositiveButton("Yes", (dialogInterface, i) -> runOnUiThread(() -> ClinicianLoginActivity.startCloudLoginActivity(BaseNewPatientRegistrationActivity.this, LOGIN_REQ_CODE)))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login replays the register click, which revalidates, rebuilds the profile
        // and goes through onPatientProfileReady again; otherwise the button that
        // onRegisterBtnClicked disabled is enabled again.
        if (requestCode == LOGIN_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                binding.registerBtn.performClick();
            } else {
                binding.registerBtn.setEnabled(true);
            }
        }
        else {
            // Any other request code throws.
            throw new RuntimeException("Unknown request code.");
        }
    }

    /**
     * An empty gender is accepted; a non-empty one must be exactly a key of GENDER_OPTIONS, and
     * the error is shown on the layout rather than on the field.
     */
    private boolean isGenderOk(AutoCompleteTextView autoCompleteTextView) {
        String gender = autoCompleteTextView.getText().toString();

        if (!gender.isEmpty()) {
            if (!GENDER_OPTIONS.containsKey(gender)) {
                binding.genderLayout.setError("Invalid option");
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * Sets "Required" on the field as a side effect; null text and empty text both fail.
     */
    static boolean isProvided(EditText ett) {
        if (ett.getText() == null || ett.getText().toString().isEmpty()) {
            ett.setError("Required");
            return false;
        }
        return true;
    }

    /**
     * At least one of username, phone (a lone "+" counts as empty) or email must be given; the
     * error is placed on the username field.
     */
    private boolean isContactProvided() {
        if (binding.usernameEt.getText().toString().isEmpty() &&
             (binding.phoneEt.getText().toString().isEmpty() || binding.phoneEt.getText().toString().equals("+"))
            && binding.emailEt.getText().toString().isEmpty()) {
            Log.w(TAG, "Contact missing");
            binding.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }
        return true;
    }

    private void checkAllFields(Runnable onSuccess, Runnable onFailure) {
        // Clears first so errors from an earlier attempt do not linger, since the checks below
        // only set errors.
        clearAllFormErrors();

        // AtomicBoolean serves as a mutable flag the lambdas can capture; every check below sets
        // it from the UI thread.
        AtomicBoolean hasErrors = new AtomicBoolean(false);
        Runnable markInvalid = () -> hasErrors.set(true);

        // Every required field is checked without stopping at the first failure, so each empty one
        // gets its marker.
        for (EditText requiredField : getRequiredFields()) {
            if (!isProvided(requiredField)) {
                markInvalid.run();
            }
        }

        Log.d(TAG, "Required fields: " + hasErrors.get());

        // Because of the short circuit, when gender is invalid isContactProvided is not evaluated
        // in this pass and its error is not shown.
        if (!isGenderOk(binding.genderATv) || !isContactProvided()) {
            markInvalid.run();
        }

        Log.d(TAG, "gender or contact?: " + hasErrors.get());

        // The duplicate checks run asynchronously, so they are chained and the result is decided at the end.
        checkEmailField(markInvalid,
                () -> checkPhoneNumberField(markInvalid,
                        () -> checkUserNameField(markInvalid, () -> {
                            // Reached only after the username lookup returns, or at once if the
                            // username is empty. Example: a valid unused email, phone "+" and a
                            // taken username skip the phone lookup, mark invalid and run
                            // onFailure.
                            if (hasErrors.get()) {
                                onFailure.run();
                                return;
                            }

                            onSuccess.run();
                        })));
    }

    /**
     * Clears the contact fields, the required fields and the gender layout, the places where the
     * checks write errors.
     */
    private void clearAllFormErrors() {
        for (EditText ett : Arrays.asList(binding.emailEt, binding.phoneEt, binding.usernameEt)) {
            ett.setError(null);
        }

        for (EditText ett : getRequiredFields()) {
            ett.setError(null);
        }

        binding.genderLayout.setError(null);
    }

    @NonNull
    private List<EditText> getRequiredFields() {
        // Only the username is required; Arrays.asList returns a fixed-size list.
        return Arrays.asList(binding.usernameEt);
    }

    private void onRegisterBtnClicked() {
        // Empty texts become null through StrOrNull, and each dropdown text is looked up in its
        // choices map, where Map.get returns null for text that is not a key, such as an empty
        // gender.
        PostRequest.Builder requestBuilder = new PostRequest.Builder();
        PostRequest.Patient.Builder p = new PostRequest.Patient.Builder();
        // The user profile builder comes from the clinician registration request package and is
        // written out in full because its simple name clashes with the imported patient
        // PostRequest.
        com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile.Builder up =
                new com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest.UserProfile.Builder();

        up.setUsername(ApiDispatcherUtils.StrOrNull(binding.usernameEt.getText().toString()));
        String gender = binding.genderATv.getText().toString();
        // Sets the same error isGenderOk sets; building continues either way.
        if (!GENDER_OPTIONS.containsKey(gender)) {
            binding.genderLayout.setError("Invalid option");
        }
        up.setGender(GENDER_OPTIONS.get(gender));
        up.setEmail(ApiDispatcherUtils.StrOrNull(binding.emailEt.getText().toString()));

        // The phone number is left unset when empty or a lone "+", the same rule the phone check
        // uses.
        if (!binding.phoneEt.getText().toString().isEmpty() &&
                !binding.phoneEt.getText().toString().equals("+")) {
            up.setPhoneNumber(ApiDispatcherUtils.StrOrNull(binding.phoneEt.getText().toString()));
        }

        up.setLastName(ApiDispatcherUtils.StrOrNull(binding.lastNameEt.getText().toString()));
        up.setMiddleName(ApiDispatcherUtils.StrOrNull(binding.middleNameEt.getText().toString()));
        up.setFirstName(ApiDispatcherUtils.StrOrNull(binding.firstNameEt.getText().toString()));

        // patient
        p.setEconomicStatus(ECONOMIC_STATUSES.get(binding.econATv.getText().toString()));
        p.setMaritalStatus(MARITAL_STATUS_OPTIONS.get(binding.maritalStatusATv.getText().toString()));
        p.setEducationLevel(FORMAL_EDUCATION_COMPLETED_OPTIONS.get(binding.educationATv.getText().toString()));
        p.setEthnicity(ETHNICITY_OPTIONS.get(binding.ethnicityATv.getText().toString()));
        p.setLivingAreaType(LIVING_AREA_TYPES.get(binding.livingAreaTypeATv.getText().toString()));
        p.setIndianState(INDIAN_STATES.get(binding.stateATv.getText().toString()));
        p.setDateOfBirth(ApiDispatcherUtils.StrOrNull(binding.dobEt.getText().toString()));

        p.setUserprofile(up.build());
        // The user group id comes from ApiSettings, the same settings whose group name onCreate
        // shows in userGroupEt.
        requestBuilder.setUsergroupId(apiSettings.getActiveUserGroupId());

        String pass = binding.passwordEt.getText().toString();
        // An empty password is left unset.
        if (!pass.isEmpty()) {
            requestBuilder.setPassword(pass);
        }
        requestBuilder.setPatient(p.createPatient());

        // Disabled while the save and upload are pending; onDone after the upload or
        // onActivityResult after a failed login enables it again.
        binding.registerBtn.setEnabled(false);

        PostRequest profileToSave = requestBuilder.build();
        // The same request object is saved locally and posted. doPost shows progress and calls the
        // API; onDone hides progress and enables the button, and onSuccess continues in
        // onPatientProfileSavedOnServer.
        onPatientProfileReady(profileToSave, () -> {
            binding.progress.setVisibility(View.VISIBLE);
            registerPatientApi.registerPatient(profileToSave, new ResponseCallback<ServerPatientProfile>(this) {
                @Override
                public void onDone() {
                    // Wrapped in runOnUiThread so the views are touched on the UI thread whichever
                    // thread calls onDone.
                    runOnUiThread(() -> {
                        binding.progress.setVisibility(View.GONE);
                        binding.registerBtn.setEnabled(true);
                    });
                }

                @Override
                public void onSuccess(ServerPatientProfile patientProfileSavedOnServer) {
                    onPatientProfileSavedOnServer(patientProfileSavedOnServer);
                }
            });
        });
    }

    /**
     * Stores the server response in the background, then shows a dialog on the UI thread whose
     * Continue button returns the local id as the result.
     */
    public void onPatientProfileSavedOnServer(ServerPatientProfile patientProfileSavedOnServer) {
        AsyncTask.execute(() -> {
            updatePatientInDbWithServerResponse(patientProfileSavedOnServer);
            runOnUiThread(() -> {
                new AlertDialog.Builder(BaseNewPatientRegistrationActivity.this)
                        .setTitle("Patient Successfully Registered")
                        .setMessage("You can now sync this patient profile on any of your devices.")
                        .setPositiveButton("Continue", (dialogInterface, i) -> {
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY, localId());
                            setResult(RESULT_OK, intent);
                            finish();
                        })
                        .show();
            });
        });
    }

    /**
     * The patient lookup excludes the row with this activity's local id so an edited patient does
     * not collide with itself; clinicians are not filtered. Both the local_data and server_data
     * JSON columns are searched. If both tables match, the clinician message is set last and is
     * the one shown. runOnFail runs at most once and runAtEnd exactly once.
     */
    public void validatePatientEmail(@NonNull TextInputEditText emailEditText, @NonNull Runnable runOnFail, @NonNull Runnable runAtEnd) {
        // The local id and the text are read on the calling thread before the background task
        // starts.
        final int localLocalId = localId();
        final String email = emailEditText.getText().toString();

        if (email.isEmpty()) {
            runAtEnd.run();
            return;
        }

        AsyncTask.execute(()-> {
            PatientProfileDbRow samePatient = patients().getRow(Where(
                    NotEq("local_id", localLocalId),
                    Or(JsonLike("local_data", "email", email),
                           JsonLike("server_data", "email", email))
            ));
            ClinicianProfileDbRow sameClinician = clinicians().getRow(Where(
                    Or(JsonLike("local_data", "email", email),
                            JsonLike("server_data", "email", email))
            ));

            runOnUiThread(() -> {
                if (samePatient != null) {
                    emailEditText.setError("Patient: " + getPatientName(samePatient) + " - already registered with this email");
                }
                if (sameClinician != null) {
                    emailEditText.setError("Clinician: " + getClinicianName(sameClinician) + " - already registered with this email");
                }
                if (sameClinician != null || samePatient != null) {
                    runOnFail.run();
                }
                runAtEnd.run();
            });
        });
    }

    /**
     * Same lookup as validatePatientEmail, using the username key.
     */
    public void validatePatientUsername(@NonNull TextInputEditText usernameEditText, @NonNull Runnable runOnFail, @NonNull Runnable runAtEnd) {
        final int localLocalId = localId();
        final String username = usernameEditText.getText().toString();

        if (username.isEmpty()) {
            runAtEnd.run();
            return;
        }

        AsyncTask.execute(()-> {
            PatientProfileDbRow samePatient = patients().getRow(Where(
                    NotEq("local_id", localLocalId),
                    Or(JsonLike("local_data", "username", username),
                            JsonLike("server_data", "username", username))
                    ));
            ClinicianProfileDbRow sameClinician = clinicians().getRow(Where(
                    Or(JsonLike("local_data", "username", username),
                            JsonLike("server_data", "username", username))
            ));

            runOnUiThread(() -> {
                if (samePatient != null) {
                    usernameEditText.setError("Patient: " + getPatientName(samePatient) + " - already registered with this username");
                }
                if (sameClinician != null) {
                    usernameEditText.setError("Clinician: " + getClinicianName(sameClinician) + " - already registered with this username");
                }
                if (sameClinician != null || samePatient != null) {
                    runOnFail.run();
                }
                runAtEnd.run();
            });
        });
    }

    /**
     * Same lookup as validatePatientEmail, using the phone_number key; checkPhoneNumberField calls
     * it only for a value starting with "+".
     */
    public void validatePatientPhoneNumber(@NonNull TextInputEditText phoneEditText, @NonNull Runnable runOnFail, @NonNull Runnable runAtEnd) {
        final int localLocalId = localId();
        final String phoneNumber = phoneEditText.getText().toString();

        if (phoneNumber.isEmpty()) {
            runAtEnd.run();
            return;
        }

        AsyncTask.execute(()-> {
            PatientProfileDbRow samePatient = patients().getRow(Where(
                    NotEq("local_id", localLocalId),
                    Or(JsonLike("local_data", "phone_number", phoneNumber),
                            JsonLike("server_data", "phone_number", phoneNumber))
            ));
            ClinicianProfileDbRow sameClinician = clinicians().getRow(Where(
                    Or(JsonLike("local_data", "phone_number", phoneNumber),
                            JsonLike("server_data", "phone_number", phoneNumber))
            ));

            runOnUiThread(() -> {
                if (samePatient != null) {
                    phoneEditText.setError("Patient: " + getPatientName(samePatient) + " - already registered with this phone number");
                }
                if (sameClinician != null) {
                    phoneEditText.setError("Clinician: " + getClinicianName(sameClinician) + " - already registered with this phone number");
                }
                if (sameClinician != null || samePatient != null) {
                    runOnFail.run();
                }
                runAtEnd.run();
            });
        });
    }

}
