/*
 * Fetches the workout list as JSON from a remote endpoint and falls back to a bundled file if that
 * fetch fails. Both reads run on an I/O thread. The JSON is parsed on the main thread, and the
 * resulting list is delivered to the callback there. If both sources fail, or the JSON cannot be
 * parsed, the error is only logged and the callback is never called.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import android.util.Log;

import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.response.workout.Workout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutListRepository implements WorkoutListContract.Repository {

    private static final String TAG = WorkoutListRepository.class.getSimpleName();

    public WorkoutListRepository() {
    }

    @Override
    public void getList(final WorkoutListContract.Repository.Callback callback) {
        // The network is tried first, and its result arrives as a single JSON string.
        RxHttpManager.getInstance()
                .getString("https://data.example/workouts/available_workouts.json")
                // Fall back to the bundled copy when the download fails
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(final Throwable throwable) throws Exception {
                        // Any error from the network triggers this fallback. An error from the
                        // bundled file then goes straight to onError.
                        return RxFileManager.getInstance().getString(RxFileManager.JSON_AVAILABLE_WORKOUTS_JSON);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<List<Workout>>>() {

                    @Override
                    public ObservableSource<List<Workout>> apply(String json) throws Exception {
                        // A JSONException goes to onError, so the view keeps its current list.
                        List<Workout> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The top-level object must have a "data" key holding the workout
                            // array. getString returns that array as text, which Gson then parses
                            // using a TypeToken because the element type is generic.
                            String data = jsonObject.getString("data");
                            Type type = new TypeToken<List<Workout>>() {
                            }.getType();
                            list = new Gson().fromJson(data, type);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                            // A JSONException becomes an error event, so onNext is skipped. Other
                            // exceptions thrown here are also routed to onError by RxJava.
                            return Observable.error(e);
                        }
                        return Observable.just(list);
                    }
                })
                .subscribe(new Observer<List<Workout>>() {

                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final List<Workout> list) {
                        // A null callback is ignored, and the loaded list is discarded.
                        if (callback == null) {
                            return;
                        }
                        callback.onListLoaded(list);
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        // Failures end here. The callback is not invoked, so the caller receives
                        // nothing.
                        Log.e(TAG, "", throwable);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "WorkoutListRepository onComplete()");
                    }
                });
    }
}
