/*
 * Loader that fetches the display items of one player workout from DaoStore in the background. The
 * server id string given to the constructor is kept in a field and used as the lookup key in
 * loadInBackground.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.List;

public class PlayerWorkoutLoader extends DataLoader<List<PlayerWorkoutItem>> {
    private String mPlayerWorkoutServerId;

    public PlayerWorkoutLoader(Context context, String playerWorkoutServerId) {
        super(context);
        mPlayerWorkoutServerId = playerWorkoutServerId;
    }

    @Override
    public List<PlayerWorkoutItem> loadInBackground() {
        return DaoStore.loadPlayerWorkoutItems(mPlayerWorkoutServerId);
    }
}
