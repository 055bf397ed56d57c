/*
 * Holds one Volley request queue for the whole process in a static field. init must run before any
 * request is queued. getRequestQueue then hands that same queue to every caller, such as
 * GsonRequest.addToQueue.
 */
package com.pelveren.android.core.data.volley.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkVolley {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	/** The backend's base URL; the system property app.backend.url points it elsewhere. */
	public static final String BASE_URL = System.getProperty("app.backend.url", "https://raw.githubusercontent.com/");

	//-----------------------------------------------------------------------------------------------
	// PRIVATE STATIC VARIABLES
	//-----------------------------------------------------------------------------------------------

	private static RequestQueue mRequestQueue;

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	private NetworkVolley() { }

	/**
	 * Creates and starts a new queue. A second call replaces the stored queue, and requests
	 * already added to the old queue stay on it.
	 */
	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Throws IllegalStateException instead of returning null when init has not run, so a missing
	 * init surfaces at the first enqueue.
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		}
		else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
}
