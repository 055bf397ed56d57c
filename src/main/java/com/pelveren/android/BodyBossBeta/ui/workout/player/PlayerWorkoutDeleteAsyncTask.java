/*
 * Deletes one PlayerWorkout through DaoStore on a background thread. Only params[0] is used, and a
 * null workout is logged and skipped. Call execute with the workout to delete; the task returns
 * nothing.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.os.AsyncTask;
import android.util.Log;

import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.store.DaoStore;

public class PlayerWorkoutDeleteAsyncTask extends AsyncTask<PlayerWorkout, Void, Void> {
    private static final String TAG = "AsyncTask";

    @Override
    protected Void doInBackground(PlayerWorkout... params) {
        PlayerWorkout playerWorkout = params[0];

        if (playerWorkout == null) {
            Log.e(TAG, "Failed: playerWorkout == null");
            return null;
        }

        DaoStore.deletePlayerWorkout(playerWorkout);

        return null;
    }
}
