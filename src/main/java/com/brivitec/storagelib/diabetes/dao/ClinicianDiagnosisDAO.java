/*
 * Ties the shared BaseDAO row operations to the clinician_diagnosis table by returning its name;
 * the concrete subclass supplies the SQL and cursor mapping.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;

@Dao
abstract public class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {
    @Override
    protected String getTableName() {
        return "clinician_diagnosis";
    }
}
