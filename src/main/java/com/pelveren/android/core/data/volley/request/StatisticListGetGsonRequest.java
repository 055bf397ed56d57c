package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.model.DataPoint;
import com.pelveren.android.core.data.model.Statistic;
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
 * Fetches statistics and syncs the local Statistic table while parsing, then stores each
 * statistic's data points.
 */
public class StatisticListGetGsonRequest
    extends GsonRequest<List<Statistic>> {

    private static final String TAG = "Request";

    public StatisticListGetGsonRequest(
        int method,
        String url,
        Class<List<Statistic>> clazz,
        Response.Listener<List<Statistic>> listener,
        Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
    }

    public static StatisticListGetGsonRequest newInstance(
        Response.Listener<List<Statistic>> listener,
        Response.ErrorListener errorListener) {

        // The element type comes from a TypeToken in parseNetworkResponse, because a Class object
        // cannot carry the List type argument, so no class is passed.
        return new StatisticListGetGsonRequest(
            Request.Method.GET,
            RequestUtils.getUrl(
                "sample-org/sample-repo/master/statistics.json"),
            null,
            listener,
            errorListener);
    }

    public static StatisticListGetGsonRequest newInstance() {
        // Default listeners ignore success and only log errors.
        return newInstance(new Listener(), new ErrorListener());
    }

    @Override
    protected Response<List<Statistic>> parseNetworkResponse(
        NetworkResponse response) {

        // The parsed object is kept because "data" is read twice: as text for Gson, then as an
        // array for the data points. A missing "data" becomes a ParseError.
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
            Type type =
                new TypeToken<List<Statistic>>() {}.getType();

            // Parse the object.
            List<Statistic> newStatistics =
                mGson.fromJson(json, type);

            // Load the current statistics for comparison.
            List<Statistic> oldStatistics = DaoStore.loadStatistics();

            // Matched new Statistic(s)
            List<Statistic> matchedCandidates = new ArrayList<>();

            // Matched stored Statistic(s)
            List<Statistic> matchedStandards = new ArrayList<>();

            // Find values that need to be updated and update only those values
            int updated = 0, unmodified = 0;
            // Matching is by server id, comparing each server entry with each stored row. Example:
            // server {1, 2} and stored {2, 3} give 2 matched, 1 created and 3 destroyed.
            for (Statistic candidate : newStatistics) {
                for (Statistic standard : oldStatistics) {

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
                        // are counted as unmodified.
                        candidate.setId(standard.getId());
                        DaoStore.getStatisticDao().insertOrReplace(candidate);
                        ++updated;
                    } else {
                        ++unmodified;
                    }

                    // Mark as matched so they are neither created nor destroyed.
                    matchedCandidates.add(candidate);
                    matchedStandards.add(standard);
                }
            }
            Log.d(TAG, String.format("%d Statistic(s) Updated", updated));
            Log.d(TAG, String.format("%d Statistic(s) Unmodified", unmodified));

            // Find values that need to be created and create only those values
            int created = 0;
            for (Statistic candidate : newStatistics) {

                 // Already matched, skip.
                 if (matchedCandidates.contains(candidate)) {
                    // contains() uses the model's equals, so matching depends on it.
                    continue;
                 }

                 // Create the new Statistic.
                 DaoStore.getStatisticDao().insert(candidate);
                 ++created;
             }
            Log.d(TAG, String.format("%d Statistic(s) Created", created));

            // Find values that need to be deleted and destroy only those values
            int destroyed = 0;
            // Deletes every stored row that no server entry matched.
            for (Statistic standard : oldStatistics) {

                // Still on the server, skip.
                if (matchedStandards.contains(standard)) {
                    continue;
                }

                // Destroy the stored Statistic.
                DaoStore.getStatisticDao().delete(standard);
                ++destroyed;
            }
            Log.d(TAG, String.format("%d Statistic(s) Destroyed", destroyed));

            // Parse and store the data point associations.
            try {
                // Reads the same "data" array again. Each element must have "id" and
                // "data_points".
                JSONArray statistics = object.getJSONArray("data");
                for (int i = 0; i < statistics.length(); ++i) {
                    JSONObject statistic = statistics.getJSONObject(i);
                    // Parse the data from JSON.
                    long statisticId = statistic.getLong("id");
                    // This is the JSON text of the points array, which is parsed with a plain Gson
                    // rather than mGson.
                    String dataPointsJson = statistic.getString("data_points");

                    // Create a type reference for the parser.
                    Type dataPointsType = new TypeToken<List<DataPoint>>() {}.getType();

                    // Parse the object.
                    List<DataPoint> points =
                        new Gson().fromJson(dataPointsJson, dataPointsType);

                    // Smart update.
                    for (DataPoint point : points) {
                        // Points are only inserted or replaced here, and none are ever deleted.
                        point.setStatisticId(statisticId);
                        DaoStore.insertOrReplace(point);
                    }
                }
            } catch (JSONException e) {
                // A bad element stops this pass, so later points go unstored. The response still
                // succeeds, since the statistics are already saved.
                Log.e(TAG, "JSONException", e);
            }

            // The listener gets the parsed server list, not the synced store contents.
            return Response.success(
                newStatistics,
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
        implements Response.Listener<List<Statistic>> {

        @Override
        public void onResponse(List<Statistic> response) {}
    }

    public static class ErrorListener
        implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "ErrorListener", error);
        }
    }
}
