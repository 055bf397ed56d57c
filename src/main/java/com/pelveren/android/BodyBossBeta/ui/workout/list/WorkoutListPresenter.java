/*
 * Connects the workout list view to its repository. It holds both through weak references, so the
 * presenter does not keep the fragment alive. loadList asks the repository for data and, when the
 * callback fires, passes the list to the view if that view still exists.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.core.data.response.workout.Workout;

import java.lang.ref.WeakReference;
import java.util.List;

public class WorkoutListPresenter implements WorkoutListContract.Presenter {

    private static final String TAG = WorkoutListPresenter.class.getSimpleName();

    private final WeakReference<WorkoutListContract.View> view;
    private final WeakReference<WorkoutListContract.Repository> repository;

    WorkoutListPresenter(WorkoutListContract.View view, WorkoutListContract.Repository repository) {
        this.view = new WeakReference<>(view);
        this.repository = new WeakReference<>(repository);
    }

    @Override
    public void loadList() {
        // If the repository has been garbage collected, nothing loads and only a warning is
        // logged.
        if (repository == null || repository.get() == null) {
            Log.w(TAG, "repository == null || repository.get() == null");
            return;
        }
        WorkoutListContract.Repository.Callback callback = new WorkoutListContract.Repository.Callback() {
            @Override
            public void onListLoaded(List<Workout> list) {
                // The view is checked when the data arrives, not when the request starts, because
                // the fragment may be gone by then.
                if (view == null || view.get() == null) {
                    Log.w(TAG, "view == null || view.get() == null");
                    return;
                }
                view.get().showList(list);
            }
        };
        repository.get().getList(callback);
    }
}
