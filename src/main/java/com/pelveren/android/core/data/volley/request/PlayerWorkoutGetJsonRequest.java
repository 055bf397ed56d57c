/*
 * Fetches one player workout with a GET whose URL carries the id in the path and a nest=true query
 * parameter.
 */
package com.pelveren.android.core.data.volley.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class PlayerWorkoutGetJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String NEST = "nest";
	private static final String TRUE = "true";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public PlayerWorkoutGetJsonRequest(int method, String url, JSONObject jsonObject,
		Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static PlayerWorkoutGetJsonRequest newInstance(Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener, String id) {
		// The id comes last here, after the listeners, while the delete and submit requests take
		// it first.
		return new PlayerWorkoutGetJsonRequest(Request.Method.GET, getUrl(id), null, listener, errorListener);
	}

	/**
	 * Example: id "4" gives api/v1/player_workouts/4?nest=true once RequestUtils.getUrl has added
	 * the base. The id is formatted in unencoded, while the query value goes through Uri.Builder.
	 */
	public static String getUrl(String id) {
		Uri uri = Uri.parse(RequestUtils.getUrl(String.format("api/v1/player_workouts/%s", id)));
		uri = uri.buildUpon()
			.appendQueryParameter(NEST, TRUE)
			.build();
		return uri.toString();
	}
}
