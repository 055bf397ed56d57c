/*
 * Maps PlayerWorkout objects to rows of PLAYER_WORKOUT for greenDAO's AbstractDao. Each Properties
 * ordinal gives the column position in createTable and the cursor column at offset plus ordinal,
 * and, plus one, the bind parameter. bindValues keys a new row by its server id, so a workout that
 * arrives without a local id ends up with local id equal to server id. The Boolean submitted is
 * stored as INTEGER 1 or 0.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_WORKOUT".
*/
public class PlayerWorkoutDao extends AbstractDao<PlayerWorkout, Long> {

    public static final String TABLENAME = "PLAYER_WORKOUT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PlayerId = new Property(2, Long.class, "playerId", false, "PLAYER_ID");
        /**
         * Declared Boolean though the column is INTEGER; bindValues and readEntity do the
         * conversion.
         */
        public final static Property Submitted = new Property(3, Boolean.class, "submitted", false, "SUBMITTED");
        public final static Property SubmittedAt = new Property(4, Long.class, "submittedAt", false, "SUBMITTED_AT");
        public final static Property ServerId = new Property(5, Long.class, "serverId", false, "SERVER_ID");
        public final static Property UpdatedAt = new Property(6, Long.class, "updatedAt", false, "UPDATED_AT");
    };

    public PlayerWorkoutDao(DaoConfig config) {
        super(config);
    }

    public PlayerWorkoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so its value is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "'PLAYER_WORKOUT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PLAYER_ID' INTEGER," + // 2: playerId
                "'SUBMITTED' INTEGER," + // 3: submitted
                "'SUBMITTED_AT' INTEGER," + // 4: submittedAt
                "'SERVER_ID' INTEGER," + // 5: serverId
                "'UPDATED_AT' INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYER_WORKOUT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerWorkout entity) {
        // Clearing first keeps a field left unbound below from inheriting the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id == null) {
            // A new player workout is keyed by its server id, which PlayerWorkoutExercise.playerWorkoutId
            // holds both from parse and from the JSON's player_workout_id.
            id = entity.getServerId();
        }
        // Only when both id and serverId are null is _id left unbound, so SQLite picks the row id
        // itself.
        if (id != null) {
            // E.g. id null and serverId 42 binds 42 to _id, and updateKeyAfterInsert then sets the
            // entity's id to row id 42. A second plain insert of the same server id meets the
            // existing primary key, which SQLite rejects unless the statement replaces the row.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(3, playerId);
        }
        Boolean submitted = entity.getSubmitted();
        if (submitted != null) {
            stmt.bindLong(4, submitted ? 1l: 0l);
        }
        Long submittedAt = entity.getSubmittedAt();
        if (submittedAt != null) {
            stmt.bindLong(5, submittedAt);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(6, serverId);
        }
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayerWorkout readEntity(Cursor cursor, int offset) {
        PlayerWorkout entity = new PlayerWorkout();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayerWorkout entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Any non-zero stored value reads as true; NULL stays null rather than false, and
        // PlayerWorkout.getItems adds its footer only for an explicit false.
        entity.setSubmitted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSubmittedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setServerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayerWorkout entity, long rowId) {
        // rowId equals the bound _id whenever one was bound, because _id is the INTEGER PRIMARY
        // KEY and so is the row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayerWorkout entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, as updateKeyAfterInsert and readEntity write into an existing instance through its
        // setters.
        return true;
    }
}
