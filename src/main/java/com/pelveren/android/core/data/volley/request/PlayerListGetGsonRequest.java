/*
 * Fetches the player list, stores it, and then chains the statistics request. parseNetworkResponse
 * runs on Volley's network thread. It pulls the data field out of the response, parses it into
 * players, and writes them all with DaoStore.insertOrReplace before the list is delivered. Unlike
 * the coach sync, stored players missing from the reply are not deleted. The default Listener
 * starts StatisticListGetGsonRequest once the players are stored, so statistics load after their
 * players.
 */
package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerListGetGsonRequest extends GsonRequest<List<Player>> {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public PlayerListGetGsonRequest(int method, String url, Class<List<Player>> clazz, Response.Listener<List<Player>> listener,
		Response.ErrorListener errorListener) {
		super(method, url, clazz, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static PlayerListGetGsonRequest newInstance(Response.Listener<List<Player>> listener, Response.ErrorListener errorListener) {
		// The class argument is null because this class parses with its own list type in the
		// override below.
		return new PlayerListGetGsonRequest(Request.Method.GET, RequestUtils.getUrl(RequestUtils.PLAYERS_PATH), null, listener, errorListener);
	}

	public static PlayerListGetGsonRequest newInstance() {
		return newInstance(new Listener(), new ErrorListener());
	}

	//-----------------------------------------------------------------------------------------------
	// PUBLIC METHODS
	//-----------------------------------------------------------------------------------------------

	@Override
	protected Response<List<Player>> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject jsonObject = new JSONObject(json);
			// data holds the list, and getString returns it as JSON text for Gson. A missing key
			// throws JSONException, which is reported as a ParseError.
			String data = jsonObject.getString("data");
			// An anonymous TypeToken subclass keeps the List<Player> element type that erasure
			// would otherwise drop.
			Type listType = new TypeToken<List<Player>>() {}.getType();
			List<Player> players = mGson.fromJson(data, listType);
			// Every parsed player is written before success is returned, so any listener sees them
			// already stored.
			DaoStore.insertOrReplace(players);
			return Response.success(players, HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
		catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
		catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	//-----------------------------------------------------------------------------------------------
	// LISTENERS
	//-----------------------------------------------------------------------------------------------

	public static class Listener implements Response.Listener<List<Player>> {

		@Override
		public void onResponse(List<Player> players) {
			// Chained here so the statistics request starts only after the players were parsed and
			// stored.
			StatisticListGetGsonRequest.newInstance().addToQueue();
		}
	}

	public static class ErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			try {
				// Logs the Volley error with its stack trace under the shared Request tag.
				Log.e(TAG, "ErrorListener", error);
			}
			catch (Exception e) {
				Log.e(TAG, "ErrorListener", e);
			}
		}
	}
}
