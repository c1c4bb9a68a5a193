/*
 * Wraps one clinician diagnosis row for display, copying its local, server and metadata parts into
 * fields when it is built. The getters then choose between the server and local copies: labels
 * prefer the server copy, and the creation date prefers the local copy. A null row leaves all
 * three parts null.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.Choices;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClinicianDiagnosisDbRowInfo {

    private static final String TAG = "ClinicianDiagnosisDbRowInfo";

    /**
     * A null row is kept as is, and local, server and metadata stay null, so the getters below
     * fall through to their empty results.
     */
    public ClinicianDiagnosisDbRowInfo(ClinicianDiagnosisDbRow row) {
        this.row = row;
        if (row == null)
            return;
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    public static String getTAG() {
        return TAG;
    }

    private ClinicianDiagnosisDbRow row;


    public ClinicianDiagnosisDbRow getRow() {
        return row;
    }

    private LocalClinicianDiagnosis local;

    public LocalClinicianDiagnosis getLocal() {
        return local;
    }

    /**
     * The setters change only this wrapper's copies; the wrapped row is not updated.
     */
    public void setLocal(LocalClinicianDiagnosis local) {
        this.local = local;
    }

    private LocalMetadata metadata;

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    private ServerClinicianDiagnosis server;

    public ServerClinicianDiagnosis getServer() {
        return server;
    }

    public void setServer(ServerClinicianDiagnosis server) {
        this.server = server;
    }

    /**
     * Server codes are looked up one by one in the code map, and any code with no entry is
     * dropped; if two codes come in and one is unknown, the list has one label. With no server
     * data, the local list itself is returned, not a copy. Returns null when neither part exists.
     */
    public List<Choices.PULMONARY_LABEL> getLabels() {
        if (server != null) {
            List<Choices.PULMONARY_LABEL> pulmonaryLabels = new ArrayList<>();
            for (String label : server.getClinicalLabels()) {
                Choices.PULMONARY_LABEL pulmonaryLabel = Choices.PULMONARY_LABEL.choicesByCode().get(label);
                if (pulmonaryLabel != null) {
                    pulmonaryLabels.add(pulmonaryLabel);
                }
            }
            return pulmonaryLabels;
        } else if (local != null) {
            return local.getClinicianLabelDiagnosis().getLabels();
        }
        return null;
    }

    /**
     * The local time is read as epoch milliseconds, and the server time string is parsed first, so
     * both come out in the same format. Returns an empty string when neither part exists.
     */
    public String getCreatedOn() {
        if (local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedTime()));
        } else if (server != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(server.getCreatedTime()));
        }
        return "";
    }

    /**
     * True only while a server copy is held, which setServer can change.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }


    public String getDescription() {
        return "Diagnosis";
    }
}
