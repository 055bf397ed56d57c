package com.pelveren.android.BodyBossBeta.ui.player.list;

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
import com.pelveren.android.BodyBossBeta.ui.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerListFragmentTest {
    @Test
    public void leaderboardRanksPlayersByPositionAndTapOpensDetail() {
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.navigation_players).performClick();
        waitFor(() -> {
            Fragment master = main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
            return master instanceof PlayerListFragment && ((ListFragment) master).getListAdapter().getCount() == 5;
        });
        ListFragment list = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
        ListAdapter adapter = list.getListAdapter();
        String rows = "";
        for (int i = 0; i < 5; i++) {
            View row = adapter.getView(i, null, list.getListView());
            rows += ((TextView) row.findViewById(R.id.list_item_player_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.list_item_player_score)).getText() + "|";
        }
        assertEquals("Ava Martinez 1st|Demo Player 2nd|Ben Okafor 3rd|Dev Patel 11th|Chloe Nguyen -|", rows);
        list.getListView().performItemClick(null, 2, 2);
        Intent intent = nextActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1573, intent.getLongExtra(PlayerActivity.EXTRA_PLAYER_SERVER_ID, -1));
    }
}
