/*
 * Connects the list view to its repository: loadData asks the repository for items and forwards
 * the loaded list unchanged to the view's showData.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import java.util.List;

public class ExerciseListPresenter implements ExerciseListContract.Presenter {

    private final ExerciseListContract.View view;
    private final ExerciseListContract.Repository repository;

    public ExerciseListPresenter(ExerciseListContract.View view, ExerciseListContract.Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadData() {
        // With no repository, or later with no view, the load or its result is silently dropped.
        if (repository == null) {
            return;
        }
        repository.getData(new ExerciseListContract.Repository.Callback() {
            @Override
            public void onDataLoaded(List<ExerciseListItem> items) {
                if (view == null) {
                    return;
                }
                view.showData(items);
            }
        });
    }

}
