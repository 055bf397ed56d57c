/*
 * Writes a workout's display items back to the database on a background thread. Each item carries
 * a view type and an object, and the switch picks the DAO from the type and calls insertOrReplace.
 * As a result, a stored row is overwritten and a new one is added. Header items hold the
 * PlayerWorkout, section items a PlayerWorkoutExercise, EXERCISE_ROW a PlayerWorkoutSet, and
 * distance, reps and timed rows a PlayerWorkoutEvent. Only params[0] is read, and
 * PlayerWorkoutService starts this task with the items from its intent.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.os.AsyncTask;
import android.util.Log;

import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.PlayerWorkoutEvent;
import com.pelveren.android.core.data.model.PlayerWorkoutExercise;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.List;

public class PlayerWorkoutUpdateAsyncTask extends AsyncTask<List<PlayerWorkoutItem>, Void, Void> {
    private static final String TAG = "AsyncTask";

    @Override
    protected Void doInBackground(List<PlayerWorkoutItem>... params) {
        List<PlayerWorkoutItem> playerWorkoutItems = params[0];

        for (PlayerWorkoutItem playerWorkoutItem : playerWorkoutItems) {
            PlayerWorkoutItemViewType viewType = playerWorkoutItem.getViewType();
            Object object = playerWorkoutItem.getObject();

            // Each object's class must match its view type, or the cast throws ClassCastException.
            // A type not listed here falls to default and is not stored.
            switch (viewType) {
                case HEADER: {
                    PlayerWorkout playerWorkout = (PlayerWorkout) object;
                    DaoStore.getPlayerWorkoutDao().insertOrReplace(playerWorkout);
                    break;
                }
                case EXERCISE_SECTION:
                case REPS_SECTION:
                case DISTANCE_SECTION:
                case TIMED_SECTION: {
                    PlayerWorkoutExercise playerWorkoutExercise = (PlayerWorkoutExercise) object;
                    DaoStore.getPlayerWorkoutExerciseDao().insertOrReplace(playerWorkoutExercise);
                    break;
                }
                case EXERCISE_ROW: {
                    PlayerWorkoutSet playerWorkoutSet = (PlayerWorkoutSet) playerWorkoutItem.getObject();
                    DaoStore.getPlayerWorkoutSetDao().insertOrReplace(playerWorkoutSet);
                    break;
                }
                case DISTANCE_ROW:
                case REPS_ROW:
                case TIMED_ROW: {
                    PlayerWorkoutEvent playerWorkoutEvent = (PlayerWorkoutEvent) playerWorkoutItem.getObject();
                    DaoStore.getPlayerWorkoutEventDao().insertOrReplace(playerWorkoutEvent);
                    break;
                }
                default:
                    break;
            }

            // Every item that has an object is logged after its write, including those whose type
            // the switch skips.
            if (playerWorkoutItem.getObject() != null) {
                Log.d(TAG, playerWorkoutItem.getObject().toString());
            }
        }

        return null;
    }
}
