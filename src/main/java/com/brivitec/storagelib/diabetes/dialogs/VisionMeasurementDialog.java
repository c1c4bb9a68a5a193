/*
 * Shows a vision measurement with the shared GsonMeasurementDialog layout and upload flow. It adds
 * read-only text rows for the eye fractions and IOP, and hides the label button because this
 * measurement type has no clinical label. Its uploadMeasurement sends the stored local vision
 * request, with the patient and user-group ids filled in, and saves the server response to the
 * measurement's database row.
 */
package com.brivitec.storagelib.diabetes.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.ClinicianAddVisionMeasurementApi;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

public class VisionMeasurementDialog extends GsonMeasurementDialog<DiabetesVisionMeasurementIFace> {
    private static final String TAG = VisionMeasurementDialog.class.getSimpleName();

    public VisionMeasurementDialog(DiabetesVisionMeasurementIFace mIFace, Activity act, DiabetesDb db,
                                   PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo) {
        super(mIFace, act, db, pInfo, mInfo);
    }

    /**
     * Returns null because vision measurements have no clinical label.
     */
    @Override
    protected String getClinicalLabel() {
        return null;
    }

    @Override
    protected void configureView() {
        // The base view is built first; the label button is then hidden, because both
        // setClinicalLabel overrides do nothing.
        super.configureView();
        B.labelBtn.setVisibility(View.GONE);

        DiabetesVisionMeasurementIFace m = mInfo.getDiabetesVisionMeasurementIFace();
        // When there is no vision data, the error is logged and the base view is shown with no
        // value rows.
        if ( m == null ) {
            Log.e(TAG, "Vision Measurement iFace = null.");
            return;
        }

        addTextView(B.dynamicLayoutInner, "Right eye numerator: " +
                m.getRightEyeNumerator());

        addTextView(B.dynamicLayoutInner, "Right eye denominator: " +
                m.getRightEyeDenominator());

        addTextView(B.dynamicLayoutInner, "Left eye numerator: " +
                m.getLeftEyeNumerator());

        addTextView(B.dynamicLayoutInner, "Left eye denominator: " +
                m.getLeftEyeDenominator());

        addTextView(B.dynamicLayoutInner, "IOP: " +
                m.getIop());
    }

    @Override
    protected void setClinicalLabel(String label, LocalMeasurement measurement) {
        // Not applicable
    }

    @Override
    protected void setClinicalLabel(String label, ServerDiagnosticMeasurement measurement) {
        // Not applicable
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone) {
        // The request comes from local data with no null check, so a vision upload needs local
        // data to be present.
        PostRequest r = mInfo.getLocal().getVisionMeasurement();
        r.setPatientId(pInfo.getServerId());
        r.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());
        ClinicianAddVisionMeasurementApi api = new ClinicianAddVisionMeasurementApi(activity);
        api.callApi(r, new ResponseCallback<ServerDiagnosticMeasurement>(activity) {
            @Override
            public void onDone() {
                onUploadDone.run();
            }

            @Override
            public void onSuccess(ServerDiagnosticMeasurement response) {
                // On success the row is read again by local id and only its server data is
                // replaced; mInfo is not updated.
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(response);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }
        });
    }
}
