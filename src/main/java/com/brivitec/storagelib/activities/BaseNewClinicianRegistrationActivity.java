/*
 * Abstract activity behind a clinician registration form: it binds the layout, fills the gender
 * and role dropdowns, shows field errors when a field loses focus, and on submit runs every check
 * before building and sending a registration request. Subclasses supply the patient and clinician
 * DAOs, display names, and storage for the new profile and the returned request id. The email,
 * phone and username checks take an onInvalid and an onValid callback; onInvalid runs first when a
 * problem is found, and onValid runs on every path afterwards. That makes onValid a continuation
 * rather than a success signal, and checkAllFields uses it to run the asynchronous checks one
 * after another. After the checks pass, the profile is saved locally and the user chooses whether
 * to upload it.
 */
package com.brivitec.storagelib.activities;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.BaseActivityClinicianRegistrationBinding;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.NotEqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two type parameters are the row types of the patient and clinician tables, tying getPatients
 * and getClinicians to the matching name getters.
 */
public abstract class BaseNewClinicianRegistrationActivity<PatientProfileDbRow extends BaseTable, ClinicianProfileDbRow extends BaseTable> extends AppCompatActivity {

    private static final String TAG = BaseNewClinicianRegistrationActivity.class.getSimpleName();

    protected StorageSettings storageSettings;
    protected PermissionsHandler permissionsHandler;
    protected ClinicianRegRequestApi clinicianRegRequestApi;

    /**
     * Binding for base_activity_clinician_registration; every form view is reached through it, so
     * it must be assigned before any listener or dropdown is configured.
     */
    protected BaseActivityClinicianRegistrationBinding B;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clinicianRegRequestApi = new ClinicianRegRequestApi(this);
        storageSettings = new StorageSettings(this);

        // The layout is bound before the configure and register calls below because each of them
        // dereferences B.
        B = DataBindingUtil.setContentView(this, R.layout.base_activity_clinician_registration);

        configureGenderAutocomplete();
        configureRoleAutocomplete();
        registerEventListeners();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow acts like Back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is made on each start for storage access, with initDb given as its
        // callback, so subclasses open their database from there rather than in onCreate.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, this::initDb);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the handler made in onStart, which must therefore already have
        // run.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void configureRoleAutocomplete() {
        DropDownHelpers.configureAutoComplete(this, B.roleATv, Choices.ROLE_OPTIONS);
    }

    private void configureGenderAutocomplete() {
        DropDownHelpers.configureAutoComplete(this, B.genderATv, Choices.GENDER_OPTIONS);
    }

    protected abstract void initDb();

    protected abstract BaseTable getRow();

    protected abstract BaseDAO<PatientProfileDbRow> getPatients();

    protected abstract String getPatientName(PatientProfileDbRow patient);

    protected abstract BaseDAO<ClinicianProfileDbRow> getClinicians();

    protected abstract String getClinicianName(ClinicianProfileDbRow clinician);

    protected void validateClinicianPhoneNumber(TextInputEditText phoneEt, Runnable onInvalid, Runnable onValid) {

        // Id of the clinician being edited, or 0 if there is none; the clinician query excludes
        // this id so a clinician's own record is not reported as a duplicate. getRow is called
        // twice, so it must give the same row both times.
        int currentClinicianId = getRow() == null ? 0 : getRow().localId;

        String phoneNumber = phoneEt.getText().toString();
        // An empty number needs no lookup and counts as valid.
        if (phoneNumber.isEmpty()) {
            onValid.run();
            return;
        }

        // Both lookups run off the main thread; results come back through runOnUiThread because
        // setError and the callbacks touch views.
        AsyncTask.execute(() -> {

            // Matches any patient whose local_data or server_data JSON holds this value under
            // phone_number.
            PatientProfileDbRow patient = getPatients().getRow(
                    WhereClause.Where(ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber),
                            JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber)
                    )));

            ClinicianProfileDbRow clinician = getClinicians().getRow(
                    WhereClause.Where(
                            NotEqClause.NotEq("local_id", currentClinicianId),
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber),
                                    JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber)
                            )));

            runOnUiThread(() -> {

                if (patient != null) {
                    phoneEt.setError("Patient: " + getPatientName(patient) + " - already registered with this phone number");
                }

                // setError replaces the earlier message, so when both a patient and a clinician
                // match, only the clinician message is shown.
                if (clinician != null) {
                    phoneEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this phone number");
                }

                if (patient != null || clinician != null) {
                    // onInvalid only marks failure; onValid still runs next so that a chained
                    // check continues.
                    onInvalid.run();
                }
                onValid.run();
            });

        });

    }

    /**
     * Same duplicate lookup as the phone check, on the username key, with no format check first.
     */
    private void validateClinicianUsername(TextInputEditText usernameEt, Runnable onInvalid, Runnable onValid) {

        int currentClinicianId = getRow() == null ? 0 : getRow().localId;

        String username = usernameEt.getText().toString();
        if (username.isEmpty()) {
            onValid.run();
            return;
        }

        AsyncTask.execute(() -> {

            PatientProfileDbRow patient = getPatients().getRow(
                    WhereClause.Where(ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("local_data", "username", username),
                            JsonFieldLikeClause.JsonLike("server_data", "username", username)
                    )));

            ClinicianProfileDbRow clinician = getClinicians().getRow(
                    WhereClause.Where(
                            NotEqClause.NotEq("local_id", currentClinicianId),
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("local_data", "username", username),
                                    JsonFieldLikeClause.JsonLike("server_data", "username", username)
                            )));

            runOnUiThread(() -> {

                if (patient != null) {
                    usernameEt.setError("Patient: " + getPatientName(patient) + " - already registered with this username");
                }

                if (clinician != null) {
                    usernameEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this username");
                }

                if (patient != null || clinician != null) {
                    onInvalid.run();
                }
                onValid.run();
            });

        });

    }

    /**
     * Same duplicate lookup on the email key; callers check the address format before calling it.
     */
    private void validateClinicianEmail(TextInputEditText emailEt, Runnable onInvalid, Runnable onValid) {

        int currentClinicianId = getRow() == null ? 0 : getRow().localId;

        String email = emailEt.getText().toString();
        if (email.isEmpty()) {
            onValid.run();
            return;
        }

        AsyncTask.execute(() -> {

            PatientProfileDbRow patient = getPatients().getRow(
                    WhereClause.Where(ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("local_data", "email", email),
                            JsonFieldLikeClause.JsonLike("server_data", "email", email)
                    )));

            ClinicianProfileDbRow clinician = getClinicians().getRow(
                    WhereClause.Where(
                            NotEqClause.NotEq("local_id", currentClinicianId),
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("local_data", "email", email),
                                    JsonFieldLikeClause.JsonLike("server_data", "email", email)
                            )));

            runOnUiThread(() -> {

                if (patient != null) {
                    emailEt.setError("Patient: " + getPatientName(patient) + " - already registered with this email");
                }

                if (clinician != null) {
                    emailEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this email");
                }

                if (patient != null || clinician != null) {
                    onInvalid.run();
                }
                onValid.run();
            });

        });

    }

    /**
     * Focus-loss checks pass do-nothing callbacks, so they only show field errors, and the submit
     * flow repeats them.
     */
    private void registerFormValidators() {

        B.emailEt.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus)
                return;

            checkEmailField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);

        });

        B.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus)
                return;

            checkPhoneNumber(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);

        });

        B.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                return;

            checkUserName(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);

        });

        for (EditText et : getRequiredFields()) {
            et.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    return;

                // Clears a required field's error once it is filled; an empty field's error is not
                // set here, only in checkAllFields.
                if (BaseNewPatientRegistrationActivity.isProvided(et))
                    et.setError(null);

            });
        }

    }

    private void checkPhoneNumber(Runnable onInvalid, Runnable onValid) {
        String phoneTxt = B.phoneEt.getText().toString();
        // A lone "+" counts as no phone number. For example, "+" or "" is valid at once, "98765"
        // fails with the country-code error, and "+9198765" goes to the duplicate lookup.
        if (phoneTxt.isEmpty() || phoneTxt.equals("+")) {
            onValid.run();
            return;
        }

        if (!phoneTxt.startsWith("+")) {
            B.phoneEt.setError("Country code missing. e.g. +91...");
            onInvalid.run();
            // onValid still runs after the failure so that the chain in checkAllFields goes on.
            onValid.run();
            return;
        }

        validateClinicianPhoneNumber(B.phoneEt, onInvalid, onValid);

    }

    private void checkUserName(Runnable onInvalid, Runnable onValid) {
        validateClinicianUsername(B.usernameEt, onInvalid, onValid);
    }

    private void checkEmailField(Runnable onInvalid, Runnable onValid) {
        String emailTxt = B.emailEt.getText().toString();
        if (emailTxt.isEmpty()) {
            onValid.run();
            return;
        }

        // Format is checked with the platform email pattern before any database lookup, so badly
        // formed input never reaches the query.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailTxt).matches()) {
            B.emailEt.setError("Invalid email");
            onInvalid.run();
            onValid.run();
            return;
        }

        validateClinicianEmail(B.emailEt, onInvalid, onValid);

    }

    private void onSubmitBtnClicked() {

        PostRequest.Builder req = new PostRequest.Builder();
        PostRequest.UserProfile.Builder profile = new PostRequest.UserProfile.Builder();

        String cuidTxt = B.clinicianIdEt.getText().toString();
        if (!cuidTxt.isEmpty()) {
            // The clinician id is sent only when one was typed.
            req.setClinicianId(cuidTxt);
        }

        String specialtyTxt = B.roleATv.getText().toString();
        // Role text is mapped through ROLE_OPTIONS; isRoleOk accepts an empty role, which yields
        // whatever the map holds for "", or null if it has no such key.
        req.setSpecialty(Choices.ROLE_OPTIONS.get(specialtyTxt));

        profile.setUsername(ApiDispatcherUtils.StrOrNull(B.usernameEt.getText().toString()));
        profile.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
        profile.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
        profile.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));

        String genderTxt = B.genderATv.getText().toString();

        profile.setGender(Choices.GENDER_OPTIONS.get(genderTxt));
        profile.setEmail(ApiDispatcherUtils.StrOrNull(B.emailEt.getText().toString()));

        String phoneTxt = B.phoneEt.getText().toString();
        // A lone "+" leaves the phone number unset instead of sending it.
        if (!phoneTxt.equals("+")) {
            profile.setPhoneNumber(ApiDispatcherUtils.StrOrNull(phoneTxt));
        }

        req.setUserprofile(profile.build());
        // The button stays disabled from here; only onDone of the upload enables it again, and the
        // No choice closes the activity.
        B.submitBtn.setEnabled(false);

        PostRequest request = req.build();

        // The upload runnable runs only if the user says Yes in onRegistrationReady's dialog.
        onRegistrationReady(request, () -> {
            B.progress.setVisibility(View.VISIBLE);
            clinicianRegRequestApi.submitRegistration(request, new ResponseCallback<PostResponse>(BaseNewClinicianRegistrationActivity.this) {
                @Override
                public void onDone() {
                    // Views are touched, so the reset is posted to the UI thread.
                    runOnUiThread(() -> {
                        B.progress.setVisibility(View.GONE);
                        B.submitBtn.setEnabled(true);
                    });
                }

                @Override
                public void onSuccess(PostResponse result) {
                    // onSuccess does not switch threads itself; onRegistrationReceivedOnServer
                    // posts its dialog to the UI thread.
                    onRegistrationReceivedOnServer(result);
                }
            });

        });

    }

    /**
     * Stores the server's request id on the caller's thread, then shows a dialog that cannot be
     * cancelled; its only button finishes with RESULT_OK.
     */
    public void onRegistrationReceivedOnServer(PostResponse result) {

        storeRegistrationRequestId(result);

        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle("Registration Request Sent")
                .setCancelable(false)
                .setMessage("An administrator will review your request and enroll you as soon as possible.")
                .setPositiveButton("Continue Offline", (dialog, which) -> {
                    BaseNewClinicianRegistrationActivity.this.setResult(RESULT_OK);
                    BaseNewClinicianRegistrationActivity.this.finish();
                })
                .show());

    }

    protected abstract void storeNewClinicianProfileInDb(PostRequest request);

    protected abstract String getCurrentClinicianName();

    protected abstract void storeRegistrationRequestId(PostResponse result);

    public void onRegistrationReady(PostRequest request, Runnable upload) {

        // The local save happens before the question, so the profile is kept even when the user
        // declines the upload.
        storeNewClinicianProfileInDb(request);

        // The name is read after the store, so the subclass can return the newly saved clinician.
        ToastUtils.toast(this, "Logged in as " + getCurrentClinicianName());

        new AlertDialog.Builder(this)
                .setTitle("Upload Profile To Cloud")
                .setCancelable(false)
                .setMessage("Would you like to upload this profile to the cloud?")
                .setNegativeButton("No", (dialog, which) -> {
                    BaseNewClinicianRegistrationActivity.this.setResult(RESULT_OK);
                    BaseNewClinicianRegistrationActivity.this.finish();
                })
                .setPositiveButton("Yes", (dialog, which) -> upload.run())
                .show();

    }

    private void registerEventListeners() {
        registerFormValidators();
        B.submitBtn.setOnClickListener(v -> {
            // Disabled while checks run; the invalid path enables it again, and the valid path
            // leaves it disabled into onSubmitBtnClicked.
            B.submitBtn.setEnabled(false);
            checkAllFields(
                    this::onSubmitBtnClicked,
                    () -> {
                        B.submitBtn.setEnabled(true);
                        ToastUtils.toast(BaseNewClinicianRegistrationActivity.this, "Fix all errors and retry");
                    });
        });
    }

    @NonNull
    private List<EditText> getRequiredFields() {
        // First name is the only required field.
        return Collections.singletonList(B.firstNameEt);
    }

    private void clearAllFormErrors() {
        for (EditText et : Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt, B.firstNameEt)) {
            et.setError(null);
        }

        for (EditText et : getRequiredFields()) {
            et.setError(null);
        }

        B.genderLayout.setError(null);
        B.roleLayout.setError(null);

    }

    /**
     * Gender must exactly match a GENDER_OPTIONS key; the error goes on the surrounding layout.
     */
    private boolean isGenderOk(AutoCompleteTextView tv) {
        String option = tv.getText().toString();
        if (!Choices.GENDER_OPTIONS.containsKey(option)) {
            B.genderLayout.setError("Invalid option");
            return false;
        }


        return true;
    }

    private boolean isContactProvided() {
        // At least one of username, phone (ignoring a lone "+") or email is needed; the error is
        // shown on the username field.
        if (B.usernameEt.getText().toString().isEmpty() && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) && B.emailEt.getText().toString().isEmpty()) {
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }

        return true;
    }

    private boolean isRoleOk() {
        String option = B.roleATv.getText().toString();
        // An empty role is allowed; any other text must be a ROLE_OPTIONS key.
        if (!option.isEmpty() && !Choices.ROLE_OPTIONS.containsKey(option)) {
            B.roleATv.setError("Invalid option");
            return false;
        }

        return true;
    }

    /**
     * Note the callback order here is onValid then onInvalid, the reverse of the field checks.
     */
    private void checkAllFields(Runnable onValid, Runnable onInvalid) {
        clearAllFormErrors();

        // The lambdas need a final, mutable flag; every check that fails sets it, and it is read
        // once at the end.
        AtomicBoolean missing = new AtomicBoolean(false);
        Runnable foundIssue = () -> missing.set(true);

        for (EditText et : getRequiredFields()) {
            if (!BaseNewPatientRegistrationActivity.isProvided(et))
                foundIssue.run();
        }

        Log.d(TAG, "Required fields: " + missing.get());

        // The || stops early, so when gender fails the contact and role checks do not run and
        // their errors are not shown.
        if (!isGenderOk(B.genderATv) || !isContactProvided() || !isRoleOk()) {
            foundIssue.run();
        }

        Log.d(TAG, "gender or contact?: " + missing.get());

        // Each check always runs its second callback, so the async checks are chained one after another
        checkEmailField(
                foundIssue,
                () -> checkPhoneNumber(
                        foundIssue,
                        () -> checkUserName(
                                foundIssue, () -> {
                                    // Reached only after the email, phone and username checks have
                                    // all finished, so the flag includes their asynchronous
                                    // results.
                                    if (missing.get()) {
                                        onInvalid.run();
                                    } else {
                                        onValid.run();
                                    }
                                })));
    }


}
