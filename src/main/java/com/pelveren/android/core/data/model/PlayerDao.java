/*
 * Maps Player objects to rows of the PLAYER table for greenDAO's AbstractDao, which supplies
 * insert, query, update and delete and calls back into the methods here. Each Properties ordinal
 * is the column's position in createTable and the cursor column read at offset plus ordinal, and,
 * plus one, it is the statement parameter bindValues fills. The key is the Long in _id: left null,
 * SQLite picks the row id on insert and updateKeyAfterInsert copies it back. A column change must
 * touch Properties, createTable, bindValues and readEntity together, in the same order.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER".
*/
public class PlayerDao extends AbstractDao<Player, Long> {

    public static final String TABLENAME = "PLAYER";

    /**
     * Column descriptors for building queries, e.g. Properties.Name.eq(...); only Id is flagged as
     * the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property Birthdate = new Property(4, String.class, "birthdate", false, "BIRTHDATE");
        public final static Property Height = new Property(5, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(6, String.class, "weight", false, "WEIGHT");
        public final static Property Groups = new Property(7, String.class, "groups", false, "GROUPS");
        public final static Property Position = new Property(8, Long.class, "position", false, "POSITION");
        public final static Property Score = new Property(9, String.class, "score", false, "SCORE");
        public final static Property ServerId = new Property(10, Long.class, "serverId", false, "SERVER_ID");
        public final static Property CreatedAt = new Property(11, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, Long.class, "updatedAt", false, "UPDATED_AT");
    };

    public PlayerDao(DaoConfig config) {
        super(config);
    }

    public PlayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when PLAYER already exists; with false
        // it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is SQLite's row id and a NULL inserted there gets the
        // next free id.
        db.execSQL("CREATE TABLE " + constraint + "'PLAYER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IMAGE_URL' TEXT," + // 2: imageUrl
                "'GENDER' TEXT," + // 3: gender
                "'BIRTHDATE' TEXT," + // 4: birthdate
                "'HEIGHT' TEXT," + // 5: height
                "'WEIGHT' TEXT," + // 6: weight
                "'GROUPS' TEXT," + // 7: groups
                "'POSITION' INTEGER," + // 8: position
                "'SCORE' TEXT," + // 9: score
                "'SERVER_ID' INTEGER," + // 10: serverId
                "'CREATED_AT' INTEGER," + // 11: createdAt
                "'UPDATED_AT' INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes all stored players; with ifExists false a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Player entity) {
        // The statement is reused and a null field is simply not bound, so old bindings must be
        // cleared for that parameter to read as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Parameters are 1-based, one more than the Properties ordinal, so id binds at 1 and
        // updatedAt at 13.
        Long id = entity.getId();
        // A null id stays unbound so SQLite assigns the key; e.g. a new Player with id null is
        // stored under the next row id, say 7, which updateKeyAfterInsert then sets.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }
        String birthdate = entity.getBirthdate();
        if (birthdate != null) {
            stmt.bindString(5, birthdate);
        }
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }
        String groups = entity.getGroups();
        if (groups != null) {
            stmt.bindString(8, groups);
        }
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(9, position);
        }
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(10, score);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(11, serverId);
        }
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(12, createdAt);
        }
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Player readEntity(Cursor cursor, int offset) {
        // Fills a fresh Player through the three-argument readEntity, so both paths map columns
        // identically.
        Player entity = new Player();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Player entity, int offset) {
        // Each column is read at offset plus its ordinal, e.g. with offset 0 position comes from
        // column 8; a NULL column gives a null field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthdate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroups(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPosition(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setScore(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setServerId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(Player entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later updates and deletes find
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Player entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, as updateKeyAfterInsert and readEntity change an existing Player through its
        // setters.
        return true;
    }
}
