/*
 * Keeps one process-wide greenDAO database, DaoMaster and DaoSession in static fields and routes
 * all entity access through them. init must run first: every delete, load and insert helper
 * reaches its DAO through getDaoSession, which throws IllegalStateException until init has set the
 * session. Lookups by server id query one column and return the first matching row or null.
 * Single-entity upserts look up an existing row, copy its local id onto the incoming object and
 * then call the DAO's insertOrReplace, so the matching row is overwritten in place instead of
 * being duplicated. Players are the exception: the list upsert empties the table and uses each
 * server id as the local id.
 */
package com.pelveren.android.core.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.model.Coach;
import com.pelveren.android.core.data.model.CoachDao;
import com.pelveren.android.core.data.model.DaoMaster;
import com.pelveren.android.core.data.model.DaoSession;
import com.pelveren.android.core.data.model.DataPoint;
import com.pelveren.android.core.data.model.DataPointDao;
import com.pelveren.android.core.data.model.DeviceDao;
import com.pelveren.android.core.data.model.Exercise;
import com.pelveren.android.core.data.model.ExerciseDao;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutDao;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.GroupWorkoutPlayerDao;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.model.PlayerDao;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.PlayerWorkoutDao;
import com.pelveren.android.core.data.model.PlayerWorkoutEvent;
import com.pelveren.android.core.data.model.PlayerWorkoutEventDao;
import com.pelveren.android.core.data.model.PlayerWorkoutExercise;
import com.pelveren.android.core.data.model.PlayerWorkoutExerciseDao;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.model.PlayerWorkoutSetDao;
import com.pelveren.android.core.data.model.Statistic;
import com.pelveren.android.core.data.model.StatisticDao;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.model.WorkoutDao;
import com.pelveren.android.core.data.model.WorkoutExercise;
import com.pelveren.android.core.data.model.WorkoutExerciseDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The database and DAO (data access object) singleton holder:
 *
 * - Initializes a database (SQLite connection via greenDao)
 * - Initializes a parent DAO Master (descendants for each table live in master)
 * - Initializes a DAO Session - cache for working with entities
 * - Exposes the API to work with the entities and their related DAOs
 */

public class DaoStore {

    private static final String TAG = "DaoStore";

    /**
     * Database name passed to the open helper in init; a different name would open a different
     * database file.
     */
    public static final String DB_NAME = "boss-db";

    /**
     * The three fields are set together by init; they are public, so code outside this class can
     * read or overwrite them without going through the null checks in the getters below.
     */
    public static SQLiteDatabase sSQLiteDatabase;
    public static DaoMaster sDaoMaster;
    public static DaoSession sDaoSession;

    /**
     * Private constructor: every member is static and the class is never instantiated.
     */
    private DaoStore() {
    }

    /**
     * Calling init again replaces all three fields, so DAOs fetched afterwards belong to the new
     * session and entities cached by the old session are not shared with it.
     */
    public static void init(Context context) {
        // getWritableDatabase creates or upgrades the schema when needed; greenDAO's generated
        // DevOpenHelper drops and recreates all tables on a schema version upgrade. The order
        // matters: the master wraps the open database and the session is created from the master.
        sSQLiteDatabase = (new DaoMaster.DevOpenHelper(context, DB_NAME, null)).getWritableDatabase();
        sDaoMaster = new DaoMaster(sSQLiteDatabase);
        sDaoSession = sDaoMaster.newSession();
    }

    /**
     * Each getter fails fast with IllegalStateException rather than returning null when init has
     * not yet run.
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        if (sSQLiteDatabase == null) {
            throw new IllegalStateException("SQLiteDatabase not initialized");
        }
        return sSQLiteDatabase;
    }

    public static DaoMaster getDaoMaster() {
        if (sDaoMaster == null) {
            throw new IllegalStateException("DaoMaster not initialized");
        }
        return sDaoMaster;
    }

    /**
     * Every DAO shortcut below goes through this check, so any data call made before init fails
     * here.
     */
    public static DaoSession getDaoSession() {
        if (sDaoSession == null) {
            throw new IllegalStateException("DaoSession not initialized");
        }
        return sDaoSession;
    }

    ///////////////////////////////////////////////////////////////////////////
    // DELETE
    ///////////////////////////////////////////////////////////////////////////

    public static void deleteAll() {

        // Tables are cleared one after another, with no transaction opened in this method, so an
        // exception partway through leaves the earlier tables empty and the later ones untouched.
        deleteCoaches();
        deleteDataPoints();
        deleteDevices();
        deleteExercises();
        deleteGroupWorkouts();
        deleteGroupWorkoutPlayers();
        deletePlayers();
        deletePlayerWorkouts();
        deletePlayerWorkoutEvents();
        deletePlayerWorkoutExercises();
        deletePlayerWorkoutSets();
        deleteStatistics();
        deleteWorkouts();
        deleteWorkoutExercises();
    }

    /**
     * Private, like deleteGroupWorkouts and deleteWorkoutExercises, so these three tables are
     * cleared only through deleteAll.
     */
    private static void deleteCoaches() {
        DaoStore.getCoachDao().deleteAll();
    }

    public static void deleteDataPoints() {
        DaoStore.getDataPointDao().deleteAll();
    }

    public static void deleteDevices() {
        DaoStore.getDeviceDao().deleteAll();
    }

    public static void deleteExercises() {
        DaoStore.getExerciseDao().deleteAll();
    }

    private static void deleteGroupWorkouts() {
        DaoStore.getGroupWorkoutDao().deleteAll();
    }

    public static void deleteGroupWorkoutPlayers() {
        DaoStore.getGroupWorkoutPlayerDao().deleteAll();
    }

    public static void deletePlayers() {
        DaoStore.getPlayerDao().deleteAll();
    }

    public static void deletePlayerWorkouts() {
        DaoStore.getPlayerWorkoutDao().deleteAll();
    }

    public static void deletePlayerWorkoutExercises() {
        DaoStore.getPlayerWorkoutExerciseDao().deleteAll();
    }

    public static void deletePlayerWorkoutSets() {
        DaoStore.getPlayerWorkoutSetDao().deleteAll();
    }

    public static void deletePlayerWorkoutEvents() {
        DaoStore.getPlayerWorkoutEventDao().deleteAll();
    }

    public static void deleteWorkouts() {
        DaoStore.getWorkoutDao().deleteAll();
    }

    private static void deleteWorkoutExercises() {
        DaoStore.getWorkoutExerciseDao().deleteAll();
    }

    public static void deleteStatistics() {
        DaoStore.getStatisticDao().deleteAll();
    }

    public static void deletePlayerWorkout(PlayerWorkout playerWorkout) {
        // Removes the single row whose primary key matches the entity's id.
        DaoStore.getPlayerWorkoutDao().delete(playerWorkout);
    }

    ///////////////////////////////////////////////////////////////////////////
    // DAO Shortcuts
    ///////////////////////////////////////////////////////////////////////////

    public static DataPointDao getDataPointDao() {
        // Each shortcut asks the current session for its DAO on every call, so after a repeated
        // init it returns the new session's DAO.
        return getDaoSession().getDataPointDao();
    }

    public static CoachDao getCoachDao() {
        return DaoStore.getDaoSession().getCoachDao();
    }

    public static DeviceDao getDeviceDao() {
        return DaoStore.getDaoSession().getDeviceDao();
    }

    public static ExerciseDao getExerciseDao() {
        return DaoStore.getDaoSession().getExerciseDao();
    }

    public static GroupWorkoutDao getGroupWorkoutDao() {
        return DaoStore.getDaoSession().getGroupWorkoutDao();
    }

    public static GroupWorkoutPlayerDao getGroupWorkoutPlayerDao() {
        return DaoStore.getDaoSession().getGroupWorkoutPlayerDao();
    }

    public static PlayerDao getPlayerDao() {
        return DaoStore.getDaoSession().getPlayerDao();
    }

    public static PlayerWorkoutDao getPlayerWorkoutDao() {
        return DaoStore.getDaoSession().getPlayerWorkoutDao();
    }

    public static PlayerWorkoutExerciseDao getPlayerWorkoutExerciseDao() {
        return DaoStore.getDaoSession().getPlayerWorkoutExerciseDao();
    }

    public static PlayerWorkoutEventDao getPlayerWorkoutEventDao() {
        return DaoStore.getDaoSession().getPlayerWorkoutEventDao();
    }

    public static PlayerWorkoutSetDao getPlayerWorkoutSetDao() {
        return DaoStore.getDaoSession().getPlayerWorkoutSetDao();
    }

    public static StatisticDao getStatisticDao() {
        return getDaoSession().getStatisticDao();
    }

    public static WorkoutDao getWorkoutDao() {
        return DaoStore.getDaoSession().getWorkoutDao();
    }

    public static WorkoutExerciseDao getWorkoutExerciseDao() {
        return DaoStore.getDaoSession().getWorkoutExerciseDao();
    }

    ///////////////////////////////////////////////////////////////////////////
    // INSERT OR REPLACE
    // Check for the database entities by their server id - if present, insert by id to replace.
    // Otherwise insert as a new entity.
    ///////////////////////////////////////////////////////////////////////////

    public static void insertOrReplace(DataPoint dataPoint) {
        // If a stored row already has this server id, its local id is copied onto the incoming
        // object, so insertOrReplace overwrites that row. For example, incoming server id 42 that
        // matches stored row id 7 becomes id 7 and replaces row 7. Without a match, whatever id
        // the object already carries is kept.
        DataPoint existingDataPoint = loadDataPointByServerId(dataPoint.getServerId());
        if (existingDataPoint != null) {
            dataPoint.setId(existingDataPoint.getId());
        }
        getDataPointDao().insertOrReplace(dataPoint);
    }

    public static void insertOrReplace(GroupWorkout groupWorkout) {
        // loadGroupWorkout matches on the ServerId column even though its name does not say so.
        GroupWorkout existingGroupWorkout = loadGroupWorkout(groupWorkout.getServerId());
        if (existingGroupWorkout != null) {
            groupWorkout.setId(existingGroupWorkout.getId());
        }
        getGroupWorkoutDao().insertOrReplace(groupWorkout);
    }

    public static void insertOrReplace(GroupWorkoutPlayer groupWorkoutPlayer) {
        // Group workout players are matched on the combination of group workout id, player id and
        // player workout id, not on a server id.
        GroupWorkoutPlayer existingGroupWorkoutPlayer = loadGroupWorkoutPlayer(groupWorkoutPlayer);
        if (existingGroupWorkoutPlayer != null) {
            groupWorkoutPlayer.setId(existingGroupWorkoutPlayer.getId());
        }
        getGroupWorkoutPlayerDao().insertOrReplace(groupWorkoutPlayer);
    }

    private static void insertOrReplace(Player player) {
        // The local key is set equal to the server id, so no lookup is needed: insertOrReplace on
        // that primary key overwrites any earlier copy. This overload is private and is reached
        // only from the list version at the end of the class.
        player.setId(player.getServerId());
        getPlayerDao().insertOrReplace(player);
    }

    public static void insertOrReplace(Workout workout) {
        Workout existingWorkout = loadWorkoutByServerId(workout.getServerId());
        if (existingWorkout != null) {
            workout.setId(existingWorkout.getId());
        }
        getWorkoutDao().insertOrReplace(workout);
    }

    public static void insertOrReplace(WorkoutExercise workoutExercise) {
        // Uses the private lookup by server id, following the same copy-the-id pattern as
        // DataPoint and Workout.
        WorkoutExercise existingWorkoutExercise = loadWorkoutExerciseByServerId(workoutExercise.getServerId());
        if (existingWorkoutExercise != null) {
            workoutExercise.setId(existingWorkoutExercise.getId());
        }
        getWorkoutExerciseDao().insertOrReplace(workoutExercise);
    }

    ///////////////////////////////////////////////////////////////////////////
    // LOAD
    ///////////////////////////////////////////////////////////////////////////

    public static List<Coach> loadCoaches() {
        // These loadAll wrappers return every row of their table with no filter.
        return getCoachDao().loadAll();
    }

    public static List<Exercise> loadExercises() {
        return getExerciseDao().loadAll();
    }

    public static List<Player> loadPlayers() {
        return getPlayerDao().loadAll();
    }

    public static List<PlayerWorkout> loadPlayerWorkouts() {
        return getPlayerWorkoutDao().loadAll();
    }

    public static List<Statistic> loadStatistics() {
        return getStatisticDao().loadAll();
    }

    public static List<Workout> loadWorkouts() {
        return getWorkoutDao().loadAll();
    }

    public static List<Statistic> loadStatisticsForPlayerId(Long playerId) {
        QueryBuilder<Statistic> builder = getStatisticDao().queryBuilder()
                .where(StatisticDao.Properties.PlayerId.eq(playerId));

        return builder.list();
    }

    public static List<PlayerWorkout> loadSubmittedPlayerWorkouts() {
        // The two where clauses are combined with AND, so only rows whose SubmittedAt is neither
        // null nor 0 count as submitted. A stored 0 is treated the same as never submitted.
        QueryBuilder<PlayerWorkout> builder = getPlayerWorkoutDao().queryBuilder()
                .where(PlayerWorkoutDao.Properties.SubmittedAt.isNotNull())
                .where(PlayerWorkoutDao.Properties.SubmittedAt.notEq(0));

        return builder.list();
    }

    public static List<GroupWorkoutPlayer> loadGroupWorkoutPlayers(String serverId) {

        // The string is parsed to a long and compared with the GroupWorkoutId column. A null or
        // non-numeric string throws NumberFormatException before any query runs.
        QueryBuilder<GroupWorkoutPlayer> gwpQueryBuilder = getGroupWorkoutPlayerDao().queryBuilder()
                .where(GroupWorkoutPlayerDao.Properties.GroupWorkoutId.eq(Long.parseLong(serverId)));

        return gwpQueryBuilder.list();
    }

    public static List<PlayerWorkoutItem> loadPlayerWorkoutItems(String playerWorkoutServerId) {
        // Returns null, not an empty list, when no player workout has this server id, so callers
        // must check for null before using the result.
        PlayerWorkout playerWorkout = DaoStore.loadPlayerWorkoutByServerId(playerWorkoutServerId);
        if (playerWorkout == null) {
            return null;
        }

        return playerWorkout.getItems();
    }

    public static List<WorkoutExercise> loadWorkoutExercises(Long workoutId) {
        // Exercises come back sorted by ascending Position, which is the order callers receive
        // them in.
        QueryBuilder<WorkoutExercise> builder = getWorkoutExerciseDao().queryBuilder()
                .where(WorkoutExerciseDao.Properties.WorkoutId.eq(workoutId))
                .orderAsc(WorkoutExerciseDao.Properties.Position);
        return builder.list();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Load by server id
    ///////////////////////////////////////////////////////////////////////////

    public static Coach loadCoachByServerId(Long serverId) {
        // list() is called twice, so the query runs once for the size check and again to take the
        // first row. If several rows share a server id, whichever the second query returns first
        // is used. Every lookup below follows this pattern.
        QueryBuilder<Coach> builder = getCoachDao().queryBuilder()
                .where(CoachDao.Properties.ServerId.eq(serverId));

        if (builder.list().size() == 0) {
            return null;
        }
        return builder.list().get(0);
    }

    /**
     * Private: used only by insertOrReplace(DataPoint) to find the row to overwrite.
     */
    private static DataPoint loadDataPointByServerId(Long serverId) {
        QueryBuilder<DataPoint> builder = getDataPointDao().queryBuilder()
                .where(DataPointDao.Properties.ServerId.eq(serverId));

        if (builder.list().size() == 0) {
            return null;
        }
        return builder.list().get(0);
    }

    public static GroupWorkout loadGroupWorkout(Long serverId) {

        QueryBuilder<GroupWorkout> gwQueryBuilder = getGroupWorkoutDao().queryBuilder()
                .where(GroupWorkoutDao.Properties.ServerId.eq(serverId));

        if (gwQueryBuilder.list().size() == 0) {
            return null;
        }

        return gwQueryBuilder.list().get(0);
    }

    private static GroupWorkoutPlayer loadGroupWorkoutPlayer(GroupWorkoutPlayer groupWorkoutPlayer) {

        // The three where clauses are combined with AND, so a row matches only when all three ids
        // are equal to those of the given entity.
        QueryBuilder<GroupWorkoutPlayer> qb = getGroupWorkoutPlayerDao().queryBuilder()
                .where(GroupWorkoutPlayerDao.Properties.GroupWorkoutId.eq(groupWorkoutPlayer.getGroupWorkoutId()))
                .where(GroupWorkoutPlayerDao.Properties.PlayerId.eq(groupWorkoutPlayer.getPlayerId()))
                .where(GroupWorkoutPlayerDao.Properties.PlayerWorkoutId.eq(groupWorkoutPlayer.getPlayerWorkoutId()));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    public static Workout loadWorkoutByServerId(Long serverId) {
        QueryBuilder<Workout> qb = getWorkoutDao().queryBuilder()
                .where(WorkoutDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    /**
     * Unlike the other lookups, this one takes the server id as a String, matching how
     * loadPlayerWorkoutItems passes it.
     */
    public static PlayerWorkout loadPlayerWorkoutByServerId(String serverId) {
        QueryBuilder<PlayerWorkout> qb = getPlayerWorkoutDao().queryBuilder()
                .where(PlayerWorkoutDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    public static Player loadPlayerByServerId(Long serverId) {
        QueryBuilder<Player> qb = getPlayerDao().queryBuilder()
                .where(PlayerDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    public static PlayerWorkoutExercise loadPlayerWorkoutExerciseByServerId(Long serverId) {
        QueryBuilder<PlayerWorkoutExercise> qb = getPlayerWorkoutExerciseDao().queryBuilder()
                .where(PlayerWorkoutExerciseDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    public static PlayerWorkoutEvent loadPlayerWorkoutEventByServerId(Long serverId) {
        QueryBuilder<PlayerWorkoutEvent> qb = getPlayerWorkoutEventDao().queryBuilder()
                .where(PlayerWorkoutEventDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }
        return qb.list().get(0);
    }

    public static PlayerWorkoutSet loadPlayerWorkoutSetByServerId(Long serverId) {
        QueryBuilder<PlayerWorkoutSet> qb = getPlayerWorkoutSetDao().queryBuilder()
                .where(PlayerWorkoutSetDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }

        return qb.list().get(0);
    }

    /**
     * Private: used only by insertOrReplace(WorkoutExercise).
     */
    private static WorkoutExercise loadWorkoutExerciseByServerId(Long serverId) {
        QueryBuilder<WorkoutExercise> qb = getWorkoutExerciseDao().queryBuilder()
                .where(WorkoutExerciseDao.Properties.ServerId.eq(serverId));

        if (qb.list().size() == 0) {
            return null;
        }

        return qb.list().get(0);
    }

    /**
     * Despite the get prefix, this behaves exactly like the load-by-server-id methods, returning
     * the first match or null.
     */
    public static Statistic getStatisticByServerId(Long serverId) {
        QueryBuilder<Statistic> builder = getStatisticDao().queryBuilder()
                .where(StatisticDao.Properties.ServerId.eq(serverId));

        if (builder.list().size() == 0) {
            return null;
        }

        return builder.list().get(0);
    }

    ///////////////////////////////////////////////////////////////////////////
    // INSERT OR REPLACE ALL
    ///////////////////////////////////////////////////////////////////////////

    public static void insertOrReplace(List<Player> players) {
        // The table is emptied first, so afterwards it holds exactly the given players and any
        // player missing from the list is removed. An empty list leaves the table empty. A null
        // list throws NullPointerException only after the table has already been cleared.
        deletePlayers();
        for (Player player : players) {
            // Overload resolution on the static type Player selects the private single-player
            // version, which keys each row by its server id.
            insertOrReplace(player);
        }
    }
}
