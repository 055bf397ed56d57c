/*
 * Hosts the signed-in screen as a master/detail layout with bottom navigation. Each navigation
 * item puts a list or profile fragment into the master container. A selection from a list goes to
 * the detail container when the current layout has one, and to a separate activity when it does
 * not. The activity implements its fragments' callbacks, so they report selections, submissions
 * and cancellations here, and it responds by refreshing the master list and clearing the detail
 * pane. A logout menu item opens a confirmation dialog; a positive answer starts LoginService's
 * logout action and returns to the login screen.
 */
package com.pelveren.android.BodyBossBeta.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.AlertDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.BaseActivity;
import com.pelveren.android.BodyBossBeta.ui.BaseFragment;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.ui.exercise.list.ExerciseListFragment;
import com.pelveren.android.BodyBossBeta.ui.exercise.list.ExerciseListItem;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerActivity;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerFragment;
import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListFragment;
import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListItem;
import com.pelveren.android.BodyBossBeta.ui.workout.detail.WorkoutActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.detail.WorkoutFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.group.GroupWorkoutActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.list.WorkoutListFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutActivity;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutListFragment;
import com.pelveren.android.BodyBossBeta.util.ApplicationUtils;
import com.pelveren.android.BodyBossBeta.util.Navigator;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.response.player.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity
        implements ExerciseListFragment.ExerciseListCallbacks,
        PlayerListFragment.PlayerListCallbacks,
        PlayerFragment.PlayerCallbacks,
        PlayerWorkoutListFragment.PlayerWorkoutListCallbacks,
        PlayerWorkoutFragment.PlayerWorkoutCallbacks,
        WorkoutFragment.WorkoutCallbacks,
        WorkoutListFragment.WorkoutListCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Server id of the player that the profile tab shows.
     */
    public static final long BODY_BOSS_PLAYER_ID = 1571;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Starts as a blank BaseFragment so that an item id with no case still yields a
                // fragment to show.
                Fragment fragment = new BaseFragment();
                switch (item.getItemId()) {
                    case R.id.navigation_history:
                        fragment = PlayerWorkoutListFragment.newInstance();
                        break;
                    case R.id.navigation_exercise:
                        fragment = ExerciseListFragment.newInstance();
                        break;
                    case R.id.navigation_players:
                        fragment = PlayerListFragment.newInstance();
                        break;
                    case R.id.navigation_workouts:
                        fragment = WorkoutListFragment.newInstance();
                        break;
                    case R.id.navigation_profile:
                        fragment = PlayerFragment.newInstance(BODY_BOSS_PLAYER_ID);
                        break;
                }
                // Always replaces, even when the current tab is tapped again, so that tab's
                // fragment is rebuilt from scratch.
                switchMasterFragment(fragment);
                setTitle(item.getTitle());
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        };

    /**
     * Replaces the fragment in a container unless one of the same class is already there, so a
     * fragment restored by the FragmentManager is kept rather than rebuilt. Only the class is
     * compared, not the arguments: two PlayerFragments for different players count as the same.
     */
    protected void setFragment(Fragment fragment, int containerViewId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(containerViewId);
        
        if (existingFragment != null &&
                existingFragment.getClass().equals(fragment.getClass())) {
            return;
        }

        // commit() throws IllegalStateException once the activity's state has been saved. Here the
        // error is logged and the replacement is dropped instead of crashing the app.
        try {
            fragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Request code that routes the logout dialog's result to onConfirmLogoutActivityResult.
     */
    public static final int REQUEST_CONFIRM_LOGOUT_DIALOG = 9301988;
    public static final String TAG_CONFIRM_LOGOUT_DIALOG = "HomeActivity.ConfirmLogoutDialogTag";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes get handling of their own; every other code is passed only
        // to super.
        switch (requestCode) {
            case WorkoutFragment.REQUEST_PLAYER_SELECT_DIALOG:
                onPlayerSelectActivityResult(resultCode, data);
                break;
            case REQUEST_CONFIRM_LOGOUT_DIALOG:
                onConfirmLogoutActivityResult(resultCode, data);
                break;
        }

    }

    private void onConfirmLogoutActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A missing extra reads as 0, while BUTTON_POSITIVE is -1, so only an explicit positive
        // answer logs out. A negative answer or a cancel does nothing.
        int which = data.getIntExtra(AlertDialogFragment.EXTRA_WHICH, 0);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            logout();
        }
    }

    private void onPlayerSelectActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A confirmed player selection opens the group workout screen with a null workout id.
        startActivity(GroupWorkoutActivity.newIntent(this, null));
    }

    private void logout() {
        // The logout service is started before the login screen opens. Its clearing runs in the
        // background and may finish only after the navigation.
        startService(LoginService.newLogoutIntent(this));
        Navigator.startLoginActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing logout only opens the confirmation dialog; the actual logout waits for the
        // dialog's result.
        if (item.getItemId() == R.id.menu_logout) {
            confirmLogout();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    protected void confirmLogout() {
        AlertDialogFragment confirmLogoutDialog = new AlertDialogFragment.Builder()
                .setTitleResId(R.string.activity_home_logout)
                .setMessageResId(R.string.activity_home_are_you_sure)
                .setPositiveButtonResId(android.R.string.ok)
                .setNegativeButtonResId(android.R.string.cancel)
                .build();

        // The current master fragment becomes the dialog's target, along with the logout request
        // code. The tag lets the FragmentManager find the dialog again.
        Fragment masterFragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_home_master);

        confirmLogoutDialog.setTargetFragment(masterFragment, REQUEST_CONFIRM_LOGOUT_DIALOG);
        confirmLogoutDialog.show(getSupportFragmentManager(), TAG_CONFIRM_LOGOUT_DIALOG);
    }

    /**
     * Unlike setFragment, this always replaces, with no check for an existing fragment of the same
     * class.
     */
    public void switchMasterFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_home_master, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout picked for the device decides whether activity_home_detail exists, and
        // hasNoDetailView checks for it at each selection.
        setContentView(R.layout.activity_home);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private BaseListFragment getMasterFragment() {
        return (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On a first start the master container is empty and gets the exercise list. After
        // recreation the restored fragment is found there and kept.
        if (getMasterFragment() == null) {
            setFragment(ExerciseListFragment.newInstance(), R.id.activity_home_master);
        }
    }

    private void refreshMasterFragmentData() {
        // Casts the master fragment to BaseListFragment and asks it to reload. It is called after
        // a player workout is submitted, canceled or loaded.
        getMasterFragment().refreshData();
    }

    @Override
    public void onExerciseSelected(ExerciseListItem exercise) {
        // Builds a YouTube watch URL from the exercise's video id and opens it through launchUrl.
        String path = "https://www.youtube.com/watch?v=" + exercise.getYoutubeId();
        ApplicationUtils.launchUrl(this, path);
    }

    @Override
    public void onPlayerWorkoutSubmitted(PlayerWorkout playerWorkout) {
        refreshMasterFragmentData();
        clearDetailFragment();
    }

    private void clearDetailFragment() {
        // A blank BaseFragment empties the detail pane. On single-pane layouts
        // switchDetailFragment ignores it.
        switchDetailFragment(new BaseFragment());
    }

    @Override
    public void onPlayerUpdated(Player player) {
        
    }

    @Override
    public void onPlayerSelected(PlayerListItem playerListItem) {
        // A null selection is ignored.
        if (playerListItem == null) {
            return;
        }

        // Single-pane: opens PlayerActivity with the player's id as an extra. Two-pane: shows a
        // PlayerFragment for that id in the detail pane.
        if (hasNoDetailView()) {
            Intent playerActivityIntent = new Intent(this, PlayerActivity.class);
            playerActivityIntent.putExtra(PlayerActivity.EXTRA_PLAYER_SERVER_ID, playerListItem.getId());
            startActivity(playerActivityIntent);
        } else {
            Fragment playerFragment = PlayerFragment.newInstance(playerListItem.getId());
            switchDetailFragment(playerFragment);
        }
    }

    @Override
    public void onPlayerWorkoutCanceled(PlayerWorkout playerWorkout) {
        refreshMasterFragmentData();
        clearDetailFragment();
    }

    @Override
    public void onPlayerWorkoutSelected(PlayerWorkout playerWorkout) {
        // Uses the same pane split as player selection, keyed by the workout's server id as a
        // string. The activity is started for result with request code 0, which onActivityResult
        // has no branch of its own for.
        if (hasNoDetailView()) {
            Intent playerWorkoutActivityIntent = new Intent(this, PlayerWorkoutActivity.class);
            playerWorkoutActivityIntent.putExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID, playerWorkout.getServerId().toString());
            startActivityForResult(playerWorkoutActivityIntent, 0);
        } else {
            Fragment playerWorkoutFragment = PlayerWorkoutFragment.newInstance(playerWorkout.getServerId().toString());
            switchDetailFragment(playerWorkoutFragment);
        }
    }

    @Override
    public void onWorkoutSelected(String workoutServerId) {
        // Either pane path receives the same server id, through WorkoutActivity.newIntent or
        // WorkoutFragment.newInstance.
        if (hasNoDetailView()) {
            startActivity(WorkoutActivity.newIntent(this, workoutServerId));
        } else {
            Fragment workoutFragment = WorkoutFragment.newInstance(workoutServerId);
            switchDetailFragment(workoutFragment);
        }
    }

    @Override
    public void onPlayerWorkoutLoaded(PlayerWorkout playerWorkout) {
        refreshMasterFragmentData();
    }

    @Override
    public void onPlayerWorkoutSelected(String playerWorkoutServerId) {
        // Same as the PlayerWorkout overload, but it takes the id directly and uses request code
        // 1.
        if (hasNoDetailView()) {
            Intent playerWorkoutActivityIntent = PlayerWorkoutActivity.newIntent(this, playerWorkoutServerId);
            startActivityForResult(playerWorkoutActivityIntent, 1);
        } else {
            Fragment playerWorkoutFragment = PlayerWorkoutFragment.newInstance(playerWorkoutServerId);
            switchDetailFragment(playerWorkoutFragment);
        }
    }

    @Override
    public void onWorkoutLoaded(Workout workout) {
        
    }

    @Override
    public void onGroupWorkoutSelected(String workoutServerId) {
        // Group workouts always open in their own activity, in both layouts.
        startActivity(GroupWorkoutActivity.newIntent(this, workoutServerId));
    }

    private boolean hasNoDetailView() {
        // True when the current layout has no detail container, which is the single-pane layout.
        return findViewById(R.id.activity_home_detail) == null;
    }

    public void switchDetailFragment(Fragment detailFragment) {
        // Does nothing on single-pane layouts, so callers can invoke it there without first
        // checking the layout.
        if (hasNoDetailView()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingDetailFragment = fragmentManager.findFragmentById(R.id.activity_home_detail);

        // The old detail fragment is removed in the same transaction that adds the new one, so
        // fragments do not pile up in the container.
        if (existingDetailFragment != null) {
            transaction.remove(existingDetailFragment);
        }

        transaction.add(R.id.activity_home_detail, detailFragment);
        transaction.commit();
    }

}
