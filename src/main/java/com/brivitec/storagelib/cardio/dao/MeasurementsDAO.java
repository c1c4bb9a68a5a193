/*
 * Room data-access class for MeasurementDbRow records; all other behaviour comes from BaseDAO, and
 * this names its table.
 */
package com.brivitec.storagelib.cardio.dao;

import android.arch.persistence.room.Dao;

import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.core.BaseDAO;

@Dao
public abstract class MeasurementsDAO extends BaseDAO<MeasurementDbRow> {

  @Override
  protected String getTableName() {
    return "measurements";
  }
}
