/*
 * Returns the clinician_diagnosis table name through its getTableName override of BaseDAO, so the
 * generic row type ClinicianDiagnosisDbRow is stored there.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

@Dao
public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {
    @Override
    protected String getTableName() {
        return "clinician_diagnosis";
    }
}
