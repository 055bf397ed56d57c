/*
 * Loads every stored player from DaoStore on the loader's background thread, which DataLoader
 * provides.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.List;

/**
 * Loader for the player list in the background.
 */
public class PlayerListLoader extends DataLoader<List<Player>> {

    public PlayerListLoader(Context context) {
        super(context);
    }

    @Override
    public List<Player> loadInBackground() {
        return DaoStore.loadPlayers();
    }
}
