/*
 * Stores Workout objects in the WORKOUT table through greenDAO's AbstractDao, which calls these
 * hooks to bind a Workout into an insert or update statement, to rebuild one from a cursor row and
 * to read or assign its key. The five Properties ordinals tie the pieces together: cursor column i
 * and statement parameter i + 1 both belong to the field with ordinal i. The local _id is separate
 * from serverId and workoutId, which are plain INTEGER columns.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WORKOUT".
*/
public class WorkoutDao extends AbstractDao<Workout, Long> {

    public static final String TABLENAME = "WORKOUT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * WorkoutId and ServerId are both ordinary columns; neither is indexed or unique in the
         * table created below.
         */
        public final static Property WorkoutId = new Property(2, Long.class, "workoutId", false, "WORKOUT_ID");
        public final static Property ServerId = new Property(3, Long.class, "serverId", false, "SERVER_ID");
        public final static Property UpdatedAt = new Property(4, Long.class, "updatedAt", false, "UPDATED_AT");
    };

    public WorkoutDao(DaoConfig config) {
        super(config);
    }

    public WorkoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WORKOUT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'WORKOUT_ID' INTEGER," + // 2: workoutId
                "'SERVER_ID' INTEGER," + // 3: serverId
                "'UPDATED_AT' INTEGER);"); // 4: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WORKOUT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Workout entity) {
        // The statement may still hold values from an earlier bind; after clearing, each skipped
        // null stays NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Left unbound when null so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long workoutId = entity.getWorkoutId();
        if (workoutId != null) {
            stmt.bindLong(3, workoutId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // serverId is parameter 4, one past its ordinal 3.
            stmt.bindLong(4, serverId);
        }
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(5, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Workout readEntity(Cursor cursor, int offset) {
        // Builds an empty Workout and fills it through the three-argument overload, so both load
        // paths share one mapping.
        Workout entity = new Workout();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Workout entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorkoutId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Offset 3 matches ServerId's ordinal; reordering Properties without changing these
        // offsets would load values into the wrong fields.
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Workout entity, long rowId) {
        // Gives an inserted Workout its new row id so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Workout entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
