/*
 * Builds a DELETE request with no body for one group workout, addressed by the given id in the
 * path.
 */
package com.pelveren.android.core.data.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.util.RequestUtils;

import org.json.JSONObject;

public class GroupWorkoutDeleteJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public GroupWorkoutDeleteJsonRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static GroupWorkoutDeleteJsonRequest newInstance(String id, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		// Example: id "42" gives api/v1/group_workouts/42, which RequestUtils.getUrl then
		// completes. The id is not encoded, and a null id becomes the text null because
		// String.format prints null that way.
		return new GroupWorkoutDeleteJsonRequest(Request.Method.DELETE,
			RequestUtils.getUrl(String.format("api/v1/group_workouts/%s", id)),
			null, listener, errorListener);
	}
}
