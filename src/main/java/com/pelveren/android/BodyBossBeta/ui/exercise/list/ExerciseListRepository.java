/*
 * Loads exercises from a remote JSON address and, when that request fails, from a bundled JSON
 * file instead, then converts the response into list items and hands them to the caller's
 * callback. The work subscribes on the IO scheduler while results are observed on the Android main
 * thread. The subscription's disposable is kept in a composite that is disposed when the stream
 * completes.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import android.util.Log;

import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.response.exercise.Exercise;
import com.pelveren.android.core.data.response.exercise.ExercisesResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListRepository implements ExerciseListContract.Repository {

    private static final String TAG = ExerciseListRepository.class.getSimpleName();

    private CompositeDisposable compositeDisposable;

    public ExerciseListRepository() {
        compositeDisposable = new CompositeDisposable();
    }
    @Override
    public void getData(final ExerciseListContract.Repository.Callback callback) {
        // Without a callback nothing would receive the result, so no request is made.
        if (callback == null) {
            return;
        }
        RxHttpManager.getInstance()
                .getExercises("https://fitness-data.example/exercises.json")
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ExercisesResponse>>() {
                    @Override
                    public ObservableSource<? extends ExercisesResponse> apply(Throwable throwable) throws Exception {
                        // Any error from the remote request, including a network failure, switches
                        // the stream to the local file, so the caller never sees that error.
                        return RxFileManager.getInstance().getExercises("json/exercises.json");
                    }
                })
                .flatMap(new Function<ExercisesResponse, ObservableSource<List<ExerciseListItem>>>() {
                    @Override
                    public ObservableSource<List<ExerciseListItem>> apply(ExercisesResponse exercisesResponse) throws Exception {
                        List<ExerciseListItem> items = new ArrayList<>();
                        // A null response or null data list yields an empty list rather than an
                        // error; the view then keeps its current adapter.
                        if (exercisesResponse != null && exercisesResponse.getData() != null) {
                            for (Exercise exercise : exercisesResponse.getData()) {
                                ExerciseListItem item = new ExerciseListItem();
                                // Copies the id, name, YouTube id and both timestamps; other
                                // fields keep their defaults.
                                item.setId(exercise.getId());
                                item.setName(exercise.getName());
                                item.setYoutubeId(exercise.getYoutubeId());
                                item.setCreatedAt(exercise.getCreatedAt());
                                item.setUpdatedAt(exercise.getUpdatedAt());
                                items.add(item);
                            }
                        }
                        // Wraps the converted list as a single value, so onNext runs once per
                        // emitted response.
                        return Observable.just(items);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ExerciseListItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers this subscription so it is disposed when the stream completes.
                        if (compositeDisposable == null || d == null) {
                            return;
                        }
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<ExerciseListItem> items) {
                        if (callback == null) {
                            return;
                        }
                        callback.onDataLoaded(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the fallback file also fails or the conversion throws; the
                        // callback is not called, so the view keeps whatever it showed before.
                        Log.e(TAG, "", e);
                    }

                    @Override
                    public void onComplete() {
                        if (compositeDisposable == null) {
                            return;
                        }
                        // A disposed CompositeDisposable at once disposes anything added later, so
                        // this instance serves only one load; the fragment creates a new one for
                        // each.
                        compositeDisposable.dispose();
                    }
                });
    }

}
