/*
 * Maps Coach entities to and from the COACH SQLite table for the greenDAO framework. The
 * Properties ordinals, the column order in createTable, the bind indexes in bindValues and the
 * cursor offsets in both readEntity methods must stay aligned: ordinal n is created as column n,
 * bound at index n + 1 and read at offset + n. A field that is null is stored as SQL NULL, and the
 * boolean headCoach is stored as 1 or 0. The key is the _id column, which receives the SQLite row
 * id on insert.
 */
package com.pelveren.android.core.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COACH".
*/
public class CoachDao extends AbstractDao<Coach, Long> {

    public static final String TABLENAME = "COACH";

    /**
     * Properties of entity Coach.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 maps the id field to the _id column and is the only property flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PositionName = new Property(2, String.class, "positionName", false, "POSITION_NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Held as a Boolean in the entity but created as an INTEGER column that holds 1 or 0.
         */
        public final static Property HeadCoach = new Property(4, Boolean.class, "headCoach", false, "HEAD_COACH");
        public final static Property OrganizationId = new Property(5, Long.class, "organizationId", false, "ORGANIZATION_ID");
        public final static Property UserId = new Property(6, Long.class, "userId", false, "USER_ID");
        public final static Property ServerId = new Property(7, Long.class, "serverId", false, "SERVER_ID");
        public final static Property CreatedAt = new Property(8, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, Long.class, "updatedAt", false, "UPDATED_AT");
    };


    public CoachDao(DaoConfig config) {
        super(config);
    }
    
    public CoachDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'COACH' (...),
        // so running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COACH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'POSITION_NAME' TEXT," + // 2: positionName
                "'IMAGE_URL' TEXT," + // 3: imageUrl
                "'HEAD_COACH' INTEGER," + // 4: headCoach
                "'ORGANIZATION_ID' INTEGER," + // 5: organizationId
                "'USER_ID' INTEGER," + // 6: userId
                "'SERVER_ID' INTEGER," + // 7: serverId
                "'CREATED_AT' INTEGER," + // 8: createdAt
                "'UPDATED_AT' INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COACH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Coach entity) {
        // Clearing first matters because the statement is reused. A null field is simply not
        // bound, and only this clear makes it NULL instead of a value left over from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so property ordinal n binds at n + 1; the id, ordinal
            // 0, binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(3, positionName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        Boolean headCoach = entity.getHeadCoach();
        if (headCoach != null) {
            // true becomes 1 and false becomes 0; null leaves index 5 unbound, so the column is
            // written as NULL.
            stmt.bindLong(5, headCoach ? 1l: 0l);
        }
 
        Long organizationId = entity.getOrganizationId();
        if (organizationId != null) {
            stmt.bindLong(6, organizationId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(7, userId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(8, serverId);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row, so the same code can
        // read rows that hold other columns first; the key is the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Coach readEntity(Cursor cursor, int offset) {
        // Builds a new Coach from columns offset + 0 to offset + 9 in Properties order; any
        // nonzero headCoach value reads back as true, 0 as false and NULL as null.
        Coach entity = new Coach( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // positionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // headCoach
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // organizationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // serverId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createdAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Coach entity, int offset) {
        // Fills an existing instance in place, using the same offsets and null handling as the
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPositionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadCoach(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setOrganizationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setServerId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Coach entity, long rowId) {
        // The row id returned for the insert becomes the entity's id; an insert that returns row
        // id 7 sets the id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Coach entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
