package com.brivitec.storagelib.pulmonary.dialogs;

import android.app.Activity;
import android.view.View;

import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.ClinicianAddPftApi;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PftIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PostRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMeasurement;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

/**
 * PFT measurement dialog; PFT tests have no clinical labels, so all label handling is disabled.
 */
public class PulmonaryFunctionTestMeasurementDialog extends GsonMeasurementDialog<PftIFace>
{
    public PulmonaryFunctionTestMeasurementDialog(PftIFace pft, Activity activity, PulmonaryDb db, PatientProfileDbRowInfo pInfo, MeasurementDbRowInfo mInfo)
    {
        super(pft, activity, db, pInfo, mInfo);
    }


    @Override
    protected void configureView()
    {
        // The base setup runs first; the label button is hidden afterwards so the base setup can't
        // show it again.
        super.configureView();

        //labelBtn on the dialog is not used and thus should be hidden for pft
        B.labelBtn.setVisibility(View.GONE);
    }


    /**
     * Left empty so label code in the base class never changes PFT local data.
     */
    @Override
    protected void setClinicalLabel(String newLabelCode, LocalMeasurement localMeasurement)
    {
        // does nothing for PFT as there are no labels for PFT tests
    }

    /**
     * Left empty so label code in the base class never changes PFT server data.
     */
    @Override
    protected void setClinicalLabel(String newLabelCode, ServerDiagnosticMeasurement serverData) 
    {
        // does nothing for PFT as there are no labels
    }

    @Override
    public void uploadMeasurement(Runnable onUploadSuccessful, Runnable onUploadDone)
    {
        // The patient and user group ids are written onto the stored PFT request before it is
        // sent.
        PostRequest pft = mInfo.getLocal().getPft();
        pft.setPatientId(pInfo.getServerId());
        pft.setUsergroupId(storageSettings.getApiSettings().getActiveUserGroupId());

        new ClinicianAddPftApi(activity).callApi(pft, new ResponseCallback<ServerDiagnosticMeasurement>(activity)
        {
            @Override
            public void onSuccess(ServerDiagnosticMeasurement response)
            {
                //@note: get the row from database to make sure we have the most recent data
                MeasurementDbRow row = db.measurements().getRowWithLocalId(mInfo.getRow().localId);
                row.setServerData(response);
                db.measurements().update(row);
                onUploadSuccessful.run();
            }

            @Override
            public void onDone()
            {
                onUploadDone.run();
            }
        });
    }
    
    /**
     * Returns null rather than an empty string; callers must allow for that.
     */
    @Override
    protected String getClinicalLabel()
    {
        // PFT has no labels
        return null;
    }
}
