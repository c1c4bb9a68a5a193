/*
 * Room entity for the clinician_diagnosis table, built on BaseTable with local diagnosis data,
 * server diagnosis data and metadata as its three payload types. Each constructor forwards to the
 * matching BaseTable constructor. The three type getters give the base class the concrete classes
 * for these payloads.
 */
package com.brivitec.storagelib.cardio.tables.clinician_diagnosis;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalClinicianDiagnosis;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalMetadata;

/**
 * inheritSuperIndices keeps the indices declared on BaseTable for this table as well.
 */
@Entity(
        tableName = ClinicianDiagnosisDbRow.TABLE_NAME,
        inheritSuperIndices = true)
public class ClinicianDiagnosisDbRow
        extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata> {

    public static final String TABLE_NAME = "clinician_diagnosis";

    /**
     * The local JSON and the server id swap places when passed to super.
     */
    public ClinicianDiagnosisDbRow(Long serverId, String localDataJson, String serverDataJson, String metadataJson) {
        super(localDataJson, serverId, serverDataJson, metadataJson);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localData, LocalMetadata metadata) {
        super(localData, metadata);
    }

    public ClinicianDiagnosisDbRow(ServerClinicianDiagnosis serverData) {
        super(serverData);
    }

    /**
     * Local-only row with no metadata; null is passed for the metadata argument.
     */
    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis measurement) {
        super(measurement, null);
    }

    @Override
    public Class<ServerClinicianDiagnosis> getServerDataType() {
        return ServerClinicianDiagnosis.class;
    }

    @Override
    public Class<LocalClinicianDiagnosis> getLocalDataType() {
        return LocalClinicianDiagnosis.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}
