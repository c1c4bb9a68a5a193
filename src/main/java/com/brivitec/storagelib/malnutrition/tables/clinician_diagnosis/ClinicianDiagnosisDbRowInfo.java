/*
 * Gives display text for one clinician diagnosis row. The constructor reads the row's local,
 * server and metadata objects once, and every later call works only on these cached references.
 * The label comes from the server object first, but the date comes from the local object first.
 * Both fall back to fixed text when neither object is present.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalClinicianDiagnosis;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalMetadata;

import java.util.Date;

public class ClinicianDiagnosisDbRowInfo {
    private static final String TAG = ClinicianDiagnosisDbRowInfo.class.getSimpleName();

    private ClinicianDiagnosisDbRow row;
    private LocalClinicianDiagnosis local;
    private ServerClinicianDiagnosis server;
    private LocalMetadata metadata;

    public ClinicianDiagnosisDbRowInfo(final ClinicianDiagnosisDbRow dbEntry){
        this.row = dbEntry;
        // A null row leaves local, server and metadata null, so getDescription returns
        // "Diagnosis", getCreatedOn returns "" and isAvailableOnServer is false.
        if( dbEntry == null) return;

        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    public static String getTAG() {
        return TAG;
    }

    public ClinicianDiagnosisDbRow getRow() {
        return row;
    }

    public LocalClinicianDiagnosis getLocal() {
        return local;
    }

    /**
     * Setters replace only this view's fields; the wrapped row keeps its own data.
     */
    public void setLocal(LocalClinicianDiagnosis local) {
        this.local = local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    public ServerClinicianDiagnosis getServer() {
        return server;
    }

    public void setServer(ServerClinicianDiagnosis server) {
        this.server = server;
    }

    public String getDescription(){
        if( server != null){
            try{
                return Choices.DIABETES_LABEL.choicesByCode().get(server.getClinicianLabel()).getText();
            }catch(Exception e){
                Log.w(TAG, "Unknown server code!", e);
                return server.getClinicianLabel();
            }
        }

        if( local != null){
            return local.getClinicianLabelDiagnosis().getLabel().getText();
        }

        return "Diagnosis";
    }

    public String getCreatedOn(){
        if( local != null){
            // createdTime is passed to Date as milliseconds since the epoch, while server times go
            // through parseServerDate first.
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        }

        if( server != null){
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }

        return "";
    }

    public boolean isAvailableOnServer(){
        return server != null;
    }
}
