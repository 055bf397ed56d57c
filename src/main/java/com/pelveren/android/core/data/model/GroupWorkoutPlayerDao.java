/*
 * Maps GroupWorkoutPlayer objects to the five-column GROUP_WORKOUT_PLAYER table for AbstractDao.
 * The columns _id, GROUP_WORKOUT_ID, PLAYER_ID, PLAYER_WORKOUT_ID and SERVER_ID have ordinals 0 to
 * 4. bindValues binds them at indexes 1 to 5, and readEntity reads them at offset + 0 to offset +
 * 4, so all three must change together. None of the id columns has a foreign key, so the stored
 * ids are never checked against their tables. An insert with a null id gets an SQLite rowid, which
 * updateKeyAfterInsert copies onto the object.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_WORKOUT_PLAYER".
*/
public class GroupWorkoutPlayerDao extends AbstractDao<GroupWorkoutPlayer, Long> {

    public static final String TABLENAME = "GROUP_WORKOUT_PLAYER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupWorkoutId = new Property(1, Long.class, "groupWorkoutId", false, "GROUP_WORKOUT_ID");
        public final static Property PlayerId = new Property(2, Long.class, "playerId", false, "PLAYER_ID");
        /**
         * Ordinal 3, bound at index 4 and read from offset + 3.
         */
        public final static Property PlayerWorkoutId = new Property(3, Long.class, "playerWorkoutId", false, "PLAYER_WORKOUT_ID");
        public final static Property ServerId = new Property(4, Long.class, "serverId", false, "SERVER_ID");
    };

    public GroupWorkoutPlayerDao(DaoConfig config) {
        super(config);
    }

    public GroupWorkoutPlayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is a nullable INTEGER without REFERENCES, so rows may name group workouts,
        // players or player workouts that do not exist.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_WORKOUT_PLAYER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GROUP_WORKOUT_ID' INTEGER," + // 1: groupWorkoutId
                "'PLAYER_ID' INTEGER," + // 2: playerId
                "'PLAYER_WORKOUT_ID' INTEGER," + // 3: playerWorkoutId
                "'SERVER_ID' INTEGER);"); // 4: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_WORKOUT_PLAYER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupWorkoutPlayer entity) {
        // The reused statement is cleared first, so a null field never inherits a value bound for
        // an earlier row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long groupWorkoutId = entity.getGroupWorkoutId();
        if (groupWorkoutId != null) {
            stmt.bindLong(2, groupWorkoutId);
        }
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(3, playerId);
        }
        Long playerWorkoutId = entity.getPlayerWorkoutId();
        if (playerWorkoutId != null) {
            stmt.bindLong(4, playerWorkoutId);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // SERVER_ID is the fifth parameter, index 5, for ordinal 4.
            stmt.bindLong(5, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupWorkoutPlayer readEntity(Cursor cursor, int offset) {
        GroupWorkoutPlayer entity = new GroupWorkoutPlayer();
        // Fills a new object through the overload below, keeping one column mapping for both read
        // paths.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupWorkoutPlayer entity, int offset) {
        // Example with offset 2: id, groupWorkoutId, playerId, playerWorkoutId and serverId are
        // read from columns 2 to 6, and a NULL column gives null rather than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupWorkoutId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlayerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPlayerWorkoutId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setServerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupWorkoutPlayer entity, long rowId) {
        // Stores the assigned rowid as the object's id, so a later update targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupWorkoutPlayer entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
