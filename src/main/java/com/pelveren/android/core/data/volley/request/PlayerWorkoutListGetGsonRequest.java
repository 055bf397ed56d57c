package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the recent player workouts and syncs the local PlayerWorkout table to them while
 * parsing. Matched rows are kept or rewritten, new server entries are inserted, and unmatched
 * stored rows are deleted.
 */
public class PlayerWorkoutListGetGsonRequest
    extends GsonRequest<List<PlayerWorkout>> {

    private static final String TAG = "Request";

    public PlayerWorkoutListGetGsonRequest(
        int method,
        String url,
        Class<List<PlayerWorkout>> clazz,
        Response.Listener<List<PlayerWorkout>> listener,
        Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
    }

    public static PlayerWorkoutListGetGsonRequest newInstance(
        Response.Listener<List<PlayerWorkout>> listener,
        Response.ErrorListener errorListener) {

        // The element type comes from a TypeToken in parseNetworkResponse, because a Class object
        // cannot carry the List type argument, so no class is passed.
        return new PlayerWorkoutListGetGsonRequest(
            Request.Method.GET,
            RequestUtils.getUrl(
                "sample-org/sample-repo/master/recent_workouts.json"),
            null,
            listener,
            errorListener);
    }

    /**
     * Default listeners ignore success and only log errors, for callers that just want the store
     * synced.
     */
    public static PlayerWorkoutListGetGsonRequest newInstance() {
        return newInstance(new Listener(), new ErrorListener());
    }

    /**
     * Volley calls this on a worker thread, so every database write below finishes before the
     * listener gets the list.
     */
    @Override
    protected Response<List<PlayerWorkout>> parseNetworkResponse(
        NetworkResponse response) {

        // "data" holds an array, and getString returns its JSON text for Gson to parse. A missing
        // "data" throws JSONException, which becomes a ParseError.
        try {
            // Parse the raw response.
            String raw = new String(
                response.data,
                HttpHeaderParser.parseCharset(response.headers));

            // Discard unnecessary JSON.
            String json = new JSONObject(raw).getString("data");

            // Create a type reference for the parser.
            Type type =
                new TypeToken<List<PlayerWorkout>>() {}.getType();

            // Parse the object.
            List<PlayerWorkout> newPlayerWorkouts =
                mGson.fromJson(json, type);

            // Load the current PlayerWorkouts for comparison.
            List<PlayerWorkout> oldPlayerWorkouts =
                DaoStore.loadPlayerWorkouts();

            // Matched new PlayerWorkout(s)
            List<PlayerWorkout> matchedCandidates = new ArrayList<>();

            // Matched stored PlayerWorkout(s)
            List<PlayerWorkout> matchedStandards = new ArrayList<>();

            // Find values that need to be updated and update only those values
            int updated = 0, unmodified = 0;
            // Matching is by server id, comparing each server entry with each stored row. Example:
            // server {1, 2} and stored {2, 3} give 2 matched, 1 created and 3 destroyed.
            for (PlayerWorkout candidate : newPlayerWorkouts) {
                for (PlayerWorkout standard : oldPlayerWorkouts) {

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
                        // This runs only when the server entry is strictly newer. Equal timestamps
                        // count as unmodified, and nothing is written.
                        candidate.setId(standard.getId());
                        DaoStore.getPlayerWorkoutDao().insertOrReplace(candidate);
                        ++updated;
                    } else {
                        ++unmodified;
                    }

                    // Mark as matched so they are neither created nor destroyed.
                    matchedCandidates.add(candidate);
                    matchedStandards.add(standard);
                }
            }
            Log.d(TAG, String.format("%d PlayerWorkout(s) Updated", updated));
            Log.d(TAG, String.format("%d PlayerWorkout(s) Unmodified", unmodified));

            // Find values that need to be created and create only those values
            int created = 0;
            for (PlayerWorkout candidate : newPlayerWorkouts) {

                 // Already matched, skip.
                 if (matchedCandidates.contains(candidate)) {
                    // contains() uses the model's equals, so matching depends on it.
                    continue;
                 }

                 // Create the new PlayerWorkout.
                 DaoStore.getPlayerWorkoutDao().insert(candidate);
                 ++created;
             }
            Log.d(TAG, String.format("%d PlayerWorkout(s) Created", created));

            // Find values that need to be deleted and destroy only those values
            int destroyed = 0;
            // This runs after the create pass and deletes every stored row that no server entry
            // matched.
            for (PlayerWorkout standard : oldPlayerWorkouts) {

                // Still on the server, skip.
                if (matchedStandards.contains(standard)) {
                    continue;
                }

                // Destroy the stored PlayerWorkout.
                DaoStore.getPlayerWorkoutDao().delete(standard);
                ++destroyed;
            }
            Log.d(TAG, String.format("%d PlayerWorkout(s) Destroyed", destroyed));

            // The listener gets the parsed server list, not the synced store contents.
            return Response.success(
                newPlayerWorkouts,
                HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only these three exceptions become a ParseError. Exceptions thrown by the store are
            // not caught here.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    public static class Listener
        implements Response.Listener<List<PlayerWorkout>> {

        @Override
        public void onResponse(List<PlayerWorkout> response) {}
    }

    public static class ErrorListener
        implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "ErrorListener", error);
        }
    }
}
