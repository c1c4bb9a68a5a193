/*
 * Shows one patient's stored measurements in a list and syncs them with a cloud server, leaving
 * every data and network step to abstract hooks that subclasses implement. onCreate checks for a
 * measurement type and inflates the layout. onStart asks for storage permission; once granted it
 * initialises the database, loads patient info off the UI thread, then wires the buttons and loads
 * the list. Each reload fetches rows on a background thread and rebuilds the adapter with the
 * comparator picked by currentSortKey. Uploads push dirty labels before measurements, and imports
 * chain label upload, server import and optional one-at-a-time file downloads through Runnable
 * callbacks.
 */
package com.brivitec.storagelib.activities;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.databinding.ActivityViewMeasurementsBinding;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.utils.PermissionsHandler;
import com.brivitec.storagelib.utils.StorageSettings;
import com.brivitec.storagelib.utils.dbclause.Clause;
import com.brivitec.storagelib.utils.dbclause.ClauseJoiner;
import com.brivitec.storagelib.utils.dbclause.JsonFieldLikeClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses own the data behind every position-based hook; this class only sequences threads,
 * dialogs and callbacks around them.
 */
public abstract class BaseViewMeasurementsActivity extends AppCompatActivity {
    private static final String TAG = "BaseViewMeasurementsActivity";

    public static final String ARG_MEASUREMENT_TYPE = "measurementType";

    /**
     * Item id given to the single context-menu entry and matched again in onContextItemSelected.
     */
    private static final int DELETE = 1;

    protected enum SortByKey {
        MEASUREMENT_DATE,
        MEASUREMENT_TYPE,
    }

    /**
     * When this returns false, onCreate returns early, so initMeasurementType is skipped and the
     * layout and binding are never set.
     */
    protected abstract boolean wasProvidedMeasurementType();
    protected abstract void initMeasurementType();
    protected abstract void initPatientInfo();
    /**
     * Always called on a background thread from loadMeasurements, so it must not touch views.
     */
    protected abstract void fetchMeasurementsFromDb();
    /**
     * A null result is read by setupUi as "patient not found" and closes the activity.
     */
    protected abstract String getPatientName();

    /**
     * Each of these lists drives a bulk flow; an empty list makes that flow skip its progress UI.
     */
    protected abstract List<MeasurementDialog> getMeasurementsToUpload();
    protected abstract List<MeasurementDialog> getMeasurementsWithDirtyLabels();
    protected abstract List<MeasurementDialog> getMeasurementsToDownload();
    /**
     * Checked by isPatientUploadedAndClinicianLoggedIn before any upload or import starts.
     */
    protected abstract boolean isCurrentPatientAvailableOnServer();

    /**
     * Runs on the thread that calls the permission callback, before initPatientInfo is moved to a
     * background thread.
     */
    protected abstract void initDb();

    /**
     * A new adapter is requested on every configureListView call, so switching sort order rebuilds
     * the list without refetching.
     */
    protected abstract ListAdapter getMeasurementsAdapter(Comparator<SortableMeasurementInfoIface> sorter);
    /**
     * May return null, in which case the list click does nothing.
     */
    protected abstract MeasurementDialog getMeasurementDialog(int position);

    /**
     * Called from a background thread; the list is reloaded afterwards on the UI thread.
     */
    protected abstract void deleteMeasurementAtIndex(int position);
    protected abstract String getMeasurementDescription(int position);

    /**
     * onDone may be called from any thread; the callers here wrap their view updates in
     * runOnUiThread.
     */
    protected abstract void bulkImportMeasurementsFromServer(Runnable onDone);

    protected abstract void goToCloudLogin();

    /**
     * Set only in onCreate, after the measurement type check passes.
     */
    protected ActivityViewMeasurementsBinding B;
    protected StorageSettings storageSettings;


    /**
     * Created in onStart; permission results are forwarded to it so it can run its grant callback.
     */
    private PermissionsHandler permissionsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        storageSettings = new StorageSettings(this);

        if(!wasProvidedMeasurementType()) { return; }
        initMeasurementType();

        B = DataBindingUtil.setContentView(this, R.layout.activity_view_measurements);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // A new handler is built on every onStart, with a callback that chains database setup,
        // patient loading and UI setup.
        permissionsHandler = new PermissionsHandler(this, PermissionsHandler.STORAGE, () -> {
            initDb();

            AsyncTask.execute(() -> {
                // Patient info is loaded before setupUi is posted, so getPatientName sees the
                // loaded value.
                initPatientInfo();

                runOnUiThread(this::setupUi);
            });
        });
    }

    private void setupUi() {
        if (getPatientName() == null) {
            ToastUtils.toast(this, "Patient not found");
            finish();
            return;
        }

        getSupportActionBar().setTitle(getPatientName());


        B.importFromServerBtn.setOnClickListener(v -> {
            onImportFromCloudBtnClicked();
        });

        B.bulkUpload.setOnClickListener(v -> {
            onBulkUploadClicked();
        });

        // Loading happens only after the name check, so the list is never filled for a missing
        // patient.
        loadMeasurements();
    }


    private void onBulkUploadClicked() {
        // When the check fails it has already shown an explanatory dialog, so returning is enough.
        if(!isPatientUploadedAndClinicianLoggedIn()) { return; }
        // Labels go first; the measurement upload is passed in as the continuation.
        bulkUploadLabels(this::bulkUploadMeasurements);
    }

    private void bulkUploadLabels(Runnable onDone) {
        //Upload dirty labels first, then run onDone
        List<MeasurementDialog> measurements = getMeasurementsWithDirtyLabels();
        // With no dirty labels the continuation runs at once on the calling thread, without a
        // dialog or reload.
        if (measurements.isEmpty()) {
            onDone.run();
            return;
        }

        //Set up progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.uploading_labels);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(measurements.size());
        // The dialog cannot be dismissed by the user; only the final completion callback closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncTask.execute(() -> {
            // progress is only changed inside runOnUiThread, so it is read and compared on the UI
            // thread.
            AtomicInteger progress = new AtomicInteger(0);
            AtomicInteger numSuccess = new AtomicInteger(0);

            for (MeasurementDialog mes : measurements) {
                // Only the second callback is counted toward progress, so each measurement adds
                // one step whatever the upload's outcome.
                mes.uploadLabel(numSuccess::incrementAndGet, () -> {
                    runOnUiThread(() -> {
                        progress.incrementAndGet();
                        progressDialog.setProgress(progress.get());

                        // With 3 dirty labels the third completion callback reaches 3 >= 3, which
                        // dismisses the dialog, reloads the list and then runs onDone on the UI
                        // thread.
                        if (progress.get() >= measurements.size()) {
                            progressDialog.dismiss();
                            ToastUtils.toast(this, getString(R.string.upload_all_ok));
                            loadMeasurements();
                            onDone.run();
                        }
                    });
                });
            }
        });
    }

    private void bulkUploadMeasurements() {
        List<MeasurementDialog> measurements = getMeasurementsToUpload();

        // The list is still reloaded so that label changes from the preceding step are shown.
        if(measurements.isEmpty()) {
            ToastUtils.toast(this, getString(R.string.upload_not_required));
            loadMeasurements();
            return;
        }

        //Set up progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.uploading);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(measurements.size());
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncTask.execute(() -> {
            AtomicInteger progress = new AtomicInteger(0);
            AtomicInteger numSuccess = new AtomicInteger(0);

            for(MeasurementDialog mes : measurements) {

                // Same counting scheme as the label upload: one completion callback per
                // measurement moves the bar one step.
                mes.uploadMeasurement(numSuccess::incrementAndGet, () -> {
                    runOnUiThread(() -> {
                        progress.incrementAndGet();

                        progressDialog.setProgress(progress.get());
                        // For 4 measurements the fourth completion makes progress equal to 4,
                        // which is the only point where the dialog closes and the list reloads.
                        if(progress.get() == measurements.size()){
                            progressDialog.dismiss();
                            ToastUtils.toast(this, getString(R.string.upload_all_ok));
                            loadMeasurements();
                        }
                    });
                });
            }
        });
    }

    private void onImportFromCloudBtnClicked() {
        // Both import options need cloud login and a server-side patient, so the choice dialog
        // only opens when both hold.
        if(!isPatientUploadedAndClinicianLoggedIn()) { return; }

        //Show options dialog
        new AlertDialog.Builder(BaseViewMeasurementsActivity.this)
                .setTitle("Select Action")
                .setPositiveButton(R.string.download_measurements_only, (dialog, which) -> {
                    // The button stays disabled until the last callback in the chain, which blocks
                    // a second import while one is running.
                    B.importFromServerBtn.setEnabled(false);
                    B.importProgressBar.setVisibility(View.VISIBLE);

                    // Order is fixed: dirty labels upload, then server import, then controls are
                    // restored on the UI thread.
                    bulkUploadLabels(() -> {
                        bulkImportMeasurementsFromServer(() -> {
                            runOnUiThread(() -> {
                                B.importProgressBar.setVisibility(View.GONE);
                                B.importFromServerBtn.setEnabled(true);
                            });
                        });
                    });
                })
                .setNegativeButton(R.string.download_measurements_and_files, (dialog, which) -> {
                    // Same chain as the positive button, with file downloads added after the
                    // import and before the controls come back.
                    B.importFromServerBtn.setEnabled(false);
                    B.importProgressBar.setVisibility(View.VISIBLE);
                    bulkUploadLabels(() -> {
                        bulkImportMeasurementsFromServer(() -> {
                            bulkDownloadFilesFromServer(() -> {
                                runOnUiThread(() -> {
                                    B.importProgressBar.setVisibility(View.GONE);
                                    B.importFromServerBtn.setEnabled(true);
                                });
                            });
                        });
                    });

                })
                .show();

    }

    /**
     * Dated entries are ordered newest first because b is compared with a: if a is later than b,
     * b.compareTo(a) is negative and a comes first.
     */
    protected int sortByDate(SortableMeasurementInfoIface a, SortableMeasurementInfoIface b) {
        if(b.getDateRecordedOn() == null || a.getDateRecordedOn() == null) {
            // Entries without a date sort after dated ones; when both dates are null this returns
            // 0.
            if(a.getDateRecordedOn() == null && b.getDateRecordedOn() == null) { return 0; }
            // Exactly one date is null here: if it is a's, this returns 1 and a moves after b.
            return (b.getDateRecordedOn() != null) ? 1 : -1;
        }
        return b.getDateRecordedOn().compareTo(a.getDateRecordedOn());
    }

    /**
     * Type names are ordered in reverse: for a "x" and b "y", "y".compareTo("x") is positive, so
     * "y" comes before "x". Equal or both-null names fall back to newest-first date order, and a
     * missing name sorts after a present one.
     */
    protected int sortByType(SortableMeasurementInfoIface a, SortableMeasurementInfoIface b) {
        if(b.getTypeName() == null || a.getTypeName() == null) {
            if(a.getTypeName() == null && b.getTypeName() == null) { return sortByDate(a, b); }
            return (b.getTypeName() != null) ? 1 : -1;
        }
        if(b.getTypeName().equals(a.getTypeName())) {
            return sortByDate(a, b);
        } else {
            return b.getTypeName().compareTo(a.getTypeName());
        }
    }

    /**
     * Builds the patient filter: with a server id, a row matches if any of four JSON fields names
     * the patient; without one, only the local id recorded at creation is matched.
     */
    protected static <MeasurementDbRow extends BaseTable>  List<MeasurementDbRow> getMeasurements(
            BaseDAO<MeasurementDbRow> dao, String measurementType, Long patientServerId, int localPatientId) {
        ArrayList<Clause> clauses = new ArrayList();

        if(patientServerId != null) {
            clauses.add(ClauseJoiner.Or(
                    JsonFieldLikeClause.JsonLike(
                            "metadata",
                            "local_patient_id_at_creation",
                            localPatientId),
                    JsonFieldLikeClause.JsonLike("metadata", "server_patient_id", patientServerId),
                    JsonFieldLikeClause.JsonLike("server_data", "patient", patientServerId),
                    JsonFieldLikeClause.JsonLike("local_data", "patient_id", patientServerId)
            ));
        } else {
            clauses.add(
                    JsonFieldLikeClause.JsonLike("metadata", "local_patient_id_at_creation", localPatientId)
            );
        }


        // A null or empty type adds no type filter, so all measurement types for the patient are
        // returned.
        if(measurementType != null && !measurementType.isEmpty()) {
            clauses.add(JsonFieldLikeClause.JsonLike("metadata", "measurement_type", measurementType));
        }

        return dao.getRows(WhereClause.Where(clauses));
    }

    /**
     * Flipped by the sort menu item and read by configureListView on each rebuild.
     */
    protected SortByKey currentSortKey = SortByKey.MEASUREMENT_DATE;


    /**
     * With nothing to download, onDone runs at once on the calling thread and the list is not
     * reloaded.
     */
    private void bulkDownloadFilesFromServer(Runnable onDone) {
        List<MeasurementDialog> measurements = getMeasurementsToDownload();

        if(measurements.isEmpty()) {
            onDone.run();
            return;
        }

        runOnUiThread(() -> {
            downloadSingleFileFromServer(measurements, 0, onDone);
        });
    }

    /**
     * Downloads run one at a time: each completion schedules the next index on the UI thread. With
     * 2 items the calls go index 0, 1, then 2 >= 2, which reloads the list and runs onDone.
     */
    private void downloadSingleFileFromServer(List<MeasurementDialog> measurements,
                                              int index,
                                              Runnable onDone) {
        if(index >= measurements.size()) {
            loadMeasurements();
            onDone.run();
            return;
        }

        // The first callback is ignored; only the second one moves on to the next file.
        measurements.get(index).downloadMeasurementFile(aVoid -> {}, () -> {
            runOnUiThread(() -> {
                downloadSingleFileFromServer(measurements, index + 1, onDone);
            });
        });
    }

    /**
     * Login is checked before server availability, so a logged-out user sees only the login
     * dialog. A false result always comes after a dialog has been shown.
     */
    private boolean isPatientUploadedAndClinicianLoggedIn() {
        //Make sure we're logged in with cloud credentials
        if(!storageSettings.isLoggedInWithCloudCredentials()) {
            new AlertDialog.Builder(this)
                    .setTitle("Cloud Login required")
                    .setMessage("In order to import from the cloud, you need to log in with" +
                            " your cloud credentials first.")
                    .setPositiveButton("Login", (dialog, which) -> {
                        // Handing off to login leaves the pending action unstarted; the user has
                        // to press the button again afterwards.
                        goToCloudLogin();
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return false;
        }

        if(!isCurrentPatientAvailableOnServer()) {
            new AlertDialog.Builder(this)
                    .setTitle("Patient Profile missing from Cloud")
                    .setMessage(R.string.upload_patient_first_msg)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return false;
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_measurements_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == android.R.id.home) {
            // The up arrow enabled in onCreate behaves the same as the back button.
            onBackPressed();
            return true;
        }

        if(id == R.id.action_sort) {
            // Toggles between the two keys and re-sorts the already fetched data by rebuilding the
            // adapter.
            if(currentSortKey == SortByKey.MEASUREMENT_DATE) {
                currentSortKey = SortByKey.MEASUREMENT_TYPE;
            } else if(currentSortKey == SortByKey.MEASUREMENT_TYPE) {
                currentSortKey = SortByKey.MEASUREMENT_DATE;
            }

            configureListView();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void loadMeasurements() {
        // Posting to the UI thread lets this be called from background callbacks as well as from
        // the UI thread.
        runOnUiThread(() -> {
            B.loading.setVisibility(View.VISIBLE);
            B.measurementsLv.setVisibility(View.GONE);

            AsyncTask.execute(() -> {
                // The fetch runs in the background while the spinner is shown and the list is
                // hidden.
                fetchMeasurementsFromDb();

                runOnUiThread(() -> {
                    configureListView();
                    B.loading.setVisibility(View.GONE);
                    B.measurementsLv.setVisibility(View.VISIBLE);
                });
            });
        });

    }

    private void configureListView() {
        Comparator<SortableMeasurementInfoIface> sorter;
        if(currentSortKey == SortByKey.MEASUREMENT_DATE) {
            sorter = this::sortByDate;
        } else if(currentSortKey == SortByKey.MEASUREMENT_TYPE) {
            sorter = this::sortByType;
        } else {
            // Reached only if SortByKey gains a value that has no comparator here.
            throw new RuntimeException("Unknown sort key.");
        }

        B.measurementsLv.setAdapter(getMeasurementsAdapter(sorter));

        B.measurementsLv.setOnItemClickListener((parent, view, position, id) -> {
            MeasurementDialog dialog = getMeasurementDialog(position);

            if(dialog != null) {
                // Passing loadMeasurements makes the list refresh whenever the dialog calls back.
                dialog.show(this::loadMeasurements);
            }
        });

        // The context menu is registered again on each rebuild, together with the new adapter and
        // click listener.
        registerForContextMenu(B.measurementsLv);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu,
                                    View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the measurement list gets the Delete entry; other views keep the default menu.
        if(view != B.measurementsLv) {
            super.onCreateContextMenu(contextMenu, view, menuInfo);
            return;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        contextMenu.setHeaderTitle(getMeasurementDescription(info.position));
        // Group 0, item id DELETE, order 1; the header is the description of the pressed row.
        contextMenu.add(0, DELETE, 1, "Delete");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int id = item.getItemId();
        // Position is captured here so the background task deletes the row that was long-pressed.
        int position = info.position;
        if(id == DELETE) {

            AsyncTask.execute(() -> {
                // Deletion runs off the UI thread; the reload afterwards rebuilds the list from
                // the database.
                deleteMeasurementAtIndex(position);

                runOnUiThread(this::loadMeasurements);
            });

            return true;
        } else {
            return false;
        }
    }
}
