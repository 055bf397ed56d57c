/*
 * Creates a player workout with a POST that carries no body; the workout id travels as a query
 * parameter instead. newInstance builds the URL through getUrl. The nested Listener and
 * ErrorListener only log the reply or the error. The constructor accepts only these nested
 * listener types, so other handling has to come through subclasses of them.
 */
package com.pelveren.android.core.data.volley.request;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class PlayerWorkoutCreateJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";
	private static final String WORKOUT_ID = "workout_id";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public PlayerWorkoutCreateJsonRequest(int method, String url, JSONObject jsonObject, Listener listener,
		ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static PlayerWorkoutCreateJsonRequest newInstance(Listener listener, ErrorListener errorListener,
		String workout_id) {
		// The body is null, so the server receives the workout id only from the query string built
		// by getUrl.
		return new PlayerWorkoutCreateJsonRequest(Request.Method.POST, getUrl(workout_id), null, listener, errorListener);
	}

	/**
	 * Appends workout_id to the collection path. For example, id "12" gives
	 * api/v1/player_workouts/?workout_id=12 once RequestUtils.getUrl has added the base.
	 * Uri.Builder percent-encodes the value.
	 */
	public static String getUrl(String id) {
		Uri uri = Uri.parse(RequestUtils.getUrl("api/v1/player_workouts/"));
		uri = uri.buildUpon()
			.appendQueryParameter(WORKOUT_ID, id)
			.build();
		return uri.toString();
	}

	//-----------------------------------------------------------------------------------------------
	// LISTENERS
	//-----------------------------------------------------------------------------------------------

	public static class Listener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
		}
	}

	public static class ErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Logs the Volley error with its stack trace; the failure is not retried or reported
			// further.
			Log.e(TAG, "ErrorListener", error);
		}
	}
}
