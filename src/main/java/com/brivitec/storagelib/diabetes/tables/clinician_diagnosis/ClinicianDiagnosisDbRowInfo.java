/*
 * Unpacks a ClinicianDiagnosisDbRow once, at construction, into separate local, server and
 * metadata fields that display code can read. The setters replace those fields only; they never
 * write back into the row. For the label, the description prefers the server part, while the
 * creation time prefers the local part. A null row leaves all three parts null, so the display
 * getters fall back to their defaults.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

import java.util.Date;

public class ClinicianDiagnosisDbRowInfo {

    private static final String TAG = ClinicianDiagnosisDbRowInfo.class.getSimpleName();

    private ClinicianDiagnosisDbRow row;
    private LocalClinicianDiagnosis local;
    private LocalMetadata metadata;
    private ServerClinicianDiagnosis server;

    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow clinicianDiagnosisDbRow) {
        this.row = clinicianDiagnosisDbRow;

        // With no row, local, server and metadata stay null, so getDescription returns "Diagnosis"
        // and getCreatedOn returns "".
        if (row == null) {
            return;
        }

        this.local = this.row.getLocalData();
        this.server = this.row.getServerData();
        this.metadata = this.row.getMetadata();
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

    /**
     * Tries the server label first, looked up by code among the DIABETES_LABEL choices. Any
     * exception from the lookup, such as getText on a code the map lacks, is logged, and the raw
     * server code is returned instead. Next comes the local label's text, and then the fixed word
     * "Diagnosis".
     */
    public String getDescription() {
        if (server != null) {
            try {
                return Choices.DIABETES_LABEL.choicesByCode().get(
                        server.getClinicianLabel()).getText();
            }
            catch (Exception e) {
                Log.w(TAG, "Unknown server code!", e);

                return this.server.getClinicianLabel();
            }
        }

        if (local != null) {
            return local.getClinicianLabelDiagnosis().getLabel().getText();
        }

        return "Diagnosis";
    }

    /**
     * Checks local before server, the reverse of getDescription. The local createdTime is read as
     * milliseconds since the epoch, while the server time is a string parsed first; both go
     * through the same formatter, so the output looks alike.
     */
    public String getCreatedOn() {
        if (local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(
                    new Date(local.getCreatedTime()));
        }

        if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(
                    ApiDispatcherUtils.parseServerDate(
                            server.getCreatedTime()));
        }

        return "";
    }

    /**
     * This turns false if setServer(null) is called, even when the row itself holds server data.
     */
    public boolean isAvailableOnServer() {
        return this.server != null;
    }

}
