/*
 * Defines the three roles of the exercise list: the view shows items, the presenter starts a load,
 * and the repository delivers items through a callback.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import java.util.List;

public interface ExerciseListContract {

    interface View {

        void showData(List<ExerciseListItem> items);
    }

    interface Presenter {

        void loadData();
    }

    interface Repository {

        interface Callback {
            void onDataLoaded(List<ExerciseListItem> items);
        }

        void getData(Callback callback);
    }

}
