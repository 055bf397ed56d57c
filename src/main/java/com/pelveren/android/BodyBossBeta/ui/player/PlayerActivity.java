/*
 * Shows one player's details by hosting a single PlayerFragment built from the server id in the
 * launching intent. The window title is set to the player's name each time the fragment reports
 * the player through PlayerCallbacks.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.ui.SingleFragmentActivity;
import com.pelveren.android.core.data.response.player.Player;

/**
 * Activity for the player detail view.
 */
public class PlayerActivity extends SingleFragmentActivity
        implements PlayerFragment.PlayerCallbacks {

    public static final String EXTRA_PLAYER_SERVER_ID = "PlayerActivity.ServerId";

    @Override
    protected Fragment getFragment() {

        Long serverId;
        Intent intent = getIntent();
        // An intent without the extra yields -1, so the fragment then selects only a player whose
        // id is -1; otherwise nothing is shown and the title stays unchanged.
        serverId = intent.getLongExtra(EXTRA_PLAYER_SERVER_ID, -1);
        return PlayerFragment.newInstance(serverId);
    }

    @Override
    public void onPlayerUpdated(Player player) {

        setTitle(player.getName());
    }
}
