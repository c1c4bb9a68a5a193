/*
 * Maps the patient_profiles table to the generic BaseTable, plugging in the local registration
 * request, the server profile and LocalMetadata as its three payload types.
 */
package com.brivitec.storagelib.diabetes.tables.patient_profiles;

import android.arch.persistence.room.Entity;

import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.core.BaseTable;

@Entity(tableName = PatientProfileDbRow.TABLE_NAME,
		inheritSuperIndices = true)
public class PatientProfileDbRow extends BaseTable<LocalPatientProfile, ServerPatientProfile, LocalMetadata> {

	public static final String TABLE_NAME = "patient_profiles";

	public PatientProfileDbRow(Long serverId,
			String localData,
			String serverData,
			String metadata) {
		// The base constructor takes localData before serverId, so the arguments are reordered
		// here rather than passed through as declared.
		super(localData, serverId, serverData, metadata);
	}

	public PatientProfileDbRow(LocalPatientProfile localData, LocalMetadata metadata) {
		super(localData, metadata);
	}

	public PatientProfileDbRow(ServerPatientProfile serverData) {
		super(serverData);
	}

	// region Overrides

	@Override
	public Class<ServerPatientProfile> getServerDataType() {
		// These three overrides tell the generic base class which concrete class stands behind
		// each of its type parameters.
		return ServerPatientProfile.class;
	}

	@Override
	public Class<LocalPatientProfile> getLocalDataType() {
		return LocalPatientProfile.class;
	}

	@Override
	public Class<LocalMetadata> getMetadataType() {
		return LocalMetadata.class;
	}

	// endregion

}
