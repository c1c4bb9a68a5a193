/*
 * Binds the base DAO to the `measurements` table; supplying that table name is all this class
 * adds.
 */
package com.brivitec.storagelib.diabetes.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.core.BaseDAO;
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRow;

@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {
	protected String getTableName() {
		return "measurements";
	}
}
