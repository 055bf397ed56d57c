package com.pelveren.android.core.data.volley.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;

import org.json.JSONObject;

/**
 * Volley request with a JSON object body and a JSON object answer.
 */
public class JsonRequest extends JsonObjectRequest {

	public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
	}

	/**
	 * Same rule as GsonRequest.addToQueue: dropped silently while no auth token is stored.
	 */
	public void addToQueue() {
		if (!PreferenceStore.hasAuthToken()) {
			return;
		}
		NetworkVolley.getRequestQueue().add(this);
	}
}
