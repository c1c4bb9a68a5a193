/*
 * Room entity row for the "clinician_diagnosis" table, built on BaseTable. The local and metadata
 * types are LocalClinicianDiagnosis and LocalMetadata imported from the diabetes package, and the
 * server type is ServerClinicianDiagnosis. A row is made from stored strings, from a server entry,
 * or from a local entry with optional metadata.
 */
package com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalClinicianDiagnosis;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.LocalMetadata;

/**
 * inheritSuperIndices makes Room keep the indices declared on BaseTable for this table.
 */
@Entity(tableName = ClinicianDiagnosisDbRow.TABLE_NAME, inheritSuperIndices = true)
public class ClinicianDiagnosisDbRow
        extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata> {

    public static final String TABLE_NAME = "clinician_diagnosis";

    /**
     * The base constructor takes localData before serverId, the reverse of this signature. The
     * last argument is the metadata string.
     */
    public ClinicianDiagnosisDbRow(final Long serverId, final String localData,
                                   final String serverData, final String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(final ServerClinicianDiagnosis entry) {
        super(entry);
    }

    /**
     * A local-only row with no metadata, the same as the two-argument form with null.
     */
    public ClinicianDiagnosisDbRow(final LocalClinicianDiagnosis entry) {
        super(entry, null);
    }

    public ClinicianDiagnosisDbRow(final LocalClinicianDiagnosis localDiagnosticInfo,
                                   final LocalMetadata metadata){
        super(localDiagnosticInfo, metadata);
    }

    /**
     * Each of the three getters must return the class that matches its type argument in the
     * extends clause.
     */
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
