/*
 * Returns the measurements table name through its getTableName override of BaseDAO for
 * MeasurementDbRow rows.
 */
package com.brivitec.storagelib.pulmonary.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRow;

@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {
    @Override
    protected String getTableName() {
        return "measurements";
    }
}
