/*
 * Abstract Android activity that lists locally stored patient profiles, lets the user pick one,
 * and offers edit, delete and cloud upload actions from a long-press menu. Setup waits for the
 * storage permission: when it is granted, `initDb` and `configureUi` run, and each `onResume`
 * after that reloads the list on a background thread. A tap stores the patient's local id in
 * `StorageSettings`, sets `RESULT_OK` and finishes the activity. Sync runs as a chain of
 * asynchronous stages: upload edited profiles, then download the active user group's profiles, and
 * optionally upload each patient's measurements and labels and then download measurements. Each
 * stage reports through two `Runnable`s: `onSuccess` when every item in the stage succeeded, and
 * `onDone` once when the stage ends. Subclasses supply storage, adapters and navigation through
 * the abstract methods.
 */
package com.brivitec.storagelib.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.auth.edit_profile.patient.EditPatientProfileApi;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.apilib.apis.auth.token.ServerUserProfile;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostRequest;
import com.brivitec.apilib.apis.auth.view_patients.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ServerPatientProfileWithCommonUserGroups;
import com.brivitec.apilib.apis.auth.view_patients.clinician.ViewPatientsAsClinicianApi;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectBinding;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.PatientProfileIface;
import com.brivitec.storagelib.interfaces.SortablePatientProfileIface;
import com.brivitec.storagelib.utils.EditDistance;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePatientSelectActivity extends AppCompatActivity {

    private static final String TAG = BasePatientSelectActivity.class.getSimpleName();
    /**
     * Intent extra key that the registration screen uses to return the new patient's local id;
     * `onActivityResult` reads it and falls back to 0 when the extra is absent.
     */
    public static final String RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY = "createdPatientLocalId";
    /**
     * Request code passed to `goToNewPatientReg`; `onActivityResult` only handles results that
     * carry this code.
     */
    private static final int CREATE_NEW_REQUEST_CODE = 100;

    /**
     * Context menu item ids; `onContextItemSelected` switches on these same values, so they must
     * stay distinct.
     */
    private static final int EDIT = 0;
    private static final int DELETE = 1;
    private static final int UPLOAD = 2;

    /**
     * Generated view binding, set in `onCreate` and used by every UI method afterwards.
     */
    protected BaseActivityPatientSelectBinding B;
    /**
     * Created in `onStart`, which Android always calls before `onResume`, so `onResume` can query
     * it without a null check.
     */
    PermissionsHandler permissionsHandler;

    StorageSettings storageSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B = DataBindingUtil.setContentView(this, R.layout.base_activity_patient_select);
        // Settings store that holds the selected patient id and the API token and user group used
        // by the sync calls.
        this.storageSettings = new StorageSettings(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //noinspection Convert2MethodRef
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            this.initDb();
            this.configureUi();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //noinspection ConstantConditions
        getSupportActionBar().show();

        // Without the permission the list stays empty; the database may not be initialised yet.
        if (permissionsHandler.granted())
            loadPatients();
    }

    /**
     * Shows the spinner, fetches patients off the UI thread, then rebuilds the list and swaps the
     * spinner for it on the UI thread. The outer `runOnUiThread` lets sync callbacks call this
     * from background threads.
     */
    private void loadPatients() {
        //noinspection Convert2MethodRef
        runOnUiThread(() -> {
            B.loading.setVisibility(View.VISIBLE);
            B.patientsLv.setVisibility(View.GONE);

            //noinspection Convert2MethodRef
            AsyncTask.execute(() -> {
                this.fetchPatientsFromDb();

                //noinspection Convert2MethodRef
                runOnUiThread(() -> {
                    this.configureListView();
                    B.loading.setVisibility(View.GONE);
                    B.patientsLv.setVisibility(View.VISIBLE);
                });
            });
        });
    }

    /**
     * Installs a fresh adapter from `getAdapter` on each call, which is how search text changes
     * and reloads reach the screen.
     */
    private void configureListView() {
        B.patientsLv.setAdapter(getAdapter());

        B.patientsLv.setOnItemClickListener((parent, view, position, id) -> {
            // Selection goes through `StorageSettings` rather than the result intent; callers only
            // receive `RESULT_OK`.
            this.storageSettings.setSelectedPatientLocalId(getPatientLocalId(position));
            setResult(RESULT_OK);
            finish();
        });

        registerForContextMenu(B.patientsLv);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the patient list gets the custom menu; any other view falls through to the default
        // behaviour.
        if (v == B.patientsLv) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(getPatientName(adapterMenuInfo.position));
            menu.add(Menu.NONE, EDIT, Menu.NONE, "Edit");
            // Orders `Menu.NONE` (0), 1 and 2 keep Edit, Delete and Upload in that order.
            menu.add(Menu.NONE, DELETE, Menu.NONE + 1, "Delete");
            // Upload is offered only for patients that have no server copy yet.
            if (!isAvailableOnServer(adapterMenuInfo.position))
                menu.add(Menu.NONE, UPLOAD, Menu.NONE + 2, "Upload to cloud");
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position from the menu info identifies the long-pressed row for every action below.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case EDIT:
                onEditPatientContextMenuClicked(menuInfo.position);
                return true;
            case DELETE:
                //noinspection Convert2MethodRef
                new AlertDialog.Builder(this)
                        .setTitle("Delete Patient Profile")
                        .setIcon(android.R.drawable.ic_delete)
                        .setMessage("Are you sure you want to delete the patient profile " +
                                "for " + getPatientName(menuInfo.position) + "?")
                        .setNegativeButton("Cancel", (dialog, which) -> {})
                        .setPositiveButton("Delete", (dialog, which) -> {
                            //noinspection Convert2MethodRef
                            AsyncTask.execute(() -> {
                                // The subclass deletes on a worker thread; the toast and the list
                                // reload then go back to the UI thread.
                                boolean success = deletePatient(menuInfo.position);
                                //noinspection Convert2MethodRef
                                runOnUiThread(() -> {
                                    if (success)
                                        ToastUtils.toast(this, "Successfully deleted patient profile for " + getPatientName(menuInfo.position));
                                    else
                                        ToastUtils.toast(this, "Delete operation failed.");

                                    // The list reloads whether or not the delete succeeded, so the
                                    // screen matches storage.
                                    this.loadPatients();
                                });
                            });
                        })
                        .show();

                return true;

            case UPLOAD:
                //noinspection ConstantConditions
                if (this.storageSettings.getApiSettings().getActiveToken() != null) {
                    this.onUploadPatientProfileClicked(menuInfo.position);
                    return true;
                }

                //noinspection Convert2MethodRef
                new AlertDialog.Builder(this)
                        .setTitle("Cloud Login Required")
                        .setMessage("A login is required in order to communicate with the cloud. Would you like to login now?")
                        .setNegativeButton("No", (dialog, which) -> {})
                        .setPositiveButton("Yes", (dialog, which) -> {
                            this.goToLogin();
                        })
                        .show();
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Opens the subclass's cloud login screen; it is used by both the upload and sync prompts.
     */
    protected abstract void goToLogin();
    /**
     * Called on a worker thread; returns whether the patient at the list position was removed.
     */
    protected abstract boolean deletePatient(int position);
    /**
     * Handles the Edit menu item for the given list position.
     */
    protected abstract void onEditPatientContextMenuClicked(int position);

    /**
     * Called only when an API token is active, for a patient not yet on the server.
     */
    protected abstract void onUploadPatientProfileClicked(int position);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler can react to the storage permission response it requested.
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void configureUi() {
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        B.createNewBtn.setOnClickListener(v -> {
            // Launched with the request code so `onActivityResult` can select the newly created
            // patient and close this screen.
            goToNewPatientReg(CREATE_NEW_REQUEST_CODE);
        });

        B.searchUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the search text rebuilds the adapter, so the order from the search
                // comparator is recomputed.
                configureListView();
            }
        });

        B.syncWithServerBtn.setOnClickListener(v -> {
            // Sync needs cloud credentials; otherwise a dialog offers login or staying offline,
            // which does nothing.
            if (this.storageSettings.isLoggedInWithCloudCredentials()) {
                this.syncPatientsWithCloud();
                return;
            }

            //noinspection Convert2MethodRef
            new AlertDialog.Builder(this)
                    .setTitle("Cloud Login Required")
                    .setMessage("In order to sync with the Cloud, you need to log-in to confirm your identity.")
                    .setNegativeButton("Stay Offline", null)
                    .setPositiveButton("Login", (dialog, which) -> {
                        this.goToLogin();
                    })
                    .show();
        });
    }

    /**
     * Opens the subclass's local storage; runs once storage permission is available and before any
     * fetch.
     */
    public abstract void initDb();

    /**
     * Supplies the list adapter; called on every list rebuild.
     */
    public abstract ListAdapter getAdapter();
    /**
     * Starts patient registration; the result comes back to `onActivityResult` with the given
     * request code.
     */
    protected abstract void goToNewPatientReg(int requestCode);

    /**
     * Display name for a list row, used in the menu header and the delete messages.
     */
    public abstract String getPatientName(int position);
    /**
     * Local id for a list row, stored as the selected patient on tap.
     */
    public abstract int getPatientLocalId(int position);
    /**
     * Measurements of the patient that still need uploading; replaced by an empty list when the
     * patient has no server copy.
     */
    protected abstract List<MeasurementDialog> getMeasurementsToUpload(PatientProfileIface patient);


    /**
     * To search
     */
    public abstract void fetchPatientsFromDb();

    /**
     * Builds the lowercase search text by joining name, phone number, username and email with no
     * separators, skipping null fields. For example, name "Ann" with username "ann_k" gives
     * "annann_k", so a pattern can match across field boundaries.
     */
    private String getUserString(SortablePatientProfileIface user) {
        StringBuilder userString = new StringBuilder(user.getName());
        if (user.getPhoneNumber() != null)
            userString.append(user.getPhoneNumber());
        if (user.getUsername() != null)
            userString.append(user.getUsername());
        if (user.getEmail() != null)
            userString.append(user.getEmail());

        return userString.toString().toLowerCase();
    }
    /**
     * Search comparator for subclasses. An empty search sorts by name. Otherwise a profile whose
     * search text contains the pattern sorts before one that does not, two matches sort by name,
     * and two non-matches sort by `EditDistance` similarity.
     */
    protected int sortByNamePhoneNumberOrUserName(SortablePatientProfileIface p1, SortablePatientProfileIface p2) {
        if (B.searchUserEt.getText() == null || B.searchUserEt.getText().toString().isEmpty()) {
            return sortByName(p1, p2);
        }

        String pattern = B.searchUserEt.getText().toString().toLowerCase();

        String s1 = getUserString(p1);
        String s2 = getUserString(p2);

        boolean s1c = s1.contains(pattern);
        boolean s2c = s2.contains(pattern);

        if (s1c && s2c)
            return sortByName(p1,p2);
        if (s1c)
            return -1;
        if (s2c)
            return 1;

        // Similarity is computed only when neither profile contains the pattern.
        double d1 = EditDistance.similarity(pattern, s1);
        double d2 = EditDistance.similarity(pattern, s2);
        // Scores within 1e-6 count as equal, so tiny floating differences fall back to a stable
        // name order.
        if (Math.abs(d1 - d2) <= 1e-06)
            return sortByName(p1, p2);

        // Arguments are swapped to sort in descending order: similarities 0.8 and 0.5 give a
        // negative result, so p1 comes first.
        return Double.compare(d2, d1); // Higher value means higher similarity and less edit distance
    }
    private int sortByName(SortablePatientProfileIface p1, SortablePatientProfileIface p2) {
        // Case-insensitive name order; both names must be non-null.
        return p1.getName().toLowerCase().compareTo(p2.getName().toLowerCase());
    }


    /**
     * To Sync
     */
    private void syncPatientsWithCloud() {
        //noinspection Convert2MethodRef
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_action)
                .setPositiveButton(R.string.sync_profiles_only, (dialog, which) -> {
                    this.syncPatientsOnly();
                })
                .setNegativeButton(R.string.sync_profiles_and_measurements, (dialog, which) -> {
                    this.syncPatientsAndMeasurements();
                })
                .show();
    }

    /**
     * Disables the sync button for the whole run and re-enables it in `onDone` on the UI thread; a
     * reload happens only on success.
     */
    private void syncPatientsOnly() {
        B.syncWithServerBtn.setEnabled(false);
        B.importProgressBar.setVisibility(View.VISIBLE);

        //noinspection Convert2MethodRef
        doSyncPatientsOnly(() -> {
            loadPatients();
        }, () -> {
            this.runOnUiThread(() -> {
                B.syncWithServerBtn.setEnabled(true);
                B.importProgressBar.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Runs the profile upload on a worker thread and then downloads profiles only if every upload
     * succeeded. `hadSuccess` makes the download own the final `onDone`; upload's `onSuccess`
     * always runs before its `onDone`, so the flag is set before it is checked and `onDone` runs
     * exactly once.
     */
    private void doSyncPatientsOnly(Runnable onSuccess, Runnable onDone) {
        AtomicBoolean hadSuccess = new AtomicBoolean(false);
        AsyncTask.execute(() -> {
            uploadUpdatedPatientProfiles(
                    //noinspection Convert2MethodRef
                    () -> {
                hadSuccess.set(true);
                downloadPatientProfiles(onSuccess, onDone);
                    }, () -> {
                        if (!hadSuccess.get())
                            onDone.run();
                    }
            );
        });
    }

    private void uploadUpdatedPatientProfiles(Runnable onSuccess, Runnable onDone) {
        // Only patients the subclass reports as edited and that already exist on the server are
        // uploaded; new local profiles are not created here.
        List<PatientProfileIface> patients = getUpdatedPatients();
        removePatientsWithoutCloudProfiles(patients);

        // No patients to upload. Exit.
        if (patients.isEmpty()) {
            // An empty list counts as full success so the chain continues to the download.
            onSuccess.run();
            onDone.run();
            return;
        }

        // Uploads run in parallel; these counters find the last completion and whether every one
        // succeeded. With 3 patients and 2 successes, the third `onDone` sees 2 != 3, skips
        // `onSuccess` and still calls `onDone`.
        AtomicInteger numDone = new AtomicInteger(0);
        AtomicInteger numSuccess = new AtomicInteger(0);

        //noinspection Convert2MethodRef
        for (PatientProfileIface pInfo : patients)
            uploadUpdatedPatientProfile(pInfo, numSuccess::incrementAndGet, () -> {
                // Only the final completion, whatever its order, moves on; the counters are atomic
                // because callbacks may arrive on different threads.
                if (numDone.incrementAndGet() < patients.size())
                    return;

                if (numSuccess.get() == numDone.get())
                    onSuccess.run();

                onDone.run();
            });
    }

    private void uploadUpdatedPatientProfile(PatientProfileIface pInfo, Runnable onSuccess, Runnable onDone) {
        EditPatientProfileApi api = new EditPatientProfileApi(this);
        // Sends the whole local profile as an edit keyed by its server id. The date of birth is
        // parsed and reformatted into server format, and text fields pass through `StrOrNull`
        // before sending.
        api.callApi(
                new ServerPatientProfile.Builder()
                .setIdentity(pInfo.getServerId())
                .setDateOfBirth(
                        ApiDispatcherUtils.dateInServerFormat(ApiDispatcherUtils.parseServerDate(pInfo.getDateOfBirth())))
                .setEconomicStatus(ApiDispatcherUtils.StrOrNull(pInfo.getEconomicStatus()))
                .setUserprofile(new ServerUserProfile.Builder()
                        .setFirstName(ApiDispatcherUtils.StrOrNull(pInfo.getFirstName()))
                        .setMiddleName(ApiDispatcherUtils.StrOrNull(pInfo.getMiddleName()))
                        .setLastName(ApiDispatcherUtils.StrOrNull(pInfo.getLastName()))
                        .setGender(ApiDispatcherUtils.StrOrNull(pInfo.getGender()))
                        .setEmail(ApiDispatcherUtils.StrOrNull(pInfo.getEmail()))
                        .setPhoneNumber(ApiDispatcherUtils.StrOrNull(pInfo.getPhoneNumber()))
                        .setUsername(ApiDispatcherUtils.StrOrNull(pInfo.getUsername()))
                        .createServerUserProfile()
                )

                .setMaritalStatus(pInfo.getMaritalStatus())
                .setEducationLevel(pInfo.getEducationLevel())
                .setEthnicity(pInfo.getEthnicity())
                .setLivingAreaType(pInfo.getLivingAreaType())
                .setIndianState(pInfo.getIndianState())
                .createServerPatientProfile(),

            new ResponseCallback<ServerPatientProfile>(this) {
                @Override
                public void onDone() {
                    onDone.run();
                }

                @Override
                public void onSuccess(ServerPatientProfile serverPatientProfile) {
                    // The server's copy is handed to the subclass before the success is counted.
                    onEditPatientReceivedOnServer(serverPatientProfile, pInfo);
                    onSuccess.run();
                }
            });
    }

    /**
     * Profiles changed locally since the last upload; the list is filtered in place, so it must be
     * modifiable.
     */
    protected abstract List<PatientProfileIface> getUpdatedPatients();
    private void removePatientsWithoutCloudProfiles(List<PatientProfileIface> patients) {
        // Uses the iterator's remove so entries can be dropped safely during the loop.
        Iterator<PatientProfileIface> pIt = patients.iterator();
        while (pIt.hasNext())
            if (!pIt.next().isAvailableOnServer())
                pIt.remove();
    }
    private void downloadPatientProfiles(Runnable onSuccess, Runnable onDone) {
        ViewPatientsAsClinicianApi api = new ViewPatientsAsClinicianApi(this);
        // Requests every patient visible in the active user group, as stored in the API settings.
        api.viewPatients(
                new PostRequest.Builder()
                .setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId())
                .createPostRequest(),

            new ResponseCallback<PostResponse>(this) {
                @Override
                public void onDone() {
                    onDone.run();
                }

                @Override
                public void onSuccess(PostResponse response) {
                    // A null or empty result saves nothing and skips `onSuccess`, so no reload is
                    // triggered; completion still goes through the `onDone` override.
                    if (response.getResults() == null || response.getResults().size() == 0)
                        return;

                    for (ServerPatientProfileWithCommonUserGroups patientResult : response.getResults()) {
                        ServerPatientProfile result = patientResult.asServerPatientProfile();
                        saveServerPatientProfile(result);
                    }

                    // Runs only after all returned profiles have been saved.
                    onSuccess.run();
                }
            });
    }

    /**
     * Stores one downloaded server profile locally; called once per result.
     */
    protected abstract void saveServerPatientProfile(ServerPatientProfile serverPatientProfile);

    private void syncPatientsAndMeasurements() {
        B.syncWithServerBtn.setEnabled(false);
        B.importProgressBar.setVisibility(View.VISIBLE);

        //noinspection Convert2MethodRef
        doSyncPatientsOnly(() -> {
            loadPatients();
        }, () -> {
            // The sync button and progress bar are restored only after the measurement stage ends.
            doSyncMeasurements(
                    //noinspection Convert2MethodRef
                    () -> {
                        ToastUtils.toast(this, "Profile and Measurements Sync Completed");
                    }
                ,
                    () -> {
                        this.runOnUiThread(() -> {
                            B.syncWithServerBtn.setEnabled(true);
                            B.importProgressBar.setVisibility(View.GONE);
                        });
                    });
        });
    }

    protected void doSyncMeasurements(Runnable onSuccess, Runnable onDone) {
        // Candidate list from the subclass, then filtered again to patients that are on the
        // server.
        List<PatientProfileIface> patients = getAllPatientsWithCloudProfiles();
        removePatientsWithoutCloudProfiles(patients);

        // Same pattern as profile sync: a full upload success hands both final callbacks to the
        // download step, and the upload's own `onDone` only runs them on failure.
        AtomicBoolean hadSuccess = new AtomicBoolean(false);

        doUploadMeasurements(patients, () -> {
            hadSuccess.set(true);
            // Download completion calls `onSuccess` and then `onDone`, so a partial download still
            // reports success here.
            doDownloadMeasurements(patients, () -> {
                onSuccess.run();
                onDone.run();
            });
        }, () -> {
            // A failed upload skips the download and shows a toast before finishing.
            if (!hadSuccess.get()) {
                ToastUtils.toast(this, "Failed to upload some measurements. Sync failed.");
                onDone.run();
            }
        });
    }

    /**
     * Patients eligible for measurement sync.
     */
    protected abstract List<PatientProfileIface> getAllPatientsWithCloudProfiles();

    private void doUploadMeasurements(List<PatientProfileIface> patients, Runnable onSuccess, Runnable onDone) {
        // No patients means immediate success, with no dialog shown.
        if (patients.isEmpty()) {
            onSuccess.run();
            onDone.run();
            return;
        }

        //noinspection Convert2MethodRef
        runOnUiThread(() -> {
            // A non-cancelable dialog shows progress with one step per patient; it is created on
            // the UI thread.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.syncing_patients);
            progressDialog.setMessage(getString(R.string.uploading_measurements_please_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(patients.size());
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Created inside the UI lambda so each run has its own counters.
            AtomicInteger totalProcessed = new AtomicInteger(0);
            AtomicInteger numSuccess = new AtomicInteger(0);

            //noinspection Convert2MethodRef
            AsyncTask.execute(() -> {
                // Starts every patient's sync from a worker thread without waiting; completions
                // arrive through the callback.
                for (int i = 0; i < patients.size(); i++) {
                    PatientProfileIface pInfo = patients.get(i);
                    syncPatientMeasurements(pInfo, numSuccess::incrementAndGet, () -> {
                        //noinspection Convert2MethodRef
                        runOnUiThread(() -> {
                            // Counting on the UI thread updates progress in step with completion;
                            // only the last patient continues.
                            progressDialog.setProgress(totalProcessed.incrementAndGet());
                            if (totalProcessed.get() < patients.size())
                                return;

                            // Closes the dialog before the final callbacks, which run on a worker
                            // thread so they can start network work.
                            progressDialog.dismiss();

                            //noinspection Convert2MethodRef
                            AsyncTask.execute(() -> {
                                // `onSuccess` runs only if every patient's measurements and labels
                                // uploaded.
                                if (numSuccess.get() == totalProcessed.get())
                                    onSuccess.run();

                                onDone.run();
                            });
                        });
                    });
                }
            });
        });
    }

    private void doDownloadMeasurements(List<PatientProfileIface> patients, Runnable onDone) {
        // Collects server ids of patients that exist on the server for one batched download.
        List<Long> patientIds = new ArrayList<>(patients.size());
        for (PatientProfileIface patient : patients)
            if (patient.isAvailableOnServer())
                patientIds.add(patient.getServerId());

        // Nothing to download still completes the stage.
        if (patientIds.isEmpty()) {
            onDone.run();
            return;
        }

        downloadMeasurementsForPatients(patientIds, onDone);
    }

    /**
     * Downloads measurements for the given server ids and must call `onDone` when finished.
     */
    protected abstract void downloadMeasurementsForPatients(List<Long> patientIds, Runnable onDone);

    private void syncPatientMeasurements(PatientProfileIface pInfo, Runnable onSuccess, Runnable onDone) {
        // Measurements upload first; labels upload only if every measurement succeeded, and then
        // that step owns `onDone`.
        AtomicBoolean hadSuccess = new AtomicBoolean(false);
        uploadPatientMissingMeasurements(pInfo, () -> {
            hadSuccess.set(true);
            uploadPatientDirtyLabels(pInfo, onSuccess, onDone);
        }, () -> {
            if (!hadSuccess.get())
                onDone.run();
        });
    }

    private void uploadPatientMissingMeasurements(PatientProfileIface pInfo, Runnable onSuccess, Runnable onDone) {
        List<MeasurementDialog> allMeasurementsToUpload = getMeasurementsToUpload(pInfo);

        // Patients without a server copy have nothing uploaded and count as successful.
        if (!pInfo.isAvailableOnServer())
            allMeasurementsToUpload = new ArrayList<>();

        Log.w(TAG, "Will upload " + allMeasurementsToUpload.size() + " elements for " + pInfo.getName());

        // An empty list succeeds at once so the label step still runs.
        if (allMeasurementsToUpload.isEmpty()) {
            onSuccess.run();
            onDone.run();
            return;
        }

        // Parallel uploads counted like the profile uploads: the last completion decides, with
        // `onSuccess` only when the counts match.
        AtomicInteger numDone = new AtomicInteger(0);
        AtomicInteger numSuccess = new AtomicInteger(0);
        // Effectively final copy, so the lambda below can read its size.
        List<MeasurementDialog> measurements = allMeasurementsToUpload;

        //noinspection Convert2MethodRef
        for (MeasurementDialog measurement : measurements)
            measurement.uploadMeasurement(numSuccess::incrementAndGet, () -> {
                // Non-final completions return early, so `onSuccess` and `onDone` fire once per
                // patient.
                if (numDone.incrementAndGet() < measurements.size())
                    return;

                if (numSuccess.get() == numDone.get())
                    onSuccess.run();

                onDone.run();
            });
    }

    private void uploadPatientDirtyLabels(PatientProfileIface pInfo, Runnable onSuccess, Runnable onDone) {
        // Measurements whose labels changed locally and need pushing.
        List<MeasurementDialog> dirtyLabels = getLabelsToUploadForPatient(pInfo);

        Log.w(TAG, "Will update " + dirtyLabels.size() + " labels for " + pInfo.getName());

        // No labels means success for this patient at once.
        if (dirtyLabels.isEmpty()) {
            onSuccess.run();
            onDone.run();
            return;
        }

        AtomicInteger numDone = new AtomicInteger(0);
        AtomicInteger numSuccess = new AtomicInteger(0);

        //noinspection Convert2MethodRef
        for (MeasurementDialog measurement : dirtyLabels)
            measurement.uploadLabel(numSuccess::incrementAndGet, () -> {
                // Same last-completion rule: all label uploads must succeed for `onSuccess`.
                if (numDone.incrementAndGet() < dirtyLabels.size())
                    return;

                if (numSuccess.get() == numDone.get())
                    onSuccess.run();

                onDone.run();
            });
    }

    /**
     * Measurements of the patient whose labels were changed locally.
     */
    protected abstract List<MeasurementDialog> getLabelsToUploadForPatient(PatientProfileIface patient);

    /**
     * Lets the subclass store the server response to an uploaded profile edit.
     */
    protected abstract void onEditPatientReceivedOnServer(ServerPatientProfile response, PatientProfileIface pInfo);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button; the event still goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for other request codes go to the default handling.
        if (requestCode != CREATE_NEW_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A cancelled registration leaves this screen open.
        if (resultCode != RESULT_OK)
            return;

        // 0 is used if the registration result did not include the key.
        int createdPatientId = data.getIntExtra(RESULT_CREATED_PATIENT_LOCAL_ID_RESULT_KEY, 0);
        storageSettings.setSelectedPatientLocalId(createdPatientId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Whether the row's patient already has a server copy; this decides if Upload is offered.
     */
    public abstract boolean isAvailableOnServer(int position);
}
