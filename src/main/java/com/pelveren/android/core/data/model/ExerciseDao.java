/*
 * Maps Exercise objects to the EXERCISE table for AbstractDao, with the columns _id, SERVER_ID and
 * UPDATED_AT in that fixed order. That order is shared by the Property ordinals, the bind indexes
 * in bindValues (ordinal plus one) and the cursor offsets in readEntity, so adding or moving a
 * column means changing all three together. After an insert, updateKeyAfterInsert puts the SQLite
 * rowid into the object's id.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXERCISE".
*/
public class ExerciseDao extends AbstractDao<Exercise, Long> {

    public static final String TABLENAME = "EXERCISE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * Ordinal 2, so it is bound at index 3 and read from cursor column offset + 2.
         */
        public final static Property UpdatedAt = new Property(2, Long.class, "updatedAt", false, "UPDATED_AT");
    };

    public ExerciseDao(DaoConfig config) {
        super(config);
    }

    public ExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are nullable INTEGERs; only _id is constrained, as the primary key.
        db.execSQL("CREATE TABLE " + constraint + "'EXERCISE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' INTEGER," + // 1: serverId
                "'UPDATED_AT' INTEGER);"); // 2: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXERCISE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exercise entity) {
        // Clears bindings left on the reused statement, so a null field in this Exercise is stored
        // as NULL rather than as the last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Example: updatedAt is null, so index 3 stays unbound and UPDATED_AT is written as
            // NULL.
            stmt.bindLong(3, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Exercise readEntity(Cursor cursor, int offset) {
        Exercise entity = new Exercise();
        // Fills a fresh object through the three-argument overload, so both read paths use the
        // same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Exercise entity, int offset) {
        // With offset 0, id, serverId and updatedAt come from columns 0, 1 and 2; a NULL in any of
        // them gives null, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUpdatedAt(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Exercise entity, long rowId) {
        // Writes SQLite's new rowid into the object, which until then may have had a null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Exercise entity) {
        // Returns null for a null Exercise instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
