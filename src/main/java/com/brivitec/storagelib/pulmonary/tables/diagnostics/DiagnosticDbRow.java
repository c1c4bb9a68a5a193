/*
 * Declares the Room entity for diagnostic prediction rows in the table named by TABLE_NAME. Its
 * generic arguments bind the local prediction, the server prediction and this package's
 * LocalMetadata. It has the same constructors as the clinician table, except that a local row
 * cannot be given metadata at creation.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician.ServerDiagnosticPrediction;
import com.brivitec.storagelib.core.BaseTable;

@Entity(inheritSuperIndices = true, tableName = DiagnosticDbRow.TABLE_NAME)
public class DiagnosticDbRow extends BaseTable<LocalDiagnosticPrediction, ServerDiagnosticPrediction, LocalMetadata>
{

    public static final String TABLE_NAME = "diagnostics";


    /**
     * serverId is passed second to super, to match BaseTable's parameter order.
     */
    public DiagnosticDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public DiagnosticDbRow(ServerDiagnosticPrediction serverData) {
        super(serverData);
    }

    /**
     * The metadata is always null here, since no constructor takes local data together with
     * metadata.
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
