package com.pelveren.android.BodyBossBeta.ui.workout.detail;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerSelectDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;


import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    @Test
    public void startAsPlayerCreatesAndOpensPlayerWorkout() throws Exception {
        signInAndSync(PLAYER, PLAYER_PASSWORD);
        WorkoutFragment fragment = open("11");
        assertEquals("Back Squat", ((TextView) row(fragment, 1).findViewById(R.id.fragment_workout_exercise_name)).getText().toString());
        assertEquals("Broad Jump", ((TextView) row(fragment, 3).findViewById(R.id.fragment_workout_exercise_name)).getText().toString());
        row(fragment, 4).findViewById(R.id.fragment_workout_start_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(PlayerWorkoutActivity.class.getName(), started[0].getComponent().getClassName());
        String id = started[0].getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID);
        assertNotNull(DaoStore.loadPlayerWorkoutByServerId(id));
        JSONObject created = new JSONObject(backend("GET", "api/v1/player_workouts/" + id + "?nest=true", null)[1]);
        assertEquals(11, created.getInt("workout_id"));
        assertEquals(1571, created.getInt("player_id"));
        PlayerWorkoutActivity opened = launch(started[0]);
        waitFor(() -> ((androidx.fragment.app.ListFragment) opened.getSupportFragmentManager()
                .findFragmentById(R.id.activity_single_fragment_container)).getListAdapter().getCount() == 11);
    }

    @Test
    public void coachPicksPlayersForGroupWorkout() throws Exception {
        signInAndSync(COACH, COACH_PASSWORD);
        WorkoutFragment fragment = open("12");
        PlayerSelectDialogFragment dialog = pickPlayers(fragment);
        ok(dialog);
        waitFor(() -> app().getString(R.string.fragment_workout_list_no_players_message).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> dialog.getFragmentManager() == null);
        assertTrue(DaoStore.getGroupWorkoutDao().loadAll().isEmpty());

        PlayerSelectDialogFragment second = pickPlayers(fragment);
        ListView list = second.getDialog().findViewById(android.R.id.list);
        Player picked = (Player) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ok(second);
        waitFor(() -> DaoStore.getGroupWorkoutPlayerDao().loadAll().size() == 1);
        GroupWorkoutPlayer member = DaoStore.getGroupWorkoutPlayerDao().loadAll().get(0);
        GroupWorkout group = DaoStore.loadGroupWorkout(member.getGroupWorkoutId());
        assertEquals(12L, (long) group.getWorkoutId());
        assertEquals(picked.getServerId(), member.getPlayerId());
        JSONObject created = new JSONObject(backend("GET", "api/v1/player_workouts/" + member.getPlayerWorkoutId(), null)[1]);
        assertEquals((long) picked.getServerId(), created.getLong("player_id"));
    }

    private static WorkoutFragment open(String id) {
        WorkoutActivity activity = launch(WorkoutActivity.newIntent(app(), id));
        WorkoutFragment fragment = (WorkoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container);
        waitFor(() -> fragment.getListAdapter().getCount() == 5); // header, 3 exercises, footer
        assertEquals(DaoStore.loadWorkoutByServerId(Long.valueOf(id)).getName(), activity.getTitle().toString());
        return fragment;
    }

    private static android.view.View row(WorkoutFragment fragment, int position) {
        return fragment.getListAdapter().getView(position, null, fragment.getListView());
    }

    /** Taps Start as a coach; returns the player dialog once it lists every stored player, sorted by name. */
    private static PlayerSelectDialogFragment pickPlayers(WorkoutFragment fragment) {
        row(fragment, 4).findViewById(R.id.fragment_workout_start_button).performClick();
        PlayerSelectDialogFragment[] dialog = new PlayerSelectDialogFragment[1];
        waitFor(() -> (dialog[0] = (PlayerSelectDialogFragment) fragment.getActivity().getSupportFragmentManager()
                .findFragmentByTag(WorkoutFragment.TAG_PLAYER_SELECT_DIALOG)) != null && dialog[0].getDialog() != null
                && ((ListView) dialog[0].getDialog().findViewById(android.R.id.list)).getAdapter().getCount() == DaoStore.loadPlayers().size());
        ListAdapter adapter = ((ListView) dialog[0].getDialog().findViewById(android.R.id.list)).getAdapter();
        assertEquals("Ava Martinez", ((Player) adapter.getItem(0)).getName());
        return dialog[0];
    }

    private static void ok(PlayerSelectDialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
