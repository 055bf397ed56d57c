/*
 * Maps GroupWorkout objects to the GROUP_WORKOUT table for AbstractDao. Its three columns, _id,
 * WORKOUT_ID and SERVER_ID, appear in the same order in the Properties ordinals, the 1-based bind
 * indexes and the cursor offsets, and these must stay in step. The table declares no foreign key,
 * so WORKOUT_ID is stored as given and is not checked against any other table. A null id on insert
 * lets SQLite choose the key, which updateKeyAfterInsert copies back.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_WORKOUT".
*/
public class GroupWorkoutDao extends AbstractDao<GroupWorkout, Long> {

    public static final String TABLENAME = "GROUP_WORKOUT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column WORKOUT_ID at ordinal 1, bound at index 2 and read from offset + 1.
         */
        public final static Property WorkoutId = new Property(1, Long.class, "workoutId", false, "WORKOUT_ID");
        public final static Property ServerId = new Property(2, Long.class, "serverId", false, "SERVER_ID");
    };

    public GroupWorkoutDao(DaoConfig config) {
        super(config);
    }

    public GroupWorkoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORKOUT_ID is a plain INTEGER with no REFERENCES clause, so SQLite accepts any value or
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_WORKOUT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WORKOUT_ID' INTEGER," + // 1: workoutId
                "'SERVER_ID' INTEGER);"); // 2: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is already gone is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_WORKOUT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupWorkout entity) {
        // Clears the previous row's bindings on the reused statement; unbound nulls are then
        // written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long workoutId = entity.getWorkoutId();
        if (workoutId != null) {
            stmt.bindLong(2, workoutId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // SERVER_ID is parameter 3, one more than its ordinal 2.
            stmt.bindLong(3, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupWorkout readEntity(Cursor cursor, int offset) {
        GroupWorkout entity = new GroupWorkout();
        // Delegates to the overload so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupWorkout entity, int offset) {
        // offset lets the entity's columns start anywhere in a wider cursor. With offset 5, id,
        // workoutId and serverId come from columns 5, 6 and 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkoutId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupWorkout entity, long rowId) {
        // The rowid SQLite assigned becomes the object's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupWorkout entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
