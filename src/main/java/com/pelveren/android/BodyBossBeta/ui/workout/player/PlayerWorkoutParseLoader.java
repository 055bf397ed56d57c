/*
 * Loader that turns a JSON object into a player workout's item list by calling
 * PlayerWorkoutUtils.parse in the background. When it is built with the one-argument constructor,
 * mJSONObject stays null, and that null is what parse receives.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.content.Context;

import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;

import java.util.List;

import org.json.JSONObject;

public class PlayerWorkoutParseLoader extends DataLoader<List<PlayerWorkoutItem>> {
    private JSONObject mJSONObject;

    public PlayerWorkoutParseLoader(Context context) {
        super(context);
    }

    public PlayerWorkoutParseLoader(Context context, JSONObject jsonObject) {
        super(context);
        mJSONObject = jsonObject;
    }

    @Override
    public List<PlayerWorkoutItem> loadInBackground() {
        return PlayerWorkoutUtils.parse(mJSONObject);
    }
}
