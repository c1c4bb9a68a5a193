/*
 * Specializes BaseDAO for DiagnosticDbRow entities, marks the class as a Room DAO, and names
 * diagnostics as its table.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRow;

@SuppressWarnings({"unused", "WeakerAccess"})
@Dao
public abstract class DiagnosticsDAO extends BaseDAO<DiagnosticDbRow> {

    @Override
    protected String getTableName() {
        return "diagnostics";
    }
}
