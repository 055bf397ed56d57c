/*
 * Loader that reads the submitted player workouts from DaoStore on its background thread.
 * PlayerWorkoutListFragment.onCreateLoader creates it; which workouts count as submitted is
 * decided inside DaoStore.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.List;

public class PlayerWorkoutListLoader extends DataLoader<List<PlayerWorkout>> {
    public PlayerWorkoutListLoader(Context context) {
        super(context);
    }

    @Override
    public List<PlayerWorkout> loadInBackground() {
        return DaoStore.loadSubmittedPlayerWorkouts();
    }
}
