/*
 * Hosts a single WorkoutFragment for one workout, which is named by a server id carried as an
 * intent extra, and serves as that fragment's WorkoutCallbacks target. When the fragment reports a
 * loaded workout, the activity shows the workout's name as its title. When the fragment selects a
 * player workout, the activity opens PlayerWorkoutActivity for that id. A group selection instead
 * shows a player-select dialog whose result is routed back to the hosted fragment.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.SingleFragmentActivity;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerSelectDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.core.data.model.Workout;

public class WorkoutActivity extends SingleFragmentActivity implements WorkoutFragment.WorkoutCallbacks {
    public static final String EXTRA_WORKOUT_SERVER_ID = "WorkoutActivity.ExtraWorkoutServerId";

    /**
     * Writes the id under EXTRA_WORKOUT_SERVER_ID, the same key getFragment reads, so this is the
     * way to launch the activity with the extra it expects.
     */
    public static Intent newIntent(Context packageContext, String workoutServerId) {
        Intent i = new Intent(packageContext, WorkoutActivity.class);
        i.putExtra(EXTRA_WORKOUT_SERVER_ID, workoutServerId);
        return i;
    }

    @Override
    protected Fragment getFragment() {
        Bundle extras = getIntent().getExtras();
        // The id is passed on as a string; WorkoutLoader later parses it as a long.
        final String workoutServerId = extras.getString(EXTRA_WORKOUT_SERVER_ID);
        return WorkoutFragment.newInstance(workoutServerId);
    }

    @Override
    public void onWorkoutLoaded(Workout workout) {
        setTitle(workout.getName());
    }

    @Override
    public void onPlayerWorkoutSelected(String playerWorkoutServerId) {
        Intent intent = PlayerWorkoutActivity.newIntent(this, playerWorkoutServerId);
        startActivity(intent);
    }

    @Override
    public void onGroupWorkoutSelected(String groupWorkoutServerId) {
        PlayerSelectDialogFragment playerSelectDialogFragment = PlayerSelectDialogFragment.newInstance();
        // The dialog's result goes to the fragment found in activity_home_master, under the
        // request code that WorkoutFragment.onActivityResult checks for.
        playerSelectDialogFragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.activity_home_master), WorkoutFragment.REQUEST_PLAYER_SELECT_DIALOG);
        playerSelectDialogFragment.show(getSupportFragmentManager(), WorkoutFragment.TAG_PLAYER_SELECT_DIALOG);
    }
}
