/*
 * Builds a GET request for the statistics list that passes the stored auth token as a query
 * parameter. Parsing of the reply is handed unchanged to JsonRequest.
 */
package com.pelveren.android.core.data.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;

import org.json.JSONObject;

public class StatisticListGetJsonRequest
    extends JsonRequest {

    private static final String TAG = "Request";

    public StatisticListGetJsonRequest(
        int method,
        String url,
        JSONObject body,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * The URL is built from NetworkVolley.BASE_URL rather than RequestUtils.getUrl, so with token
     * abc it ends in api/v1/statistics?auth_token=abc&format=json.
     */
    public static StatisticListGetJsonRequest newInstance(
        JSONObject body,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {

        // The token is empty when unset. It is inserted without URL encoding, so it must already be
        // URL-safe.
        return new StatisticListGetJsonRequest(
            Request.Method.GET,
            String.format(
                NetworkVolley.BASE_URL + "api/v1/statistics?auth_token=%s&format=json",
                PreferenceStore.getAuthToken()),
            body,
            listener,
            errorListener);
    }

    /**
     * Delegates straight to JsonRequest, so the result is whatever that class's parsing returns
     * for this response.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(
        NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
