/*
 * Checks the two-pane home layout chosen by the sw600dp qualifier. Tapping a leaderboard row must
 * open that player in the detail pane instead of a new activity, mark the row as checked in
 * single-choice mode, and keep that mark when the activity is recreated.
 */
package com.pelveren.android.BodyBossBeta.ui.main;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerFragment;
import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListFragment;
import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MainActivityTabletTest {
    /**
     * Returns null until the master pane holds a player list, so waits can poll it while the tab
     * switch is still pending.
     */
    private static PlayerListFragment master(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
        return fragment instanceof PlayerListFragment ? (PlayerListFragment) fragment : null;
    }

    @Test
    public void leaderboardTapShowsThePlayerInTheDetailPaneAndHighlightsTheRow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_players);
        // Waits for at least three rows so that position 2 exists before it is tapped.
        waitFor(() -> master(activity) != null && master(activity).getListAdapter() != null
                && master(activity).getListAdapter().getCount() > 2);
        ListView list = master(activity).getListView();
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());

        // Clicking with the row's own view, position 2 and id 2 goes through the list's item-click
        // path, which sets the checked position in single-choice mode.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCheckedItemPosition());
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_detail);
        assertTrue(detail instanceof PlayerFragment);
        // The tapped item's id must equal the server id argument handed to the detail fragment.
        long chosen = ((PlayerListItem) list.getAdapter().getItem(2)).getId();
        assertEquals(chosen, detail.getArguments().getLong(PlayerFragment.ARG_PLAYER_SERVER_ID));
        assertNull(shadowOf(app()).getNextStartedActivity());

        controller.recreate(); // as a rotation does: the tapped row stays highlighted
        // After recreate, controller.get() returns the new activity, so the master pane is read
        // from it rather than the old one.
        waitFor(() -> master(controller.get()) != null && master(controller.get()).getListAdapter().getCount() > 2);
        assertEquals(2, master(controller.get()).getListView().getCheckedItemPosition());
    }
}
