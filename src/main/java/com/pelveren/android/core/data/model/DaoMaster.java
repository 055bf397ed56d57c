/*
 * Ties the fourteen table DAOs to one SQLiteDatabase at schema version 2. The constructor
 * registers each DAO class, which fills the daoConfigMap that newSession passes to every new
 * DaoSession. The static helpers create or drop all fourteen tables in one call. OpenHelper runs
 * table creation when SQLiteOpenHelper creates a database, and DevOpenHelper handles a version
 * change by dropping and recreating the tables.
 */
package com.pelveren.android.core.data.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the superclass and to SQLiteOpenHelper; raising it sends an existing database
     * through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each statement uses IF NOT EXISTS, so rerunning this over an
        // existing schema skips tables that are already there.
        CoachDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        WorkoutDao.createTable(db, ifNotExists);
        WorkoutExerciseDao.createTable(db, ifNotExists);
        PlayerDao.createTable(db, ifNotExists);
        GroupWorkoutDao.createTable(db, ifNotExists);
        GroupWorkoutPlayerDao.createTable(db, ifNotExists);
        PlayerWorkoutDao.createTable(db, ifNotExists);
        PlayerWorkoutExerciseDao.createTable(db, ifNotExists);
        PlayerWorkoutSetDao.createTable(db, ifNotExists);
        PlayerWorkoutEventDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        DataPointDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CoachDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        ExerciseDao.dropTable(db, ifExists);
        WorkoutDao.dropTable(db, ifExists);
        WorkoutExerciseDao.dropTable(db, ifExists);
        PlayerDao.dropTable(db, ifExists);
        GroupWorkoutDao.dropTable(db, ifExists);
        GroupWorkoutPlayerDao.dropTable(db, ifExists);
        PlayerWorkoutDao.dropTable(db, ifExists);
        PlayerWorkoutExerciseDao.dropTable(db, ifExists);
        PlayerWorkoutSetDao.dropTable(db, ifExists);
        PlayerWorkoutEventDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        DataPointDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap; a DAO left out here
        // has no config from which a session can build it.
        registerDaoClass(CoachDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(WorkoutDao.class);
        registerDaoClass(WorkoutExerciseDao.class);
        registerDaoClass(PlayerDao.class);
        registerDaoClass(GroupWorkoutDao.class);
        registerDaoClass(GroupWorkoutPlayerDao.class);
        registerDaoClass(PlayerWorkoutDao.class);
        registerDaoClass(PlayerWorkoutExerciseDao.class);
        registerDaoClass(PlayerWorkoutSetDao.class);
        registerDaoClass(PlayerWorkoutEventDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(DataPointDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity scope, so within one session a given key maps to a
        // single entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares this SCHEMA_VERSION with the stored database version to
            // choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, which fits because SQLiteOpenHelper calls onCreate only
            // when the database is first created.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in the fourteen tables are lost. With ifExists true, a table absent from
            // the old schema does not stop the drop, and onCreate then rebuilds the tables at the
            // new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
