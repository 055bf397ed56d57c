/*
 * Exercises DaoStore's filtered queries, its insertOrReplace upsert and deleteAll on the
 * Robolectric database. Rows are built by helpers or by Gson from server-style JSON. They go in
 * straight through a DAO or through insertOrReplace, and are read back by count, by key or by
 * query.
 */
package com.pelveren.android.core.data.store;

import static org.junit.Assert.*;

import com.pelveren.android.core.data.model.DataPoint;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Statistic;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.model.WorkoutExercise;
import com.google.gson.Gson;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoStoreTest {
    private static WorkoutExercise workoutExercise(long serverId, long workoutId, int position) {
        WorkoutExercise exercise = new WorkoutExercise();
        exercise.setServerId(serverId);
        exercise.setWorkoutId(workoutId);
        exercise.setPosition(position);
        return exercise;
    }

    private static Player player(long serverId, String name) {
        Player player = new Player();
        player.setServerId(serverId);
        player.setName(name);
        return player;
    }

    @Test
    public void queriesFilterAndOrder() {
        // Server ids 1, 2 and 125 keep the three rows apart. Only the non-null, non-zero 123
        // counts as submitted.
        for (Long submittedAt : Arrays.asList(null, 0L, 123L)) {
            PlayerWorkout playerWorkout = new PlayerWorkout();
            playerWorkout.setServerId(submittedAt == null ? 1L : submittedAt + 2);
            playerWorkout.setSubmittedAt(submittedAt);
            DaoStore.getPlayerWorkoutDao().insert(playerWorkout);
        }
        List<PlayerWorkout> submitted = DaoStore.loadSubmittedPlayerWorkouts();
        assertEquals(1, submitted.size());
        assertEquals(123L, (long) submitted.get(0).getSubmittedAt());

        for (long playerId : new long[] {1, 2, 1}) {
            Statistic statistic = new Statistic();
            statistic.setPlayerId(playerId);
            DaoStore.getStatisticDao().insert(statistic);
        }
        // Two of the three statistics belong to player 1.
        assertEquals(2, DaoStore.loadStatisticsForPlayerId(1L).size());

        // Workout 7's exercises sit at positions 3, 1 and 2, so sorted they are 2, 4, 1. Exercise
        // 3 belongs to workout 8 and is excluded.
        DaoStore.getWorkoutExerciseDao().insertInTx(workoutExercise(1, 7, 3), workoutExercise(2, 7, 1), workoutExercise(3, 8, 2),
                workoutExercise(4, 7, 2));
        List<Long> order = new ArrayList<>();
        for (WorkoutExercise exercise : DaoStore.loadWorkoutExercises(7L)) order.add(exercise.getServerId());
        assertEquals(Arrays.asList(2L, 4L, 1L), order);

        for (long groupWorkoutId : new long[] {42, 43}) {
            GroupWorkoutPlayer groupWorkoutPlayer = new GroupWorkoutPlayer();
            groupWorkoutPlayer.setGroupWorkoutId(groupWorkoutId);
            DaoStore.getGroupWorkoutPlayerDao().insert(groupWorkoutPlayer);
        }
        // The group workout id is passed as text but still matches the numeric 42 only.
        List<GroupWorkoutPlayer> groupWorkoutPlayers = DaoStore.loadGroupWorkoutPlayers("42");
        assertEquals(1, groupWorkoutPlayers.size());
        assertEquals(42L, (long) groupWorkoutPlayers.get(0).getGroupWorkoutId());
    }

    @Test
    public void insertOrReplaceKeepsOneRowPerServerId() {
        DaoStore.insertOrReplace(Arrays.asList(player(1, "one"), player(2, "two")));
        DaoStore.insertOrReplace(Arrays.asList(player(2, "two again"), player(3, "three")));
        List<Player> players = DaoStore.loadPlayers();
        assertEquals(2, players.size());
        // The player DAO is loaded by server id, and row 2 carries the later name.
        assertEquals("two again", DaoStore.getPlayerDao().load(2L).getName());
        assertEquals("three", DaoStore.getPlayerDao().load(3L).getName());

        DataPoint point = new DataPoint();
        point.setServerId(5L);
        point.setStatisticId(1L);
        // The second point shares server id 5, so it is given the first row's local id. It
        // overwrites statisticId 1 with 2 rather than adding a row.
        DaoStore.insertOrReplace(point);
        DataPoint again = new DataPoint();
        again.setServerId(5L);
        again.setStatisticId(2L);
        DaoStore.insertOrReplace(again);
        assertEquals(1, DaoStore.getDataPointDao().count());
        assertEquals(point.getId(), again.getId());
        assertEquals(2L, (long) DaoStore.getDataPointDao().loadAll().get(0).getStatisticId());

        // Server id 6 is written twice and moves from position 1 to 2 in one row; 9 adds the
        // second row.
        DaoStore.insertOrReplace(workoutExercise(6, 7, 1));
        WorkoutExercise moved = workoutExercise(6, 7, 2);
        DaoStore.insertOrReplace(moved);
        DaoStore.insertOrReplace(workoutExercise(9, 7, 3));
        assertEquals(2, DaoStore.getWorkoutExerciseDao().count());
        assertEquals(2, (int) DaoStore.getWorkoutExerciseDao().load(moved.getId()).getPosition());

        for (int i = 0; i < 2; i++) {
            // Gson maps "id" to serverId, so each pass upserts one row per type. The second pass
            // leaves workout_id 1 and name "w1".
            DaoStore.insertOrReplace(new Gson().fromJson("{'id':8,'workout_id':" + i + "}", GroupWorkout.class));
            DaoStore.insertOrReplace(new Gson().fromJson("{'id':9,'group_workout_id':8,'player_id':1,'player_workout_id':2}", GroupWorkoutPlayer.class));
            DaoStore.insertOrReplace(new Gson().fromJson("{'id':10,'name':'w" + i + "'}", Workout.class));
        }
        assertEquals(1, DaoStore.getGroupWorkoutDao().count());
        assertEquals(1L, (long) DaoStore.getGroupWorkoutDao().loadAll().get(0).getWorkoutId());
        assertEquals(1, DaoStore.getGroupWorkoutPlayerDao().count());
        assertEquals(1, DaoStore.getWorkoutDao().count());
        assertEquals("w1", DaoStore.getWorkoutDao().loadAll().get(0).getName());
    }

    @Test
    public void deleteAllEmptiesEveryTable() {
        // A row of column defaults goes into every table the session has, so deleteAll is checked
        // on each of them.
        for (AbstractDao<?, ?> dao : DaoStore.getDaoSession().getAllDaos()) {
            DaoStore.getSQLiteDatabase().execSQL("INSERT INTO " + dao.getTablename() + " DEFAULT VALUES");
        }
        DaoStore.deleteAll();
        // The table name is the failure message, naming the table that kept a row.
        for (AbstractDao<?, ?> dao : DaoStore.getDaoSession().getAllDaos()) assertEquals(dao.getTablename(), 0, dao.count());
    }
}
