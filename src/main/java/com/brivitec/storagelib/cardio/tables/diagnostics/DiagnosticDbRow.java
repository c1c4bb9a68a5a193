/*
 * Room entity for the "diagnostics" table that binds the generic BaseTable to a local prediction,
 * a server prediction and diagnostics metadata. A row is built from its stored string columns,
 * from a server prediction, or from a local prediction alone.
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices keeps the indices declared on BaseTable for this table too.
 */
@Entity(inheritSuperIndices = true, tableName = DiagnosticDbRow.TABLE_NAME)
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {
    public static final String TABLE_NAME = "diagnostics";

    /**
     * The superclass takes localData before serverId, so the arguments are passed on in a
     * different order from this signature.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    /**
     * Local rows start with null metadata, since the second superclass argument is the metadata
     * slot.
     */
    public DiagnosticDbRow(LocalDiagnosticPrediction localData) {
        super(localData, null);
    }

    @Override
    public Class<ServerDiagnosticPrediction> getServerDataType() {
        return ServerDiagnosticPrediction.class;
    }

    @Override
    public Class<LocalDiagnosticPrediction> getLocalDataType() {
        return LocalDiagnosticPrediction.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}
