/*
 * Ties the measurement row type to the shared base DAO and supplies the measurements table name
 * through getTableName.
 */
package com.brivitec.storagelib.mental_health.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;

@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {
    protected
    @Override
    String getTableName() {
        return MeasurementDbRow.TABLE_NAME;
    }
}
