/*
 * Defines the Room entity for the "clinician_profiles" table, which stores a clinician profile as
 * local, server and metadata parts through BaseTable. Here the metadata slot is filled by this
 * package's LocalMetadata. Rows are rebuilt from stored strings, wrap a server profile, or wrap a
 * local profile together with its metadata.
 */
package com.brivitec.storagelib.diabetes.tables.clinician_profiles;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.auth.token.ServerClinicianProfile;
import com.brivitec.storagelib.core.BaseTable;

@Entity(tableName = ClinicianProfileDbRow.TABLE_NAME, inheritSuperIndices = true)
public class ClinicianProfileDbRow extends BaseTable<LocalClinicianProfile,
        ServerClinicianProfile, LocalMetadata> {

    public static final String TABLE_NAME = "clinician_profiles";

    public ClinicianProfileDbRow(Long serverId, String localData, String serverData, String metadata) {
        // The super constructor takes localData before serverId, the reverse of this
        // constructor's parameter order.
        super(localData, serverId, serverData, metadata);
    }

    public ClinicianProfileDbRow(ServerClinicianProfile serverClinicianProfile) {
        super(serverClinicianProfile);
    }

    /**
     * There is no local-only constructor, so callers must pass metadata explicitly, even if it is
     * null.
     */
    public ClinicianProfileDbRow(LocalClinicianProfile localClinicianProfile,
                                 LocalMetadata localMetadata) {
        super(localClinicianProfile, localMetadata);
    }

    /**
     * Each override reports the concrete class that BaseTable uses for its generic slot.
     */
    @Override
    public Class<ServerClinicianProfile> getServerDataType() {
        return ServerClinicianProfile.class;
    }

    @Override
    public Class<LocalClinicianProfile> getLocalDataType() {
        return LocalClinicianProfile.class;
    }

    @Override
    public Class<LocalMetadata> getMetadataType() {
        return LocalMetadata.class;
    }
}
