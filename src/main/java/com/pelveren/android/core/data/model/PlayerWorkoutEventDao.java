/*
 * Maps PlayerWorkoutEvent objects to rows of PLAYER_WORKOUT_EVENT for greenDAO's AbstractDao,
 * which runs the SQL and calls the binding and reading methods here. A Properties ordinal is the
 * column's place in createTable and its cursor column at offset plus ordinal, and one more than
 * that is its bind parameter. The key is _id, assigned by SQLite when left null and copied back by
 * updateKeyAfterInsert; any field, keys included, may be null.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_WORKOUT_EVENT".
*/
public class PlayerWorkoutEventDao extends AbstractDao<PlayerWorkoutEvent, Long> {

    public static final String TABLENAME = "PLAYER_WORKOUT_EVENT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MeasurementType = new Property(1, String.class, "measurementType", false, "MEASUREMENT_TYPE");
        public final static Property MeasurementUnit = new Property(2, String.class, "measurementUnit", false, "MEASUREMENT_UNIT");
        public final static Property MeasurementValue = new Property(3, String.class, "measurementValue", false, "MEASUREMENT_VALUE");
        public final static Property TimeHours = new Property(4, String.class, "timeHours", false, "TIME_HOURS");
        public final static Property TimeMinutes = new Property(5, String.class, "timeMinutes", false, "TIME_MINUTES");
        public final static Property TimeSeconds = new Property(6, String.class, "timeSeconds", false, "TIME_SECONDS");
        /**
         * PlayerWorkout.getItems filters events on this property with the exercise's local id and
         * sorts them by Id.
         */
        public final static Property PlayerWorkoutExerciseId = new Property(7, Long.class, "playerWorkoutExerciseId", false, "PLAYER_WORKOUT_EXERCISE_ID");
        public final static Property ServerId = new Property(8, Long.class, "serverId", false, "SERVER_ID");
    };

    public PlayerWorkoutEventDao(DaoConfig config) {
        super(config);
    }

    public PlayerWorkoutEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Time parts are TEXT columns, so a stored value comes back as the same string, e.g. "05"
        // stays "05" and is not turned into 5.
        db.execSQL("CREATE TABLE " + constraint + "'PLAYER_WORKOUT_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MEASUREMENT_TYPE' TEXT," + // 1: measurementType
                "'MEASUREMENT_UNIT' TEXT," + // 2: measurementUnit
                "'MEASUREMENT_VALUE' TEXT," + // 3: measurementValue
                "'TIME_HOURS' TEXT," + // 4: timeHours
                "'TIME_MINUTES' TEXT," + // 5: timeMinutes
                "'TIME_SECONDS' TEXT," + // 6: timeSeconds
                "'PLAYER_WORKOUT_EXERCISE_ID' INTEGER," + // 7: playerWorkoutExerciseId
                "'SERVER_ID' INTEGER);"); // 8: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every stored event; with ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYER_WORKOUT_EVENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerWorkoutEvent entity) {
        // Clears old bindings so each parameter left unbound below reads as NULL instead of the
        // previous event's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the key; parameters run from 1, so id binds
        // at 1 and serverId at 9.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String measurementType = entity.getMeasurementType();
        if (measurementType != null) {
            stmt.bindString(2, measurementType);
        }
        String measurementUnit = entity.getMeasurementUnit();
        if (measurementUnit != null) {
            stmt.bindString(3, measurementUnit);
        }
        String measurementValue = entity.getMeasurementValue();
        if (measurementValue != null) {
            stmt.bindString(4, measurementValue);
        }
        String timeHours = entity.getTimeHours();
        if (timeHours != null) {
            stmt.bindString(5, timeHours);
        }
        String timeMinutes = entity.getTimeMinutes();
        if (timeMinutes != null) {
            stmt.bindString(6, timeMinutes);
        }
        String timeSeconds = entity.getTimeSeconds();
        if (timeSeconds != null) {
            stmt.bindString(7, timeSeconds);
        }
        Long playerWorkoutExerciseId = entity.getPlayerWorkoutExerciseId();
        if (playerWorkoutExerciseId != null) {
            // Stored as given; getItems later matches it against PlayerWorkoutExercise's local id.
            stmt.bindLong(8, playerWorkoutExerciseId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(9, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset marks where this entity's columns begin in the cursor row; the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayerWorkoutEvent readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity so both ways of reading map columns the same.
        PlayerWorkoutEvent entity = new PlayerWorkoutEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayerWorkoutEvent entity, int offset) {
        // E.g. with offset 2, measurementType comes from cursor column 3 and serverId from column
        // 10; a NULL column leaves the field null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeasurementType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeasurementUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasurementValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeHours(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeMinutes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeSeconds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayerWorkoutExerciseId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setServerId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayerWorkoutEvent entity, long rowId) {
        // Stores SQLite's row id in the entity so a later update or delete targets the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayerWorkoutEvent entity) {
        // A null entity has a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, since updateKeyAfterInsert and the three-argument readEntity change an existing
        // instance.
        return true;
    }
}
