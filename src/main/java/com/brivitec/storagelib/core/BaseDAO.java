/*
 * Gives each table's DAO a shared set of row operations. Room supplies insert, update and delete
 * for an entity. The query helpers build SELECT text from the subclass's table name plus a
 * WhereClause and run it through the raw-query methods, so a subclass only has to name its table
 * and fix the entity type.
 */
package com.brivitec.storagelib.core;

import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.RawQuery;
import android.arch.persistence.room.Update;
import android.util.Log;

import com.brivitec.storagelib.utils.dbclause.EqClause;
import com.brivitec.storagelib.utils.dbclause.WhereClause;

import java.util.List;

/**
 * The base DAO used for queries into tables
 */

@Dao
public abstract class BaseDAO<EntType> {
    private final static String TAG = "BaseDAO";

    @Delete
    public abstract void delete(EntType ent);

    @Update
    public abstract void update(EntType ent);

    /**
     * With REPLACE, a row whose key clashes is replaced instead of raising an error, and the
     * returned long is the row id Room reports for the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(EntType ent);

    @RawQuery
    protected abstract EntType getRow(SupportSQLiteQuery query);
    @RawQuery
    protected abstract List<EntType> getRows(SupportSQLiteQuery query);

    @RawQuery
    protected abstract int execForInt(SupportSQLiteQuery query);

    /**
     * Every query below is built from this name, so it must match the table the entity type is
     * stored in.
     */
    protected abstract String getTableName();

    public EntType getRowWithLocalId(int id) {
        return getRow(new SimpleSQLiteQuery("SELECT * FROM " + getTableName() + " "
                + WhereClause.Where(EqClause.Eq(BaseTable.LOCAL_ID_COL, id))));
    }

    public EntType getRowWithServerId(Long id) {
        return
                getRow(new SimpleSQLiteQuery("SELECT * FROM " +
                        getTableName() + " " + WhereClause.Where(EqClause.Eq(BaseTable.SERVER_ID_COL, id))));
    }

    public int count() {
        // The COUNT(*) result is read back as a single int through execForInt.
        return execForInt(new SimpleSQLiteQuery("SELECT COUNT(*) FROM " + getTableName()));
    }

    // Gets all rows from a table
    public List<EntType> getAllRows() {
        return getRows(new SimpleSQLiteQuery("SELECT * FROM " + getTableName()));
    }

    // Get all rows with a where clause
    public List<EntType> getRows(WhereClause whereClause) {
        Log.v(TAG, "SELECT * FROM " + getTableName()
                + " " + whereClause.toString());

        return getRows(new SimpleSQLiteQuery("SELECT * FROM " + getTableName()
                + " " + whereClause.toString()));
    }

    // get all columns of the next row with a where clause
    public EntType getRow(WhereClause whereClause) {
        // The limit is set on the caller's own clause object before its text is used, so this
        // query asks for at most one row.
        whereClause.setLimit(1);
        Log.v(TAG, "SELECT * FROM " + getTableName()
                + " " + whereClause.toString());

        return getRow(new SimpleSQLiteQuery("SELECT * FROM " + getTableName()
                + " " + whereClause.toString()));
    }

}
