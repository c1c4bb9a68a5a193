/*
 * Provides a single process-wide Room database for mental health measurements, stored under
 * DEFAULT_DBNAME in the mental health folder from FolderStructure. Callers get the instance from
 * getInstance and reach the measurements table through the DAO that measurements() returns.
 */
package com.brivitec.storagelib.mental_health;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brivitec.storagelib.mental_health.dao.MeasurementsDAO;
import com.brivitec.storagelib.mental_health.tables.measurements.MeasurementDbRow;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

@Database(entities = {MeasurementDbRow.class}, version = 2, exportSchema = false)
public abstract class MentalHealthDb extends RoomDatabase
{
    private static final String DEFAULT_DBNAME = "mental-health-db";
    private static volatile MentalHealthDb INSTANCE;
    private static volatile String curDbName = "";

    public abstract MeasurementsDAO measurements();

    public static MentalHealthDb getInstance(@NonNull Context context)
    {
        // The condition is checked once without the lock and again inside it, so two threads
        // racing on the first call build only one instance.
        if (INSTANCE == null || !curDbName.equals(DEFAULT_DBNAME)) {
            synchronized (MentalHealthDb.class) {
                if (INSTANCE == null || !curDbName.equals(DEFAULT_DBNAME)) {
                    // Passing the application context keeps the database from holding on to an
                    // Activity.
                    RoomDatabase.Builder<MentalHealthDb> builder = Room.databaseBuilder(
                            context.getApplicationContext(),
                            MentalHealthDb.class,
                            (new File(FolderStructure.getMentalHealthDir().getAbsolutePath(), DEFAULT_DBNAME))
                                    .getAbsolutePath()
                    );

                    // An upgrade from schema version 1 drops and recreates the tables instead of
                    // migrating them, so the older rows are lost.
                    builder.fallbackToDestructiveMigrationFrom(1);

                    INSTANCE = builder
                            .build();
                    curDbName = DEFAULT_DBNAME;
                }
            }
        }
        return INSTANCE;
    }
}
