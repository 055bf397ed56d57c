package com.pelveren.android.BodyBossBeta.ui.workout.list;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutListFragmentTest {
    /** Home with a stored user of the role, on the Workouts tab, once its three workouts are listed. */
    private static ListFragment workouts(String role) {
        PreferenceStore.setAuthToken("token");
        PreferenceStore.setRole(role);
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.navigation_workouts).performClick();
        waitFor(() -> {
            Fragment master = main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
            return master instanceof WorkoutListFragment && ((ListFragment) master).getListAdapter().getCount() == 3;
        });
        return (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
    }

    private static String names(ListFragment list) {
        ListAdapter adapter = list.getListAdapter();
        String names = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            names += ((TextView) adapter.getView(i, null, list.getListView()).findViewById(R.id.list_item_workout_name)).getText() + "|";
        }
        return names;
    }

    @Test
    public void coachSeesNameOrderPlayerPositionOrderAndTapOpensPlayerWorkout() {
        assertEquals("Lower Body Strength|Upper Body Power|Workout of the Day|", names(workouts("coach")));
        ListFragment list = workouts("player");
        assertEquals("Workout of the Day|Upper Body Power|Lower Body Strength|", names(list));
        list.getListView().performItemClick(null, 0, 0);
        Intent intent = nextActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID));
    }
}
