/*
 * Specializes BaseDAO for MeasurementDbRow entities, marks the class as a Room DAO, and names
 * measurements as its table.
 */
package com.brivitec.storagelib.malnutrition.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRow;

@SuppressWarnings({"unused", "WeakerAccess"})
@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {

    @Override
    protected String getTableName() {
        return "measurements";
    }
}
