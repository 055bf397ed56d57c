/*
 * Shows the exercise list sorted by name and reports taps to the hosting activity. Each resume
 * creates a new presenter and repository and starts a load, and the repository's callback reaches
 * showData, which sorts the list and installs a fresh adapter. The host must implement
 * ExerciseListCallbacks, because onAttach casts the context to it.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseListFragment extends BaseListFragment implements ExerciseListContract.View {

    private ExerciseListPresenter presenter;
    private List<ExerciseListItem> items;
    private ExerciseNameComparator exerciseNameComparator;
    private ExerciseListCallbacks callbacks;

    public static ExerciseListFragment newInstance() {
        return new ExerciseListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ExerciseListCallbacks; it is
        // cleared in onDetach, so clicks after detaching are ignored.
        callbacks = (ExerciseListCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        exerciseNameComparator = new ExerciseNameComparator();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        // A new repository for every load, so each load runs with its own disposable set.
        presenter = new ExerciseListPresenter(this, new ExerciseListRepository());
        presenter.loadData();
    }

    @Override
    public void showData(List<ExerciseListItem> items) {
        this.items = items;
        // An empty or null result leaves the current adapter in place.
        if (items == null || items.size() == 0) {
            return;
        }
        setupListAdapter();
    }

    @Override
    public void setupListAdapter() {
        // Sorts in place, so the list passed to showData is reordered, with null-named items
        // first.
        Collections.sort(items, exerciseNameComparator);
        // After detaching, getActivity returns null and no adapter is set.
        if (getActivity() != null) {
            setListAdapter(new ExerciseListAdapter(getActivity(), items));
        }
        super.setupListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_list, container, false);

        setupListAdapter();

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The item is read from the adapter, which holds the sorted list, so the position matches
        // the order on screen.
        ExerciseListItem item = (ExerciseListItem) getListAdapter().getItem(position);
        if (callbacks == null) {
            return;
        }
        callbacks.onExerciseSelected(item);
    }

    @Override
    public void refreshData() {
        loadData();
    }

    public interface ExerciseListCallbacks {
        void onExerciseSelected(ExerciseListItem exercise);
    }
}
