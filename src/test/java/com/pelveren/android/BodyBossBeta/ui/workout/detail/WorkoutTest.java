/*
 * Drives the workout detail screen against a restarted backend for both roles. As a player, Start
 * creates a player workout that is stored locally and on the backend, and then opens it. As a
 * coach, Start opens a player picker: confirming with nobody checked shows a toast and creates
 * nothing, while confirming with two players creates a group workout and opens it. Each test ends
 * by starting the same action and leaving the screen before the answer is handled, then checks
 * that nothing opens. The private helpers open a workout screen, build list rows, open the picker
 * and press its positive button.
 */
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
import com.pelveren.android.BodyBossBeta.ui.workout.group.GroupWorkoutActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * Runs once for the class, so both tests run against the backend state started here.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    @Test
    public void startAsPlayerCreatesAndOpensPlayerWorkout() throws Exception {
        signInAndSync(PLAYER, PLAYER_PASSWORD);
        // Workout 11 is opened by its server id as a string, and open also checks the screen title
        // against the stored workout name.
        WorkoutFragment fragment = open("11");
        assertEquals("Back Squat", ((TextView) row(fragment, 1).findViewById(R.id.fragment_workout_exercise_name)).getText().toString());
        assertEquals("Broad Jump", ((TextView) row(fragment, 3).findViewById(R.id.fragment_workout_exercise_name)).getText().toString());
        // Position 4 is the footer row (header, three exercises, footer), which holds the Start
        // button.
        row(fragment, 4).findViewById(R.id.fragment_workout_start_button).performClick();
        // A one-element array lets the lambda below keep the intent it finds, because a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(PlayerWorkoutActivity.class.getName(), started[0].getComponent().getClassName());
        String id = started[0].getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID);
        assertNotNull(DaoStore.loadPlayerWorkoutByServerId(id));
        // backend returns a status and body pair, and index 1 is the body, parsed here as the
        // created record.
        JSONObject created = new JSONObject(backend("GET", "api/v1/player_workouts/" + id + "?nest=true", null)[1]);
        assertEquals(11, created.getInt("workout_id"));
        // The record must reference workout 11 and the player id the backend holds for the
        // signed-in player.
        assertEquals(1571, created.getInt("player_id"));
        PlayerWorkoutActivity opened = launch(started[0]);
        // Waiting for eleven rows means the opened screen has loaded the whole new player workout,
        // not just part of it.
        waitFor(() -> ((androidx.fragment.app.ListFragment) opened.getSupportFragmentManager()
                .findFragmentById(R.id.activity_single_fragment_container)).getListAdapter().getCount() == 11);

        // A player workout created after the user has left opens nothing.
        answered(() -> {
            // The tap and the leave happen together, before the creation answer is handled, so
            // that answer arrives for a fragment that is already gone.
            row(fragment, 4).findViewById(R.id.fragment_workout_start_button).performClick();
            leave(fragment);
        });
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void coachPicksPlayersForGroupWorkout() throws Exception {
        signInAndSync(COACH, COACH_PASSWORD);
        WorkoutFragment fragment = open("12");
        // The first picker is confirmed with nobody checked.
        PlayerSelectDialogFragment dialog = pickPlayers(fragment);
        ok(dialog);
        // An empty selection must show the no-players toast, remove the dialog (its fragment
        // manager is null once it is gone) and store no group workout.
        waitFor(() -> app().getString(R.string.fragment_workout_list_no_players_message).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> dialog.getFragmentManager() == null);
        assertTrue(DaoStore.getGroupWorkoutDao().loadAll().isEmpty());

        // Nothing opened for the empty selection, so there is no started activity to take.
        assertNull(shadowOf(app()).getNextStartedActivity());

        PlayerSelectDialogFragment second = pickPlayers(fragment);
        ListView list = second.getDialog().findViewById(android.R.id.list);
        // Checks the first two players of the name-sorted list, passing a row view, position and
        // id the way a real tap does so the picker sees them as checked.
        for (int i = 0; i < 2; i++) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ok(second);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(GroupWorkoutActivity.class.getName(), started[0].getComponent().getClassName());
        // Two checked players give two member rows; the first member's group id locates the new
        // group workout.
        List<GroupWorkoutPlayer> members = DaoStore.getGroupWorkoutPlayerDao().loadAll();
        assertEquals(2, members.size());
        GroupWorkout group = DaoStore.loadGroupWorkout(members.get(0).getGroupWorkoutId());
        // The started screen must carry the group's server id, and the group must point at workout
        // 12.
        assertEquals(group.getServerId().toString(), started[0].getStringExtra("GroupWorkoutActivity.ExtraGroupWorkoutPlayerId"));
        assertEquals(12L, (long) group.getWorkoutId());
        // The first member's player workout must exist on the backend with that member's player
        // id.
        JSONObject created = new JSONObject(backend("GET", "api/v1/player_workouts/" + members.get(0).getPlayerWorkoutId(), null)[1]);
        assertEquals((long) members.get(0).getPlayerId(), created.getLong("player_id"));

        GroupWorkoutActivity opened = launch(started[0]);
        assertEquals(DaoStore.loadWorkoutByServerId(12L).getName(), opened.getTitle().toString());
        ListView players = ((androidx.fragment.app.ListFragment) opened.getSupportFragmentManager().findFragmentById(R.id.activity_group_workout_master)).getListView();
        waitFor(() -> players.getAdapter() != null && players.getAdapter().getCount() == 2);
        // Sets compare the names so the check holds whatever order the group screen lists the
        // players in.
        Set<String> picked = new HashSet<>(), listed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            picked.add(((Player) list.getAdapter().getItem(i)).getName());
            listed.add(((TextView) players.getAdapter().getView(i, null, players).findViewById(R.id.list_item_group_workout_player_select_name)).getText().toString());
        }
        assertEquals(picked, listed);

        // A group workout created after the user has left is stored, and nothing opens.
        PlayerSelectDialogFragment third = pickPlayers(fragment);
        // The third picker has only its first player checked; confirming and leaving together must
        // still store the group, making two group workouts in all.
        ListView again = third.getDialog().findViewById(android.R.id.list);
        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
        answered(() -> {
            ok(third);
            leave(fragment);
        });
        waitFor(() -> DaoStore.getGroupWorkoutDao().loadAll().size() == 2);
        // settle leaves time for any late callback to run before checking that no screen opened.
        settle(500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Launches the workout screen for a server id, waits until its list shows all five rows, then
     * checks the title against the stored workout.
     */
    private static WorkoutFragment open(String id) {
        WorkoutActivity activity = launch(WorkoutActivity.newIntent(app(), id));
        WorkoutFragment fragment = (WorkoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container);
        waitFor(() -> fragment.getListAdapter().getCount() == 5); // header, 3 exercises, footer
        assertEquals(DaoStore.loadWorkoutByServerId(Long.valueOf(id)).getName(), activity.getTitle().toString());
        return fragment;
    }

    /**
     * Builds a new view for one adapter position with no recycled view, so each call reflects the
     * adapter's current data.
     */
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

    /**
     * Presses the dialog's positive button the way a user confirms the selection.
     */
    private static void ok(PlayerSelectDialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
