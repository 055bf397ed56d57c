/*
 * Defines the view, presenter and repository roles for the workout list, plus the callback through
 * which a repository hands back its loaded workouts asynchronously.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import com.pelveren.android.core.data.response.workout.Workout;

import java.util.List;

public interface WorkoutListContract {

    interface View {
        void showList(List<Workout> list);
    }

    interface Presenter {
        void loadList();
    }

    interface Repository {
        void getList(Callback callback);

        interface Callback {
            void onListLoaded(List<Workout> list);
        }
    }
}
