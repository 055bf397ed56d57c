/*
 * Builds a PUT request that sends a JSON body to the player workout endpoint for one id. The URL
 * comes from RequestUtils.getUrl, and sending and parsing are left to JsonRequest.
 */
package com.pelveren.android.core.data.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class PlayerWorkoutUpdateJsonRequest extends JsonRequest {

    public PlayerWorkoutUpdateJsonRequest(
        int method,
        String url,
        JSONObject body,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * The id goes into the path through %s as given, so id "42" yields api/v1/player_workouts/42
     * and a null id yields api/v1/player_workouts/null.
     */
    public static PlayerWorkoutUpdateJsonRequest newInstance(
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener,
        String id,
        JSONObject body) {

        return new PlayerWorkoutUpdateJsonRequest(
            Request.Method.PUT,
            RequestUtils.getUrl(
                String.format("api/v1/player_workouts/%s", id)),
            body,
            listener,
            errorListener);
    }
}
