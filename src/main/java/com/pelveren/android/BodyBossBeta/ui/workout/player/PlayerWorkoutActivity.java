/*
 * Hosts a PlayerWorkoutFragment for one workout, named by a server id string, and turns the
 * fragment's callbacks into activity behavior. The loaded workout's name becomes the title. Cancel
 * finishes the activity with RESULT_CANCELED and submit finishes it with RESULT_OK, so the caller
 * learns the outcome. Start it through newIntent so the extra that getFragment reads is present.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.ui.SingleFragmentActivity;
import com.pelveren.android.core.data.model.PlayerWorkout;

public class PlayerWorkoutActivity extends SingleFragmentActivity implements PlayerWorkoutFragment.PlayerWorkoutCallbacks {
    public static final String EXTRA_PLAYER_WORKOUT_SERVER_ID = "PlayerWorkoutActivity.PlayerWorkoutServerId";

    /**
     * The returned intent carries the id under EXTRA_PLAYER_WORKOUT_SERVER_ID, the same key that
     * getFragment reads back.
     */
    public static Intent newIntent(Context context, String playerWorkoutServerId) {
        Intent intent = new Intent(context, PlayerWorkoutActivity.class);
        intent.putExtra(EXTRA_PLAYER_WORKOUT_SERVER_ID, playerWorkoutServerId);
        return intent;
    }

    @Override
    protected Fragment getFragment() {
        return PlayerWorkoutFragment.newInstance(getIntent().getExtras().getString(EXTRA_PLAYER_WORKOUT_SERVER_ID));
    }
    @Override
    public void onPlayerWorkoutLoaded(PlayerWorkout playerWorkout) {
        setTitle(playerWorkout.getName());
    }

    @Override
    public void onPlayerWorkoutCanceled(PlayerWorkout playerWorkout) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPlayerWorkoutSubmitted(PlayerWorkout playerWorkout) {
        setResult(RESULT_OK);
        finish();
    }
}
