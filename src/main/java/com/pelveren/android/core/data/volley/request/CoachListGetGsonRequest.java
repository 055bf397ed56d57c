/*
 * Fetches the coach list from the server and mirrors it into the local coach table before Volley
 * delivers it. parseNetworkResponse reads the data field and matches each server coach to stored
 * coaches by server id. It then runs three passes: it rewrites stored rows that are older, inserts
 * server coaches that matched nothing, and deletes stored coaches that matched nothing. The
 * listener receives the parsed server list, not the stored rows. The no-argument newInstance pairs
 * the request with an empty listener and a logging error listener.
 */
package com.pelveren.android.core.data.volley.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelveren.android.core.data.model.Coach;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachListGetGsonRequest extends GsonRequest<List<Coach>> {

	private static final String TAG = "Request";

	public CoachListGetGsonRequest(int method, String url, Class<List<Coach>> clazz, Response.Listener<List<Coach>> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, listener, errorListener);
	}

	/**
	 * The class argument is null because parseNetworkResponse is overridden here and builds its
	 * own list type instead of using the base class field.
	 */
	public static CoachListGetGsonRequest newInstance(Response.Listener<List<Coach>> listener, Response.ErrorListener errorListener) {
		return new CoachListGetGsonRequest(Request.Method.GET, RequestUtils.getUrl(RequestUtils.COACHES_PATH), null, listener, errorListener);
	}

	public static CoachListGetGsonRequest newInstance() {
		return newInstance(new Listener(), new ErrorListener());
	}

	@Override
	protected Response<List<Coach>> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is decoded with the charset named in the response headers. An unknown
			// charset ends in the UnsupportedEncodingException branch as a ParseError.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject jsonObject = new JSONObject(jsonString);
			// getString returns the data value as JSON text, which Gson then reads as a list. A
			// missing data key throws JSONException and becomes a ParseError.
			String data = jsonObject.getString("data");
			// An anonymous TypeToken subclass keeps the List<Coach> element type, which a plain
			// class literal would lose to erasure.
			Type listType = new TypeToken<List<Coach>>() {}.getType();
			List<Coach> coaches = mGson.fromJson(data, listType);
			List<Coach> storedCoaches = DaoStore.loadCoaches();
			int updatedCoaches = 0;
			int unmodifiedCoaches = 0;
			// Each matched pair goes into both lists, one side each. The create and delete passes
			// below skip anything found in these lists.
			List<Coach> matchedServerCoaches = new ArrayList<>();
			List<Coach> matchedStoredCoaches = new ArrayList<>();
			// Sync server coaches with stored ones: update newer, create missing, delete removed
			for (Coach serverCoach: coaches) {
				// A server coach with a null server id never passes the check below, so it stays
				// unmatched and reaches the create pass.
				for (Coach storedCoach: storedCoaches) {
					if (serverCoach.getServerId() != null && serverCoach.getServerId().equals(storedCoach.getServerId())) {
						// When either timestamp is null, the pair is not recorded and the inner
						// loop breaks. Both coaches are then left to the create and delete passes.
						if (serverCoach.getServerId() != null && storedCoach.getServerId() != null && serverCoach.getUpdatedAt() != null && storedCoach.getUpdatedAt() != null) {
							// Only a strictly newer server timestamp rewrites the row. For
							// example, server 20 against stored 15 counts as updated, while 15
							// against 15 counts as unmodified.
							if (serverCoach.getUpdatedAt() > storedCoach.getUpdatedAt()) {
								// Copying the local primary key onto the server object points
								// insertOrReplace at the existing row's key.
								serverCoach.setId(storedCoach.getId());
								DaoStore.getCoachDao().insertOrReplace(serverCoach);
								updatedCoaches++;
							}
							else {
								unmodifiedCoaches++;
							}
							matchedServerCoaches.add(serverCoach);
							matchedStoredCoaches.add(storedCoach);
							// continue keeps scanning the stored list, so several stored coaches
							// sharing one server id all match the same server coach.
							continue;
						}
						break;
					}
				}
			}
			Log.d(TAG, String.format("%d Coach(es) Updated", updatedCoaches));
			Log.d(TAG, String.format("%d Coach(es) Unmodified", unmodifiedCoaches));
			int createdCoaches = 0;
			for (Coach serverCoach: coaches) {
				// contains relies on Coach.equals, as does the check in the delete pass below.
				if (matchedServerCoaches.contains(serverCoach)) {
					continue;
				}
				DaoStore.getCoachDao().insert(serverCoach);
				createdCoaches++;
			}
			Log.d(TAG, String.format("%d Coach(es) Created", createdCoaches));
			int destroyedCoaches = 0;
			for (Coach storedCoach: storedCoaches) {
				if (matchedStoredCoaches.contains(storedCoach)) {
					continue;
				}
				DaoStore.getCoachDao().delete(storedCoach);
				destroyedCoaches++;
			}
			Log.d(TAG, String.format("%d Coach(es) Destroyed", destroyedCoaches));
			// Returns the server's list together with cache headers parsed from the response.
			return Response.success(coaches, HttpHeaderParser.parseCacheHeaders(response));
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

	public static class Listener implements Response.Listener<List<Coach>> {

		@Override
		public void onResponse(List<Coach> coaches) {
		}
	}

	public static class ErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			try {
				Log.e(TAG, "ErrorListener", error);
			}
			catch (Exception e) {
				Log.e(TAG, "ErrorListener", e);
			}
		}
	}
}
