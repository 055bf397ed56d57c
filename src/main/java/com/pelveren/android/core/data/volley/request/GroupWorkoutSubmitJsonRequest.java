/*
 * Builds a PUT request with no body that submits one group workout, addressed by id in the path.
 * Callers supply both listeners, so any handling of the reply is theirs.
 */
package com.pelveren.android.core.data.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class GroupWorkoutSubmitJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public GroupWorkoutSubmitJsonRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static GroupWorkoutSubmitJsonRequest newInstance(String id, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		// Example: id "42" gives api/v1/group_workouts/42/submit before RequestUtils.getUrl
		// completes the URL. String.format inserts the id unencoded, and a null id becomes the
		// text null.
		return new GroupWorkoutSubmitJsonRequest(Request.Method.PUT,
			RequestUtils.getUrl(String.format("api/v1/group_workouts/%s/submit", id)),
			null, listener, errorListener);
	}
}
