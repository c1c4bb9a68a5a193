/*
 * Read-side wrapper around a clinician diagnosis row, used to show it. The constructor unpacks the
 * local, server and metadata payloads once; the setters change only these cached copies, not the
 * row. getDescription() prefers server data and getCreatedOn() prefers local data, and each has a
 * fixed result when neither is present.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.Choices.DIABETES_LABEL;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalClinicianDiagnosis;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalMetadata;

import java.util.Date;

public class ClinicianDiagnosisDbRowInfo {

    private static final String TAG = ClinicianDiagnosisDbRowInfo.class.getSimpleName();
    private ClinicianDiagnosisDbRow row;
    private LocalClinicianDiagnosis local;
    private LocalMetadata metadata;
    private ServerClinicianDiagnosis server;

    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow row) {
        this.row = row;
        // A null row leaves all three payloads null, so getDescription() returns "Diagnosis",
        // getCreatedOn() returns an empty string and isAvailableOnServer() returns false.
        if (row == null) return;
        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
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
     * Server data wins over local. An unknown code makes the lookup null, and the
     * NullPointerException falls back to the raw code.
     */
    public String getDescription() {
        if (server != null) {
            try {
                return DIABETES_LABEL.choicesByCode().get(server.getClinicianLabel()).getText();
            } catch (Exception e) {
                Log.w(TAG, "Unknown server code!", e);
                return server.getClinicianLabel();
            }
        }
        if (local != null) {
            // For local data the label comes straight from the DIABETES_LABEL enum value, so no
            // code lookup is needed.
            return local.getClinicianLabelDiagnosis().getLabel().getText();
        }
        return "Diagnosis";
    }

    /**
     * Unlike getDescription(), local data wins here. The local time is treated as epoch
     * milliseconds, and the server time is a string parsed first; both use the same display
     * format.
     */
    public String getCreatedOn() {
        if (local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        } else if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }
        return "";
    }

    public boolean isAvailableOnServer() {
        return server != null;
    }
}
