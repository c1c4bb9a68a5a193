/*
 * Room data-access class for ClinicianDiagnosisDbRow records; all other behaviour comes from
 * BaseDAO, and this class only names its table.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.cardio.tables.clinician_diagnosis.ClinicianDiagnosisDbRow;
import com.brivitec.storagelib.core.BaseDAO;

@Dao
public abstract class ClinicianDiagnosisDAO extends BaseDAO<ClinicianDiagnosisDbRow> {

  @Override
  protected String getTableName() {
    return "clinician_diagnosis";
  }
}
