/*
 * Room data-access class for DiagnosticDbRow records; all other behaviour comes from BaseDAO, and
 * this names its table.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRow;
import com.brivitec.storagelib.core.BaseDAO;

@Dao
public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {

  @Override
  protected String getTableName() {
    return "diagnostics";
  }
}
