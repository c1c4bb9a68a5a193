/*
 * An abstract Android screen where the logged-in clinician edits their own profile, saves it on
 * the device, and can then upload it. onCreate checks that someone is logged in, binds the layout
 * and wires the dropdowns and listeners. onStart waits for storage permission, opens the database
 * through the subclass and fills the form once. On submit, checkAllFields runs the synchronous
 * checks, then chains the asynchronous duplicate checks for email, phone and username. If all
 * pass, the form is turned into a ServerClinicianProfile, copied into cInfo() and stored locally,
 * and a dialog offers an upload. That upload is a profile edit if the clinician is already on the
 * server, and a registration request if not.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brivitec.apilib.apis.auth.edit_profile.clinician.EditClinicianProfileApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.ClinicianRegRequestApi;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditClinicianBinding;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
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
 * The two type parameters are the clinician and patient table row types, so subclasses choose the
 * concrete tables that the duplicate lookups and display-name helpers work on.
 */
public abstract class BaseEditClinicianActivity<ClinicianProfileDbRow extends BaseTable, PatientProfileDbRow extends BaseTable> extends AppCompatActivity {
    public static final String TAG = BaseEditClinicianActivity.class.getSimpleName();
    /**
     * The client for the profile-edit endpoint; it is created in onCreate and used only when an
     * approved edit of a server-known profile is sent.
     */
    EditClinicianProfileApi api;
    /**
     * Set by populateExistingValues so that later onStart calls, such as returning from the
     * background, do not overwrite text the user has already typed.
     */
    boolean initialValuesPopulated;
    /**
     * Local database id of the logged-in clinician; 0 means nobody is logged in, and the duplicate
     * checks use it to exclude the clinician's own row.
     */
    protected int clinicianLocalId;
    /**
     * The data binding for the layout; it stays null when onCreate ends early because nobody is
     * logged in.
     */
    ActivityPulmonaryEditClinicianBinding B;
    /**
     * Rebuilt on every onStart; onRequestPermissionsResult forwards results to it.
     */
    PermissionsHandler permissionsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clinicianLocalId = new StorageSettings(this).getLoggedInClinicianLocalId();
        // Without a login there is no row to edit, so the screen closes before the layout and API
        // are set up.
        if(clinicianLocalId == 0){
            ToastUtils.toast(this, "Must Log-in to edit a clinician profile.");
            finish();
            return;
        }

        api = new EditClinicianProfileApi(this);
        B = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_edit_clinician);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home by going
        // back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dropdowns are set up before the listeners so that the validators see fields that are
        // already configured.
        configureGenderAutocomplete();
        configureRoleAutocomplete();
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The database work waits for storage permission: initDb must run before
        // loadClinicianDbRow, because the subclass DAOs and cInfo() depend on it.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            initDb();
            loadClinicianDbRow();
        });
    }

    /**
     * Id of the only item this activity adds to the options menu.
     */
    private static final int MENU_LOGOUT=1;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE,MENU_LOGOUT,Menu.NONE,"Logout");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case MENU_LOGOUT:
                StorageSettings settings = new StorageSettings(this);
                // Clears the stored login first, then leaves the screen the same way the back
                // button does.
                settings.logout();
                onBackPressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetch the logged-in clinician's database row and populate the form with it.
     */
    private void loadClinicianDbRow(){
        // The form is loaded only once per activity instance, even though onStart can call this
        // many times.
        if(initialValuesPopulated)
            return;

        // The database read runs off the UI thread; initClinicianInfo must fill whatever cInfo()
        // returns before cInfo() is checked.
        AsyncTask.execute(() -> {
            initClinicianInfo();
            // A null cInfo() means no row was found for clinicianLocalId, so the user is told and
            // the screen closes on the UI thread.
            if(cInfo()==null) {
                runOnUiThread(() -> {
                    ToastUtils.toast(this, "Clinician not found.");
                    finish();
                });
                return;
            }
            // Widget updates have to happen on the UI thread, so filling the form is posted there.
            runOnUiThread(this::populateExistingValues);
        });
    }

    private void populateExistingValues(){
        B.clinicianIdEt.setText(ApiDispatcherUtils.Str(cInfo().getClinicianId()));
        // The stored specialty is the option value, so a reverse lookup finds the label key that
        // the dropdown displays; submission maps it forward again with ROLE_OPTIONS.get.
        if(cInfo().getSpecialty()!=null) B.roleATv.setText(ApiDispatcherUtils.Str(DropDownHelpers.getKeyByValue(Choices.ROLE_OPTIONS, cInfo().getSpecialty())));

        B.firstNameEt.setText(ApiDispatcherUtils.Str(cInfo().getFirstName()));
        B.middleNameEt.setText(ApiDispatcherUtils.Str(cInfo().getMiddleName()));
        B.lastNameEt.setText(ApiDispatcherUtils.Str(cInfo().getLastName()));

        // Gender is mapped the same way as role: from the stored value back to its display key in
        // GENDER_OPTIONS.
        if(cInfo().getGender()!=null) B.genderATv.setText(ApiDispatcherUtils.Str(DropDownHelpers.getKeyByValue(Choices.GENDER_OPTIONS, cInfo().getGender())));
        B.emailEt.setText(ApiDispatcherUtils.Str(cInfo().getEmail()));
        B.phoneEt.setText(ApiDispatcherUtils.Str(cInfo().getPhoneNumber()));
        B.usernameEt.setText(ApiDispatcherUtils.Str(cInfo().getUsername()));

        // Set only after every field is filled, so a later loadClinicianDbRow call skips
        // reloading.
        initialValuesPopulated = true;
    }

    private void configureRoleAutocomplete(){
        DropDownHelpers.configureAutoComplete(this, B.roleATv, Choices.ROLE_OPTIONS);
    }

    private void configureGenderAutocomplete() {
        DropDownHelpers.configureAutoComplete(this, B.genderATv, Choices.GENDER_OPTIONS);
    }


    /**
     * Each field is checked when it loses focus; the callbacks do nothing because only the error
     * shown on the field matters here. Username is skipped when empty, while email and phone
     * handle empty text inside their own checks.
     */
    private void registerFormValidators(){
        B.emailEt.setOnFocusChangeListener((v,hasFocus) -> {
            if(hasFocus) return;
            checkEmail(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });
        B.phoneEt.setOnFocusChangeListener((v,hasFocus) -> {
            if(hasFocus) return;
            checkPhoneNumber(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });

        B.usernameEt.setOnFocusChangeListener((v,hasFocus) -> {
            if(hasFocus || B.usernameEt.getText().toString().isEmpty()) return;
            checkUserName(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
        });
    }

    /**
     * Contract shared by the three check methods: onFinish runs exactly once, and ifInvalid runs
     * before it when the value is bad. An empty email counts as valid, because isContactProvided
     * decides whether some contact is present.
     */
    private void checkEmail(Runnable ifInvalid, Runnable onFinish){
        String email = B.emailEt.getText().toString();
        if(email.isEmpty()){
            onFinish.run();
            return;
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            B.emailEt.setError("Invalid email");
            ifInvalid.run();
            onFinish.run();
            return;
        }
        // The duplicate lookup is asynchronous, so onFinish runs later on the UI thread, not
        // before this method returns.
        ensureEmailIsFree(B.emailEt, ifInvalid, onFinish);
    }
    private void checkUserName(Runnable ifInvalid, Runnable onFinish){
        ensureUserNameIsFree(B.usernameEt, ifInvalid, onFinish);
    }
    private void checkPhoneNumber(Runnable ifInvalid, Runnable onFinish){
        String phone = B.phoneEt.getText().toString();
        // A lone "+" is treated like an empty field, so a number that only has the prefix typed is
        // accepted as no phone number.
        if(phone.isEmpty() || phone.equals("+")){
            //Phone number is not REQUIRED for clinician
            onFinish.run();
            return;
        }
        // For example, "9876543210" is rejected here, while "+919876543210" goes on to the
        // duplicate lookup.
        if(!phone.startsWith("+")){
            B.phoneEt.setError("Country code missing. e.g. +91...");
            ifInvalid.run();
            onFinish.run();
            return;
        }
        ensurePhoneNumberIsFree(B.phoneEt, ifInvalid, onFinish);
    }

    /**
     * Looks for the username in the JSON of both server_data and local_data, in the clinician
     * table and in the patient table. Only the clinician query excludes the logged-in clinician's
     * own row, so keeping an unchanged username is not flagged.
     */
    private void ensureUserNameIsFree(TextInputEditText userNameEt, Runnable ifInvalid, Runnable onFinish) {
        String userName = userNameEt.getText().toString();
        if(userName.isEmpty()) {
            onFinish.run();
            return;
        }
        // Both queries run on a background thread; the result is reported back on the UI thread.
        AsyncTask.execute(() -> {
            //It should not be the clinician logged-in
            ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "username", userName),
                            JsonFieldLikeClause.JsonLike("local_data", "username", userName)
                    ),
                    NotEqClause.NotEq("local_id", clinicianLocalId)
            ));
            PatientProfileDbRow patient = patients().getRow(
                    WhereClause.Where(
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("server_data", "username", userName),
                                    JsonFieldLikeClause.JsonLike("local_data", "username", userName)
                            )
                    ));
            runOnUiThread(() -> {
                if(patient != null) {
                    userNameEt.setError("Patient: " + getPatientName(patient) + " - already registered with this user name");
                }
                if(clinician != null){
                    // When a patient and another clinician both match, this second setError
                    // replaces the patient message, so only the clinician is named.
                    userNameEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this user name");
                }
                // ifInvalid runs at most once, even when both tables match.
                if(clinician !=null || patient!=null){
                    ifInvalid.run();
                }
                onFinish.run();
            });
        });
    }

    private void ensurePhoneNumberIsFree(TextInputEditText phoneEt, Runnable ifInvalid, Runnable onFinish) {
        // There is no empty check here because checkPhoneNumber has already returned for an empty
        // or "+" value.
        String phoneNumber = phoneEt.getText().toString();
        AsyncTask.execute(() -> {
            //It should not be the clinician logged-in
            ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber),
                            JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber)
                    ),
                    NotEqClause.NotEq("local_id", clinicianLocalId)
            ));
            PatientProfileDbRow patient = patients().getRow(
                    WhereClause.Where(
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("server_data", "phone_number", phoneNumber),
                                    JsonFieldLikeClause.JsonLike("local_data", "phone_number", phoneNumber)
                            )
                    ));
            runOnUiThread(() -> {
                if(patient != null) {
                    phoneEt.setError("Patient: " + getPatientName(patient) + " - already registered with this phone number");
                }
                if(clinician != null){
                    phoneEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this phone number");
                }
                if(clinician !=null || patient!=null){
                    ifInvalid.run();
                }
                onFinish.run();
            });
        });
    }

    /**
     * @return : List of edittext representing required fields
     */
    @NonNull
    private List<EditText> getRequiredFields(){
        // First name is currently the only field that must be filled in.
        return Collections.singletonList(B.firstNameEt);
    }

    private void clearAllFormErrors(){
        // Clears messages left from an earlier attempt, so that only errors from the current
        // validation stay visible.
        for(EditText et : Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt, B.firstNameEt)){
            et.setError(null);
        }
        for (EditText et : getRequiredFields()) et.setError(null);
        // Gender and role report some errors on their wrapping layouts, so those layouts are
        // cleared too.
        B.genderLayout.setError(null);
        B.roleLayout.setError(null);
    }

    private boolean isGenderOk(AutoCompleteTextView genderEt){
        // Unlike isRoleOk, an empty field gets no exemption here, so the text must be a key of
        // GENDER_OPTIONS to pass.
        String g = genderEt.getText().toString();
        if(!Choices.GENDER_OPTIONS.containsKey(g)){
            B.genderLayout.setError("Invalid option");
            return false;
        }
        return true;
    }
    private boolean isRoleOk(){
        String r = B.roleATv.getText().toString();
        // Role is optional: an empty field passes, and its error goes on the text view, not on
        // roleLayout.
        if(r.isEmpty()) return true;
        if(!Choices.ROLE_OPTIONS.containsKey(r)){
            B.roleATv.setError("Invalid option");
            return false;
        }
        return true;
    }

    private boolean isContactProvided(){
        // At least one of username, phone (where a lone "+" counts as empty) or email is required;
        // the message goes on the username field.
        if(B.usernameEt.getText().toString().isEmpty() && (B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) && B.emailEt.getText().toString().isEmpty()){
            Log.w(TAG, "Contact missing");
            B.usernameEt.setError("Must provide either user name, phone number or email address.");
            return false;
        }
        return true;
    }
    /**
     * Synchronous checks only set the shared flag; the asynchronous checks run one after another,
     * because each one's onFinish starts the next. Exactly one of onSuccess or onFailure runs,
     * once, after the username check finishes. The AtomicBoolean is a mutable holder that the
     * lambdas can capture.
     */
    private void checkAllFields(Runnable onSuccess, Runnable onFailure){
        clearAllFormErrors();
        AtomicBoolean onErrorCalled = new AtomicBoolean(false);
        final Runnable Error = () -> {
            onErrorCalled.set(true);
        };
        for(EditText req:getRequiredFields())
            if(!BaseNewPatientRegistrationActivity.isProvided(req)) Error.run();

        Log.d(TAG, "Required fields: "+onErrorCalled.get());

        // Because the conditions short-circuit, a gender failure stops isContactProvided and
        // isRoleOk from running, so their errors appear only on a later attempt.
        if(!isGenderOk(B.genderATv)
                || !isContactProvided()
                || !isRoleOk()) Error.run();
        Log.d(TAG, "gender or contact?: "+onErrorCalled.get());

        // The nesting fixes the order email, then phone, then username, and the final verdict is
        // read only after all three have reported.
        checkEmail(Error, () -> {
            checkPhoneNumber(Error, () -> {
                checkUserName(Error, () -> {
                    if(onErrorCalled.get()){
                        onFailure.run();
                    }else{
                        onSuccess.run();
                    }
                });
            });
        });
    }


    /** ---------------------------------------- Manage Permissions ---------------------------------------- */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[],@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler needs the result so that it can run the callback given in onStart once
        // permission is granted.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /** ---------------------------------------- END Manage Permissions ---------------------------------------- */

    private void ensureEmailIsFree(TextInputEditText emailEt, Runnable ifInvalid, Runnable onFinish) {
        // Same lookup as ensureUserNameIsFree, but on the email field of server_data and
        // local_data; checkEmail has already rejected empty and malformed values.
        String eml = emailEt.getText().toString();
        AsyncTask.execute(() -> {
            //It should not be the clinician logged-in
            ClinicianProfileDbRow clinician = clinicians().getRow(WhereClause.Where(
                    ClauseJoiner.Or(
                            JsonFieldLikeClause.JsonLike("server_data", "email", eml),
                            JsonFieldLikeClause.JsonLike("local_data", "email", eml)
                    ),
                    NotEqClause.NotEq("local_id", clinicianLocalId)
            ));
            PatientProfileDbRow patient = patients().getRow(
                    WhereClause.Where(
                            ClauseJoiner.Or(
                                    JsonFieldLikeClause.JsonLike("server_data", "email", eml),
                                    JsonFieldLikeClause.JsonLike("local_data", "email", eml)
                            )
                    )
            );
            runOnUiThread(() -> {
                if(patient != null) {
                    emailEt.setError("Patient: " + getPatientName(patient) + " - already registered with this email");
                }
                if(clinician != null){
                    emailEt.setError("Clinician: " + getClinicianName(clinician) + " - already registered with this email");
                }
                if(clinician !=null || patient!=null){
                    ifInvalid.run();
                }
                onFinish.run();
            });
        });
    }

    private void onSubmitBtnClicked() {
        final ServerClinicianProfile.Builder _profile = new ServerClinicianProfile.Builder();
        final ServerUserProfile.Builder _userProfile = new ServerUserProfile.Builder();

        // Clears the message that isContactProvided may have left on the username field.
        B.usernameEt.setError(null);
        String clinicianId = B.clinicianIdEt.getText().toString();
        if(!clinicianId.isEmpty()) _profile.setClinicianId(clinicianId);
        String role = B.roleATv.getText().toString();
        // The displayed label is mapped to its option value; an empty role, which isRoleOk allows,
        // is looked up the same way.
        _profile.setSpecialty(Choices.ROLE_OPTIONS.get(role));

        /** ---------- USER PROFILE ----------**/
        {
        /** ---------- Username ----------**/
            String username = B.usernameEt.getText().toString();
            // StrOrNull is applied to each optional text field before it is set on the builder.
            _userProfile.setUsername(ApiDispatcherUtils.StrOrNull(username));


        /** ---------- Names ----------**/
            _userProfile.setFirstName(ApiDispatcherUtils.StrOrNull(B.firstNameEt.getText().toString()));
            _userProfile.setMiddleName(ApiDispatcherUtils.StrOrNull(B.middleNameEt.getText().toString()));
            _userProfile.setLastName(ApiDispatcherUtils.StrOrNull(B.lastNameEt.getText().toString()));


        /** ---------- Gender ----------**/
            String gender = (B.genderATv.getText().toString()); String sGender = Choices.GENDER_OPTIONS.get(gender);
            _userProfile.setGender(sGender);


        /** ---------- Contact ----------**/
            String email = (B.emailEt.getText().toString());
            _userProfile.setEmail(ApiDispatcherUtils.StrOrNull(email));
            String phone = B.phoneEt.getText().toString();
            // The phone number is set only when something beyond a lone "+" was typed; otherwise
            // the builder's default is kept.
            if((!phone.equals("+")) && !phone.isEmpty()) _userProfile.setPhoneNumber(phone);

        }
        // The user profile is nested inside the clinician profile, which is both saved locally and
        // sent to the server.
        _profile.setUserprofile(_userProfile.createServerUserProfile());
        ServerClinicianProfile sProfile = _profile.createServerClinicianProfile();

        // onEditsReady saves the edits locally first; this upload lambda runs only if the user
        // chooses Yes for a profile that is already on the server.
        onEditsReady(sProfile, () -> {
            {/** ---------- send to server ----------**/
                // Disabling the button prevents a second submission while the request is pending;
                // onDone turns it back on.
                B.submitBtn.setEnabled(false);
                B.progress.setVisibility(View.VISIBLE);
                api.callApi(sProfile, new ResponseCallback<ServerClinicianProfile>(this) {
                    @Override
                    public void onSuccess(ServerClinicianProfile sProfile) {
                        onEditsReceivedOnServer(sProfile);
                    }

                    @Override
                    public void onDone() {
                        // Skips the widget updates when the activity is already closing or
                        // destroyed.
                        if(isDestroyed()||isFinishing())return;
                        runOnUiThread(() -> {
                            B.progress.setVisibility(View.GONE);
                            B.submitBtn.setEnabled(true);
                        });

                    }
                });
            }
        });
    }

    /**
     * Every field of the built profile is copied into cInfo(), nulls included, so clearing a field
     * on the form also clears it in the stored record. The record is then saved on a background
     * thread before any dialog appears.
     */
    private void onEditsReady(ServerClinicianProfile sProfile, Runnable onApprove) {
        {
            cInfo().setClinicianId(sProfile.getClinicianId());
            cInfo().setSpecialty(sProfile.getSpecialty());

            cInfo().setFirstName(sProfile.getUserprofile().getFirstName());
            cInfo().setMiddleName(sProfile.getUserprofile().getMiddleName());
            cInfo().setLastName(sProfile.getUserprofile().getLastName());

            cInfo().setGender(sProfile.getUserprofile().getGender());

            cInfo().setEmail(sProfile.getUserprofile().getEmail());
            cInfo().setPhoneNumber(sProfile.getUserprofile().getPhoneNumber());

            cInfo().setUsername(sProfile.getUserprofile().getUsername());
        }
        AsyncTask.execute(() -> {
            updateClinicianWithInfo();
            runOnUiThread(() -> {
                // A clinician already on the server gets their edits sent through onApprove;
                // otherwise Yes submits a registration request instead. In both branches No closes
                // the screen, and the dialog cannot be cancelled, so the user must choose.
                if(cInfo().isAvailableOnServer()){
                    new AlertDialog.Builder(this)
                            .setTitle("Upload Profile To Cloud?")
                            .setMessage("Your profile was updated successfully on your device. " +
                                    "Would you like to upload these changes to the cloud?")
                            .setNegativeButton("No", (d,i)-> {finish();})
                            .setCancelable(false)
                            .setPositiveButton("Yes", (d,i) -> {onApprove.run();})
                            .show();
                }else{
                    new AlertDialog.Builder(this)
                            .setTitle("Upload Profile To Cloud?")
                            .setMessage("Your profile was updated successfully on your device. Would you like to upload this profile to the cloud?")
                            .setNegativeButton("No", (d,i)-> {finish();})
                            .setCancelable(false)
                            .setPositiveButton("Yes", (d,i) -> {sendRegRequestToCloud();})
                            .show();
                }
            });
        });
    }

    /**
     * The request body comes from the subclass. On success, the returned id is saved through
     * saveRegistrationRequestIdInDb before the confirmation dialog is shown.
     */
    private void sendRegRequestToCloud() {
        B.submitBtn.setEnabled(false);
        B.progress.setVisibility(View.VISIBLE);
        // A new registration client is created locally; this variable shadows the edit-profile api
        // field.
        ClinicianRegRequestApi api = new ClinicianRegRequestApi(this);
        PostRequest request = getRegistrationRequest();
        api.submitRegistration(request, new ResponseCallback<PostResponse>(this) {
            @Override
            public void onSuccess(PostResponse body) {
                saveRegistrationRequestIdInDb(body);
                runOnUiThread(() -> {
                    new AlertDialog.Builder(BaseEditClinicianActivity.this)
                            .setTitle("Registration Request Sent")
                            .setCancelable(false)
                            .setMessage("An administrator will review your request and enroll you as soon as possible.")
                            .setPositiveButton("Continue Offline", (d,i) -> {finish();})
                            .show();
                });
            }

            @Override
            public void onDone() {
                // As with the edit upload, widgets are left alone when the activity is finishing
                // or destroyed.
                if(isDestroyed() || isFinishing()) return;
                runOnUiThread(() -> {
                    B.progress.setVisibility(View.GONE);
                    B.submitBtn.setEnabled(true);
                });
            }
        });
    }



    /**
     * Runs with the profile returned by the server; the database write happens off the UI thread
     * before the success dialog. The dialog ends the activity both from its button and when it is
     * dismissed in any other way.
     */
    final void onEditsReceivedOnServer(ServerClinicianProfile sProfile) {
        AsyncTask.execute(() -> {
            updateClinicianInDb(sProfile);
            runOnUiThread(() -> {
                new AlertDialog.Builder(this)
                        .setTitle("Cloud Backup Successful")
                        .setMessage("Your edits where successfully uploaded to the cloud.")
                        .setPositiveButton("Finish", (d, i) -> {
                            finish();
                        })
                        .setOnDismissListener(d -> finish())
                        .show();
            });
        });
    }

    /* ------------------------------------------------------------ event listeners ------------------------------------------------------------ */
    private void registerEventListeners(){
        registerFormValidators();
        // The button is disabled during validation because the checks finish asynchronously. The
        // failure path turns it back on; on the success path the upload callbacks' onDone turn it
        // back on.
        B.submitBtn.setOnClickListener((view) -> {
            B.submitBtn.setEnabled(false);
            checkAllFields(
                    () -> {
                        onSubmitBtnClicked();
                    },
                    () -> {
                        B.submitBtn.setEnabled(true);
                        ToastUtils.toast(this, "Fix all errors and retry");
                    }
            );
        });
    }

    /* ------------------------------------------------------------ abstraction interfaces ------------------------------------------------------------ */
    protected abstract void initDb();
    /**
     * DAO for the clinician table; the duplicate checks call it on background threads.
     */
    protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();
    /**
     * DAO for the patient table, used the same way as clinicians().
     */
    protected abstract BaseDAO<PatientProfileDbRow> patients();

    /**
     * Called on a background thread; it must prepare the record that cInfo() returns for
     * clinicianLocalId, leaving cInfo() null when no row exists.
     */
    protected abstract void initClinicianInfo();
    /**
     * WARNING: this could be null in certain cases.
     * @return : The clinician in context for this activity.
     */
    protected abstract ClinicianProfileIface cInfo();
    /**
     * Store the edits applied to {@link #cInfo()} on the device.
     */
    protected abstract void updateClinicianWithInfo();
    /**
     * Called on a background thread with the profile the server returned after an edit.
     */
    protected abstract void updateClinicianInDb(ServerClinicianProfile sProfile);
    /**
     * Called on the UI thread to build the body of the registration request.
     */
    protected abstract PostRequest getRegistrationRequest();
    /**
     * Receives the registration response so that the subclass can store its request id.
     */
    protected abstract void saveRegistrationRequestIdInDb(PostResponse body);

    /**
     * Provides the name shown in duplicate-value errors; it is called on the UI thread.
     */
    protected abstract String getPatientName(PatientProfileDbRow patient);
    /**
     * Provides the clinician's name for the same duplicate-value messages.
     */
    protected abstract String getClinicianName(ClinicianProfileDbRow clinician);
}
