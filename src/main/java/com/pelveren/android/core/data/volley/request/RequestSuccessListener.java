/*
 * Logs each successful JSON response at debug level in indented form.
 */
package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSuccessListener
    implements Response.Listener<JSONObject> {

    private static final String TAG = "Request";

    @Override
    public void onResponse(JSONObject response) {
        try {
            // toString(2) indents nested values by two spaces, and if it throws JSONException the
            // error is logged and nothing is rethrown.
            Log.d(TAG, response.toString(2));
        } catch (JSONException e) {
            Log.e(TAG, "A parsing error occurred.", e);
        }
    }
}
