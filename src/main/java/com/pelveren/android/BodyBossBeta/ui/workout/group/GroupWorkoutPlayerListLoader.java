/*
 * Loads the player entries of one group workout from DaoStore off the main thread, for
 * GroupWorkoutPlayerListFragment, which creates it in onCreateLoader and displays the result in
 * onLoadFinished.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.group;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.List;

public class GroupWorkoutPlayerListLoader extends DataLoader<List<GroupWorkoutPlayer>> {

    private String mGroupWorkoutId;

    public GroupWorkoutPlayerListLoader(Context context, String groupWorkoutId) {
        super(context);
        mGroupWorkoutId = groupWorkoutId;
    }

    @Override
    public List<GroupWorkoutPlayer> loadInBackground() {
        // The id stays a String here, unlike the fragment's Long.parseLong lookup.
        return DaoStore.loadGroupWorkoutPlayers(mGroupWorkoutId);
    }
}
