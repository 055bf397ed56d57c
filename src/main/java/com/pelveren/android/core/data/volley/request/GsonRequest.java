/*
 * Base Volley request that decodes a response body with Gson into a given class and hands the
 * result to its listener. The list subclasses in this package override parseNetworkResponse to
 * read a wrapped payload and write it to the local store on Volley's network thread.
 * deliverResponse then passes the value to the listener. addToQueue gates enqueueing on a stored
 * auth token and uses the queue from NetworkVolley, so NetworkVolley.init must have run.
 */
package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";

	private static final String FORMAT = "format";
	private static final String JSON = "json";
	private static final String AUTH_TOKEN = "auth_token";

	private static final String CONTENT_TYPE = "Content-Type";
	private static final String ACCEPT = "Accept";
	private static final String APPLICATION_JSON = "application/json";

	//-----------------------------------------------------------------------------------------------
	// PRIVATE VARIABLES
	//-----------------------------------------------------------------------------------------------

	/** Gson mGson. */
	protected final Gson mGson;

	/** Class mClass. */
	private final Class<T> mClass;

	/** Listener mListener. */
	private final Response.Listener<T> mListener;

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
		mGson = new Gson();
		// Logs an equivalent curl command for each request built. It shows the method and URL but
		// no body or token.
		Log.d(TAG, String.format("curl -v -H 'Content-Type: application/json' -H 'Accept: application/json' -X %s %s", RequestUtils.getMethodString(method), url));
	}

	//-----------------------------------------------------------------------------------------------
	// PUBLIC METHODS
	//-----------------------------------------------------------------------------------------------

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, and HttpHeaderParser falls back to
			// ISO-8859-1 when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// This base version maps the whole body onto mClass, so it needs a non-null class.
			// Subclasses that pass null override this method.
			return Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
		catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this only after a successful parse, on its delivery thread.
		mListener.onResponse(response);
	}

	/**
	 * Builds a separate JsonRequest whose headers mark both the body and the expected reply as
	 * JSON. It uses nothing from this instance except the header constants.
	 */
	public JsonRequest newInstance(int method, String url, JSONObject jsonRequest,
	Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		return new JsonRequest(method, url, jsonRequest, listener, errorListener) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put(CONTENT_TYPE, APPLICATION_JSON);
				headers.put(ACCEPT, APPLICATION_JSON);
				return headers;
			}
		};
	}

	public void addToQueue() {
		// Without an auth token the request is dropped silently, and neither the listener nor the
		// error listener is called.
		if (!PreferenceStore.hasAuthToken()) {
			return;
		}
		// Throws IllegalStateException if NetworkVolley.init has not run.
		NetworkVolley.getRequestQueue().add(this);
	}
}
