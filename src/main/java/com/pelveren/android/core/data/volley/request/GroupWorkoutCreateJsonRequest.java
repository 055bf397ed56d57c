/*
 * Creates a group workout on the server with a POST and stores the reply. getJsonRequest builds
 * the body from a workout id and the server ids of the chosen players. When the server answers,
 * Listener logs the reply and hands it to GroupWorkoutCreateAsyncTask. That task parses the group
 * workout and its player links with Gson and writes each one through DaoStore off the main thread.
 * The caller chooses the listeners, so this storing happens only when this Listener is the one
 * passed in.
 */
package com.pelveren.android.core.data.volley.request;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.util.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupWorkoutCreateJsonRequest extends JsonRequest {

	//-----------------------------------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------------------------------

	private static final String TAG = "Request";

	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------

	public GroupWorkoutCreateJsonRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener,
		Response.ErrorListener errorListener) {
		super(method, url, jsonObject, listener, errorListener);
	}

	//-----------------------------------------------------------------------------------------------
	// STATIC METHODS
	//-----------------------------------------------------------------------------------------------

	public static GroupWorkoutCreateJsonRequest newInstance(Long id, List<Player> players,
		Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		return new GroupWorkoutCreateJsonRequest(Request.Method.POST,
			RequestUtils.getUrl("api/v1/group_workouts"),
			getJsonRequest(id, players), listener, errorListener);
	}

	/**
	 * Example: workout id 7 with players whose server ids are 3 and 5 gives
	 * {"group_workout":{"workout_id":7,"player_ids":[3,5]}}. The ids keep the order of the players
	 * list.
	 */
	public static JSONObject getJsonRequest(Long workout_id, List<Player> players) {
		JSONObject jsonObject = new JSONObject();
		JSONObject group_workout = new JSONObject();
		List<Long> player_ids = new ArrayList<>();
		for (Player player: players) {
			player_ids.add(player.getServerId());
		}
		JSONArray jsonArray = new JSONArray(player_ids);
		// A JSONException is only logged, so the caller may receive an object that lacks the
		// fields from the failing put onward.
		try {
			group_workout.put("workout_id", workout_id);
			group_workout.put("player_ids", jsonArray);
			jsonObject.put("group_workout", group_workout);
		}
		catch (JSONException e) {
			Log.e(TAG, "JSONException", e);
		}
		return jsonObject;
	}

	//-----------------------------------------------------------------------------------------------
	// LISTENERS
	//-----------------------------------------------------------------------------------------------

	public static class Listener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject jsonObject) {
			Log.d(TAG, String.format("jsonObject = %s", jsonObject.toString()));
			// Volley delivers responses on the main thread, so parsing and database writes move
			// into an AsyncTask.
			new GroupWorkoutCreateAsyncTask().execute(jsonObject);
		}
	}

	public static class ErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {

		}
	}

	//-----------------------------------------------------------------------------------------------
	// ASYNC TASKS
	//-----------------------------------------------------------------------------------------------

	public static class GroupWorkoutCreateAsyncTask extends AsyncTask<JSONObject, Void, GroupWorkout> {

		@Override
		protected GroupWorkout doInBackground(JSONObject... params) {
			// Only the first argument is read; Listener always passes exactly one object to
			// execute.
			JSONObject jsonObject = params[0];
			GroupWorkout groupWorkout = null;
			try {
				Gson gson = new Gson();
				// Gson reads the whole response object as a GroupWorkout, which is stored before
				// the player links are parsed.
				groupWorkout = gson.fromJson(jsonObject.toString(), GroupWorkout.class);
				DaoStore.insertOrReplace(groupWorkout);
				// The player links sit under a group_workout_players object. That object's own
				// group_workout_players value is read as text and parsed into a list.
				JSONObject groupWorkoutPlayersObject = jsonObject.getJSONObject("group_workout_players");
				Type resultType = new TypeToken<List<GroupWorkoutPlayer>>() {}.getType();
				List<GroupWorkoutPlayer> groupWorkoutPlayers = gson.fromJson(groupWorkoutPlayersObject.getString("group_workout_players"), resultType);
				for (GroupWorkoutPlayer groupWorkoutPlayer: groupWorkoutPlayers) {
					DaoStore.insertOrReplace(groupWorkoutPlayer);
				}
			}
			catch (JSONException e) {
				// If the nested object or field is missing, the group workout is already stored,
				// no links are written, and the workout is still returned.
				Log.e(TAG, "JSONException", e);
			}
			return groupWorkout;
		}

		@Override
		protected void onPostExecute(GroupWorkout groupWorkout) {
			super.onPostExecute(groupWorkout);
		}
	}
}
