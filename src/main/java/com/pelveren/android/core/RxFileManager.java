/*
 * Answers the same RxManager calls as the network client, but from JSON files in the app's assets.
 * getString loads a whole asset into a String, and each typed method parses that string: exercises
 * and players go through the shared Jackson mapper, while workout lists are unwrapped from a
 * top-level "data" field with org.json and then parsed by Gson. Most parse failures are logged and
 * replaced by an empty response object or an empty list rather than an error. init must run before
 * getInstance returns anything but null.
 */
package com.pelveren.android.core;

import android.content.Context;
import android.util.Log;

import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.response.exercise.ExercisesResponse;
import com.pelveren.android.core.data.response.player.PlayersResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RxFileManager implements RxManager {
    private static final String TAG = "RxFileManager";
    /**
     * Paths relative to the assets directory; getRecentWorkouts and getWorkouts read the first two
     * whatever url they are given.
     */
    public static final String JSON_AVAILABLE_WORKOUTS_JSON = "json/available_workouts.json";
    public static final String JSON_RECENT_WORKOUTS_JSON = "json/recent_workouts.json";
    public static final String JSON_PLAYER_WORKOUTS_JSON = "json/player_workouts.json";

    private final Context context;

    static RxFileManager sRxFileManager;

    /**
     * The first call fixes the Context, and later calls return the same instance and ignore their
     * argument; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RxFileManager init(Context context) {
        if (sRxFileManager == null) {
            sRxFileManager = new RxFileManager(context);
        }
        return sRxFileManager;
    }

    public static RxFileManager getInstance() {
        return sRxFileManager;
    }

    public RxFileManager(Context context) {
        this.context = context;
    }

    /**
     * Sizes the buffer from available(), reads into it and decodes the bytes as UTF-8; if the
     * asset can't be opened or read, it logs at info level and returns null.
     */
    public String readStringFromAssets(String jsonAssetsPath) {
        InputStream input;
        try {
            input = context.getAssets().open(jsonAssetsPath);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.i(TAG, String.format("readStringFromAssets(%s) failed", jsonAssetsPath), ex);
            return null;
        }
    }

    @Override
    public Observable<String> getString(String url) {
        // The asset is read at the moment getString is called, before any subscriber or scheduler
        // is involved.
        return Observable.just(readStringFromAssets(url));
    }

    @Override
    public Observable<ExercisesResponse> getExercises(String url) {
        return getString(url)
                .flatMap(new Function<String, ObservableSource<ExercisesResponse>>() {
                    @Override
                    public ObservableSource<ExercisesResponse> apply(String s) throws Exception {
                        // This empty instance is emitted if Jackson fails, so bad JSON reaches
                        // subscribers as an empty response and not as onError.
                        ExercisesResponse exercisesResponse = new ExercisesResponse();
                        try {
                            // Uses the shared mapper, so snake_case keys and unknown fields are
                            // handled the same way as in network responses.
                            exercisesResponse = DependencyProvider.provideJacksonObjectMapper().readValue(s, ExercisesResponse.class);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                        }
                        return Observable.just(exercisesResponse);
                    }
                });
    }

    @Override
    public Observable<PlayersResponse> getPlayers(String url) {
        return getString(url)
                .flatMap(new Function<String, ObservableSource<PlayersResponse>>() {
                    @Override
                    public ObservableSource<PlayersResponse> apply(String s) throws Exception {
                        // Same fallback as getExercises: an unparsable file yields an empty
                        // PlayersResponse.
                        PlayersResponse playersResponse = new PlayersResponse();
                        try {
                            playersResponse = DependencyProvider.provideJacksonObjectMapper().readValue(s, PlayersResponse.class);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                        }
                        return Observable.just(playersResponse);
                    }
                });
    }

    @Override
    public Observable<List<PlayerWorkout>> getPlayerWorkouts(String url) {
        // Here url is taken as an asset path, and the file must be an object whose "data" field
        // holds the array of workouts.
        return getString(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<List<PlayerWorkout>>>() {
                    @Override
                    public ObservableSource<List<PlayerWorkout>> apply(String s) throws Exception {
                        List<PlayerWorkout> playerWorkouts = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(s);
                            // getString on an array value returns its JSON text, e.g.
                            // {"data":[{...},{...}]} gives "[{...},{...}]", which Gson turns into
                            // a list of two.
                            String data = json.getString("data");
                            // The anonymous TypeToken subclass keeps the element type that erasure
                            // would otherwise lose, so Gson builds PlayerWorkout objects and not
                            // maps.
                            Type listType = new TypeToken<List<PlayerWorkout>>(){}.getType();
                            playerWorkouts = new Gson().fromJson(data, listType);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        return Observable.just(playerWorkouts);
                    }
                });
    }

    @Override
    public Observable<List<PlayerWorkout>> getRecentWorkouts(String url) {
        // The url argument is ignored; this always reads the recent-workouts asset.
        return getString(JSON_RECENT_WORKOUTS_JSON)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<List<PlayerWorkout>>>() {
                    @Override
                    public ObservableSource<List<PlayerWorkout>> apply(String s) throws Exception {
                        List<PlayerWorkout> playerWorkouts = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(s);
                            String data = json.getString("data");
                            Type listType = new TypeToken<List<PlayerWorkout>>(){}.getType();
                            playerWorkouts = new Gson().fromJson(data, listType);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        return Observable.just(playerWorkouts);
                    }
                });
    }

    @Override
    public Observable<List<Workout>> getWorkouts(String url) {
        // The url argument is ignored; this always reads the available-workouts asset, with the
        // same "data" unwrapping and fallbacks as the player lists.
        return getString(JSON_AVAILABLE_WORKOUTS_JSON)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<List<Workout>>>() {
                    @Override
                    public ObservableSource<List<Workout>> apply(String s) throws Exception {
                        List<Workout> workouts = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(s);
                            String data = json.getString("data");
                            Type listType = new TypeToken<List<Workout>>(){}.getType();
                            workouts = new Gson().fromJson(data, listType);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        return Observable.just(workouts);
                    }
                });
    }
}
