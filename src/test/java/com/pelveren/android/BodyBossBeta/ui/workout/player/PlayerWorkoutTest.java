/*
 * Drives the player workout screen against a restarted backend, signed in as the player before
 * each test. One test edits a set, checks that the edit reaches the item, the local store and the
 * backend on pause, and then submits. Another deletes a workout and checks that a submitted one is
 * read-only. The last checks that edits survive recreation, that an empty load shows a connection
 * toast, and that a screen destroyed before its load finishes raises no Rx error. The helpers open
 * screens through an activity controller so tests can pause, resume and recreate them.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.store.DaoStore;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerWorkoutTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    /**
     * Runs before each test, so every test starts signed in as the player with synced data.
     */
    @Before
    public void signIn() throws Exception {
        signInAndSync(PLAYER, PLAYER_PASSWORD);
    }

    @Test
    public void typeSaveAndSubmit() throws Exception {
        ActivityController<PlayerWorkoutActivity> controller = open("11");
        PlayerWorkoutFragment fragment = fragment(controller.get());
        ListAdapter adapter = fragment.getListAdapter();
        assertEquals(11, adapter.getCount()); // header, 2 x (section + sets), distance section + row, footer
        assertEquals("Lower Body Strength", text(row(fragment, 0), R.id.list_item_player_groups));
        assertEquals("Back Squat", text(row(fragment, 1), R.id.name));
        View set = row(fragment, 2);
        assertEquals("135 lb x 10", text(set, R.id.fragment_player_workout_goal));
        assertEquals("135", text(set, R.id.fragment_player_workout_edit_text_left));
        ((TextView) set.findViewById(R.id.fragment_player_workout_edit_text_left)).setText("140");
        ((TextView) set.findViewById(R.id.fragment_player_workout_edit_text_center)).setText("9");
        // The two setText calls above write straight into the set item behind the row, as this
        // check reads the item and not the view.
        assertEquals("9", ((PlayerWorkoutSet) ((PlayerWorkoutItem) adapter.getItem(2)).getObject()).getActualReps());

        // Pausing starts a save service; runNextService runs it, and the wait holds until the new
        // reps are in the local store under set 1111 and on the backend.
        controller.pause();
        assertNotNull(runNextService());
        waitFor(() -> "9".equals(DaoStore.loadPlayerWorkoutSetByServerId(1111L).getActualReps())
                && stored(11).contains("\"actual_reps\":\"9\""));
        // Saving alone leaves the workout unsubmitted.
        assertTrue(stored(11).contains("\"submitted\":false"));

        controller.resume();
        // Row 10 is the footer holding the submit button; the screen is resumed first so it is
        // active again.
        row(fragment, 10).findViewById(R.id.fragment_player_workout_submit_button).performClick();
        confirm(controller.get(), "PlayerWorkoutFragment.ConfirmSubmitDialogTag");
        waitFor(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The nested path reaches the first set of the first exercise, whose weight must now be
        // the typed 140.
        JSONObject set1111 = new JSONObject(stored(11)).getJSONArray("player_workout_exercises").getJSONObject(0)
                .getJSONObject("player_workout_exercise").getJSONArray("player_workout_sets").getJSONObject(0)
                .getJSONObject("player_workout_set");
        assertEquals("140", set1111.getString("actual_weight"));
        assertTrue(stored(11).contains("\"submitted\":true"));
    }

    @Test
    public void deleteAndSubmittedReadOnly() throws Exception {
        ActivityController<PlayerWorkoutActivity> controller = open("12");
        assertNotNull(menu(fragment(controller.get())).findItem(R.id.menu_delete));
        // Delete asks for confirmation; after it the screen finishes with a cancelled result, the
        // local row is gone, and the backend answers 404.
        shadowOf(controller.get()).clickMenuItem(R.id.menu_delete);
        confirm(controller.get(), "PlayerWorkoutFragment.ConfirmDeleteDialogTag");
        waitFor(() -> controller.get().isFinishing() && DaoStore.loadPlayerWorkoutByServerId("12") == null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertEquals("404", backend("GET", "api/v1/player_workouts/12?nest=true", null)[0]);

        PlayerWorkoutFragment submitted = fragment(open("21").get());
        ListAdapter adapter = submitted.getListAdapter();
        // A submitted workout has no footer row, so there is no submit button, and every row type
        // ending in _ROW has its left field disabled.
        for (int i = 0; i < adapter.getCount(); i++) {
            PlayerWorkoutItemViewType type = ((PlayerWorkoutItem) adapter.getItem(i)).getViewType();
            assertNotEquals(PlayerWorkoutItemViewType.FOOTER, type);
            if (type.name().endsWith("_ROW")) assertFalse(row(submitted, i).findViewById(R.id.fragment_player_workout_edit_text_left).isEnabled());
        }
        assertNull(menu(submitted).findItem(R.id.menu_delete));
        adapter.getView(3, row(submitted, 2), submitted.getListView()); // row 2's view recycled for row 3
        // After that recycling, a new view for row 2 must still show its own value, so rebinding
        // one row does not carry into another.
        assertEquals("135", text(row(submitted, 2), R.id.fragment_player_workout_edit_text_left));
    }

    @Test
    public void rotationKeepsEditsAndLateOrEmptyDownloadsEndQuietly() throws Exception {
        ActivityController<PlayerWorkoutActivity> controller = open("11");
        ((TextView) row(fragment(controller.get()), 2).findViewById(R.id.fragment_player_workout_edit_text_left)).setText("140");
        // Recreate rebuilds the activity and fragment; settle lets the reload finish before the
        // edit is read back from a new row view.
        controller.recreate();
        settle(2000);
        PlayerWorkoutFragment fragment = fragment(controller.get());
        assertEquals("140", text(row(fragment, 2), R.id.fragment_player_workout_edit_text_left));

        fragment.onLoadFinished(null, new ArrayList<>()); // what a download of malformed JSON hands over
        // An empty load result is reported with the connection error toast.
        assertEquals(app().getString(R.string.app_connection_error), ShadowToast.getTextOfLatestToast());

        Throwable[] crash = new Throwable[1];
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e); // on a device such an error ends the app
        // Creates and destroys a screen at once so its download ends after destruction, and any
        // error sent to the Rx handler would land in crash.
        Robolectric.buildActivity(PlayerWorkoutActivity.class, PlayerWorkoutActivity.newIntent(app(), "12")).create().destroy();
        settle(2000);
        // Restores the default Rx error handler so the override does not reach later tests.
        RxJavaPlugins.reset();
        assertNull(crash[0]);
    }

    private static ActivityController<PlayerWorkoutActivity> open(String id) {
        ActivityController<PlayerWorkoutActivity> controller =
                Robolectric.buildActivity(PlayerWorkoutActivity.class, PlayerWorkoutActivity.newIntent(app(), id)).setup();
        // Waits until the list has more than one row, which the tests take as the workout being
        // loaded.
        waitFor(() -> fragment(controller.get()).getListAdapter().getCount() > 1);
        return controller;
    }

    private static PlayerWorkoutFragment fragment(PlayerWorkoutActivity activity) {
        return (PlayerWorkoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container);
    }

    private static View row(PlayerWorkoutFragment fragment, int position) {
        return fragment.getListAdapter().getView(position, null, fragment.getListView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new menu and lets the fragment prepare it, so tests can check which items it shows
     * for the current workout.
     */
    private static MenuBuilder menu(PlayerWorkoutFragment fragment) {
        MenuBuilder menu = new MenuBuilder(app());
        fragment.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Waits for the dialog fragment by tag, then presses its positive button to confirm.
     */
    private static void confirm(PlayerWorkoutActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String stored(int id) {
        // Wraps the checked exception in an AssertionError so callers such as the wait conditions
        // above need not handle it.
        try {
            return backend("GET", "api/v1/player_workouts/" + id + "?nest=true", null)[1];
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
