/*
 * Maps measurement records to the Room table measurements, binding BaseTable's three generic slots
 * to LocalMeasurement for local data, ServerDiagnosticMeasurement for server data and
 * LocalMetadata for metadata. Each constructor forwards to BaseTable, and the three overrides
 * report those same classes.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices makes Room keep the indices declared on BaseTable; the tableName here must
 * stay equal to TABLE_NAME.
 */
@Entity(inheritSuperIndices = true, tableName = "measurements")
public class MeasurementDbRow extends BaseTable<LocalMeasurement, ServerDiagnosticMeasurement, LocalMetadata> {
    public static final String TABLE_NAME = "measurements";

    /**
     * Arguments arrive as serverId, localData, serverData, metadata, but BaseTable's constructor
     * takes localData first, so the first two swap places when passed on.
     */
    public MeasurementDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public MeasurementDbRow(ServerDiagnosticMeasurement measurement) {
        super(measurement);
    }

    public MeasurementDbRow(LocalMeasurement object, LocalMetadata metadata) {
        super(object, metadata);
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
