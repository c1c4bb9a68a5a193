/*
 * Room entity for the "measurements" table that binds BaseTable to a local measurement, a server
 * measurement and measurement metadata. Unlike the diagnostics row, a local row is created
 * together with its metadata.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices keeps BaseTable's indices on this table as well.
 */
@Entity(inheritSuperIndices = true, tableName = MeasurementDbRow.TABLE_NAME)
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";

    /**
     * The superclass takes localData before serverId, so the stored columns are passed on
     * reordered.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement serverData) {
        super(serverData);
    }

    public MeasurementDbRow(LocalMeasurement localData, LocalMetadata metaData) {
        super(localData, metaData);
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
