/*
 * Checks the workouts tab with a stored token and role: coaches see the three workouts sorted by
 * name and players see a different fixed order. As a player, tapping a workout creates a player
 * workout on the backend and opens it, while a tap answered after leaving opens nothing. A
 * separate test reads the bundled workout file and checks its first entry.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutListFragmentTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    /** Home with a stored user of the role, on the Workouts tab, once its three workouts are listed. */
    private static ListFragment workouts(String role) {
        // The token and role are set directly rather than by signing in, and the role decides
        // which order the tab shows.
        PreferenceStore.setAuthToken("token");
        PreferenceStore.setRole(role);
        return openTab(R.id.navigation_workouts, WorkoutListFragment.class, 3);
    }

    @Test
    public void coachSeesNameOrderPlayerPositionOrderAndTapOpensPlayerWorkout() throws Exception {
        assertEquals("Lower Body Strength|Upper Body Power|Workout of the Day|", rows(workouts("coach"), R.id.list_item_workout_name));
        ListFragment list = workouts("player");
        assertEquals("Workout of the Day|Upper Body Power|Lower Body Strength|", rows(list, R.id.list_item_workout_name));
        // The tap creates a player workout on the backend before anything opens, so it runs
        // through answered.
        answered(() -> list.getListView().performItemClick(null, 0, 0));
        Intent intent = nextActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        // A new player workout of the tapped workout, stored before it opens.
        String id = intent.getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID);
        assertNotNull(DaoStore.loadPlayerWorkoutByServerId(id));
        // Row 0 for a player is workout 12, so the created record must reference it.
        assertEquals(12, new JSONObject(backend("GET", "api/v1/player_workouts/" + id, null)[1]).getInt("workout_id"));

        // One created after the user has left opens nothing.
        answered(() -> {
            list.getListView().performItemClick(null, 0, 0);
            leave(list);
        });
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bundledFileListsTheAvailableWorkouts() {
        List<Workout> workouts = new ArrayList<>();
        // getWorkouts is called with null and its result is gathered as it is emitted; the wait
        // below covers an emission that comes later.
        RxFileManager.getInstance().getWorkouts(null).subscribe(workouts::addAll);
        waitFor(() -> !workouts.isEmpty());
        assertEquals(11L, (long) workouts.get(0).getWorkoutId());
    }
}
