/*
 * Gives display text for one diagnostics row, reading its local, server and metadata objects once
 * at construction. The description and date come only from the server prediction. Without one, the
 * description is "Local analysis" and the date is empty, whatever the local data holds.
 */
package com.brivitec.storagelib.malnutrition.tables.diagnostics;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;

public class DiagnosticDbRowInfo {
    private static final String TAG = "MeasurementDbRowInfo";

    private DiagnosticDbRow row;
    private LocalDiagnosticPrediction local;
    private ServerDiagnosticPrediction server;
    private LocalMetadata metadata;

    public DiagnosticDbRowInfo(final DiagnosticDbRow dbEntry){
        this.row = dbEntry;
        // With a null row every cached field stays null, so the server fallbacks apply and
        // isAvailableOnServer is false.
        if( dbEntry == null) return;

        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    public static String getTAG() {
        return TAG;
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

    /**
     * Setters change only this view, not the wrapped row.
     */
    public void setMetadata(LocalMetadata metadata) {
        this.metadata = metadata;
    }

    public ServerDiagnosticPrediction getServer() {
        return server;
    }

    public void setServer(ServerDiagnosticPrediction server) {
        this.server = server;
    }

    public String getDescription(){
        if( server != null){
            return server.getDescription();
        }

        return "Local analysis";
    }

    public String getCreatedOn(){
        if( server != null){
            return server.getCreatedOn();
        }

        return "";
    }

    public boolean isAvailableOnServer(){
        return server != null;
    }
}
