/*
 * Exercises the group workout screen from a group made through the real create request against a
 * restarted backend. The first test checks the member names, checks that tapping a member opens
 * that member's player workout, then uses the submit-all and delete-all menu items and checks each
 * member's record on the backend afterwards. The second test repeats both actions while leaving
 * the screen at once, checking that the backend still changes, and ends with a third delete on the
 * removed group. The helpers create the group, open its screen once both members are listed, and
 * read a member's stored record.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.group;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.GroupWorkoutCreateJsonRequest;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupWorkoutTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    @Test
    public void playersTapSubmitAllDeleteAll() throws Exception {
        // Each test builds its own group through the helper below and reads the group id from the
        // first member.
        List<GroupWorkoutPlayer> members = group();
        String groupId = members.get(0).getGroupWorkoutId().toString();

        GroupWorkoutActivity activity = open(groupId);
        assertEquals("Lower Body Strength", activity.getTitle().toString());
        ListView list = fragment(activity).getListView();
        for (int i = 0; i < 2; i++) {
            GroupWorkoutPlayer member = (GroupWorkoutPlayer) list.getAdapter().getItem(i);
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_group_workout_player_select_name);
            assertEquals(DaoStore.loadPlayerByServerId(member.getPlayerId()).getName(), name.getText().toString());
        }
        GroupWorkoutPlayer first = (GroupWorkoutPlayer) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Without the wide layout, the tap starts a separate player workout screen carrying the
        // tapped member's player workout id.
        Intent started = nextActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getPlayerWorkoutId().toString(), started.getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID));

        shadowOf(activity).clickMenuItem(R.id.menu_submit_all);
        // Submit all finishes the screen once it is done, and then every member's record on the
        // backend must read as submitted.
        waitFor(activity::isFinishing);
        for (GroupWorkoutPlayer member : members) assertTrue(stored(member).contains("\"submitted\":true"));

        GroupWorkoutActivity again = open(groupId);
        shadowOf(again).clickMenuItem(R.id.menu_delete_all);
        waitFor(again::isFinishing);
        // After delete all, the backend answers each member's record with a not-found body.
        for (GroupWorkoutPlayer member : members) assertTrue(stored(member).contains("not found"));
    }

    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        List<GroupWorkoutPlayer> members = group();
        String groupId = members.get(0).getGroupWorkoutId().toString();
        tapAndLeave(groupId, R.id.menu_submit_all);
        assertTrue(stored(members.get(0)).contains("\"submitted\":true"));
        tapAndLeave(groupId, R.id.menu_delete_all);
        assertTrue(stored(members.get(0)).contains("not found"));
        tapAndLeave(groupId, R.id.menu_delete_all); // fails: the group is gone
    }

    /** Signs in as the coach and creates a group workout for two players; returns its members once stored. */
    private static List<GroupWorkoutPlayer> group() throws Exception {
        signInAndSync(COACH, COACH_PASSWORD);
        // Groups workout 11 for the players with server ids 1572 and 1573; the stock listeners
        // handle the answer, and the wait below holds until both member rows are in the store.
        GroupWorkoutCreateJsonRequest.newInstance(11L, Arrays.asList(DaoStore.loadPlayerByServerId(1572L), DaoStore.loadPlayerByServerId(1573L)),
                new GroupWorkoutCreateJsonRequest.Listener(), new GroupWorkoutCreateJsonRequest.ErrorListener()).addToQueue();
        waitFor(() -> DaoStore.getGroupWorkoutPlayerDao().loadAll().size() == 2);
        return DaoStore.getGroupWorkoutPlayerDao().loadAll();
    }

    /**
     * Opens the group, then taps the menu item and leaves the list fragment together, so the
     * action's answer is handled after the screen is gone.
     */
    private static void tapAndLeave(String groupId, int menuItem) {
        GroupWorkoutActivity activity = open(groupId);
        answered(() -> {
            shadowOf(activity).clickMenuItem(menuItem);
            leave(fragment(activity));
        });
    }

    private static GroupWorkoutActivity open(String groupId) {
        GroupWorkoutActivity activity = launch(GroupWorkoutActivity.newIntent(app(), groupId));
        // Checks for an adapter before its count, because the list has no adapter until its data
        // is set.
        waitFor(() -> fragment(activity).getListAdapter() != null && fragment(activity).getListAdapter().getCount() == 2);
        return activity;
    }

    private static GroupWorkoutPlayerListFragment fragment(GroupWorkoutActivity activity) {
        return (GroupWorkoutPlayerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_group_workout_master);
    }

    private static String stored(GroupWorkoutPlayer member) throws Exception {
        // Fetches the nested record; a deleted one still yields a body, which the tests match on
        // its not-found text.
        return backend("GET", "api/v1/player_workouts/" + member.getPlayerWorkoutId() + "?nest=true", null)[1];
    }
}
