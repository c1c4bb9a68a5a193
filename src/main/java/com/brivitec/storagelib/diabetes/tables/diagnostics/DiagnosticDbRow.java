/*
 * Room entity for the diagnostics table, typed on BaseTable with a local prediction, a server
 * prediction and local metadata. The constructors forward to the superclass, and the three
 * overrides report the classes of those parts.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices makes Room apply the indices declared on BaseTable to this table as well.
 */
@Entity(tableName = DiagnosticDbRow.TABLE_NAME,
        inheritSuperIndices = true)
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    /**
     * A compile-time constant, so the Entity annotation can use it as the table name.
     */
    public final static String TABLE_NAME = "diagnostics";

    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        // The superclass takes localData before serverId, so these two are passed in swapped order.
        super(localData, serverId, serverData, metadata);
    }

    /**
     * Row built from a server copy of the prediction.
     */
    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    public DiagnosticDbRow(LocalDiagnosticPrediction localData) {
        // Row built from a local prediction, with null as the second superclass argument.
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
