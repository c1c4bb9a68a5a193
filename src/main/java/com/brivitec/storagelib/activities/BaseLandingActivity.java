/*
 * Serves as the app's landing screen: it starts the patient workflows as child activities with
 * fixed request codes, and onActivityResult picks the next screen from the code that returned. The
 * mode preference (clinical or anonymous) decides which buttons, menu items and clinician card are
 * shown. Clinical patient actions need a local login, a clinician profile available on the server
 * and a positive active user group. Subclasses supply the profile, database access, logo and each
 * navigation target. onCreate wires the views, onStart builds the permission handler, and onResume
 * loads data only when storage permission is granted before refreshing the UI.
 */
package com.brivitec.storagelib.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.dialogs.MyGroupsDialog;
import com.brivitec.storagelib.interfaces.ClinicianProfileIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLandingActivity extends AppCompatActivity {
    private static final String TAG = BaseLandingActivity.class.getSimpleName();

    /**
     * Request codes passed to the goTo methods and matched again in onActivityResult, so each
     * value must stay distinct or two switch cases would collide.
     */
    public static final int CREATE_NEW_PATIENT = 1;
    public static final int PATIENT_PROFILE = 2;
    public static final int SCREEN_PATIENT_ANONYMOUSLY = 3;
    public static final int SCREEN_PATIENT_CLINICAL_MODE = 4;
    public static final int VIEW_MEASUREMENTS = 5;
    public static final int SHOW_RESULTS = 6;
    public static final int PATIENT_SELECT = 7;
    public static final int PATIENT_DIAGNOSIS = 8;
    public static final int COMPUTER_ANALYSIS = 9;
    /**
     * Created in onCreate and read by every login and mode-dependent check, so nothing may use it
     * before onCreate runs.
     */
    protected StorageSettings storageSettings;
    /**
     * Rebuilt in each onStart, which runs before onResume, so onResume can call granted() on it;
     * permission results are forwarded to it.
     */
    protected PermissionsHandler permissionsHandler;

    /*
        # User Interface
     */
    TextView clinicianNameTv;
    /**
     * Both text views are filled by setupClinicianCard from cInfo and the API settings.
     */
    TextView userGroupNameTv;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView and the listeners, because the card and menu logic read
        // login state from it.
        this.storageSettings = new StorageSettings(this);

        setContentView(R.layout.base_activity_landing);

        // getLogo is called during this onCreate, so a subclass implementation cannot rely on
        // fields it sets after calling super.onCreate.
        findViewById(R.id.logo_imageView).setBackground(getLogo());
        clinicianNameTv = findViewById(R.id.clinicianNameTv);
        userGroupNameTv = findViewById(R.id.userGroupNameTv);

        try {
            // The label is "v" plus the package version name, e.g. "1.2" becomes "v1.2"; if the
            // package lookup fails, the label keeps its layout text and only a log entry is
            // written.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView versionNumberTV = findViewById(R.id.version_number_textView);
            versionNumberTV.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, "Package version name reading error: ", exception);
        }

        BaseLandingActivity activity = this;
        findViewById(R.id.new_patient_button).setOnClickListener((view) -> {
            // clinicianLoginRequired shows its own dialog when it returns true, so the listener
            // just stops here.
            if (activity.clinicianLoginRequired()) return;

            goToNewPatientActivity(CREATE_NEW_PATIENT);
        });

        // Anonymous screening skips the login check on purpose, since it needs no clinician
        // profile.
        findViewById(R.id.anonymous_patient_button).setOnClickListener((view) -> {
            goToScreeningAnonymously(SCREEN_PATIENT_ANONYMOUSLY);
        });

        findViewById(R.id.existing_patient_button).setOnClickListener((view) -> {
            if (activity.clinicianLoginRequired()) return;

            goToPatientSelect(PATIENT_SELECT);
        });

        findViewById(R.id.clinicianCard).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(activity.getLoggedInClinicianName())
                    .setNegativeButton("Logout", (dialog, which) -> activity.logout())
                    .setPositiveButton("Profile", (dialog, which) -> activity.goToEditProfile());

            // Cloud Login is offered only while the local login has no cloud credentials.
            if (!activity.storageSettings.isLoggedInWithCloudCredentials()) {
                builder.setNeutralButton("Cloud Login", (dialog, which) -> activity.goToClinicianLogin(true));
            }

            builder.show();
        });

        findViewById(R.id.isNotCloudLoggedInIv).setOnClickListener((view) -> {
            activity.goToClinicianLogin(true);
        });
    }

    protected void setLoggedInClinicianName(String clinicianName) {
        // The name is written only in clinical mode with a local login; setupClinicianCard then
        // rewrites it from cInfo, so the cInfo name is the one that finally shows.
        if (clinicianName != null && !clinicianName.isEmpty() && isClinicalMode() && storageSettings.isLoggedInLocally()) {
            clinicianNameTv.setText(clinicianName);
            setupClinicianCard();
        }
    }

    /**
     * Returns true and shows a non-cancelable dialog when any condition fails. For example, a
     * local login with a server-available profile but active group id 0 still returns true. Its
     * Login button asks for a login without forcing cloud credentials.
     */
    private boolean clinicianLoginRequired() {
        boolean isClinicianProfileNeeded = !storageSettings.isLoggedInLocally() ||
                !clinicianHasCloudAccess() ||
                (storageSettings.getApiSettings().getActiveUserGroupId()) <= 0;

        if (!isClinicianProfileNeeded) {
            return false;
        }

        BaseLandingActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle("Clinician Profile Required")
                .setMessage("A clinician profile with *cloud access* is required in order to proceed.")
                .setCancelable(false)
                .setPositiveButton("Login", (dialog, which) -> {
                    activity.goToClinicianLogin(false);
                })
                .show();
        return true;
    }

    private void setupClinicianCard() {
        // All three views are hidden first, so each early return below leaves the card hidden
        // rather than showing stale state.
        findViewById(R.id.clinicianCard).setVisibility(View.GONE);
        findViewById(R.id.isCloudLoggedInIv).setVisibility(View.GONE);
        findViewById(R.id.isNotCloudLoggedInIv).setVisibility(View.GONE);

        if (!isClinicalMode()) {
            return;
        }

        // An empty clinician name, including the case where cInfo is null, keeps the card hidden.
        if (!storageSettings.isLoggedInLocally() || getLoggedInClinicianName().isEmpty()) {
            return;
        }

        clinicianNameTv.setText(getLoggedInClinicianName());
        userGroupNameTv.setText(getCurrentUserGroupName());

        // The group name is underlined only when it has text.
        if (!userGroupNameTv.getText().toString().isEmpty()) {
            userGroupNameTv.setPaintFlags(userGroupNameTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        findViewById(R.id.clinicianCard).setVisibility(View.VISIBLE);


        // Exactly one of the two cloud icons is made visible.
        if (storageSettings.isLoggedInWithCloudCredentials()) {
            findViewById(R.id.isCloudLoggedInIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.isNotCloudLoggedInIv).setVisibility(View.VISIBLE);
        }
    }

    /*
        # Getters
     */
    private String getLoggedInClinicianName() {
        // Returns "" when there is no profile, so callers can test isEmpty instead of null.
        return cInfo() == null ? "" : cInfo().getName();
    }

    private String getCurrentUserGroupName() {
        return this.storageSettings.getApiSettings().getActiveUserGroupName();
    }

    /**
     * Clinical mode shows the new and existing patient buttons; any other mode shows only the
     * anonymous button and its label.
     */
    private void setupUi() {
        if (isClinicalMode()) {
            findViewById(R.id.new_patient_button).setVisibility(View.VISIBLE);
            findViewById(R.id.existing_patient_button).setVisibility(View.VISIBLE);
            findViewById(R.id.anonymous_patient_button).setVisibility(View.GONE);
            findViewById(R.id.anonymous_mode_textView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.anonymous_patient_button).setVisibility(View.VISIBLE);
            findViewById(R.id.anonymous_mode_textView).setVisibility(View.VISIBLE);
            findViewById(R.id.new_patient_button).setVisibility(View.GONE);
            findViewById(R.id.existing_patient_button).setVisibility(View.GONE);
        }

        setupClinicianCard();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks only for the storage permission group; onResume depends on this object existing.
        this.permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without storage permission, database setup and the selected-patient load are both
        // skipped for this resume.
        if (permissionsHandler.granted()) {
            initDb();
            setPatientInfo();
        }

        // Rebuilds the options menu, because login state or mode may have changed while another
        // screen was open.
        supportInvalidateOptionsMenu();

        if (!isClinicalMode()) {
            // logout when anonymous mode is selected from settings.
            storageSettings.logout();
        }

        // Runs after any logout above, so the clinician card reflects the cleared state.
        setupUi();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setPatientInfo() {
        if (!isClinicalMode()) {
            return;
        }
        // A selected patient id of zero or less means no patient is selected, so nothing is
        // loaded.
        if (new StorageSettings(this).getSelectedPatientLocalId() <= 0) {
            return;
        }

        // loadRowsFromDb runs on AsyncTask's background executor, not the UI thread.
        AsyncTask.execute(this::loadRowsFromDb);
    }

    private boolean isClinicalMode() {
        // When the preference is unset it defaults to the anonymous value; any value other than
        // the clinical string counts as anonymous mode.
        return PreferenceManager.getDefaultSharedPreferences(this).getString(
                getString(R.string.pref_mode_key),
                getString(R.string.pref_mode_anonymous)
        )
                .equals(getString(R.string.pref_mode_clinical));
    }

    public void newPatient(View view) {
        // Unlike the new-patient button listener, this path does not run clinicianLoginRequired.
        goToNewPatientActivity(CREATE_NEW_PATIENT);
    }

    private boolean clinicianHasCloudAccess() {
        // Cloud access needs a profile that exists and reports itself as available on the server.
        return cInfo() != null && cInfo().isAvailableOnServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handled case returns, so only unrecognised request codes reach
        // super.onActivityResult.
        switch (requestCode) {
            case CREATE_NEW_PATIENT:
                if (resultCode == RESULT_OK) {
                    BaseLandingActivity activity = this;
                    // Rows are loaded on a background thread first, and screening starts on the UI
                    // thread only after the load finishes.
                    AsyncTask.execute(() -> {
                        loadRowsFromDb();
                        activity.runOnUiThread(() -> {
                            goToScreeningActivity(SCREEN_PATIENT_CLINICAL_MODE);
                        });
                    });
                }
                return;

            case PATIENT_PROFILE:
                if (resultCode == RESULT_OK) {
                    // The profile screen's choice arrives as a serializable "nextAction" extra; a
                    // missing action leaves the user on the landing screen.
                    final BasePatientProfileActivity.NextAction action = (BasePatientProfileActivity.NextAction) data.getSerializableExtra("nextAction");
                    if (action == null) {
                        return;
                    }

                    switch (action) {
                        case CONTINUE:
                            goToScreeningActivity(SCREEN_PATIENT_CLINICAL_MODE);
                            break;

                        case VIEW_MEASUREMENTS:
                            goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
                            break;

                        case PATIENT_DIAGNOSIS:
                            goToPatientDiagnosis(PATIENT_DIAGNOSIS);
                            break;

                        case COMPUTER_ANALYSIS:
                            goToComputerAnalysis(COMPUTER_ANALYSIS);
                            break;
                    }
                } else {
                    // Leaving the profile without RESULT_OK sends the user back to patient
                    // selection.
                    goToPatientSelect(PATIENT_SELECT);
                }

                return;

            case SCREEN_PATIENT_CLINICAL_MODE:
                if (resultCode == RESULT_OK) {
                    // With skipResultsPage true, a clinical screening goes straight to the
                    // measurements list.
                    if (skipResultsPage()) {
                        goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
                    } else {
                        goToResultsPage(data, SHOW_RESULTS);
                    }
                } else {
                    Log.w(TAG, "Screen patient clinical mode returned with error");
                    // A failed or cancelled clinical screening returns to the patient profile.
                    goToPatientProfile(PATIENT_PROFILE);
                }

                return;

            case SCREEN_PATIENT_ANONYMOUSLY:
                if (resultCode == RESULT_OK) {
                    if (skipResultsPage()) {
                        // In anonymous mode, skipping results just returns to the landing screen.
                        return;
                    }

                    goToResultsPageForAnonymous(data, SHOW_RESULTS);
                }

                return;

            case SHOW_RESULTS:
                // The result code is ignored here; only the mode decides whether measurements
                // follow.
                if (isClinicalMode()) {
                    goToViewMeasurementsActivity(VIEW_MEASUREMENTS);
                }

                return;

            case VIEW_MEASUREMENTS:
            // Measurements, diagnosis and analysis all return to the patient profile in clinical
            // mode, forming a loop of profile, action and profile.
            case PATIENT_DIAGNOSIS:
            case COMPUTER_ANALYSIS:
                if (isClinicalMode()) {
                    goToPatientProfile(PATIENT_PROFILE);
                }

                return;

            case PATIENT_SELECT:
                if (resultCode == RESULT_OK) {
                    goToPatientProfile(PATIENT_PROFILE);
                }

                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        BaseLandingActivity activity = this;
        // always show settings menu
        menu.add("Settings").setOnMenuItemClickListener(menuItem -> {
            activity.goToSettings();
            return true;
        });

        addCustomMenuItem(menu);

        // Anonymous mode stops after Settings and the custom items.
        if (!isClinicalMode()) {
            return super.onCreateOptionsMenu(menu);
        }

        // Without a local login, only Log In is added beyond the common items.
        if (!storageSettings.isLoggedInLocally()) {
            menu.add("Log In").setOnMenuItemClickListener(menuItem -> {
                activity.goToClinicianLogin(false);
                return true;
            });

            return super.onCreateOptionsMenu(menu);
        }

        menu.add("My Profile").setOnMenuItemClickListener(menuItem -> {
            // Login state is checked again at click time, since it may change after the menu was
            // built.
            if (!activity.storageSettings.isLoggedInLocally()) {
                activity.goToClinicianLogin(false);
            } else {
                activity.goToEditProfile();
            }

            return true;
        });

        menu.add("My Groups").setOnMenuItemClickListener(menuItem -> {
            if (!activity.storageSettings.isLoggedInWithCloudCredentials()) {
                new AlertDialog.Builder(activity)
                        .setTitle("Cloud Login Required")
                        .setMessage("Cloud credentials are required to access group management features.")
                        .setPositiveButton("Login", (dialogInterface, i) -> activity.goToClinicianLogin(true))
                        .show();
            } else {
                // The dialog gets the profile's user groups, or an empty list when there is no
                // profile.
                new MyGroupsDialog(activity, activity.getClinicianGroups()).show();
            }

            return true;
        });

        menu.add(R.string.landing_activity_logout).setOnMenuItemClickListener(menuItem -> {
            activity.logout();
            return true;
        });

        return super.onCreateOptionsMenu(menu);
    }

    private List<ServerUserGroup> getClinicianGroups() {
        return cInfo() != null ? cInfo().getUserGroups() : new ArrayList<>();
    }

    private void logout() {
        // Settings are logged out before the dialog; the menu is rebuilt only when the dialog
        // closes, and setupUi hides the clinician card right away.
        storageSettings.logout();

        BaseLandingActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle("Logout Successful")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> activity.supportInvalidateOptionsMenu())
                .show();

        setupUi();
    }

    // Abstract functions
    protected abstract ClinicianProfileIface cInfo();

    /**
     * Called from onResume each time storage permission is granted, so it may run many times over
     * the activity's life.
     */
    protected abstract void initDb();

    /**
     * Opens the library's default settings screen; subclasses may override it.
     */
    protected void goToSettings() {
        startActivity(new Intent(this, DefaultSettingsActivity.class));
    }

    /**
     * Called on a background thread from both call sites, so implementations must not touch views
     * directly.
     */
    protected abstract void loadRowsFromDb();

    /**
     * The flag is true from the cloud-login paths and false from the login-required dialog and the
     * Log In menu item.
     */
    protected abstract void goToClinicianLogin(boolean needsCloudCredentials);

    protected abstract void goToEditProfile();

    /**
     * The parameter carries the request code that onActivityResult will match.
     */
    protected abstract void goToNewPatientActivity(int CREATE_NEW_PATIENT);

    protected abstract void goToPatientSelect(int PATIENT_SELECT);

    protected abstract void goToPatientProfile(int requestCode);

    protected abstract void goToResultsPage(Intent data, int SHOW_RESULTS);

    protected abstract void goToResultsPageForAnonymous(Intent data, int SHOW_RESULTS);

    protected abstract void goToScreeningAnonymously(int SCREEN_PATIENT_ANONYMOUSLY);
    protected abstract void goToScreeningActivity(int SCREEN_PATIENT_CLINICAL_MODE);

    protected abstract void goToViewMeasurementsActivity(int VIEW_MEASUREMENTS);

    /**
     * Supplies the background for the logo view during onCreate.
     */
    protected abstract Drawable getLogo();

    /**
     * Does nothing by default, so choosing diagnosis on the profile leaves the landing screen
     * showing.
     */
    protected void goToPatientDiagnosis(int PATIENT_DIAGNOSIS) {
    }

    /**
     * Does nothing by default, like goToPatientDiagnosis.
     */
    protected void goToComputerAnalysis(int COMPUTER_ANALYSIS) {
    }

    // Boolean functions
    protected boolean skipResultsPage() {
        // By default the results page is shown after each screening.
        return false;
    }

    public void goToPatientProfileActivity(View view) {
    }

    /**
     * Called after Settings is added and before the mode checks, so items added here appear in
     * both modes.
     */
    protected void addCustomMenuItem(Menu menu) {
    }
}
