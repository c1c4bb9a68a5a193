/*
 * Defines the Room entity for the "measurements" table, whose rows join local data, server data
 * and metadata through BaseTable. The three constructors cover a row rebuilt from its column
 * values, a row built from a server measurement and a row created locally. The three type getters
 * name the concrete classes for BaseTable's generic parts.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

@Entity(tableName = MeasurementDbRow.TABLE_NAME, inheritSuperIndices = true)
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    final static public String TABLE_NAME = "measurements";

    /**
     * {@code @Ignore} tells Room which constructor to use.
     */
    @Ignore
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        // The parameters take serverId first but BaseTable takes localData first, so the first two
        // are swapped here.
        super(localData, serverId, serverData, metadata);
    }

    @Ignore
    public MeasurementDbRow(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
        super(serverDiagnosticMeasurement);
    }

    public MeasurementDbRow(LocalMeasurement local, LocalMetadata metadata) {
        super(local, metadata);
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
