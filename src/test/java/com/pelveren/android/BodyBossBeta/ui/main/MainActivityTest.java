/*
 * Tests the home screen's tabs, logout and refresh with a signed-in player. Before each test the
 * player is signed in at the backend, which is restarted once for the class, a full sync fills the
 * database, and MainActivity is launched, so every tab has data. Logout is checked both ways:
 * cancelling keeps the token and starts nothing, while confirming starts LoginService and
 * LoginActivity and must end with empty preferences and every table empty.
 */
package com.pelveren.android.BodyBossBeta.ui.main;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.exercise.list.ExerciseListFragment;
import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerFragment;
import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.list.WorkoutListFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutListFragment;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.store.DaoStore;

import de.greenrobot.dao.AbstractDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    @Before
    public void openHome() throws Exception {
        // signInAndSync waits until every queued request has finished, so each list is stored
        // whole before the activity reads it.
        signInAndSync(PLAYER, PLAYER_PASSWORD);
        activity = launch(new Intent(app(), MainActivity.class));
    }

    private Fragment master() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
    }

    @Test
    public void homeTabs() {
        assertTrue(master() instanceof ExerciseListFragment);
        // Each row holds a tab id, the master fragment class it must show and the title it must
        // set; exercise comes last to check returning to the first tab.
        Object[][] tabs = {
                {R.id.navigation_workouts, WorkoutListFragment.class, R.string.navigation_workouts},
                {R.id.navigation_history, PlayerWorkoutListFragment.class, R.string.navigation_history},
                {R.id.navigation_players, PlayerListFragment.class, R.string.navigation_players},
                {R.id.navigation_profile, PlayerFragment.class, R.string.navigation_profile},
                {R.id.navigation_exercise, ExerciseListFragment.class, R.string.navigation_exercise}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            // The tab switch lands later on the main looper, so the test idles until the master
            // pane's class matches before checking the title.
            waitFor(() -> tab[1].equals(master().getClass()));
            assertEquals(app().getString((Integer) tab[2]), activity.getTitle().toString());
        }
    }

    @Test
    public void logout() {
        // Negative first, so anything cancel started would be caught before the positive round
        // starts its service and activity.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (int button : buttons) {
            // The menu is opened again each round because a button click closes the dialog.
            shadowOf(activity).clickMenuItem(R.id.menu_logout);
            settle(50);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(MainActivity.TAG_CONFIRM_LOGOUT_DIALOG);
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            settle(50);
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(shadowOf(app()).getNextStartedService());
                assertNull(shadowOf(app()).getNextStartedActivity());
                assertTrue(PreferenceStore.hasAuthToken());
            }
        }
        // Only the confirmed round may have started anything; running LoginService here does the
        // clearing the next wait checks.
        assertEquals(LoginService.class.getName(), runNextService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Clearing may finish after the service returns, so the test waits for it, then names any
        // table still holding rows in the failure message.
        waitFor(() -> PreferenceStore.getSharedPreferences().getAll().isEmpty()
                && DaoStore.getDaoSession().getAllDaos().stream().allMatch(dao -> dao.count() == 0));
        for (AbstractDao<?, ?> dao : DaoStore.getDaoSession().getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }
    }

    @Test
    public void refresh() {
        ListFragment list = (ListFragment) master();
        waitFor(() -> list.getListAdapter().getCount() > 0);
        // The extra 100 ms lets late loading settle, so an adapter replaced after the click comes
        // from the refresh.
        settle(100);
        ListAdapter before = list.getListAdapter();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // A refresh must install a new adapter object, detected by identity, with the same row
        // count as before.
        waitFor(() -> list.getListAdapter() != before);
        assertEquals(before.getCount(), list.getListAdapter().getCount());
    }
}
