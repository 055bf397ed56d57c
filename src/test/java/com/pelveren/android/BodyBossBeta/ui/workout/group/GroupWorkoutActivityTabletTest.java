/*
 * Checks the two-pane group workout screen at tablet width. The test stores a group workout with
 * two members locally, opens its screen, taps the second member, and checks that the row stays
 * checked, that the detail pane now holds a PlayerWorkoutFragment for that member's player
 * workout, and that no separate screen starts.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.group;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutFragment;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.store.DaoStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class GroupWorkoutActivityTabletTest {
    @BeforeClass
    public static void backend() throws Exception {
        restartBackend();
    }

    @Test
    public void playerTapShowsTheWorkoutInTheDetailPaneAndHighlightsTheRow() throws Exception {
        signInAndSync(COACH, COACH_PASSWORD);
        // The group and its members are written straight to the local store instead of being
        // created on the backend: group 7 uses workout 13, and both members share player 1571 but
        // have player workouts 21 and 23.
        GroupWorkout groupWorkout = new GroupWorkout();
        groupWorkout.setServerId(7L);
        groupWorkout.setWorkoutId(13L);
        DaoStore.insertOrReplace(groupWorkout);
        for (long playerWorkoutId : new long[] {21, 23}) {
            GroupWorkoutPlayer player = new GroupWorkoutPlayer();
            player.setGroupWorkoutId(7L);
            player.setPlayerId(1571L);
            player.setPlayerWorkoutId(playerWorkoutId);
            DaoStore.insertOrReplace(player);
        }
        GroupWorkoutActivity activity = launch(GroupWorkoutActivity.newIntent(app(), "7"));
        GroupWorkoutPlayerListFragment master = (GroupWorkoutPlayerListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_group_workout_master);
        waitFor(() -> master.getListAdapter() != null && master.getListAdapter().getCount() == 2);
        ListView list = master.getListView();

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Runs pending main-looper work so the fragment change started by the tap is done before
        // the checked row and the detail pane are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCheckedItemPosition());
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.activity_group_workout_detail);
        assertTrue(detail instanceof PlayerWorkoutFragment);
        // Row 1 is the member with player workout 23, so the detail fragment must be given that
        // server id as its argument.
        assertEquals("23", detail.getArguments().getString(PlayerWorkoutFragment.ARG_PLAYER_WORKOUT_SERVER_ID));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
