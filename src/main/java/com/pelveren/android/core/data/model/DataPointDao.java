/*
 * Maps DataPoint objects to rows of the DATA_POINT table for greenDAO's AbstractDao. The column
 * order is fixed in three places that must agree: the Properties ordinals, the 1-based bind
 * indexes in bindValues, and the cursor offsets in readEntity. Because _id is the INTEGER PRIMARY
 * KEY, inserting an object with a null id lets SQLite assign the rowid, and updateKeyAfterInsert
 * then copies that rowid onto the object.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DATA_POINT".
*/
public class DataPointDao extends AbstractDao<DataPoint, Long> {

    public static final String TABLENAME = "DATA_POINT";

    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is the key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StatisticId = new Property(1, Long.class, "statisticId", false, "STATISTIC_ID");
        public final static Property ServerId = new Property(2, Long.class, "serverId", false, "SERVER_ID");
    };

    public DataPointDao(DaoConfig config) {
        super(config);
    }

    public DataPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // SQLite raises an error on a second create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DATA_POINT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATISTIC_ID' INTEGER," + // 1: statisticId
                "'SERVER_ID' INTEGER);"); // 2: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATA_POINT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DataPoint entity) {
        // The statement is reused across rows, so the previous row's bindings are cleared first; a
        // field that is null stays unbound and is therefore stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long statisticId = entity.getStatisticId();
        if (statisticId != null) {
            stmt.bindLong(2, statisticId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // Ordinal 2 binds at index 3 because SQLite parameter indexes start at 1.
            stmt.bindLong(3, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataPoint readEntity(Cursor cursor, int offset) {
        DataPoint entity = new DataPoint();
        // offset marks where this entity's columns start in the cursor. With offset 3, id,
        // statisticId and serverId are read from columns 3, 4 and 5.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataPoint entity, int offset) {
        // isNull is checked first because getLong on a NULL column would give 0 rather than null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatisticId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(DataPoint entity, long rowId) {
        // Stores the rowid SQLite assigned, so after an insert the object carries its database
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataPoint entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
