/*
 * Persists WorkoutExercise objects in the WORKOUT_EXERCISE table as greenDAO's AbstractDao
 * requires. It creates and drops the table, binds an entity's seven fields into a statement,
 * rebuilds an entity from a cursor row and hands out its key. The seven Properties ordinals fix
 * the layout, so a field with ordinal i is read from cursor offset i and bound at parameter i + 1.
 * Null Java values become SQL NULL and back, and SQLite assigns the local key on insert.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WORKOUT_EXERCISE".
*/
public class WorkoutExerciseDao extends AbstractDao<WorkoutExercise, Long> {

    public static final String TABLENAME = "WORKOUT_EXERCISE";

    /**
     * Query code can name columns through these constants, so PERCENTAGE_SCHEME and the other
     * column names must stay identical to those in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityName = new Property(1, String.class, "activityName", false, "ACTIVITY_NAME");
        public final static Property RepScheme = new Property(2, String.class, "repScheme", false, "REP_SCHEME");
        public final static Property PercentageScheme = new Property(3, String.class, "percentageScheme", false, "PERCENTAGE_SCHEME");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property WorkoutId = new Property(5, Long.class, "workoutId", false, "WORKOUT_ID");
        public final static Property ServerId = new Property(6, Long.class, "serverId", false, "SERVER_ID");
    };

    public WorkoutExerciseDao(DaoConfig config) {
        super(config);
    }

    public WorkoutExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement is a plain CREATE TABLE, which fails if
        // WORKOUT_EXERCISE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WORKOUT_EXERCISE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACTIVITY_NAME' TEXT," + // 1: activityName
                "'REP_SCHEME' TEXT," + // 2: repScheme
                "'PERCENTAGE_SCHEME' TEXT," + // 3: percentageScheme
                "'POSITION' INTEGER," + // 4: position
                "'WORKOUT_ID' INTEGER," + // 5: workoutId
                "'SERVER_ID' INTEGER);"); // 6: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WORKOUT_EXERCISE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WorkoutExercise entity) {
        // Clearing matters because a null field is skipped below; without it the slot would keep
        // whatever the previous entity bound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(2, activityName);
        }
        String repScheme = entity.getRepScheme();
        if (repScheme != null) {
            stmt.bindString(3, repScheme);
        }
        String percentageScheme = entity.getPercentageScheme();
        if (percentageScheme != null) {
            stmt.bindString(4, percentageScheme);
        }
        Integer position = entity.getPosition();
        if (position != null) {
            // Position is an Integer bound as long; position 2 becomes parameter 5 with value 2L.
            stmt.bindLong(5, position);
        }
        Long workoutId = entity.getWorkoutId();
        if (workoutId != null) {
            // workoutId goes to parameter 6 as a plain number; no check is made that a Workout
            // with that server id exists.
            stmt.bindLong(6, workoutId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(7, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; the isNull check keeps a NULL
        // from becoming 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkoutExercise readEntity(Cursor cursor, int offset) {
        WorkoutExercise entity = new WorkoutExercise();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkoutExercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRepScheme(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPercentageScheme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getInt is used because position is an Integer field; a NULL stays null.
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWorkoutId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setServerId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(WorkoutExercise entity, long rowId) {
        // Stores SQLite's new row id in the object and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkoutExercise entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true permits update calls for WorkoutExercise rows.
        return true;
    }
}
