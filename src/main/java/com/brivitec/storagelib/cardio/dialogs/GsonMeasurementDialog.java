/*
 * Provides a base dialog that shows a measurement object as pretty-printed JSON and offers upload
 * and delete. The constructor keeps the context. show() inflates and binds the layout, lets
 * configureView wire the buttons, and then displays the dialog. Upload checks that the server is
 * reachable, shows a progress dialog, and hands the work to the subclass's uploadMeasurement.
 * Delete removes the stored row on a background thread. After a delete or a successful upload, the
 * dialog closes and the onDbStateChanged callback saved by show() runs on the UI thread.
 */
package com.brivitec.storagelib.cardio.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.apilib.utils.App;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.core.Utils;
import com.brivitec.storagelib.databinding.DialogMeasurementType1Binding;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.utils.StorageSettings;

public abstract class GsonMeasurementDialog<T> implements MeasurementDialog {
  private static final String TAG = GsonMeasurementDialog.class.getSimpleName();

  protected MeasurementDbRowInfo mInfo;
  protected PatientProfileDbRowInfo pInfo;
  protected Activity activity;
  protected CardioDb db;
  protected T obj;
  protected Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
  /**
   * Assigned only in show(). The close, delete and upload handlers dismiss it, so they depend on
   * show() having run.
   */
  private AlertDialog dialog;
  protected DialogMeasurementType1Binding B;
  protected StorageSettings storageSettings;
  /**
   * May be null, so it is checked before each run.
   */
  protected Runnable onDbStateChanged;

  public GsonMeasurementDialog(T obj, Activity activity, CardioDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
    this.storageSettings = new StorageSettings(activity);
    this.db = db;
    this.mInfo = mInfo;
    this.activity = activity;
    this.pInfo = pInfo;
    this.obj = obj;
  }

  @Override
  public void show(Runnable onDbStateChanged) {
    // Saved before configureView so that the button handlers see it.
    this.onDbStateChanged = onDbStateChanged;
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View view = activity.getLayoutInflater().inflate(R.layout.dialog_measurement_type1, null);
    // B must be bound before configureView, which reads every view through it.
    B = DataBindingUtil.bind(view);
    configureView();
    builder.setView(view);
    dialog = builder.show();
  }

  protected void configureView() {
    B.titleTv.setText("Questionnaire: " + mInfo.getRecordedOn());
    // The lambda reads the dialog field at click time, so it sees the dialog assigned below by
    // builder.show().
    B.closeImgBtn.setOnClickListener(view -> dialog.dismiss());
    B.openExtImgBtn.setVisibility(View.GONE);
    B.downloadLayout.setVisibility(View.GONE);
    B.gsonDumpLayout.setVisibility(View.VISIBLE);
    B.gsonDumpTv.setText(prettyGson.toJson(obj));
    B.uploadBtn.setOnClickListener(view -> promptToUpload());
    // A measurement that is already on the server cannot be uploaded again from here.
    if (mInfo.isAvailableOnServer()) {
      B.uploadBtn.setEnabled(false);
    }
    B.labelBtn.setOnClickListener(view -> showLabelDialog());

    B.deleteBtn.setOnClickListener(view -> promptToDelete());

    B.labelBtn.setVisibility(View.GONE);
  }

  private void showLabelDialog() {
  }

  private void toastAndRefreshDb() {
    ToastUtils.toast(activity, App.String(R.string.labels_saved));
    if (onDbStateChanged != null) {
      onDbStateChanged.run();
    }
  }

  private void doUploadLabels() {
    // The success toast and refresh are posted to the UI thread because uploadLabel may call back
    // from a background thread.
    uploadLabel(() -> activity.runOnUiThread(() -> {
      ToastUtils.toast(activity, App.String(R.string.label_upload_successful));
      if (onDbStateChanged != null) {
        onDbStateChanged.run();
      }
    }), () -> {
    });
  }

  private void promptToDelete() {
    new AlertDialog.Builder(activity)
        .setTitle("Delete Questionnaire Measurement?")
        .setMessage("Are you sure you want to delete this questionnaire data from your device?")
        .setPositiveButton("Yes - Delete", (di, i) -> doDelete())
        .setNegativeButton("Cancel", (di, i) -> di.dismiss())
        .show();
  }

  private void doDelete() {
    // The delete runs off the main thread, since Room blocks database work there by default. The
    // toast and dismiss are then posted back to the UI thread, because views must be touched on
    // it.
    AsyncTask.execute(() -> {
      db.measurements().delete(mInfo.getRow());
      activity.runOnUiThread(() -> {
        ToastUtils.toast(activity, "Measurement deleted");
        dialog.dismiss();
        if (onDbStateChanged != null) {
          onDbStateChanged.run();
        }
      });
    });
  }

  private void promptToUpload() {
    // Stops at once when Utils.canTalkToServer returns false, before any progress dialog is shown.
    if (!Utils.canTalkToServer(activity, pInfo, storageSettings)) return;
    final ProgressDialog pd = ProgressDialog.show(activity, "Uploading", "Please wait...");
    // The first callback closes the measurement dialog on success. The progress dialog is closed
    // by the second callback, which the subclass runs when the call ends.
    uploadMeasurement(() -> activity.runOnUiThread(() -> {
      ToastUtils.toast(activity, "Measurement uploaded");
      dialog.dismiss();
      if (onDbStateChanged != null) {
        onDbStateChanged.run();
      }
    }), () -> activity.runOnUiThread(pd::dismiss));
  }

  @Override
  public void downloadMeasurementFile(OnDownloadSuccessful onDownloadSuccessful, Runnable onDownloadFailed) {
    // Always throws, because questionnaire measurements have no attached file to download.
    throw new RuntimeException("Questionnaires do not have measurement files.");
  }

  private void setClinicalLabel(String label) {
  }

  protected abstract String getClinicalLabel();

  protected abstract void setClinicalLabel(String label, ServerDiagnosticMeasurement obj);

  protected abstract void setClinicalLabel(String label, LocalMeasurement obj);

  @Override
  public void uploadLabel(Runnable onSuccess, Runnable onDone) {
  }
}
