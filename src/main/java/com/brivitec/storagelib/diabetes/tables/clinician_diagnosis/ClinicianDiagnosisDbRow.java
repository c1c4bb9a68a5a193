/*
 * Defines the Room entity for the "clinician_diagnosis" table, which stores one clinician
 * diagnosis as local data, server data and metadata through BaseTable. The generic slots are
 * LocalClinicianDiagnosis, ServerClinicianDiagnosis and this package's LocalMetadata. Constructors
 * either rebuild a row from stored strings and a server id, wrap a server record, or wrap a local
 * diagnosis with optional metadata.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_diagnosis;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices makes Room copy the indices declared on BaseTable onto this table; without
 * it they would be dropped here.
 */
@Entity(tableName = ClinicianDiagnosisDbRow.TABLE_NAME,inheritSuperIndices = true)
public class ClinicianDiagnosisDbRow extends BaseTable<LocalClinicianDiagnosis,
        ServerClinicianDiagnosis, LocalMetadata> {

    public static final String TABLE_NAME = "clinician_diagnosis";

    public ClinicianDiagnosisDbRow(Long serverId, String localData, String serverData, String metadata) {
        // The super constructor takes localData before serverId, the reverse of this
        // constructor's parameter order.
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(ServerClinicianDiagnosis serverClinicianDiagnosis) {
        super(serverClinicianDiagnosis);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localClinicianDiagnosis) {
        // Metadata is passed as null, so a row built this way carries no patient id or type until
        // metadata is supplied another way.
        super(localClinicianDiagnosis, null);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localClinicianDiagnosis,
                                   LocalMetadata localMetadata) {
        super(localClinicianDiagnosis, localMetadata);
    }

    /**
     * The three type getters tell BaseTable which concrete class fills each generic slot.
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
