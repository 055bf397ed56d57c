package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.os.AsyncTask;

import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs stored workouts with a fetched list. params[0] is matched by server id against
 * DaoStore.loadPlayerWorkouts().
 */
public class PlayerWorkoutListAsyncTask extends AsyncTask<List<PlayerWorkout>, Void, Void> {
    private static final String TAG = "AsyncTask";
    @Override
    protected Void doInBackground(List<PlayerWorkout>... params) {
        List<PlayerWorkout> fetchedWorkouts = params[0];
        List<PlayerWorkout> storedWorkouts = DaoStore.loadPlayerWorkouts();
        List<PlayerWorkout> matchedFetchedWorkouts = new ArrayList<>();
        List<PlayerWorkout> matchedStoredWorkouts = new ArrayList<>();

        int updated = 0, unmodified = 0;

        for (PlayerWorkout playerWorkout : fetchedWorkouts) {
            for (PlayerWorkout storedWorkout : storedWorkouts) {
                // A params[0] entry without a server id ends its scan and is inserted in the create
                // pass. A stored one without a server id is skipped, and deleted in the delete pass.
                if (playerWorkout.getServerId() == null) break;
                if (storedWorkout.getServerId() == null) continue;
                if (playerWorkout.getServerId().longValue() == storedWorkout.getServerId().longValue()) {
                    if (playerWorkout.getUpdatedAt() == null || storedWorkout.getUpdatedAt() == null) break;
                    // Equal or earlier updatedAt counts as unmodified. For example, 200 against a
                    // stored 100 is written over the stored row, under the stored row's id.
                    if (playerWorkout.getUpdatedAt() > storedWorkout.getUpdatedAt()) {
                        // Updated playerWorkout differs from existing playerWorkout
                        // Update playerWorkout in SQLite database
                        playerWorkout.setId(storedWorkout.getId());
                        DaoStore.getPlayerWorkoutDao().insertOrReplace(playerWorkout);
                        updated++;
                    } else unmodified++;
                    // Matched pairs are recorded so the create and delete passes skip them.
                    // contains relies on PlayerWorkout equality.
                    matchedFetchedWorkouts.add(playerWorkout);
                    matchedStoredWorkouts.add(storedWorkout);
                }
            }
        }

        Log.d(TAG, String.format("%d PlayerWorkout(s) Updated", updated));
        Log.d(TAG, String.format("%d PlayerWorkout(s) Unmodified", unmodified));

        int created = 0;
        // PlayerWorkouts that are new (created on the server)
        for (PlayerWorkout playerWorkout : fetchedWorkouts) {
            if (matchedFetchedWorkouts.contains(playerWorkout)) continue;
            // New playerWorkout was not found in existing SQLite playerWorkouts
            // Create playerWorkout in SQLite database
            DaoStore.getPlayerWorkoutDao().insert(playerWorkout);
            created++;
        }

        Log.d(TAG, String.format("%d PlayerWorkout(s) Created", created));

        int destroyed = 0;
        // PlayerWorkouts that were destroyed on the server
        // PlayerWorkout wasn't found in updated PlayerWorkout list
        // Destroy playerWorkout in SQLite database
        for (PlayerWorkout playerWorkout : storedWorkouts) {
            // Stored workouts with no match in params[0] are deleted.
            if (matchedStoredWorkouts.contains(playerWorkout)) continue;
            DaoStore.getPlayerWorkoutDao().delete(playerWorkout);
            destroyed++;
        }

        Log.d(TAG, String.format("%d PlayerWorkout(s) Destroyed", destroyed));

        return null;
    }
}
