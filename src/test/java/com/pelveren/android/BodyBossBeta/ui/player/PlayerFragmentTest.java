/*
 * Checks that PlayerFragment shows the right player wherever it is hosted: the profile tab, a
 * fragment made from a name, PlayerActivity and PlayerPagerActivity. Errors RxJava sends to its
 * global handler are collected meanwhile and must be none. The profile helper polls a fragment
 * supplier, because the hosted fragment can change or load late, and returns the first row's six
 * fields each followed by a bar. A separate test fixes how the name comparator orders players.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.model.Player;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    /** The profile row's fields, once the fragment has loaded its player. */
    private static String profile(Supplier<Fragment> fragment) {
        // A one-element array lets the lambda hand the text out, since captured locals must be
        // effectively final.
        String[] text = {""};
        waitFor(() -> {
            Fragment found = fragment.get();
            ListAdapter adapter = found instanceof PlayerFragment ? ((ListFragment) found).getListAdapter() : null;
            // No adapter or no row yet means the player has not loaded; the wait goes on.
            if (adapter == null || adapter.getCount() == 0) return false;
            View row = adapter.getView(0, null, ((ListFragment) found).getListView());
            text[0] = "";
            for (int id : new int[] {R.id.fragment_player_name, R.id.fragment_player_groups, R.id.fragment_player_gender,
                    R.id.fragment_player_height, R.id.fragment_player_weight, R.id.fragment_player_birthdate}) {
                text[0] += ((TextView) row.findViewById(id)).getText() + "|";
            }
            // An empty name makes the text start with a bar, so the wait continues until the name
            // is filled in.
            return !text[0].startsWith("|");
        });
        return text[0];
    }

    @Test
    public void profileTabPlayerActivityAndPagerShowThePlayer() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of being thrown; the handler is
        // reset in finally so later tests keep the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            MainActivity main = launch(new Intent(app(), MainActivity.class));
            main.findViewById(R.id.navigation_profile).performClick();
            assertEquals("Demo Player|All|Male|6'2\"|205|07/07/1987|",
                    profile(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master)));
            // A fragment made from a name alone must still show that player's full profile.
            main.switchMasterFragment(PlayerFragment.newInstance("Ben Okafor")); // by name only
            // Makes the swapped fragment current before profile starts polling the master pane.
            main.getSupportFragmentManager().executePendingTransactions();
            assertEquals("Ben Okafor|Varsity|Male|6'0\"|190|05/21/2000|",
                    profile(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master)));

            PlayerActivity player = launch(new Intent(app(), PlayerActivity.class).putExtra(PlayerActivity.EXTRA_PLAYER_SERVER_ID, 1573L));
            assertEquals("Ben Okafor|Varsity|Male|6'0\"|190|05/21/2000|",
                    profile(() -> player.getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container)));
            assertEquals("Ben Okafor", player.getTitle().toString());

            PlayerPagerActivity pager = launch(new Intent(app(), PlayerPagerActivity.class).putExtra(PlayerPagerActivity.EXTRA_PLAYER_SERVER_ID, 1575L));
            // The pager must open on the page of the server id passed in, index 3 here.
            waitFor(() -> pager.mViewPager.getAdapter() != null && pager.mViewPager.getCurrentItem() == 3);
            // instantiateItem returns the fragment for index 3, creating it if needed, so its row
            // can be read.
            assertTrue(profile(() -> (Fragment) pager.mViewPager.getAdapter().instantiateItem(pager.mViewPager, 3)).startsWith("Dev Patel|"));
            // Loads started for pages the pager removed finish during this idle, so any error they
            // raise reaches the list checked next.
            settle(500); // pages the pager dropped still get their players
            assertEquals("[]", crashes.toString());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void nameComparatorSortsByNameUnnamedLast() {
        PlayerNameComparator comparator = new PlayerNameComparator();
        Player unnamed = new Player(), ava = new Player(), ben = new Player();
        ava.setName("Ava");
        ben.setName("Ben");
        // Named players sort by name, an unnamed one after every named one, and two unnamed ones
        // compare equal.
        assertTrue(comparator.compare(ava, ben) < 0);
        assertTrue(comparator.compare(ava, unnamed) < 0);
        assertTrue(comparator.compare(unnamed, ben) > 0);
        assertEquals(0, comparator.compare(unnamed, new Player()));
    }
}
