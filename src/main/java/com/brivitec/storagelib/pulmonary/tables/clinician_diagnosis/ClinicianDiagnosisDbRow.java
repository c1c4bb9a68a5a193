/*
 * Declares the Room entity for clinician diagnosis rows in the table named by TABLE_NAME, on top
 * of BaseTable. Its generic arguments bind the local record, the server record and the metadata to
 * concrete types, and the three type getters return those same classes as Class objects. The
 * constructors cover a full row built from strings with an optional server id, a row made only
 * from server data, and a row made from local data with or without metadata.
 */
package com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_analysis.clinician.ServerClinicianDiagnosis;
import com.brivitec.storagelib.core.BaseTable;

/**
 * inheritSuperIndices keeps any indices declared on BaseTable on this table too.
 */
@Entity(inheritSuperIndices = true, tableName = ClinicianDiagnosisDbRow.TABLE_NAME)
public class ClinicianDiagnosisDbRow extends BaseTable<LocalClinicianDiagnosis, ServerClinicianDiagnosis, LocalMetadata>
{

    public static final String TABLE_NAME = "clinician_diagnosis";


    /**
     * Takes the three payloads as strings and passes serverId second to super, not first, to match
     * BaseTable's parameter order.
     */
    public ClinicianDiagnosisDbRow(Long serverId, String localData, String serverData, String metadata) {
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianDiagnosisDbRow(ServerClinicianDiagnosis serverData) {
        super(serverData);
    }

    /**
     * Passes null metadata, so this gives the same row as the two-argument constructor called with
     * null.
     */
    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localData) {
        super(localData, null);
    }

    public ClinicianDiagnosisDbRow(LocalClinicianDiagnosis localData, LocalMetadata metadata) {
        super(localData, metadata);
    }

    /**
     * These three getters must stay in step with the generic arguments of BaseTable above.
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
