/*
 * Checks PlayerWorkoutUtils both ways under Robolectric. parse turns a player workout JSON
 * document into a flat list of view-typed items and stores what it reads through DaoStore.
 * getParams turns edited items back into a request body keyed by server id. The first test pins
 * item order, each set's goal text and the footer rule. The second pins which fields each
 * measurement unit sends.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import static com.pelveren.android.core.data.item.PlayerWorkoutItemViewType.*;
import static org.junit.Assert.*;

import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.model.PlayerWorkoutEvent;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerWorkoutUtilsTest {
    @Test
    public void parseGoalsActualsFooterAndUnknownType() throws Exception {
        // org.json accepts this unquoted and single-quoted syntax. Sets 1 to 5 cover weight and
        // reps, reps only, weight only, neither, and a given actual weight. Exercise 902 has an
        // unknown measurement type, and 903 has a reps event.
        JSONObject json = new JSONObject("{id:900,name:'W',submitted:false,player_workout_exercises:["
                + "{player_workout_exercise:{id:901,exercise:{youtube_id:'y'},player_workout_sets:["
                + "{player_workout_set:{id:1,target_weight:'135',target_reps:'10'}},"
                + "{player_workout_set:{id:2,target_reps:'10'}},"
                + "{player_workout_set:{id:3,target_weight:'135'}},"
                + "{player_workout_set:{id:4}},"
                + "{player_workout_set:{id:5,target_weight:'135',target_reps:'10',actual_weight:'140'}}]}},"
                + "{player_workout_exercise:{id:902,event:{youtube_id:'e'},"
                + "player_workout_event:{id:9021,measurement_type:'bogus'}}},"
                + "{player_workout_exercise:{id:903,event:{youtube_id:'f'},player_workout_event:{id:9031,measurement_type:'reps'}}}]}");
        List<PlayerWorkoutItem> items = PlayerWorkoutUtils.parse(json);
        // Expected: a header, one exercise section with five set rows, nothing for the bogus 902,
        // a reps section and row for 903, then a footer because submitted is false.
        assertEquals(Arrays.asList(HEADER, EXERCISE_SECTION, EXERCISE_ROW, EXERCISE_ROW, EXERCISE_ROW, EXERCISE_ROW,
                EXERCISE_ROW, REPS_SECTION, REPS_ROW, FOOTER), types(items));
        // The stored exercise gets the enclosing workout's id 900 as its parent, though its own
        // JSON never names it.
        assertEquals(Long.valueOf(900), DaoStore.loadPlayerWorkoutExerciseByServerId(903L).getPlayerWorkoutId());
        // Goals by set: weight and reps give "135 lb x 10", reps alone "10 reps", weight alone
        // "-", neither null. A missing actual weight takes the target weight (sets 1 and 3), or
        // stays null when there is none.
        String[] goals = {"135 lb x 10", "10 reps", "-", null, "135 lb x 10"};
        String[] actualWeights = {"135", null, "135", null, "140"};
        for (int i = 0; i < 5; i++) {
            // Items 2 to 6 are the set rows after the header and section. The same actual weight
            // must be in the stored row with server id i + 1.
            PlayerWorkoutSet set = (PlayerWorkoutSet) items.get(i + 2).getObject();
            assertEquals(goals[i], set.getGoal());
            assertEquals(actualWeights[i], set.getActualWeight());
            assertEquals(actualWeights[i], DaoStore.loadPlayerWorkoutSetByServerId(i + 1L).getActualWeight());
        }
        // The unknown-type event is neither listed nor stored.
        assertNull(DaoStore.loadPlayerWorkoutEventByServerId(9021L));

        // Only a present, false submitted ends the list with the footer; a missing key and true
        // both do not.
        json.remove("submitted");
        assertNotEquals(FOOTER, last(PlayerWorkoutUtils.parse(json)));
        json.put("submitted", true);
        assertNotEquals(FOOTER, last(PlayerWorkoutUtils.parse(json)));
    }

    @Test
    public void getParamsKeysSetsAndEventsByServerIdTimeFieldsByUnit() throws Exception {
        PlayerWorkoutSet set = new PlayerWorkoutSet();
        set.setServerId(5L);
        set.setActualWeight("140");
        List<PlayerWorkoutItem> items = new ArrayList<>(Arrays.asList(new PlayerWorkoutItem(EXERCISE_ROW, set),
                new PlayerWorkoutItem(FOOTER, null)));
        // Every event has hours, minutes and seconds set. The unit decides which are sent: hrs
        // sends all three, min drops hours, sec keeps seconds, and a distance row sends none.
        String[][] events = {{"6", "time", "hrs"}, {"7", "time", "min"}, {"8", "time", "sec"}, {"9", "distance", "in"}};
        for (String[] e : events) {
            PlayerWorkoutEvent event = new PlayerWorkoutEvent();
            event.setServerId(Long.valueOf(e[0]));
            event.setMeasurementType(e[1]);
            event.setMeasurementUnit(e[2]);
            event.setMeasurementValue("v" + e[0]);
            event.setTimeHours("1");
            event.setTimeMinutes("2");
            event.setTimeSeconds("3");
            items.add(new PlayerWorkoutItem(e[1].equals("time") ? TIMED_ROW : DISTANCE_ROW, event));
        }
        // The footer item contributes nothing, and set 5 sends only actual_weight under its server
        // id.
        JSONObject params = PlayerWorkoutUtils.getParams(items, "11", true);
        assertEquals("11", params.getString("id"));
        assertTrue(params.getBoolean("submit_workout"));
        assertEquals("{\"5\":{\"actual_weight\":\"140\"}}", params.getJSONObject("player_workout_sets").toString());
        assertEquals("{\"6\":{\"measurement_value\":\"v6\",\"time_hours\":\"1\",\"time_minutes\":\"2\",\"time_seconds\":\"3\"},"
                + "\"7\":{\"measurement_value\":\"v7\",\"time_minutes\":\"2\",\"time_seconds\":\"3\"},"
                + "\"8\":{\"measurement_value\":\"v8\",\"time_seconds\":\"3\"},"
                + "\"9\":{\"measurement_value\":\"v9\"}}", params.getJSONObject("player_workout_events").toString());
    }

    private static List<PlayerWorkoutItemViewType> types(List<PlayerWorkoutItem> items) {
        List<PlayerWorkoutItemViewType> types = new ArrayList<>();
        for (PlayerWorkoutItem item : items) types.add(item.getViewType());
        return types;
    }

    /**
     * Assumes a non-empty list.
     */
    private static PlayerWorkoutItemViewType last(List<PlayerWorkoutItem> items) {
        return items.get(items.size() - 1).getViewType();
    }
}
