/*
 * Maps PlayerWorkoutSet objects to and from the PLAYER_WORKOUT_SET SQLite table for greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, updates, loads and keys entities. The
 * nine Properties fix each field's position: that ordinal is the cursor offset readEntity uses
 * and, plus one, the statement index bindValues uses, so the three lists must change together.
 * Null fields map to SQL NULL in both directions, and the local id comes from SQLite's row id on
 * insert.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_WORKOUT_SET".
*/
public class PlayerWorkoutSetDao extends AbstractDao<PlayerWorkoutSet, Long> {

    public static final String TABLENAME = "PLAYER_WORKOUT_SET";

    /**
     * Ordinal 0 is the only primary key; the column names here must match the ones createTable
     * writes.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
        public final static Property Goal = new Property(2, String.class, "goal", false, "GOAL");
        public final static Property TargetWeight = new Property(3, String.class, "targetWeight", false, "TARGET_WEIGHT");
        public final static Property TargetReps = new Property(4, String.class, "targetReps", false, "TARGET_REPS");
        public final static Property ActualWeight = new Property(5, String.class, "actualWeight", false, "ACTUAL_WEIGHT");
        public final static Property ActualReps = new Property(6, String.class, "actualReps", false, "ACTUAL_REPS");
        public final static Property PlayerWorkoutExerciseId = new Property(7, Long.class, "playerWorkoutExerciseId", false, "PLAYER_WORKOUT_EXERCISE_ID");
        public final static Property ServerId = new Property(8, Long.class, "serverId", false, "SERVER_ID");
    };

    public PlayerWorkoutSetDao(DaoConfig config) {
        super(config);
    }

    public PlayerWorkoutSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // 'PLAYER_WORKOUT_SET' (...), so calling it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PLAYER_WORKOUT_SET' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POSITION' INTEGER," + // 1: position
                "'GOAL' TEXT," + // 2: goal
                "'TARGET_WEIGHT' TEXT," + // 3: targetWeight
                "'TARGET_REPS' TEXT," + // 4: targetReps
                "'ACTUAL_WEIGHT' TEXT," + // 5: actualWeight
                "'ACTUAL_REPS' TEXT," + // 6: actualReps
                "'PLAYER_WORKOUT_EXERCISE_ID' INTEGER," + // 7: playerWorkoutExerciseId
                "'SERVER_ID' INTEGER);"); // 8: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYER_WORKOUT_SET'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerWorkoutSet entity) {
        // Bindings persist on a reused statement, so clearing first makes every null field below
        // go in as NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and SQLite then picks the row id for the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer position = entity.getPosition();
        if (position != null) {
            // Integer widens to long for binding; position 3 is bound as 3L and read back with
            // getInt.
            stmt.bindLong(2, position);
        }
        String goal = entity.getGoal();
        if (goal != null) {
            stmt.bindString(3, goal);
        }
        String targetWeight = entity.getTargetWeight();
        if (targetWeight != null) {
            stmt.bindString(4, targetWeight);
        }
        String targetReps = entity.getTargetReps();
        if (targetReps != null) {
            stmt.bindString(5, targetReps);
        }
        String actualWeight = entity.getActualWeight();
        if (actualWeight != null) {
            stmt.bindString(6, actualWeight);
        }
        String actualReps = entity.getActualReps();
        if (actualReps != null) {
            stmt.bindString(7, actualReps);
        }
        Long playerWorkoutExerciseId = entity.getPlayerWorkoutExerciseId();
        if (playerWorkoutExerciseId != null) {
            stmt.bindLong(8, playerWorkoutExerciseId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(9, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every index when this entity's columns do not start at column 0 of the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayerWorkoutSet readEntity(Cursor cursor, int offset) {
        PlayerWorkoutSet entity = new PlayerWorkoutSet();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayerWorkoutSet entity, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getString would not
        // give back null for a NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGoal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetWeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetReps(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActualWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActualReps(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayerWorkoutExerciseId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setServerId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayerWorkoutSet entity, long rowId) {
        // Called after an insert with SQLite's new row id, so the same object can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayerWorkoutSet entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run updates on these entities, not only inserts and deletes.
        return true;
    }
}
