/*
 * Wraps one diagnostic prediction row for display, copying its local, server and metadata parts
 * into fields when built. The description comes from the server copy, and the creation date
 * prefers the local copy. The setters change only these copies.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;

import java.util.Date;

public class DiagnosticDbRowInfo {

    private static final String TAG = "MeasurementDbRowInfo";

    /**
     * A null row leaves every part null, so the getters return their fallback values.
     */
    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;
        if (row == null)
            return;
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    private DiagnosticDbRow row;


    public DiagnosticDbRow getRow() {
        return row;
    }

    private LocalDiagnosticPrediction local;

    public LocalDiagnosticPrediction getLocal() {
        return local;
    }

    public void setLocal(LocalDiagnosticPrediction local) {
        this.local = local;
    }

    private LocalMetadata metadata;

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    private ServerDiagnosticPrediction server;

    public ServerDiagnosticPrediction getServer() {
        return server;
    }

    public void setServer(ServerDiagnosticPrediction server) {
        this.server = server;
    }

    /**
     * With no server copy, a fixed label is returned even when local data is also absent.
     */
    public String getDescription() {
        if (server != null) {
            return server.getDescription();
        } else {
            return "Local analysis";
        }
    }

    /**
     * Only the local epoch-milliseconds time is formatted here; the server's createdOn string is
     * returned unchanged. Returns an empty string when neither part exists.
     */
    public String getCreatedOn() {
        if (local != null) {
            return ServerDiagnosticPrediction.GENERATED_ON_FMT.format(new Date(local.getCreatedOn()));
        } else if (server != null) {
            return server.getCreatedOn();
        }
        return "";
    }

    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }
}
