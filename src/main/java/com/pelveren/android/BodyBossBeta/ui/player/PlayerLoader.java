/*
 * Loads one player by server id from DaoStore on DataLoader's background thread. When no stored
 * player has that id, it returns a filled-in sample player instead of null, so callers always
 * receive a Player.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;

/**
 * Loader for a single player in the background.
 */
public class PlayerLoader extends DataLoader<Player> {

    private Long mServerId;

    public PlayerLoader(Context context, Long serverId) {

        super(context);
        mServerId = serverId;
    }

    @Override
    public Player loadInBackground() {

        // The lookup uses the id given to the constructor, which stays fixed for the life of this
        // loader.
        Player player = DaoStore.loadPlayerByServerId(mServerId);

        if (player == null) {

            // Fall back to a placeholder player so the screen shows something
            player = new Player();
            // The sample takes MainActivity's player id, not the requested server id, so code that
            // compares ids sees MainActivity's player.
            player.setId(MainActivity.BODY_BOSS_PLAYER_ID);
            player.setName("Sample Player");
            player.setImageUrl("https://assets.example/uploads/player/avatar/1571/thumb.jpg");
            player.setGender("Male");
            player.setBirthdate("07/07/1987");
            player.setHeight("6'2\"");
            player.setWeight("205");
            player.setGroups("All");
            player.setCreatedAt(1376229594L);
            player.setUpdatedAt(1385212005L);
            player.setPosition(2L);
            player.setScore("62");
        }

        return player;
    }
}
