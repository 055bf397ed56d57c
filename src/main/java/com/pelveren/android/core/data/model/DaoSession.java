/*
 * Creates and holds one greenDAO DAO for each of the fourteen entity types over one
 * SQLiteDatabase. The constructor first builds every DAO from its own clone of the matching
 * DaoConfig, with the requested identity scope set on that clone. It then registers each DAO under
 * its entity class, which is how AbstractDaoSession's entity-based calls find the right DAO for a
 * given object. Every DAO receives this session, and the getters hand out the same final instances
 * for the session's whole life.
 */
package com.pelveren.android.core.data.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each on its own copy of the master's config with the given identity
 * scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final CoachDao coachDao;
    private final DeviceDao deviceDao;
    private final ExerciseDao exerciseDao;
    private final WorkoutDao workoutDao;
    private final WorkoutExerciseDao workoutExerciseDao;
    private final PlayerDao playerDao;
    private final GroupWorkoutDao groupWorkoutDao;
    private final GroupWorkoutPlayerDao groupWorkoutPlayerDao;
    private final PlayerWorkoutDao playerWorkoutDao;
    private final PlayerWorkoutExerciseDao playerWorkoutExerciseDao;
    private final PlayerWorkoutSetDao playerWorkoutSetDao;
    private final PlayerWorkoutEventDao playerWorkoutEventDao;
    private final StatisticDao statisticDao;
    private final DataPointDao dataPointDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for every DAO class used here. A missing entry makes get
        // return null, clone then throws, and the session is never built.
        coachDao = new CoachDao(config(daoConfigMap, CoachDao.class, type), this);
        deviceDao = new DeviceDao(config(daoConfigMap, DeviceDao.class, type), this);
        exerciseDao = new ExerciseDao(config(daoConfigMap, ExerciseDao.class, type), this);
        workoutDao = new WorkoutDao(config(daoConfigMap, WorkoutDao.class, type), this);
        workoutExerciseDao = new WorkoutExerciseDao(config(daoConfigMap, WorkoutExerciseDao.class, type), this);
        playerDao = new PlayerDao(config(daoConfigMap, PlayerDao.class, type), this);
        groupWorkoutDao = new GroupWorkoutDao(config(daoConfigMap, GroupWorkoutDao.class, type), this);
        groupWorkoutPlayerDao = new GroupWorkoutPlayerDao(config(daoConfigMap, GroupWorkoutPlayerDao.class, type), this);
        playerWorkoutDao = new PlayerWorkoutDao(config(daoConfigMap, PlayerWorkoutDao.class, type), this);
        playerWorkoutExerciseDao = new PlayerWorkoutExerciseDao(config(daoConfigMap, PlayerWorkoutExerciseDao.class, type), this);
        playerWorkoutSetDao = new PlayerWorkoutSetDao(config(daoConfigMap, PlayerWorkoutSetDao.class, type), this);
        playerWorkoutEventDao = new PlayerWorkoutEventDao(config(daoConfigMap, PlayerWorkoutEventDao.class, type), this);
        statisticDao = new StatisticDao(config(daoConfigMap, StatisticDao.class, type), this);
        dataPointDao = new DataPointDao(config(daoConfigMap, DataPointDao.class, type), this);

        // Each call maps an entity class to its DAO, so the session's generic methods, such as
        // insert or delete on a Coach object, reach coachDao. An entity class that is not
        // registered here has no DAO in this session.
        registerDao(Coach.class, coachDao);
        registerDao(Device.class, deviceDao);
        registerDao(Exercise.class, exerciseDao);
        registerDao(Workout.class, workoutDao);
        registerDao(WorkoutExercise.class, workoutExerciseDao);
        registerDao(Player.class, playerDao);
        registerDao(GroupWorkout.class, groupWorkoutDao);
        registerDao(GroupWorkoutPlayer.class, groupWorkoutPlayerDao);
        registerDao(PlayerWorkout.class, playerWorkoutDao);
        registerDao(PlayerWorkoutExercise.class, playerWorkoutExerciseDao);
        registerDao(PlayerWorkoutSet.class, playerWorkoutSetDao);
        registerDao(PlayerWorkoutEvent.class, playerWorkoutEventDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(DataPoint.class, dataPointDao);
    }

    /**
     * Clones the map's config for daoClass and sets the identity scope only on the copy, so the
     * map's shared entry is never changed. Example: two sessions built from the same map each get
     * their own identity scope in their own clone, so entities cached by one session are not seen
     * by the other.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the instance built in the constructor; every call on this session yields the same
     * DAO.
     */
    public CoachDao getCoachDao() {
        return coachDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    public WorkoutDao getWorkoutDao() {
        return workoutDao;
    }

    public WorkoutExerciseDao getWorkoutExerciseDao() {
        return workoutExerciseDao;
    }

    public PlayerDao getPlayerDao() {
        return playerDao;
    }

    public GroupWorkoutDao getGroupWorkoutDao() {
        return groupWorkoutDao;
    }

    public GroupWorkoutPlayerDao getGroupWorkoutPlayerDao() {
        return groupWorkoutPlayerDao;
    }

    public PlayerWorkoutDao getPlayerWorkoutDao() {
        return playerWorkoutDao;
    }

    public PlayerWorkoutExerciseDao getPlayerWorkoutExerciseDao() {
        return playerWorkoutExerciseDao;
    }

    public PlayerWorkoutSetDao getPlayerWorkoutSetDao() {
        return playerWorkoutSetDao;
    }

    public PlayerWorkoutEventDao getPlayerWorkoutEventDao() {
        return playerWorkoutEventDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public DataPointDao getDataPointDao() {
        return dataPointDao;
    }
}
