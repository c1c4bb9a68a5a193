/*
 * Room entity for the "measurements" table. It fixes the three type parameters of BaseTable to
 * LocalMeasurement for local data, ServerDiagnosticMeasurement for server data and LocalMetadata
 * for metadata. The three constructors each forward to BaseTable to make a row: from already
 * stored strings, from a server measurement, or from local data plus its metadata. The three
 * overrides return the Class objects of those types.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices = true makes Room also apply the indices declared on BaseTable to this
 * table.
 */
@Entity(
    inheritSuperIndices = true,
    tableName = MeasurementDbRow.TABLE_NAME
)
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";

    /**
     * The argument order differs from the super call: serverId comes first here, while BaseTable
     * takes localData first.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement s) {
        super(s);
    }

    public MeasurementDbRow(LocalMeasurement l, LocalMetadata m) {
        super(l, m);
    }

    @Override
    public Class<ServerDiagnosticMeasurement> getServerDataType() {
        return ServerDiagnosticMeasurement.class;
    }

    @Override
    public Class<LocalMeasurement> getLocalDataType() {
        return LocalMeasurement.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}
