/*
 * Reconciles exercises fetched from the server with the stored ones and writes the changes through
 * DaoStore's exercise DAO. It pairs exercises by server id and replaces a local row with its
 * remote copy, keeping the local id, when the remote updatedAt is later. Remote exercises left
 * unpaired are inserted and local ones left unpaired are deleted, and each count is logged.
 */
package com.pelveren.android.core.util;

import android.util.Log;

import com.pelveren.android.core.data.model.Exercise;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.ArrayList;
import java.util.List;

public class SyncUtils {

    private static final String TAG = SyncUtils.class.getSimpleName();

    public static void syncExercises(List<Exercise> remoteExercises, List<Exercise> localExercises) {

        int exerciseUpdates = 0;
        int exerciseNothing = 0;
        int exerciseDeletes = 0;
        int exerciseNew = 0;

        // The later insert and delete passes look items up here with contains, so they rely on
        // Exercise's equals.
        List<Exercise> matchedServer = new ArrayList<>();
        List<Exercise> matchedLocal = new ArrayList<>();

        for (Exercise remoteExercise : remoteExercises) {
            for (Exercise localExercise : localExercises) {
                // Compares values, as == on two Long objects compares references; a null server id matches none.
                if (remoteExercise.getServerId() != null && remoteExercise.getServerId().equals(localExercise.getServerId())) {
                    // If either updatedAt is null, the pair is not recorded and break stops
                    // scanning local items for this remote one. The remote copy is then inserted
                    // and the local one deleted.
                    if (remoteExercise.getServerId() != null &&
                            localExercise.getServerId() != null &&
                            remoteExercise.getUpdatedAt() != null &&
                            localExercise.getUpdatedAt() != null) {

                        // If remote is newer, update local, otherwise do nothing
                        if (remoteExercise.getUpdatedAt() > localExercise.getUpdatedAt()) {
                            // Update, keeping the local exercise's ID
                            remoteExercise.setId(localExercise.getId());
                            // Because the id was copied from the local row, this overwrites that
                            // row. For example, a remote updatedAt of 200 against a local 100
                            // replaces it.
                            DaoStore.getExerciseDao().insertOrReplace(remoteExercise);
                            exerciseUpdates++;
                        } else {
                            // Equal or older remote timestamps leave the local row as it is; for
                            // example, 100 against 100 lands here.
                            exerciseNothing++;
                        }

                        matchedServer.add(remoteExercise);
                        matchedLocal.add(localExercise);
                    } else {
                        break;
                    }
                }
            }
        }

        Log.d(TAG, String.format("%d Exercise(s) Updated", exerciseUpdates));
        Log.d(TAG, String.format("%d Exercise(s) Unmodified", exerciseNothing));

        // This runs only after every pair has been checked, so it inserts just the remote
        // exercises that matched no local one.
        for (Exercise remoteExercise : remoteExercises) {
            if (!matchedServer.contains(remoteExercise)) {
                DaoStore.getExerciseDao().insert(remoteExercise);
                exerciseNew++;
            }
        }

        Log.d(TAG, String.format("%d Exercise(s) Created", exerciseNew));

        // Any local exercise that is not recorded as matched is deleted, including one paired by
        // server id whose timestamps were null.
        for (Exercise localExercise : localExercises) {
            if (!matchedLocal.contains(localExercise)) {
                DaoStore.getExerciseDao().delete(localExercise);
                exerciseDeletes++;
            }
        }

        Log.d(TAG, String.format("%d Exercise(s) Destroyed", exerciseDeletes));

    }
}
