/*
 * Lets the user edit a stored patient profile. Once storage permission is granted, it loads the
 * patient by local id, fills the form, validates the input, saves the edits to the local database
 * and can then upload them to the server. Data goes from pInfo() into the form in
 * populateExistingValues. It comes back from the form into builders in onSubmitBtnClicked, and
 * then into pInfo() and the database in onEditsReady. Subclasses supply the database access and
 * the patient object through the abstract hooks. Database work runs on a background executor, and
 * the results are posted back to the UI thread.
 */
package com.brivitec.storagelib.activities;

import static android.os.AsyncTask.execute;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.Str;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.StrOrNull;
import static com.brivitec.apilib.apis.common.ApiDispatcherUtils.parseServerDate;
import static com.brivitec.apilib.apis.common.ToastUtils.toast;
import static com.brivitec.storagelib.activities.BaseNewPatientRegistrationActivity.isProvided;
import static com.brivitec.storagelib.utils.DropDownHelpers.getKeyByValue;
import static com.brivitec.storagelib.utils.dbclause.ClauseJoiner.Or;
import static com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause.JsonLike;
import static com.brivitec.storagelib.utils.dbclause.NotEqClause.NotEq;
import static com.brivitec.storagelib.utils.dbclause.WhereClause.Where;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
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

import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.utils.Choices;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditPatientBinding;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.utils.DropDownHelpers;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.RunnableUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two row types let the duplicate checks query both the patient and clinician DAOs and name
 * whichever row already holds a value.
 */
public abstract class BaseEditPatientActivity<
        PatientProfileDbRow extends BaseTable,
        ClinicianProfileDbRow extends BaseTable> extends AppCompatActivity {

	public static final String TAG = BaseEditPatientActivity.class.getSimpleName();
	/**
	 * Intent extra key. A missing extra reads as 0, which onCreate treats as no patient.
	 */
	public static final String ARG_PATIENT_LOCAL_ID = "patientId";
	/**
	 * Local database id of the patient being edited. Patient duplicate lookups exclude it, so the
	 * patient's own current values do not count as conflicts.
	 */
	protected int patientLocalId;
	EditPatientProfileApi api;
	/**
	 * Form binding, set in onCreate. Every form method reads views through it, so none may run
	 * before setContentView.
	 */
	ActivityPulmonaryEditPatientBinding B;
	/**
	 * Set once the form has been filled. It stops a later onStart from reloading the patient and
	 * overwriting edits in progress.
	 */
	boolean initialValuesPopulated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// For example, an intent without the extra gives 0, so the activity shows a toast and
		// finishes. It returns before the layout is bound, so no form setup runs.
		patientLocalId = getIntent().getIntExtra(ARG_PATIENT_LOCAL_ID, 0);
		if (patientLocalId == 0) {
			toast(BaseEditPatientActivity.this, "Patient missing");
			finish();
			return;
		}
		api = new EditPatientProfileApi(this);

		// The binding must exist before the three setup calls below, because they attach adapters
		// and listeners to its views.
		B = DataBindingUtil.setContentView(this, R.layout.activity_pulmonary_edit_patient);
		configureAutoCompleteOptions();
		configureDatePicker();
		registerEventListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The action bar's up arrow behaves the same as the back button.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new handler is created on each start. Its callback runs once storage access is
		// available: it initialises the database first, then loads the patient.
		// onRequestPermissionsResult forwards to this field, so the field must be set before a
		// result arrives.
		permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
			initDb();
			loadPatientFromDb();
		});
	}

	private void loadPatientFromDb() {
		if (initialValuesPopulated) return;
		// initPatientInfo runs on a background thread and must come before pInfo(). Views are
		// touched only through runOnUiThread.
		execute(() -> {
			initPatientInfo();
			if (pInfo() == null) {
				runOnUiThread(() -> {
					toast(BaseEditPatientActivity.this, "Patient not found.");
					finish();
				});
			} else {
				runOnUiThread(this::populateExistingValues);
			}
		});
	}

	/**
	 * Runs on the UI thread. Stored values are mapped back to their display labels with
	 * getKeyByValue, which reverses the Choices.get lookups done on submit.
	 */
	private void populateExistingValues() {
		B.firstNameEt.setText(Str(pInfo().getFirstName()));
		B.middleNameEt.setText(Str(pInfo().getMiddleName()));
		B.lastNameEt.setText(Str(pInfo().getLastName()));
		B.genderATv.setText(getKeyByValue(Choices.GENDER_OPTIONS, pInfo().getGender()));
		B.emailEt.setText(Str(pInfo().getEmail()));
		B.phoneEt.setText(Str(pInfo().getPhoneNumber()));
		B.usernameEt.setText(Str(pInfo().getUsername()));

		// The date of birth is shown only when it is non-empty. It is reformatted to yyyy-MM-dd,
		// the same form the picker writes and submit sends back. If parsing fails, the field is
		// left blank and nothing is thrown.
		if (pInfo().getDateOfBirth() != null && !pInfo().getDateOfBirth().isEmpty()) {
			try {
				B.dobEt.setText(sdf.format(parseServerDate(pInfo().getDateOfBirth())));
			} catch (Exception e) {
				Log.e(TAG, "Error parsing date", e);
				B.dobEt.setText("");
			}
		}

		B.econATv.setText(Str(getKeyByValue(Choices.ECONOMIC_STATUSES, pInfo().getEconomicStatus())));
		B.maritalStatusATv.setText(Str(getKeyByValue(Choices.MARITAL_STATUS_OPTIONS, pInfo().getMaritalStatus())));
		B.educationATv.setText(Str(getKeyByValue(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS, pInfo().getEducationLevel())));
		B.ethnicityATv.setText(Str(getKeyByValue(Choices.ETHNICITY_OPTIONS, pInfo().getEthnicity())));
		B.livingAreaTypeATv.setText(Str(getKeyByValue(Choices.LIVING_AREA_TYPES, pInfo().getLivingAreaType())));
		B.stateATv.setText(Str(getKeyByValue(Choices.INDIAN_STATES, pInfo().getIndianState())));
		initialValuesPopulated = true;
	}

	/**
	 * Each dropdown offers the keys of its Choices map as display labels. Those labels are
	 * translated to stored values only at submit time.
	 */
	private void configureAutoCompleteOptions() {
		DropDownHelpers.configureAutoComplete(this, B.genderATv, Choices.GENDER_OPTIONS);
		DropDownHelpers.configureAutoComplete(this, B.econATv, Choices.ECONOMIC_STATUSES);
		DropDownHelpers.configureAutoComplete(this, B.maritalStatusATv, Choices.MARITAL_STATUS_OPTIONS);
		DropDownHelpers.configureAutoComplete(this, B.educationATv, Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS);
		DropDownHelpers.configureAutoComplete(this, B.ethnicityATv, Choices.ETHNICITY_OPTIONS);
		DropDownHelpers.configureAutoComplete(this, B.livingAreaTypeATv, Choices.LIVING_AREA_TYPES);
		DropDownHelpers.configureAutoComplete(this, B.stateATv, Choices.INDIAN_STATES);
	}


	/**
	 * A username has no format rule; it is only checked for uniqueness.
	 */
	private void checkUserNameField(Runnable errorCallback, Runnable doneCallback) {
		validatePatientUsername(B.usernameEt, errorCallback, doneCallback);
	}

	/**
	 * Callback contract shared by the three check methods: errorCallback runs once if a problem is
	 * found, and doneCallback runs in every case. This keeps the chain in checkAllFields moving.
	 */
	private void checkPhoneNumberField(Runnable errorCallback, Runnable doneCallback) {
		String phone = B.phoneEt.getText().toString();
		// A lone "+" counts as no phone number. isContactProvided and onSubmitBtnClicked treat it
		// the same way.
		if (phone.isEmpty() || phone.equals("+")) {
			doneCallback.run();
			return;
		}

		// For example, "9876543210" fails here without any database query. A number such as
		// "+91..." goes on to the uniqueness lookup.
		if (!phone.startsWith("+")) {
			B.phoneEt.setError("Country code missing. e.g. +91...");
			errorCallback.run();
			doneCallback.run();
		} else {
			validatePatientPhoneNumber(B.phoneEt, errorCallback, doneCallback);
		}
	}

	/**
	 * An empty email passes. A malformed one fails locally without a database query. A well-formed
	 * one goes on to the uniqueness lookup.
	 */
	private void checkEmailField(Runnable errorCallback, Runnable doneCallback) {
		String email = B.emailEt.getText().toString();
		if (email.isEmpty()) {
			doneCallback.run();
			return;
		}

		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			B.emailEt.setError("Invalid email");
			errorCallback.run();
			doneCallback.run();
		} else {
			validatePatientEmail(B.emailEt, errorCallback, doneCallback);
		}
	}

	/**
	 * Each field is checked when it loses focus. The callbacks are no-ops because only the error
	 * shown on the field matters here.
	 */
	private void registerFormValidators() {
		B.emailEt.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) return;
			checkEmailField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
		});
		B.phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) return;
			checkPhoneNumberField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
		});
		B.usernameEt.setOnFocusChangeListener((v, hasFocus) -> {
			checkUserNameField(RunnableUtils.DO_NOTHING, RunnableUtils.DO_NOTHING);
		});
		for (EditText editText : getRequiredFields()) {
			editText.setOnFocusChangeListener((v, hasFocus) -> {
				if (hasFocus) return;
				// This only clears an error once the field is filled. Errors for empty fields come
				// from checkAllFields.
				if (isProvided(editText)) editText.setError(null);
			});
		}
	}
	
	/**
	 * Assigned in onStart.
	 */
	PermissionsHandler permissionsHandler;

	/**
	 * At least one of username, phone (other than a bare "+") or email must be filled. For
	 * example, all three empty with phone "+" returns false and puts the message on the username
	 * field.
	 */
	private boolean isContactProvided() {
		if (B.usernameEt.getText().toString().isEmpty() &&
				(B.phoneEt.getText().toString().isEmpty() || B.phoneEt.getText().toString().equals("+")) &&
				(B.emailEt.getText().toString().isEmpty())) {
			Log.w(TAG, "Contact missing");
			B.usernameEt.setError("Must provide either user name, phone number or email address.");
			return false;
		}
		return true;
	}

	/**
	 * The text must exactly match a GENDER_OPTIONS key, which is a display label. Any other typed
	 * text fails.
	 */
	private boolean isGenderOk(AutoCompleteTextView genderAutoComplete) {
		String gender = genderAutoComplete.getText().toString();
		if (!Choices.GENDER_OPTIONS.containsKey(gender)) {
			B.genderLayout.setError("Invalid option");
			return false;
		}
		return true;
	}

	/**
	 * Runs the synchronous checks first, then the asynchronous chain, and records any failure in
	 * errorHappened. Exactly one of successCallback or errorCallback runs, at the end of the
	 * chain. An AtomicBoolean is used because the lambdas need an effectively final holder whose
	 * value can change.
	 */
	private void checkAllFields(Runnable successCallback, Runnable errorCallback) {
		// Clears earlier messages, so only errors from this pass remain visible.
		clearAllFormErrors();
		AtomicBoolean errorHappened = new AtomicBoolean(false);
		Runnable failureCallback = () -> errorHappened.set(true);
		
		for (EditText editText : getRequiredFields()) {
			if (!isProvided(editText)) {
				failureCallback.run();
			}
		}
		Log.d(TAG, "Required fields: " + errorHappened.get());
		
		// The || short-circuits. If gender fails, isContactProvided is not evaluated in this pass,
		// so its message is not shown yet.
		if (!isGenderOk(B.genderATv) || !isContactProvided()) {
			failureCallback.run();
		}
		Log.d(TAG, "gender or contact?: " + errorHappened.get());
		
		// The asynchronous uniqueness checks run one after another; the final step reports the result.
		checkEmailField(failureCallback,
				() -> checkPhoneNumberField(failureCallback,
						() -> checkUserNameField(failureCallback,
								() -> {
									if (errorHappened.get()) {
										errorCallback.run();
									} else {
										successCallback.run();
									}
								})));
	}

	private void clearAllFormErrors() {
		for (EditText editText : Arrays.asList(B.emailEt, B.phoneEt, B.usernameEt)) {
			editText.setError(null);
		}

		for (EditText editText : getRequiredFields()) {
			editText.setError(null);
		}

		B.genderLayout.setError(null);
	}

	@NonNull
	private List<EditText> getRequiredFields() {
		return Arrays.asList(
				B.firstNameEt,
				B.dobEt,
				B.econATv,
				B.educationATv,
				B.livingAreaTypeATv,
				B.stateATv);
	}

	/**
	 * Called from the permission callback before the patient is loaded. patients() and
	 * clinicians() depend on it.
	 */
	protected abstract void initDb();

	/**
	 * Runs on a background thread. Afterwards pInfo() must return the patient for patientLocalId,
	 * or null if that patient does not exist.
	 */
	protected abstract void initPatientInfo();

	/**
	 * The patient model shared by form loading, onEditsReady and the upload. A null value makes
	 * loadPatientFromDb finish the activity.
	 */
	protected abstract PatientProfileIface pInfo();

	protected abstract BaseDAO<PatientProfileDbRow> patients();

	protected abstract BaseDAO<ClinicianProfileDbRow> clinicians();

	/**
	 * Supplies the names shown in the duplicate-value error messages.
	 */
	protected abstract String getPatientName(PatientProfileDbRow existingUser);

	protected abstract String getClinicianName(ClinicianProfileDbRow existingUser);

	/**
	 * Looks up any clinician, and any patient other than this one, whose server_data or local_data
	 * JSON holds this username. The lookup runs on a background thread. If both match, the
	 * clinician message is set last and is the one shown. noErrorFound runs in every case and acts
	 * as the continuation.
	 */
	private void validatePatientUsername(TextInputEditText usernameEt,
										 Runnable errorFound,
										 Runnable noErrorFound) {
		String username = usernameEt.getText().toString();
		if (username.isEmpty()) {
			noErrorFound.run();
			return;
		}
		execute(() -> {
			ClinicianProfileDbRow existingClinician = clinicians().getRow(Where(
					Or(
							JsonLike("server_data", "username", username),
							JsonLike("local_data", "username", username)
					)));

			// NotEq on local_id excludes the patient being edited, so keeping one's own username
			// is not a conflict.
			PatientProfileDbRow existingUser = patients()
					.getRow(Where(NotEq("local_id", patientLocalId),
							Or(
							JsonLike("server_data", "username", username),
							JsonLike("local_data", "username", username)
					)));

			runOnUiThread(() -> {
				if (existingUser != null) {
					usernameEt.setError("Patient: " + getPatientName(existingUser)
							+ " - already registered with this username");
				}
				if (existingClinician != null) {
					usernameEt.setError("Clinician: " + getClinicianName(existingClinician)
							+ " - already registered with this username");
				}
				if (existingUser != null || existingClinician != null) {
					errorFound.run();
				}
				noErrorFound.run();
			});
		});
	}

	/**
	 * Same lookup pattern as the username check, matched on the phone_number key. A bare "+" never
	 * reaches here, because checkPhoneNumberField filters it out first.
	 */
	private void validatePatientPhoneNumber(TextInputEditText phoneNumberEt,
											Runnable errorFound,
											Runnable noErrorFound) {
		String phoneNumber = phoneNumberEt.getText().toString();
		if (phoneNumber.isEmpty()) {
			noErrorFound.run();
			return;
		}
		execute(() -> {
			ClinicianProfileDbRow existingClinician = clinicians().getRow(Where(
					Or(
							JsonLike("server_data", "phone_number", phoneNumber),
							JsonLike("local_data", "phone_number", phoneNumber)
					)));
			PatientProfileDbRow existingUser = patients().getRow(Where(NotEq("local_id", patientLocalId),
					Or(
					JsonLike("server_data", "phone_number", phoneNumber),
					JsonLike("local_data", "phone_number", phoneNumber)
			)));

			runOnUiThread(() -> {
				if (existingUser != null) {
					phoneNumberEt.setError("Patient: " + getPatientName(existingUser)
							+ " - already registered with this phone number");
				}
				if (existingClinician != null) {
					phoneNumberEt.setError("Clinician: " + getClinicianName(existingClinician)
							+ " - already registered with this phone number");
				}
				if (existingUser != null || existingClinician != null) {
					errorFound.run();
				}
				noErrorFound.run();
			});
		});
	}

	/**
	 * Same lookup pattern again, matched on the email key. It is only reached after the address
	 * has passed the email pattern.
	 */
	private void validatePatientEmail(TextInputEditText emailEt,
									  Runnable errorFound, Runnable noErrorFound) {
		String email = emailEt.getText().toString();
		if (email.isEmpty()) {
			noErrorFound.run();
			return;
		}
		execute(() -> {
			ClinicianProfileDbRow existingClinician = clinicians().getRow(Where(
					Or(
							JsonLike("server_data", "email", email),
							JsonLike("local_data", "email", email)
					)));
			PatientProfileDbRow existingUser = patients().getRow(Where(NotEq("local_id", patientLocalId),
					Or(
					JsonLike("server_data", "email", email),
					JsonLike("local_data", "email", email)
			)));

			runOnUiThread(() -> {
				if (existingUser != null) {
					emailEt.setError("Patient: " + getPatientName(existingUser)
							+ " - already registered with this email");
				}
				if (existingClinician != null) {
					emailEt.setError("Clinician: " + getClinicianName(existingClinician)
							+ " - already registered with this email");
				}
				if (existingUser != null || existingClinician != null) {
					errorFound.run();
				}
				noErrorFound.run();
			});
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so the handler can run its callback from onStart once permission is granted.
		permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	/**
	 * One format for the shown date of birth, the picker output and the submitted value.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Holds the last picked date, so reopening the picker starts from it. Before any pick, it
	 * holds the current date.
	 */
	final Calendar calendar = Calendar.getInstance();
	private void configureDatePicker() {
		// Months are 0-based in both DatePickerDialog and Calendar, so the value passes straight
		// through. For example, 5 March 1990 arrives as monthOfYear 2 and is written as
		// "1990-03-05".
		final DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			B.dobEt.setText(sdf.format(calendar.getTime()));

		};


		// The picker opens on both focus and click. A click on a field that already has focus
		// causes no focus change, so the click listener is needed too.
		B.dobEt.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) new DatePickerDialog(BaseEditPatientActivity.this, date,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		});
		B.dobEt.setOnClickListener(v -> new DatePickerDialog(BaseEditPatientActivity.this, date,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show());
	}

	/**
	 * Reached only after checkAllFields succeeds. Dropdown labels are mapped to stored values with
	 * Choices.get, which returns null for a label not in the map. Text fields go through
	 * StrOrNull.
	 */
	private void onSubmitBtnClicked() {
		ServerPatientProfile.Builder patientBuilder = new ServerPatientProfile.Builder();
		ServerUserProfile.Builder userBuilder = new ServerUserProfile.Builder();


		patientBuilder.setDateOfBirth(StrOrNull(B.dobEt.getText().toString()));
		patientBuilder.setEconomicStatus(StrOrNull(B.econATv.getText().toString()));
		patientBuilder.setEconomicStatus(Choices.ECONOMIC_STATUSES
				.get(B.econATv.getText().toString()));
		patientBuilder.setMaritalStatus(Choices.MARITAL_STATUS_OPTIONS
				.get(B.maritalStatusATv.getText().toString()));
		patientBuilder.setEducationLevel(Choices.FORMAL_EDUCATION_COMPLETED_OPTIONS
				.get(B.educationATv.getText().toString()));
		patientBuilder.setEthnicity(Choices.ETHNICITY_OPTIONS
				.get(B.ethnicityATv.getText().toString()));
		patientBuilder.setLivingAreaType(Choices.LIVING_AREA_TYPES
				.get(B.livingAreaTypeATv.getText().toString()));
		patientBuilder.setIndianState(Choices.INDIAN_STATES
				.get(B.stateATv.getText().toString()));


		userBuilder.setUsername(StrOrNull(B.usernameEt.getText().toString()));
		userBuilder.setFirstName(StrOrNull(B.firstNameEt.getText().toString()));
		userBuilder.setMiddleName(StrOrNull(B.middleNameEt.getText().toString()));
		userBuilder.setLastName(StrOrNull(B.lastNameEt.getText().toString()));
		String genderString = B.genderATv.getText().toString();
		userBuilder.setGender(Choices.GENDER_OPTIONS.get(genderString));
		userBuilder.setEmail(StrOrNull(B.emailEt.getText().toString()));
		String phone = B.phoneEt.getText().toString();
		// When the phone is empty or just "+", it is left unset rather than sent.
		if (!phone.isEmpty() && !phone.equals("+")) userBuilder.setPhoneNumber(phone);

		patientBuilder.setUserprofile(userBuilder.createServerUserProfile());

		// Prevents a second submission while saving. It is re-enabled in the upload callback's
		// onDone, or once a device-only save completes.
		B.registerBtn.setEnabled(false);
		// The local save always happens first. The runnable passed here is the upload, and it runs
		// only if the user chooses to upload.
		onEditsReady(patientBuilder.createServerPatientProfile(), () -> {
			B.progress.setVisibility(View.VISIBLE);
			// The server id is set after the local profile was built, so only the uploaded profile
			// carries it.
			patientBuilder.setIdentity(pInfo().getServerId());
			api.callApi(patientBuilder.createServerPatientProfile(),
					new ResponseCallback<ServerPatientProfile>(this) {
		
								@Override
								public void onDone() {
									// The response can arrive after the activity has closed. In
									// that case the views are left alone.
									if (isDestroyed() || isFinishing()) return;
									runOnUiThread(() -> {
										B.progress.setVisibility(View.GONE);
										B.registerBtn.setEnabled(true);
									});
								}

								@Override
								public void onSuccess(ServerPatientProfile edits) {
									// The server's copy is stored locally, and then a confirmation
									// is shown.
									onEditsReceivedOnServer(edits);
								}
							});
		});
	}

	/**
	 * Copies each edited field into pInfo() on the UI thread, then saves it. For a patient already
	 * on the server, a dialog that cannot be cancelled asks whether to upload. "No" finishes the
	 * activity; "Yes" runs the upload. Otherwise a toast is shown and the button is re-enabled,
	 * leaving the user on the form.
	 */
	private void onEditsReady(ServerPatientProfile editedProfile, Runnable toBeDoneOnSucess) {
		pInfo().setDateOfBirth(editedProfile.getDateOfBirth());
		pInfo().setEconomicStatus(editedProfile.getEconomicStatus());
		pInfo().setFirstName(editedProfile.getUserprofile().getFirstName());
		pInfo().setMiddleName(editedProfile.getUserprofile().getMiddleName());
		pInfo().setLastName(editedProfile.getUserprofile().getLastName());
		pInfo().setGender(editedProfile.getUserprofile().getGender());

		pInfo().setEmail(editedProfile.getUserprofile().getEmail());
		pInfo().setPhoneNumber(editedProfile.getUserprofile().getPhoneNumber());
		pInfo().setUsername(editedProfile.getUserprofile().getUsername());

		pInfo().setMaritalStatus(editedProfile.getMaritalStatus());
		pInfo().setEducationLevel(editedProfile.getEducationLevel());
		pInfo().setEthnicity(editedProfile.getEthnicity());
		pInfo().setLivingAreaType(editedProfile.getLivingAreaType());
		pInfo().setIndianState(editedProfile.getIndianState());

		// The database write runs off the UI thread. The dialog appears only after the write
		// returns.
		execute(() -> {
			updateDbRowWithPatientInfo();
			runOnUiThread(() -> {
				if (pInfo().isAvailableOnServer()) {
					new AlertDialog.Builder(BaseEditPatientActivity.this)
							.setTitle("Upload Profile To Cloud?")
							.setMessage("The patient profile was updated successfully on your device. Would you like to upload these changes to the cloud?")
							.setNegativeButton("No", (dialog, which) -> finish())
							.setCancelable(false)
							.setPositiveButton("Yes", (dialog, which) -> {
								toBeDoneOnSucess.run();
							})
							.show();
				} else {
					toast(this, "Patient profile successfully edited");
					B.registerBtn.setEnabled(true);
				}
			});
		});
	}

	/**
	 * Saves the server response on a background thread, then shows a dialog. Both its button and
	 * its dismissal finish the activity.
	 */
	final void onEditsReceivedOnServer(ServerPatientProfile createdPatient) {
		execute(() -> {
			updateDbRowWithServerResponse(createdPatient);
			runOnUiThread(() -> new AlertDialog.Builder(BaseEditPatientActivity.this)
					.setTitle("Cloud Backup Successful")
					.setMessage("Your edits where successfully uploaded to the cloud.")
					.setCancelable(false)
					.setPositiveButton("Finish", (d, w) -> finish())
					.setOnDismissListener(dialog -> finish())
					.show());
		});
	}

	/**
	 * Runs on a background thread with the profile returned by the server.
	 */
	protected abstract void updateDbRowWithServerResponse(ServerPatientProfile createdPatient);

	/**
	 * Runs on a background thread and saves the current pInfo(), after onEditsReady has copied the
	 * edited fields into it.
	 */
	protected abstract void updateDbRowWithPatientInfo();

	private void registerEventListeners() {
		registerFormValidators();
		// A click always runs the full validation first. Only a pass with no errors reaches
		// onSubmitBtnClicked.
		B.registerBtn.setOnClickListener(v ->
				checkAllFields(this::onSubmitBtnClicked, () ->
						toast(BaseEditPatientActivity.this, "Fix all errors and retry")));
	}
}
