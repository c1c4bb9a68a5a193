/*
 * Unpacks a diagnostics row once, at construction, into separate local, server and metadata fields
 * that the setters can then replace without touching the row. The display getters read only the
 * server part and fall back to fixed text when it is absent.
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;

public class DiagnosticDbRowInfo {
    private static final String TAG = "MeasurementDbRowInfo";

    private DiagnosticDbRow row;
    private LocalMetadata metadata;
    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;

    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;
        // A null row leaves all three parts null, so the info reads as not on the server, with
        // description "Local analysis" and an empty creation date.
        if (row == null) {
            return;
        }

        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
    }

    public DiagnosticDbRow getRow() {
        return row;
    }

    public LocalDiagnosticPrediction getLocal() {
        return local;
    }

    public void setLocal(LocalDiagnosticPrediction local) {
        this.local = local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    public ServerDiagnosticPrediction getServer() {
        return server;
    }

    public void setServer(ServerDiagnosticPrediction server) {
        this.server = server;
    }

    public String getDescription() {
        if (server != null) {
            return server.getDescription();
        }

        return "Local analysis";
    }

    public String getCreatedOn() {
        if (server != null) {
            return server.getCreatedOn();
        }

        return "";
    }

    /**
     * Reflects the current server field, so setServer(null) makes the row read as local-only.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }
}
