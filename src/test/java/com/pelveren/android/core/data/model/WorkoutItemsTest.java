/*
 * Checks how workout screens get their items. Player workouts read back by DaoStore must show the
 * same view types and server ids as parsing the bundled JSON assets. Workout.getItems must wrap
 * only its own exercises, by position, between a header and a footer.
 */
package com.pelveren.android.core.data.model;

import static com.pelveren.android.BodyBossBeta.TestSupport.app;
import static org.junit.Assert.*;

import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutUtils;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.WorkoutItem;
import com.pelveren.android.core.data.store.DaoStore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutItemsTest {
    @Test
    public void storedPlayerWorkoutItemsMatchParsedOnes() throws Exception {
        // Each asset's file name without .json is used as the server id to load back.
        for (String id : app().getAssets().list("json/player_workouts")) {
            id = id.replace(".json", "");
            try (InputStream in = app().getAssets().open("json/player_workouts/" + id + ".json")) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Java evaluates arguments left to right, so parse stores the rows before
                // loadPlayerWorkoutItems reads them.
                assertEquals(id, describe(PlayerWorkoutUtils.parse(json)), describe(DaoStore.loadPlayerWorkoutItems(id)));
            }
        }
        // An id with nothing stored yields null, not an empty list.
        assertNull(DaoStore.loadPlayerWorkoutItems("999"));
    }

    @Test
    public void workoutItemsAreHeaderItsExercisesFooter() {
        Workout workout = new Workout();
        workout.setServerId(77L);
        DaoStore.insertOrReplace(workout);
        // Exercise 781 belongs to workout 78 and must be left out. 772 has a larger position than
        // 771, so they come in that order.
        long[][] exercises = {{771, 77, 1}, {781, 78, 2}, {772, 77, 3}}; // server id, workout server id, position
        for (long[] e : exercises) {
            WorkoutExercise exercise = new WorkoutExercise();
            exercise.setServerId(e[0]);
            exercise.setWorkoutId(e[1]);
            exercise.setPosition((int) e[2]);
            DaoStore.insertOrReplace(exercise);
        }
        // getItems finds exercises by the workout's server id 77, not its local key.
        List<WorkoutItem> items = DaoStore.loadWorkoutByServerId(77L).getItems();
        StringBuilder b = new StringBuilder();
        for (WorkoutItem item : items) {
            b.append(item.getViewType()).append(item.getObject() == null ? "" : ((WorkoutExercise) item.getObject()).getServerId()).append(' ');
        }
        assertEquals("HEADER SECTION771 SECTION772 FOOTER ", b.toString());
    }

    /** Each item's view type and its object's server id. */
    private static String describe(List<PlayerWorkoutItem> items) throws Exception {
        StringBuilder b = new StringBuilder();
        for (PlayerWorkoutItem item : items) {
            Object o = item.getObject();
            // getServerId is called by reflection because the items hold several model classes.
            // Items without an object add only their type.
            b.append(item.getViewType()).append(o == null ? "" : o.getClass().getMethod("getServerId").invoke(o)).append(' ');
        }
        return b.toString();
    }
}
