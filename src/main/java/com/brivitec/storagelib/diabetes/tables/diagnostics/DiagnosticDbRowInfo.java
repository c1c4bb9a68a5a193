/*
 * Reads the local, server and metadata parts of one diagnostic row into separate fields when
 * constructed. It serves them alongside a description, a creation time and a server flag, all
 * derived from the server part. The setters replace only these fields and never write back to the
 * row.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;

// A wrapper class for working with the data in a diagnostic table row
public class DiagnosticDbRowInfo {
    private final static String TAG = "MeasurementDbRowInfo";

    private DiagnosticDbRow row;

    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    /**
     * The three parts are read once here, so the getters return these fields rather than fresh
     * reads from the row.
     */
    public DiagnosticDbRowInfo(DiagnosticDbRow row) {
        this.row = row;

        // Without a row the data fields stay unset
        if (row == null) {
            return;
        }

        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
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

    /**
     * Without a server part there is no server description, so this branch returns a fixed label
     * and never null.
     */
    public String getDescription() {
        if (server != null) {
            return server.getDescription();
        } else {
            return "Local analysis";
        }
    }

    /**
     * Returns an empty string, not null, when there is no server part.
     */
    public String getCreatedOn() {
        return server != null ? server.getCreatedOn() : "";
    }

    /**
     * Depends only on whether a server part is present, including one assigned through setServer.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    public static String getTAG() {
        return TAG;
    }
}
