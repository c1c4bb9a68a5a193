/*
 * Specializes BaseDAO for ClinicianDiagnosisDbRow entities, marks it as a Room DAO, and names
 * clinician_diagnosis as its table.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

@SuppressWarnings({"unused", "WeakerAccess"})
@Dao
public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {

    @Override
    protected String getTableName() {
        return "clinician_diagnosis";
    }

}
