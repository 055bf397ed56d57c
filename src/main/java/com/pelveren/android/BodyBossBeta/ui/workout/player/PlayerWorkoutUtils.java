/*
 * Turns a workout JSON response into a flat, ordered list of view items, saving each parsed model
 * locally as it goes, and can build a results payload back from such a list. parse emits a header
 * first. For each exercise it then emits a section followed by one row per set. When the exercise
 * carries an event, it also emits a typed section and row, and it ends with a footer for an
 * unsubmitted workout. Before each model is written, it takes the local id of any stored row with
 * the same server id, and children are linked to their parent's local id. getParams reads only the
 * row items, so the list parse returns can be edited and passed back to it.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.text.TextUtils;

import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.PlayerWorkoutEvent;
import com.pelveren.android.core.data.model.PlayerWorkoutExercise;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.store.DaoStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerWorkoutUtils {

	private static final String TAG = "PlayerWorkoutUtils";

	/**
	 * Errors are contained at two levels. A failing exercise or event is logged and skipped while
	 * the loop goes on. A JSONException from the top-level lookups, or from the per-exercise
	 * lookups outside the inner tries, ends parsing, and the list built so far is returned. Other
	 * exceptions from those outer lines are not caught here.
	 */
	public static ArrayList<PlayerWorkoutItem> parse(JSONObject jsonObject) {
		ArrayList<PlayerWorkoutItem> playerWorkoutItems = new ArrayList<PlayerWorkoutItem>();
		Gson gson = new Gson();

		try {
			PlayerWorkout playerWorkout = gson.fromJson(jsonObject.toString(), PlayerWorkout.class);

            // Copying the stored local id keys the insertOrReplace below to the row already saved
            // for this server id.
            PlayerWorkout dbPlayerWorkout = DaoStore.loadPlayerWorkoutByServerId(playerWorkout.getServerId().toString());
            if (dbPlayerWorkout != null) {
                playerWorkout.setId(dbPlayerWorkout.getId());
            }

			DaoStore.getPlayerWorkoutDao().insertOrReplace(playerWorkout);

			PlayerWorkoutItem playerWorkoutHeaderItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.HEADER, playerWorkout);
			playerWorkoutItems.add(playerWorkoutHeaderItem);

			// A missing array throws JSONException, which ends parse with only the header in the
			// list.
			JSONArray playerWorkoutExercisesArray = jsonObject.getJSONArray("player_workout_exercises");

			for (int j = 0; j < playerWorkoutExercisesArray.length(); j++) {
				JSONObject playerWorkoutExercisesObject = playerWorkoutExercisesArray.getJSONObject(j);
				// This lookup sits outside the inner try, so one malformed entry here stops the
				// remaining exercises too.
				JSONObject playerWorkoutExerciseObject = playerWorkoutExercisesObject.getJSONObject("player_workout_exercise");

				// Failures from here through the last set are logged and skipped. Items already
				// added for this exercise stay in the list, and the event block below still runs.
				try {
					JSONObject exerciseObject = playerWorkoutExerciseObject.getJSONObject("exercise");
					PlayerWorkoutExercise playerWorkoutExercise = gson.fromJson(playerWorkoutExerciseObject.toString(),
							PlayerWorkoutExercise.class);

                    PlayerWorkoutExercise dbPlayerWorkoutExercise = DaoStore.loadPlayerWorkoutExerciseByServerId(playerWorkoutExercise.getServerId());
                    if (dbPlayerWorkoutExercise != null) {
                        playerWorkoutExercise.setId(dbPlayerWorkoutExercise.getId());
                    }

					String youtubeId = exerciseObject.getString("youtube_id");
					playerWorkoutExercise.setYoutubeId(youtubeId);
					// Links the exercise to the workout's local id, read after the workout was
					// saved above.
					playerWorkoutExercise.setPlayerWorkoutId(playerWorkout.getId());
					DaoStore.getPlayerWorkoutExerciseDao().insertOrReplace(playerWorkoutExercise);

					PlayerWorkoutItem playerWorkoutExerciseSectionItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.EXERCISE_SECTION,
							playerWorkoutExercise);
					playerWorkoutItems.add(playerWorkoutExerciseSectionItem);

					JSONArray playerWorkoutSetsArray = playerWorkoutExerciseObject.getJSONArray("player_workout_sets");

					for (int k = 0; k < playerWorkoutSetsArray.length(); k++) {
						JSONObject playerWorkoutSetsObject = playerWorkoutSetsArray.getJSONObject(k);
						JSONObject playerWorkoutSetObject = playerWorkoutSetsObject.getJSONObject("player_workout_set");
						PlayerWorkoutSet playerWorkoutSet = gson.fromJson(playerWorkoutSetObject.toString(), PlayerWorkoutSet.class);

                        PlayerWorkoutSet dbPlayerWorkoutSet = DaoStore.loadPlayerWorkoutSetByServerId(playerWorkoutSet.getServerId());
                        if (dbPlayerWorkoutSet != null) {
                            playerWorkoutSet.setId(dbPlayerWorkoutSet.getId());
                        }

						String targetWeight = playerWorkoutSet.getTargetWeight();
						String targetReps = playerWorkoutSet.getTargetReps();

						// Example: weight "135" and reps "8" give "135 lb x 8". Weight null and
						// reps "10" give "null lb x 10", which falls back to "10 reps". Weight
						// "135" and reps null give "135 lb x null", then "null reps", and end as
						// "-". When both are null or empty, the goal is left as parsed.
						if (!TextUtils.isEmpty(targetWeight) || !TextUtils.isEmpty(targetReps)) {
							playerWorkoutSet.setGoal(String.format("%s lb x %s", targetWeight, targetReps));

							if (playerWorkoutSet.getGoal().contains("null")) {
								playerWorkoutSet.setGoal(String.format("%s reps", targetReps));

								if (playerWorkoutSet.getGoal().contains("null")) {
									playerWorkoutSet.setGoal("-");
								}
							}
						}

						// An unrecorded actual weight is prefilled with the target, so getParams
						// sends the target weight until the row is edited.
						if (playerWorkoutSet.getActualWeight() == null) {
							playerWorkoutSet.setActualWeight(playerWorkoutSet.getTargetWeight());
						}

						// Sets are linked to the exercise's local id after that exercise was
						// saved.
						playerWorkoutSet.setPlayerWorkoutExerciseId(playerWorkoutExercise.getId());
						DaoStore.getPlayerWorkoutSetDao().insertOrReplace(playerWorkoutSet);

						PlayerWorkoutItem playerWorkoutRowItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.EXERCISE_ROW, playerWorkoutSet);
						playerWorkoutItems.add(playerWorkoutRowItem);
					}
				}
				catch (Exception exception) {
					Log.e(TAG, "A PlayerWorkoutExercise parsing error occurred", exception);
				}		

				// The event path parses the same exercise JSON a second time and saves it again,
				// this time taking its video id from the event object instead of the exercise
				// object.
				if (playerWorkoutExerciseObject.has("event")) {
					try {
						JSONObject eventObject = playerWorkoutExerciseObject.getJSONObject("event");

						PlayerWorkoutExercise playerWorkoutExercise = gson.fromJson(playerWorkoutExerciseObject.toString(),
								PlayerWorkoutExercise.class);

                        PlayerWorkoutExercise dbPlayerWorkoutExercise = DaoStore.loadPlayerWorkoutExerciseByServerId(playerWorkoutExercise.getServerId());
                        if (dbPlayerWorkoutExercise != null) {
                            playerWorkoutExercise.setId(dbPlayerWorkoutExercise.getId());
                        }

						String youtubeId = eventObject.getString("youtube_id");
						playerWorkoutExercise.setYoutubeId(youtubeId);
						playerWorkoutExercise.setPlayerWorkoutId(playerWorkout.getId());
						DaoStore.getPlayerWorkoutExerciseDao().insertOrReplace(playerWorkoutExercise);

						// getString also accepts a nested object, returning its JSON text, which
						// Gson then parses into the event model.
						String eventJson = playerWorkoutExerciseObject.getString("player_workout_event");
						PlayerWorkoutEvent playerWorkoutEvent = gson.fromJson(eventJson, PlayerWorkoutEvent.class);

                        PlayerWorkoutEvent dbPlayerWorkoutEvent = DaoStore.loadPlayerWorkoutEventByServerId(playerWorkoutEvent.getServerId());
                        if (dbPlayerWorkoutEvent != null) {
                            playerWorkoutEvent.setId(dbPlayerWorkoutEvent.getId());
                        }

						// Each known type adds a section and one row. On an unknown type the event
						// is never stored, because the continue skips the insert below.
						String measurementType = playerWorkoutEvent.getMeasurementType();

						// A null measurement type throws here, and the catch below logs it.
						if (measurementType.equals("distance")) {
							PlayerWorkoutItem playerWorkoutExerciseSectionItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.DISTANCE_SECTION, playerWorkoutExercise);
							playerWorkoutItems.add(playerWorkoutExerciseSectionItem);

							PlayerWorkoutItem playerWorkoutRowItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.DISTANCE_ROW, playerWorkoutEvent);
							playerWorkoutItems.add(playerWorkoutRowItem);
						} else if (measurementType.equals("reps")) {
							PlayerWorkoutItem playerWorkoutExerciseSectionItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.REPS_SECTION, playerWorkoutExercise);
							playerWorkoutItems.add(playerWorkoutExerciseSectionItem);

							PlayerWorkoutItem playerWorkoutRowItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.REPS_ROW, playerWorkoutEvent);
							playerWorkoutItems.add(playerWorkoutRowItem);
						} else if (measurementType.equals("time")) {
							PlayerWorkoutItem playerWorkoutExerciseSectionItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.TIMED_SECTION, playerWorkoutExercise);
							playerWorkoutItems.add(playerWorkoutExerciseSectionItem);

							PlayerWorkoutItem playerWorkoutRowItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.TIMED_ROW, playerWorkoutEvent);
							playerWorkoutItems.add(playerWorkoutRowItem);
						} else {
							// An unknown measurement type skips only this exercise's event
							continue;
						}

						// Reached only for the three known types, after their section and row
						// items were added.
						playerWorkoutEvent.setPlayerWorkoutExerciseId(playerWorkoutExercise.getId());
						DaoStore.getPlayerWorkoutEventDao().insertOrReplace(playerWorkoutEvent);
					}
					catch (Exception exception) {
						Log.e(TAG, "A PlayerWorkoutEvent parsing error occurred", exception);
					}
				}
			}

			// The footer is added only when submitted is explicitly false. Null and true both
			// leave it out, so the list ends at the last row.
			if (playerWorkout.getSubmitted() != null) {
				if (!playerWorkout.getSubmitted()) {
					PlayerWorkoutItem playerWorkoutFooterItem = new PlayerWorkoutItem(PlayerWorkoutItemViewType.FOOTER, null);
					playerWorkoutItems.add(playerWorkoutFooterItem);
				}
			}
		} catch (JSONException exception) {
            exception.printStackTrace();
		}

		return playerWorkoutItems;
	}

	/**
	 * Null is returned unchanged, and an address matching neither pattern passes through as is.
	 * Avatar asset paths are checked first and replaced with one fixed image address.
	 */
	public static String getNetworkImageUrl(String imageUrl) {
		if (imageUrl != null) {
			if (imageUrl.contains("assets/avatar")) {
				imageUrl = "https://raw.githubusercontent.com/example-user/example-data/develop/assets/ic_avatar.jpg";
			} else if (imageUrl.contains("tmp")) {
				// Example: "/uploads/tmp/a.jpg" becomes the raw-content host followed by
				// "uploads/tmp/a.jpg". replace rewrites every "/uploads" in the string, not only
				// the first.
				imageUrl = "https://raw.githubusercontent.com/"  + imageUrl.replace("/uploads", "uploads");
			}
		}

		return imageUrl;
	}

	/**
	 * Builds the submit body: the workout id, the submit flag, set results keyed by set server id,
	 * and event results keyed by event server id. Both maps are present even when no row items
	 * exist.
	 */
	public static JSONObject getParams(List<PlayerWorkoutItem> playerWorkoutItems, String workoutId, boolean submitWorkout) {
		JSONObject resultsObject = new JSONObject();

		try {
			resultsObject.put("id", workoutId);
			resultsObject.put("submit_workout", submitWorkout);

			JSONObject playerWorkoutSetsObject = new JSONObject();
			JSONObject playerWorkoutEventsObject = new JSONObject();

			for (PlayerWorkoutItem playerWorkoutRowItem : playerWorkoutItems) {
				Object object = playerWorkoutRowItem.getObject();

				// View types without a case here, such as header, sections and footer, add nothing
				// to the payload.
				switch (playerWorkoutRowItem.getViewType()) {
				case EXERCISE_ROW:
					JSONObject playerWorkoutRowObject = new JSONObject();
					PlayerWorkoutSet playerWorkoutSet = (PlayerWorkoutSet) object;

					playerWorkoutRowObject.put("actual_weight", playerWorkoutSet.getActualWeight());
					playerWorkoutRowObject.put("actual_reps", playerWorkoutSet.getActualReps());
					// Keys come from server ids, so two rows with the same id leave only the later
					// row's values.
					playerWorkoutSetsObject.put(playerWorkoutSet.getServerId().toString(), playerWorkoutRowObject);

					break;
				case DISTANCE_ROW:
				case TIMED_ROW:
				case REPS_ROW:
					JSONObject playerWorkoutEventRowObject = new JSONObject();
					PlayerWorkoutEvent playerWorkoutEvent = (PlayerWorkoutEvent) object;
					playerWorkoutEventRowObject.put("measurement_value", playerWorkoutEvent.getMeasurementValue());

					// Time fields are added only for the measurement units "hrs", "min" and "sec";
					// any other unit sends just measurement_value.
					if ("hrs".equals(playerWorkoutEvent.getMeasurementUnit())) {
						// For hrs all three parts are sent. For min only minutes and seconds are
						// sent, and for sec only seconds.
						playerWorkoutEventRowObject.put("time_hours", playerWorkoutEvent.getTimeHours());
						playerWorkoutEventRowObject.put("time_minutes", playerWorkoutEvent.getTimeMinutes());
						playerWorkoutEventRowObject.put("time_seconds", playerWorkoutEvent.getTimeSeconds());
					}

					if ("min".equals(playerWorkoutEvent.getMeasurementUnit())) {
						playerWorkoutEventRowObject.put("time_minutes", playerWorkoutEvent.getTimeMinutes());
						playerWorkoutEventRowObject.put("time_seconds", playerWorkoutEvent.getTimeSeconds());
					}

					if ("sec".equals(playerWorkoutEvent.getMeasurementUnit())) {
						playerWorkoutEventRowObject.put("time_seconds", playerWorkoutEvent.getTimeSeconds());
					}

					playerWorkoutEventsObject.put(playerWorkoutEvent.getServerId().toString(), playerWorkoutEventRowObject);
					
					break;
				}
			}
			
			resultsObject.put("player_workout_sets", playerWorkoutSetsObject);
			resultsObject.put("player_workout_events", playerWorkoutEventsObject);
		} catch (JSONException exception) {
			// The object is still returned on failure. For example, an exception inside the loop
			// leaves out both player_workout_sets and player_workout_events, because they are
			// added only after the loop.
			Log.e(TAG, "A JSON exception occurred.", exception);
		}

		return resultsObject;
	}
}
