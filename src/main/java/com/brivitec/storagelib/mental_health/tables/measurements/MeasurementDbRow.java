/*
 * Declares the Room entity for the measurements table, tying the base table to LocalMeasurement as
 * local data, ServerDiagnosticMeasurement as server data and LocalMetadata as metadata.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.mental_health.diagnostics.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

@Entity(inheritSuperIndices = true, tableName = MeasurementDbRow.TABLE_NAME)
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    /**
     * Used by the entity annotation and the DAO, and matches the `measurements` name in the DAO's
     * SQL.
     */
    public static final String TABLE_NAME = "measurements";

    /**
     * Takes serverId first but passes localData first to the base constructor; the DAO's row
     * readers call this one with raw column values.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement serverData) {
        super(serverData);
    }

    public MeasurementDbRow(final LocalMeasurement localData, final LocalMetadata metadata) {
        super(localData, metadata);
    }

    /**
     * Each of these three getters returns the class that matches one generic parameter of the base
     * table.
     */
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
