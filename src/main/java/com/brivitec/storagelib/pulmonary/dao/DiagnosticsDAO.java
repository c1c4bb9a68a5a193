/*
 * Returns the diagnostics table name through its getTableName override of BaseDAO for
 * DiagnosticDbRow rows.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRow;

@Dao
public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow>{
    @Override
    protected String getTableName() {
        return "diagnostics";
    }
}
