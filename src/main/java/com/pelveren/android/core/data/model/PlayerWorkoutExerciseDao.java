/*
 * Maps PlayerWorkoutExercise objects to rows of PLAYER_WORKOUT_EXERCISE for greenDAO's
 * AbstractDao. Each Properties ordinal is the column's place in createTable and in the cursor row
 * after offset, and the bind parameter is that ordinal plus one. Unlike PlayerWorkoutDao,
 * bindValues binds only the entity's own id, so a new exercise gets a key chosen by SQLite, which
 * updateKeyAfterInsert copies back.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_WORKOUT_EXERCISE".
*/
public class PlayerWorkoutExerciseDao extends AbstractDao<PlayerWorkoutExercise, Long> {

    public static final String TABLENAME = "PLAYER_WORKOUT_EXERCISE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property YoutubeId = new Property(2, String.class, "youtubeId", false, "YOUTUBE_ID");
        /**
         * PlayerWorkout.getItems filters on this with the workout's local id, ordering by Id.
         */
        public final static Property PlayerWorkoutId = new Property(3, Long.class, "playerWorkoutId", false, "PLAYER_WORKOUT_ID");
        public final static Property ServerId = new Property(4, Long.class, "serverId", false, "SERVER_ID");
    };

    public PlayerWorkoutExerciseDao(DaoConfig config) {
        super(config);
    }

    public PlayerWorkoutExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PLAYER_WORKOUT_EXERCISE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'YOUTUBE_ID' TEXT," + // 2: youtubeId
                "'PLAYER_WORKOUT_ID' INTEGER," + // 3: playerWorkoutId
                "'SERVER_ID' INTEGER);"); // 4: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every stored exercise; with ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYER_WORKOUT_EXERCISE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerWorkoutExercise entity) {
        // Clearing first makes every parameter left unbound below read as NULL, not the previous
        // exercise's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // E.g. an exercise with id null and serverId 9 is not stored under 9: _id stays unbound
        // and SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String youtubeId = entity.getYoutubeId();
        if (youtubeId != null) {
            stmt.bindString(3, youtubeId);
        }
        Long playerWorkoutId = entity.getPlayerWorkoutId();
        if (playerWorkoutId != null) {
            stmt.bindLong(4, playerWorkoutId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(5, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayerWorkoutExercise readEntity(Cursor cursor, int offset) {
        PlayerWorkoutExercise entity = new PlayerWorkoutExercise();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayerWorkoutExercise entity, int offset) {
        // Columns are read at offset plus ordinal, NULL becoming null, so with offset 0
        // playerWorkoutId comes from column 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYoutubeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayerWorkoutId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayerWorkoutExercise entity, long rowId) {
        // Copies the SQLite row id into the entity; getItems then finds this exercise's sets and
        // events by it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayerWorkoutExercise entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, since updateKeyAfterInsert and readEntity write into an existing instance.
        return true;
    }
}
