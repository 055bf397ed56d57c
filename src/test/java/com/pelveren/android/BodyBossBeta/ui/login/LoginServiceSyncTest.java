/*
 * Runs two syncs against a freshly restarted backend and checks what the local database holds
 * after each. The first sync fills every table from the server. The test then adds and edits local
 * rows and changes the server through direct HTTP calls, and the second sync must reconcile both
 * sides: rows the server no longer lists are removed, new server rows are added, and matched rows
 * follow the rule noted before the submit check.
 */
package com.pelveren.android.BodyBossBeta.ui.login;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import com.pelveren.android.core.data.model.Coach;
import com.pelveren.android.core.data.model.DataPoint;
import com.pelveren.android.core.data.model.DataPointDao;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.store.DaoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceSyncTest {
    @Test
    public void syncStoresListsAndASecondSyncReconcilesChanges() throws Exception {
        // Fresh server state, so the counts below hold whatever earlier test classes changed.
        restartBackend();
        signInAndSync(PLAYER, PLAYER_PASSWORD);
        assertEquals(7, DaoStore.getDataPointDao().count());
        assertEquals(8, DaoStore.getWorkoutExerciseDao().count());
        assertEquals(2, DaoStore.loadCoaches().size());
        assertEquals(5, DaoStore.loadPlayers().size());
        assertEquals(10, DaoStore.loadStatistics().size());
        assertEquals(3, DaoStore.loadWorkouts().size());
        assertEquals(3, DaoStore.loadWorkoutExercises(11L).size());
        assertEquals(3, DaoStore.loadPlayerWorkouts().size());
        assertEquals("Sam Rivera", DaoStore.loadCoachByServerId(501L).getName());

        // Local changes: rows the server lacks, an edited player, a player workout edited later than the server's.
        DaoStore.getCoachDao().insert(new Coach(null, "Gone", null, null, null, null, null, 599L, null, 1L));
        // The name is edited without touching the stored update time; the check near the end
        // expects the second sync to bring back the server's name.
        Player player = DaoStore.loadPlayerByServerId(1572L);
        player.setName("Edited");
        DaoStore.getPlayerDao().update(player);
        Workout workout = new Workout();
        workout.setServerId(99L);
        // An update time of 1 and a server id the server never lists; the second sync must still
        // drop this row.
        workout.setUpdatedAt(1L);
        DaoStore.getWorkoutDao().insert(workout);
        PlayerWorkout mine = DaoStore.loadPlayerWorkoutByServerId("21");
        mine.setName("Mine");
        // Long.MAX_VALUE makes the local copy later than any server time, so the second sync must
        // keep the local name.
        mine.setUpdatedAt(Long.MAX_VALUE);
        DaoStore.getPlayerWorkoutDao().update(mine);
        // Server changes: 22 deleted, a new one (24) created, 23 submitted (newer than the stored copy).
        backend("DELETE", "player_workouts/22", null);
        // Creates player workout 24 for workout 12, so with 22 deleted the count is still three
        // after the second sync.
        backend("POST", "player_workouts?workout_id=12", null);
        backend("PUT", "player_workouts/23", "{\"submit_workout\":true}");

        sync();
        assertNotNull(DaoStore.loadPlayerWorkoutByServerId("24"));
        assertNull(DaoStore.loadCoachByServerId(599L));
        assertNull(DaoStore.loadWorkoutByServerId(99L));
        // The count rises from seven to eight across the two syncs, so one of the server changes
        // above must add a data point.
        assertEquals(8, DaoStore.getDataPointDao().count());
        assertNull(DaoStore.loadPlayerWorkoutByServerId("22"));
        assertEquals(3, DaoStore.loadPlayerWorkouts().size());
        assertEquals("Mine", DaoStore.loadPlayerWorkoutByServerId("21").getName());
        // A matched row is overwritten only when the server's copy is newer, so the server's submit is taken.
        assertTrue(DaoStore.loadPlayerWorkoutByServerId("23").getSubmitted());
        assertEquals(2, DaoStore.loadCoaches().size());
        assertEquals(3, DaoStore.loadWorkouts().size());
        assertEquals(5, DaoStore.loadPlayers().size());
        assertEquals("Ava Martinez", DaoStore.loadPlayerByServerId(1572L).getName());
        // Finds the data point by its server id and checks the statistic it links to, so links
        // still hold after reconciliation.
        DataPoint point = DaoStore.getDataPointDao().queryBuilder().where(DataPointDao.Properties.ServerId.eq(232L)).unique();
        assertEquals(15712L, (long) point.getStatisticId());
    }
}
