/*
 * Shows the available workouts in a list, loading them through a presenter and repository when the
 * fragment is created and again on each resume for players. Each loaded list is sorted, by name
 * for coaches and by position otherwise, and then bound to a new adapter. Tapping a row sends a
 * request to create a player workout from that workout. On success the response is parsed, merged
 * with any locally stored copy, saved, and its server id is passed to the host activity, which
 * must implement WorkoutListCallbacks. A loading indicator is shown before the request, and both
 * the success and the error listener hide it.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.response.workout.Workout;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutCreateJsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutListFragment extends BaseListFragment implements WorkoutListContract.View {

    private static final String TAG = "WorkoutListFragment";

    /**
     * Set from the host context in onAttach and cleared in onDetach, so code that runs after a
     * response arrives has to check it for null.
     */
    private WorkoutListCallbacks mWorkoutListCallbacks;
    /**
     * Starts empty in onCreate so that onCreateView always has a list to wrap. showList replaces
     * it with the loaded list, which setupListAdapter then sorts in place.
     */
    private List<Workout> mWorkouts;
    private WorkoutPositionComparator mWorkoutPositionComparator;
    /**
     * Index of the last tapped row. It indexes mWorkouts directly, which matches the adapter
     * because the adapter wraps that same sorted list.
     */
    private int mSelectedPosition;

    /**
     * Replaced by a new presenter on every loadData call.
     */
    private WorkoutListPresenter presenter;

    public interface WorkoutListCallbacks {
        @SuppressWarnings("unused")
        void onWorkoutSelected(String workoutServerId);
        void onPlayerWorkoutSelected(String playerWorkoutServerId);
    }

    public WorkoutListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement WorkoutListCallbacks, so
        // attaching fails at once rather than at the first tap.
        mWorkoutListCallbacks = (WorkoutListCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mWorkoutListCallbacks = null;
    }

    public static WorkoutListFragment newInstance() {
        return new WorkoutListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWorkouts = new ArrayList<>();
        mWorkoutPositionComparator = new WorkoutPositionComparator();

        // Loading starts before any view exists. The result is later applied through
        // setupListAdapter.
        loadData();
    }

    @Override
    public void loadData() {
        // Each load builds a new presenter and repository, so repeated refreshes do not share
        // state.
        presenter = new WorkoutListPresenter(this, new WorkoutListRepository());
        presenter.loadList();
    }

    @Override
    public void showList(List<Workout> list) {
        // A null list is ignored, so the current list and adapter stay as they were.
        if (list == null) {
            return;
        }
        mWorkouts = list;
        setupListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_list, container, false);
        // Wraps whatever mWorkouts holds when the view is created: the empty list before the first
        // load finishes, or the last loaded list if the view is recreated.
        setListAdapter(new WorkoutAdapter(getActivity(), mWorkouts));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only players reload on resume. Coaches see the list that was loaded in onCreate.
        if (PreferenceStore.isPlayer()) {
            refreshData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.menu_refresh:
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void setupListAdapter() {
        // Coaches get a case-sensitive alphabetical sort, so "Zumba" comes before "abs" because
        // uppercase letters sort first. Everyone else is sorted by ascending position.
        if (PreferenceStore.isCoach()) {
            Collections.sort(mWorkouts, new Comparator<Workout>() {
                @Override
                public int compare(Workout workoutA, Workout workoutB) {
                    return workoutA.getName().compareTo(workoutB.getName());
                }
            });
        } else {
            Collections.sort(mWorkouts, mWorkoutPositionComparator);
        }
        // The load can finish while the fragment has no activity. In that case the list is still
        // sorted, but no adapter is built.
        if (getActivity() != null) {
            setListAdapter(new WorkoutAdapter(getActivity(), mWorkouts));
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long itemId) {
        super.onListItemClick(listView, view, position, itemId);
        mSelectedPosition = position;

        // A player workout of the tapped workout is created; the response opens it.
        createPlayerWorkout("" + mWorkouts.get(mSelectedPosition).getId());
    }

    private void createPlayerWorkout(String workoutId) {
        // Blocks the screen until one of the two listeners calls hideLoading.
        showLoading(R.string.app_progress_loading, false);
        PlayerWorkoutCreateJsonRequest jsonRequest = PlayerWorkoutCreateJsonRequest.newInstance(
                createPlayerWorkoutCreateRequestSuccessListener(),
                createPlayerWorkoutCreateRequestErrorListener(),
                workoutId);
        // Sends the request asynchronously. Exactly one of the two listeners below handles the
        // outcome.
        jsonRequest.addToQueue();
    }

    private PlayerWorkoutCreateJsonRequest.Listener createPlayerWorkoutCreateRequestSuccessListener() {
        return new PlayerWorkoutCreateJsonRequest.Listener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects the shape {"data":[{"object":"..."}]}, where "object" is a string
                    // holding the player workout's JSON. Only the first element is read, and a
                    // missing key throws JSONException.
                    final JSONArray data = response.getJSONArray("data");
                    final Gson gson = new Gson();

                    PlayerWorkout playerWorkout = gson.fromJson(
                            data.getJSONObject(0).getString("object"),
                            PlayerWorkout.class);

                    /* Checks for a possible cached PlayerWorkout and sets its ID on
                     * the incoming Player Workout if a record already exists. */
                    PlayerWorkout cachedPlayerWorkout =
                            DaoStore.loadPlayerWorkoutByServerId(playerWorkout.getServerId().toString());
                    if (cachedPlayerWorkout != null)
                        playerWorkout.setId(cachedPlayerWorkout.getId());

                    // Because the cached row's id has been copied over, this overwrites the
                    // existing row instead of adding a second row for the same server id.
                    DaoStore.getPlayerWorkoutDao().insertOrReplace(playerWorkout);

                    // The response can arrive after the fragment has left its activity.
                    if (mWorkoutListCallbacks != null)
                        mWorkoutListCallbacks.onPlayerWorkoutSelected(playerWorkout.getServerId().toString());

                } catch (JSONException e) {
                    // On a parse failure there is no navigation and no toast; the error is only
                    // logged and the indicator is hidden.
                    Log.e(TAG, "Could not parse Player Workout Create response", e);
                } finally {
                    // Runs on every exit from the try block, including exceptions that are not
                    // caught, so the loading indicator is never left showing.
                    hideLoading();
                }
            }
        };
    }

    private PlayerWorkoutCreateJsonRequest.ErrorListener createPlayerWorkoutCreateRequestErrorListener() {
        return new PlayerWorkoutCreateJsonRequest.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Player Workout Create Request Failed.", error);
                // A network failure hides the indicator and shows a connection error toast; no
                // player workout is created.
                hideLoading();
                showErrorToast();
            }
        };
    }

    /**
     * Adapter over the fragment's workout list. It inflates its own row layout in getView, which
     * is why it passes 0 as the layout and text view ids to ArrayAdapter.
     */
    public class WorkoutAdapter extends ArrayAdapter<Workout> {

        public WorkoutAdapter(Context context, List<Workout> list) {
            super(context, 0, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_workout, parent, false);
            }

            Workout workout = getItem(position);
            if (workout == null) {
                return convertView;
            }
            TextView name = (TextView) convertView.findViewById(R.id.list_item_workout_name);
            TextView subtitle = (TextView) convertView.findViewById(R.id.list_item_workout_subtitle);
            name.setText(workout.getName());
            // The subtitle is visible only for workouts at position 0. Visibility is set in both
            // branches because a recycled row keeps whatever state its previous item left.
            if (workout.getPosition() != 0) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private void showErrorToast() {
        // Skips the toast when an error arrives after the fragment has lost its activity.
        if (getActivity() != null)
            Toast.makeText(getActivity(), R.string.app_connection_error, Toast.LENGTH_LONG).show();
    }
}
