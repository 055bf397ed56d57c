package com.pelveren.android.BodyBossBeta.ui.workout.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutFragment;
import com.pelveren.android.core.data.model.PlayerWorkout;

/**
 * Activity used to handle the display of a GroupWorkout and its players.
 * Children of this activity are the GroupWorkoutPlayerListFragment and PlayerWorkoutFragment
 * <p>
 * On a phone, we simply display the GroupWorkoutPlayerListFragment.
 * On a tablet, we display both the GroupWorkoutPlayerListFragment and the PlayerWorkoutFragment for the selected GroupWorkoutPlayer
 */
public class GroupWorkoutActivity extends BaseActivity implements GroupWorkoutPlayerListFragment.GroupWorkoutPlayerCallbacks, PlayerWorkoutFragment.PlayerWorkoutCallbacks {

    /**
     * Key under which newIntent stores the GroupWorkout id and onCreate reads it back, so both
     * sides must use this same constant.
     */
    private static final String EXTRA_GROUP_WORKOUT_ID = "GroupWorkoutActivity.ExtraGroupWorkoutPlayerId";

    private String mGroupWorkoutId;

    /**
     * Static method to create intents for this activity
     *
     * @param context        current context
     * @param groupWorkoutId The GroupWorkout id
     * @return Intent
     */
    public static Intent newIntent(Context context, String groupWorkoutId) {
        Intent intent = new Intent(context, GroupWorkoutActivity.class);
        intent.putExtra(EXTRA_GROUP_WORKOUT_ID, groupWorkoutId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without newIntent. The list fragment parses this value
        // as a long in its own onCreate.
        mGroupWorkoutId = getIntent().getStringExtra(EXTRA_GROUP_WORKOUT_ID);
        setContentView(R.layout.activity_group_workout);
        // Must follow setContentView, because the master container and the detail-pane check both
        // depend on the inflated layout.
        setMasterFragment();
    }

    /**
     * Simply call newInstance on GroupWorkoutPlayerListFragment and add to the layout
     */
    private void setMasterFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // After a configuration change the fragment manager restores the previous list fragment
        // into this container. Removing it in the same transaction as the add keeps exactly one
        // list fragment there.
        Fragment masterFragment = manager.findFragmentById(R.id.activity_group_workout_master);
        if (masterFragment != null) {
            transaction.remove(masterFragment);
        }

        transaction.add(R.id.activity_group_workout_master, GroupWorkoutPlayerListFragment.newInstance(mGroupWorkoutId));
        transaction.commit();
    }

    @Override
    public void onPlayerWorkoutLoaded(PlayerWorkout playerWorkout) {
        //Not implemented in this activity
    }

    @Override
    public void onPlayerWorkoutSubmitted(PlayerWorkout playerWorkout) {
        //Not implemented in this activity
    }

    @Override
    public void onPlayerWorkoutCanceled(PlayerWorkout playerWorkout) {
        //Not implemented in this activity
    }

    @Override
    public void onGroupWorkoutPlayerSelected(String playerWorkoutId) {
        //Depending on screen size, call onGroupWorkoutPlayerSelected[On][Phone|Tablet] for specific behaviour
        if (hasNoDetailView()) {
            onGroupWorkoutPlayerSelectedOnPhone(playerWorkoutId);
        } else {
            onGroupWorkoutPlayerSelectedOnTablet(playerWorkoutId);
        }
    }

    @Override
    public void onGroupWorkoutDeleted() {
        // The group workout has been deleted on the server, so the player list has nothing left to
        // show.
        finish();
    }

    @Override
    public void onGroupWorkoutUpdated() {
        // After submit-all the screen closes rather than reloading the list.
        finish();
    }

    /**
     * When on a tablet we want to replace the PlayerWorkoutFragment with the newly selected instance
     *
     * @param playerWorkoutId ID for selected GroupWorkoutPlayer
     */
    public void onGroupWorkoutPlayerSelectedOnTablet(String playerWorkoutId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Same remove-then-add as setMasterFragment, so each selection leaves exactly one
        // PlayerWorkoutFragment in the detail pane.
        Fragment detailFragment = manager.findFragmentById(R.id.activity_group_workout_detail);
        if (detailFragment != null) {
            transaction.remove(detailFragment);
        }

        transaction.add(R.id.activity_group_workout_detail, PlayerWorkoutFragment.newInstance(playerWorkoutId));
        transaction.commit();
    }

    /**
     * When on a phone we want to launch a new activity (PlayerWorkoutActivity)
     *
     * @param playerWorkoutId ID for selected GroupWorkoutPlayer
     */
    public void onGroupWorkoutPlayerSelectedOnPhone(String playerWorkoutId) {
        startActivityForResult(PlayerWorkoutActivity.newIntent(this, playerWorkoutId), 1);
    }

    /**
     * Check if there is a detail pane by searching for a view with the resource id
     * {@link com.pelveren.android.BodyBossBeta.R.id#activity_group_workout_detail}
     *
     * @return true when there is no detail pane (single panel layout)
     */
    private boolean hasNoDetailView() {
        // The detail container exists only in the two-pane (tablet) layout. Called before
        // setContentView, this would also return null and take the phone path.
        return (findViewById(R.id.activity_group_workout_detail) == null);
    }
}
