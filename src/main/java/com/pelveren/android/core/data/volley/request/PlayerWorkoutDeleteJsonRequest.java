/*
 * Builds a DELETE request with no body for one player workout, with the id placed directly in the
 * path.
 */
package com.pelveren.android.core.data.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class PlayerWorkoutDeleteJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public PlayerWorkoutDeleteJsonRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static PlayerWorkoutDeleteJsonRequest newInstance(String id, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		// Example: id "9" gives api/v1/player_workouts/9 before RequestUtils.getUrl completes it.
		// The id is not encoded, and a null id becomes the text null through String.format.
		return new PlayerWorkoutDeleteJsonRequest(Request.Method.DELETE,
			RequestUtils.getUrl(String.format("api/v1/player_workouts/%s", id)),
			null, listener, errorListener);
	}
}
