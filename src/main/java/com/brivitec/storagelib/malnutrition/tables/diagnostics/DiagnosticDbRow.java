/*
 * Room entity row for the "diagnostics" table, built on BaseTable. It uses this package's
 * LocalDiagnosticPrediction and LocalMetadata as local and metadata types, and the malnutrition
 * ServerDiagnosticPrediction as server type.
 */
package com.brivitec.storagelib.malnutrition.tables.diagnostics;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

@Entity(tableName = DiagnosticDbRow.TABLE_NAME, inheritSuperIndices = true)
public class DiagnosticDbRow
        extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata> {

    public static final String TABLE_NAME = "diagnostics";

    /**
     * The base constructor takes localData before serverId, the reverse of this signature. The
     * fourth argument is a metadata string.
     */
    public DiagnosticDbRow(final Long serverId, final String localData, final String serverData, final String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    /**
     * A server prediction goes to the one-argument base constructor; a local prediction goes to
     * the two-argument one with null metadata.
     */
    public DiagnosticDbRow(final ServerDiagnosticPrediction entry) {
        super(entry);
    }

    public DiagnosticDbRow(final LocalDiagnosticPrediction entry) {
        super(entry, null);
    }

    /**
     * These getters return the classes matching the type arguments above.
     */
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
