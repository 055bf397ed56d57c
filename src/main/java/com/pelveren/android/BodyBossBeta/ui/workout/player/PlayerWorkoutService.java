/*
 * Saves an edited player workout locally and sends it to the server. onHandleIntent reads the item
 * list and the server id from its extras. It starts PlayerWorkoutUpdateAsyncTask to write the
 * items through DaoStore. It then builds JSON params with PlayerWorkoutUtils.getParams and queues
 * a PlayerWorkoutUpdateJsonRequest for that id. AsyncTask.execute returns at once, so the request
 * is queued without waiting for the database write to finish.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.app.IntentService;
import android.content.Intent;

import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutUpdateJsonRequest;
import com.pelveren.android.core.data.volley.request.RequestErrorListener;
import com.pelveren.android.core.data.volley.request.RequestSuccessListener;

import java.util.List;

import org.json.JSONObject;

public class PlayerWorkoutService extends IntentService {
    private static final String TAG = "PlayerWorkoutService";

    public static final String EXTRA_PLAYER_WORKOUT_ITEMS = "PlayerWorkoutService.ExtraPlayerWorkoutItems";
    public static final String EXTRA_PLAYER_WORKOUT_SERVER_ID = "PlayerWorkoutService.ExtraPlayerWorkoutServerId";

    private List<PlayerWorkoutItem> mPlayerWorkoutItems;
    private String mPlayerWorkoutServerId;

    public PlayerWorkoutService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The list must have been put in the intent as a Serializable under
        // EXTRA_PLAYER_WORKOUT_ITEMS; this cast is unchecked.
        mPlayerWorkoutItems = (List<PlayerWorkoutItem>) intent.getSerializableExtra(EXTRA_PLAYER_WORKOUT_ITEMS);
        mPlayerWorkoutServerId = intent.getStringExtra(EXTRA_PLAYER_WORKOUT_SERVER_ID);

        // First update DB
        new PlayerWorkoutUpdateAsyncTask().execute(mPlayerWorkoutItems);

        // Then update REST API endpoint
        JSONObject params = PlayerWorkoutUtils.getParams(mPlayerWorkoutItems, mPlayerWorkoutServerId, false);

        PlayerWorkoutUpdateJsonRequest.newInstance(
            new RequestSuccessListener(),
            new RequestErrorListener(),
            mPlayerWorkoutServerId,
            params
        ).addToQueue();
    }
}
