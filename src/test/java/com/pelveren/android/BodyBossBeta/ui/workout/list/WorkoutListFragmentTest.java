package com.pelveren.android.BodyBossBeta.ui.workout.list;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.model.Workout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutListFragmentTest {
    /** Home with a stored user of the role, on the Workouts tab, once its three workouts are listed. */
    private static ListFragment workouts(String role) {
        PreferenceStore.setAuthToken("token");
        PreferenceStore.setRole(role);
        return openTab(R.id.navigation_workouts, WorkoutListFragment.class, 3);
    }

    @Test
    public void coachSeesNameOrderPlayerPositionOrderAndTapOpensPlayerWorkout() {
        assertEquals("Lower Body Strength|Upper Body Power|Workout of the Day|", rows(workouts("coach"), R.id.list_item_workout_name));
        ListFragment list = workouts("player");
        assertEquals("Workout of the Day|Upper Body Power|Lower Body Strength|", rows(list, R.id.list_item_workout_name));
        list.getListView().performItemClick(null, 0, 0);
        Intent intent = nextActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID));
    }

    @Test
    public void bundledFileListsTheAvailableWorkouts() {
        List<Workout> workouts = new ArrayList<>();
        RxFileManager.getInstance().getWorkouts(null).subscribe(workouts::addAll);
        waitFor(() -> !workouts.isEmpty());
        assertEquals(11L, (long) workouts.get(0).getWorkoutId());
    }
}
