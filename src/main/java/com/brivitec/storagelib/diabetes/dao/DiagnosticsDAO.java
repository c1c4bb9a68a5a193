/*
 * Room @Dao for DiagnosticDbRow rows that reuses the generic BaseDAO and gives it the diagnostics
 * table name.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRow;

@Dao
public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {
    @Override
    protected String getTableName()  {
        return "diagnostics";
    }
}
