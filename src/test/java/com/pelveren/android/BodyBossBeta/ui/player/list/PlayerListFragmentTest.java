/*
 * Checks the players tab on the home screen: it opens the tab, waits for five rows, compares each
 * row's name and score text against the expected leaderboard order, then taps one row and checks
 * which player screen starts.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerListFragmentTest {
    @Test
    public void leaderboardRanksPlayersByPositionAndTapOpensDetail() {
        ListFragment list = openTab(R.id.navigation_players, PlayerListFragment.class, 5);
        assertEquals("Ava Martinez 1st|Demo Player 2nd|Ben Okafor 3rd|Dev Patel 11th|Chloe Nguyen -|", rows(list, R.id.list_item_player_name, R.id.list_item_player_score));
        // Position 2 is the third row in the expected order, so the started screen must carry that
        // row's player server id, 1573.
        list.getListView().performItemClick(null, 2, 2);
        Intent intent = nextActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1573, intent.getLongExtra(PlayerActivity.EXTRA_PLAYER_SERVER_ID, -1));
    }
}
