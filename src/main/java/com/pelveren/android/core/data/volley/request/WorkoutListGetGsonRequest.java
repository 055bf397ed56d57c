package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.model.WorkoutExercise;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the available workouts and syncs the local Workout table while parsing, then stores each
 * workout's exercises.
 */
public class WorkoutListGetGsonRequest
    extends GsonRequest<List<Workout>> {

    private static final String TAG = "Request";

    public WorkoutListGetGsonRequest(
        int method,
        String url,
        Class<List<Workout>> clazz,
        Response.Listener<List<Workout>> listener,
        Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
    }

    public static WorkoutListGetGsonRequest newInstance(
        Response.Listener<List<Workout>> listener,
        Response.ErrorListener errorListener) {

        // The element type comes from a TypeToken in parseNetworkResponse, because a Class object
        // cannot carry the List type argument, so no class is passed.
        return new WorkoutListGetGsonRequest(
            Request.Method.GET,
            RequestUtils.getUrl(
                "sample-org/sample-repo/master/available_workouts.json"),
            null,
            listener,
            errorListener);
    }

    public static WorkoutListGetGsonRequest newInstance() {
        // Default listeners ignore success and only log errors.
        return newInstance(new Listener(), new ErrorListener());
    }

    @Override
    protected Response<List<Workout>> parseNetworkResponse(
        NetworkResponse response) {

        // The parsed object is kept because "data" is read twice: as text for Gson, then as an
        // array for the exercises.
        try {
            // Parse the raw response.
            String raw = new String(
                response.data,
                HttpHeaderParser.parseCharset(response.headers));

            // Parse raw to JSONObject for access later on.
            JSONObject object = new JSONObject(raw);

            // Discard unnecessary JSON.
            String json = object.getString("data");

            // Create a type reference for the parser.
            Type type = new TypeToken<List<Workout>>() {}.getType();

            // Parse the object.
            List<Workout> newWorkouts = mGson.fromJson(json, type);

            // Load the current workouts for comparison.
            List<Workout> oldWorkouts = DaoStore.loadWorkouts();

            // Matched new Workout(s)
            List<Workout> matchedCandidates = new ArrayList<>();

            // Matched stored Workout(s)
            List<Workout> matchedStandards = new ArrayList<>();

            // Find values that need to be updated and update only those values
            int updated = 0, unmodified = 0;
            // Matching is by server id, comparing each server entry with each stored row. Example:
            // server {1, 2} and stored {2, 3} give 2 matched, 1 created and 3 destroyed.
            for (Workout candidate : newWorkouts) {
                for (Workout standard : oldWorkouts) {

                    // Candidate must be saved, skip.
                    if (candidate.getServerId() == null) {
                        // An entry without a server id can match nothing, so the create pass
                        // inserts it.
                        break;
                    }

                    // Standard must be saved, skip.
                    if (standard.getServerId() == null) {
                        // A stored row without a server id is never matched, so the delete pass
                        // removes it.
                        continue;
                    }

                    // Candidate does not match standard.
                    if (candidate.getServerId().longValue()
                        != standard.getServerId().longValue()) {
                        continue;
                    }

                    // Candidate not flagged as updated, skip.
                    if (candidate.getUpdatedAt() == null) {
                        // Breaking here leaves the pair unmatched, so the server entry is inserted
                        // and the stored row deleted.
                        break;
                    }

                    // Standard not flagged as updated, skip.
                    if (standard.getUpdatedAt() == null) {
                        break;
                    }

                    // If the server version is newer, save it
                    // under the stored row's id.
                    if (candidate.getUpdatedAt() > standard.getUpdatedAt()) {
                        // The stored row is overwritten in place. Equal timestamps skip this branch.
                        candidate.setId(standard.getId());
                        DaoStore.getWorkoutDao().insertOrReplace(candidate);
                        ++updated;
                    } else {
                        ++unmodified;
                    }

                    // Mark as matched so they are neither created nor destroyed.
                    matchedCandidates.add(candidate);
                    matchedStandards.add(standard);
                }
            }
            Log.d(TAG, String.format("%d Workout(s) Updated", updated));
            Log.d(TAG, String.format("%d Workout(s) Unmodified", unmodified));

            // Find values that need to be created and create only those values
            int created = 0;
            for (Workout candidate : newWorkouts) {

                 // Already matched, skip.
                 if (matchedCandidates.contains(candidate)) {
                    // contains() uses the model's equals, so matching depends on it.
                    continue;
                 }

                 // Create the new Workout.
                 DaoStore.getWorkoutDao().insert(candidate);
                 ++created;
             }
            Log.d(TAG, String.format("%d Workout(s) Created", created));

            // Find values that need to be deleted and destroy only those values
            int destroyed = 0;
            // Deletes every stored row that no server entry matched.
            for (Workout standard : oldWorkouts) {

                // Still on the server, skip.
                if (matchedStandards.contains(standard)) {
                    continue;
                }

                // Destroy the stored Workout.
                DaoStore.getWorkoutDao().delete(standard);
                ++destroyed;
            }
            Log.d(TAG, String.format("%d Workout(s) Destroyed", destroyed));

            // Parse and store the exercise associations.
            try {
                // Reads the same "data" array again. Each element must have "id" and
                // "workout_exercises", parsed with a plain Gson.
                JSONArray workouts = object.getJSONArray("data");
                for (int i = 0; i < workouts.length(); ++i) {
                    JSONObject workout = workouts.getJSONObject(i);
                    // Parse the data from JSON.
                    long workoutId = workout.getLong("id");
                    String workoutExercisesJson = workout.getString("workout_exercises");

                    // Create a type reference for the parser.
                    Type workoutExercisesType = new TypeToken<List<WorkoutExercise>>() {}.getType();

                    // Parse the object.
                    List<WorkoutExercise> workoutExercises =
                        new Gson().fromJson(workoutExercisesJson, workoutExercisesType);

                    // Smart update.
                    for (WorkoutExercise workoutExercise : workoutExercises) {
                        // Exercises are only inserted or replaced here, and none are ever deleted.
                        workoutExercise.setWorkoutId(workoutId);
                        DaoStore.insertOrReplace(workoutExercise);
                    }
                }
            } catch (JSONException e) {
                // A bad element stops this pass, but the response still succeeds, since the
                // workouts are already saved.
                Log.e(TAG, "JSONException", e);
            }

            // The listener gets the parsed server list, not the synced store contents.
            return Response.success(
                newWorkouts,
                HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    public static class Listener
        implements Response.Listener<List<Workout>> {

        @Override
        public void onResponse(List<Workout> response) {}
    }

    public static class ErrorListener
        implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "ErrorListener", error);
        }
    }
}
