/*
 * Maps Statistic objects to and from the STATISTIC table for greenDAO's AbstractDao, which drives
 * the binding, reading and key hooks below. Properties ordinals give the column order: a field's
 * ordinal is its cursor offset in readEntity and, plus one, its parameter index in bindValues.
 * Nulls pass through as SQL NULL in both directions, and the local id is filled in from SQLite's
 * row id after insert.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STATISTIC".
*/
public class StatisticDao extends AbstractDao<Statistic, Long> {

    public static final String TABLENAME = "STATISTIC";

    public static class Properties {
        /**
         * Only Id is the primary key; the other columns, ServerId included, carry no unique
         * constraint, so two rows can share a server id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, Long.class, "value", false, "VALUE");
        public final static Property PlayerId = new Property(3, Long.class, "playerId", false, "PLAYER_ID");
        public final static Property ServerId = new Property(4, Long.class, "serverId", false, "SERVER_ID");
        public final static Property UpdatedAt = new Property(5, Long.class, "updatedAt", false, "UPDATED_AT");
    };

    public StatisticDao(DaoConfig config) {
        super(config);
    }

    public StatisticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Properties ordinals 0 to 5.
        db.execSQL("CREATE TABLE " + constraint + "'STATISTIC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'VALUE' INTEGER," + // 2: value
                "'PLAYER_ID' INTEGER," + // 3: playerId
                "'SERVER_ID' INTEGER," + // 4: serverId
                "'UPDATED_AT' INTEGER);"); // 5: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATISTIC'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Statistic entity) {
        // Clearing first means a null field below stays NULL instead of keeping a value bound for
        // an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long value = entity.getValue();
        if (value != null) {
            // For example, a value of 42 is bound as parameter 3, one more than its ordinal 2.
            stmt.bindLong(3, value);
        }
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(4, playerId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(5, serverId);
        }
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null key is returned when the _id column is NULL in this row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Statistic readEntity(Cursor cursor, int offset) {
        Statistic entity = new Statistic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Statistic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL VALUE comes back as null, not 0, because isNull is checked before getLong.
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPlayerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Statistic entity, long rowId) {
        // Writes the SQLite row id back into the object so later updates find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Statistic entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows greenDAO updates on Statistic rows.
        return true;
    }
}
