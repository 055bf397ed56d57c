/*
 * Handles a failed Volley request by logging the error and, when a context was supplied, showing a
 * long "Connection Error" toast.
 */
package com.pelveren.android.core.data.volley.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RequestErrorListener
    implements Response.ErrorListener {

    private static final String TAG = "Request";

    /**
     * Set only by newInstance, so an instance made with the plain constructor keeps it null and
     * only logs.
     */
    private Context mContext;

    /**
     * A null context is accepted, and errors are then only logged.
     */
    public static RequestErrorListener newInstance(Context context) {
        RequestErrorListener listener = new RequestErrorListener();
        listener.mContext = context;
        return listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast appears after logging, and never when the context is null.
        try {
            Log.e(TAG, "A network error occurred.", error);
        } finally {
            if (mContext != null) {
                Toast.makeText(
                    mContext,
                    "Connection Error",
                    Toast.LENGTH_LONG).show();
            }
        }
    }
}
