/*
 * Shows one workout as a list of header, section and footer rows, and starts a session from the
 * footer's button. A loader reads the Workout from DaoStore by server id. onLoadFinished passes
 * the workout to the host through WorkoutCallbacks and then rebuilds the adapter over the
 * workout's items. For coaches, the start button opens a player-select dialog; its result returns
 * through onActivityResult and sends a group-workout create request. For other users, it sends a
 * player-workout create request, stores the returned PlayerWorkout locally and opens it through
 * the host. mWorkout is set only when loading finishes, and the group path reads it.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.AlertDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.ui.DataLoader;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerSelectDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.group.GroupWorkoutActivity;
import com.pelveren.android.BodyBossBeta.util.StringUtils;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.item.WorkoutItem;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.model.WorkoutExercise;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.GroupWorkoutCreateJsonRequest;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutCreateJsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Workout> {
    public static final String TAG = "WorkoutFragment";
    private static final String ARG_WORKOUT_SERVER_ID = TAG + ".ServerId";
    /**
     * WorkoutActivity targets this fragment with the same code, and onActivityResult ignores
     * results carrying any other code.
     */
    public static final int REQUEST_PLAYER_SELECT_DIALOG = 5071985;
    public static final String TAG_PLAYER_SELECT_DIALOG = TAG + ".PlayerSelectDialogTag";

    private String mWorkoutServerId;
    /**
     * Starts as an empty list so that the adapter built in onCreateView has data before the loader
     * finishes. The loaded workout's items replace it, and a loader reset sets it to null.
     */
    private List<WorkoutItem> mWorkoutItems;

    /**
     * Set only in onLoadFinished; the group-workout path reads its workout id, so that path
     * assumes loading has already finished.
     */
    private Workout mWorkout;

    private WorkoutCallbacks mWorkoutCallbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WorkoutCallbacks; otherwise this cast throws ClassCastException
        // during attach.
        mWorkoutCallbacks = (WorkoutCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. onLoadFinished calls it without a null check, so it expects the
        // fragment to be attached; the start flow skips it once detached.
        mWorkoutCallbacks = null;
    }

    /**
     * The id travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back from there.
     */
    public static WorkoutFragment newInstance(String workoutServerId) {
        WorkoutFragment fragment = new WorkoutFragment();

        Bundle args = new Bundle();
        args.putString(ARG_WORKOUT_SERVER_ID, workoutServerId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was created through newInstance.
        mWorkoutServerId = getArguments().getString(ARG_WORKOUT_SERVER_ID);
        mWorkoutItems = new ArrayList<>();
        // Loading starts before any view exists, so the first adapter uses the empty list set just
        // above.
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // initLoader with id 0 reuses an existing loader, so after recreation the loaded workout
        // is delivered again instead of being queried anew.
        getLoaderManager().initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Workout> onCreateLoader(int id, Bundle args) {
        // The loader runs the DAO query off the main thread and gets the server id from this
        // fragment's field.
        return new WorkoutLoader(getActivity(), mWorkoutServerId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Workout> loader, Workout workout) {
        // The host receives the workout first, for its title. The items then replace the list, and
        // setupListAdapter builds a new adapter over them.
        mWorkout = workout;
        mWorkoutCallbacks.onWorkoutLoaded(mWorkout);
        mWorkoutItems = mWorkout.getItems();
        setupListAdapter();
    }

    @Override
    public void onLoaderReset(Loader<Workout> loader) {
        // Only the field is cleared; the adapter already set keeps its own reference to the list.
        mWorkoutItems = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workout, container, false);

        // Builds the adapter from whatever mWorkoutItems holds now: the empty list on a first
        // load, or the loaded items if the loader has already finished.
        setupListAdapter();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PLAYER_SELECT_DIALOG) {
            onPlayerSelectActivityResult(resultCode, data);
        }
    }

    private void onPlayerSelectActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onPlayerSelectActivityResultOk(data);
        }
    }

    private void onPlayerSelectActivityResultOk(Intent data) {
        // A missing extra reads as 0, and BUTTON_POSITIVE is -1, so a result without a choice does
        // nothing.
        int which = data.getIntExtra(AlertDialogFragment.EXTRA_WHICH, 0);

        if (which == DialogInterface.BUTTON_POSITIVE) {
            Long workoutId = mWorkout.getWorkoutId();
            // Without a server-side workout id a group workout can't be requested, so the user
            // gets a toast and no request is sent.
            if (workoutId == null) {
                Toast.makeText(getActivity(), R.string.fragment_workout_list_no_workout_id_message, Toast.LENGTH_LONG).show();
                Log.d(TAG, "onPlayerSelectActivityResultOk(Intent data) - (workoutId == null)");
                return;
            }
            // The selected players arrive as a serializable list and are passed as-is to the
            // request.
            List players = (List) data.getSerializableExtra(PlayerSelectDialogFragment.EXTRA_SELECTED_PLAYERS);
            // An empty selection sends no request; a toast explains why.
            if (players.size() == 0) {
                Toast.makeText(getActivity(), R.string.fragment_workout_list_no_players_message, Toast.LENGTH_LONG).show();
                Log.d(TAG, "onPlayerSelectActivityResultOk(Intent data) - (players.size() == 0)");
                return;
            }
            GroupWorkoutCreateJsonRequest request = GroupWorkoutCreateJsonRequest.newInstance(workoutId, players, new GroupWorkoutCreateJsonRequest.Listener() {
                @Override
                public void onResponse(JSONObject response) {
                    // The group workout opens once the task has stored it, because its player list
                    // reads it from the database.
                    new GroupWorkoutCreateJsonRequest.GroupWorkoutCreateAsyncTask() {
                        @Override
                        protected void onPostExecute(GroupWorkout groupWorkout) {
                            super.onPostExecute(groupWorkout);
                            // The response can arrive after the fragment has left its activity.
                            if (getActivity() != null) {
                                startActivity(GroupWorkoutActivity.newIntent(getActivity(), String.valueOf(groupWorkout.getServerId())));
                            }
                        }
                    }.execute(response);
                }
            }, new GroupWorkoutCreateJsonRequest.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The superclass handling runs first; the toast is shown only while an
                    // activity is still attached.
                    super.onErrorResponse(error);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.fragment_workout_list_group_workout_create_error, Toast.LENGTH_LONG).show();
                    }
                    hideLoading();
                }
            });

            // Nothing is sent until the request is queued here.
            request.addToQueue();
        }
    }

    @Override
    public void setupListAdapter() {
        // Each call creates a new adapter around the current list rather than updating the
        // previous adapter.
        super.setupListAdapter();
        setListAdapter(new WorkoutItemAdapter(getActivity(), mWorkoutItems));
    }

    /**
     * Called from the player-workout create response; WorkoutActivity turns the id into a
     * PlayerWorkoutActivity launch.
     */
    public void startPlayerWorkoutActivity(String playerWorkoutServerId) {
        // The create response can arrive after the fragment has left its activity.
        if (mWorkoutCallbacks == null) {
            return;
        }
        mWorkoutCallbacks.onPlayerWorkoutSelected(playerWorkoutServerId);
    }

    /**
     * Being static, the loader holds only the context and the id, with no reference to the
     * fragment.
     */
    public static class WorkoutLoader extends DataLoader<Workout> {
        private final String mWorkoutServerId;

        public WorkoutLoader(Context context, String workoutServerId) {
            super(context);
            mWorkoutServerId = workoutServerId;
        }

        @Override
        public Workout loadInBackground() {
            // The server id is parsed as a long, so a non-numeric id throws NumberFormatException
            // during the background load.
            return DaoStore.loadWorkoutByServerId(Long.parseLong(mWorkoutServerId));
        }
    }

    public class WorkoutItemAdapter extends ArrayAdapter<WorkoutItem> {
        public WorkoutItemAdapter(Context context, List<WorkoutItem> workoutItems) {
            // The resource id is 0 because getView inflates every row itself.
            super(context, 0, workoutItems);
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires each value returned by getItemViewType to be below this count, and
            // that method returns ordinals, so the count must cover every WorkoutItemViewType
            // value.
            return WorkoutItem.WorkoutItemViewType.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            WorkoutItem workoutItem = getItem(position);
            // The enum ordinal serves as the type number, so the first declared view type maps to
            // 0.
            return workoutItem.getViewType().ordinal();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WorkoutItem workoutItem = getItem(position);
            // Any view type other than HEADER or SECTION is drawn as a footer.
            switch (workoutItem.getViewType()) {
                case HEADER:
                    return getHeaderView(position, convertView, parent);
                case SECTION:
                    return getSectionView(position, convertView, parent);
                default:
                    return getFooterView(position, convertView, parent);
            }
        }

        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // A new row is inflated on every call; convertView is not reused.
            return inflater.inflate(R.layout.list_item_workout_header, parent, false);
        }

        public View getSectionView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.list_item_workout_section, parent, false);
            // The item's object is cast to WorkoutExercise; a null object leaves the section
            // layout without text.
            WorkoutExercise workoutExercise = (WorkoutExercise) getItem(position).getObject();
            if (workoutExercise == null) {
                return view;
            }
            TextView workoutSectionTitle = (TextView) view.findViewById(R.id.fragment_workout_exercise_name);
            TextView editTextLeft = (TextView) view.findViewById(R.id.fragment_workout_edit_text_left);
            TextView editTextCenter = (TextView) view.findViewById(R.id.fragment_workout_edit_text_center);

            // Each exercise field goes through StringUtils.displayField before it is shown.
            workoutSectionTitle.setText(StringUtils.displayField(workoutExercise.getActivityName()));
            editTextLeft.setText(StringUtils.displayField(workoutExercise.getRepScheme()));
            editTextCenter.setText(StringUtils.displayField(workoutExercise.getPercentageScheme()));
            return view;
        }

        public View getFooterView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.list_item_workout_footer, parent, false);
            Button startButton = (Button) view.findViewById(R.id.fragment_workout_start_button);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role decides the flow: coaches pick players for a group workout, and
                    // everyone else creates a personal player workout straight away.
                    if (PreferenceStore.isCoach()) {
                        PlayerSelectDialogFragment playerSelectDialogFragment = PlayerSelectDialogFragment.newInstance();
                        // Targeting this fragment sends the dialog's result to onActivityResult
                        // with REQUEST_PLAYER_SELECT_DIALOG.
                        playerSelectDialogFragment.setTargetFragment(WorkoutFragment.this, REQUEST_PLAYER_SELECT_DIALOG);
                        playerSelectDialogFragment.show(getActivity().getSupportFragmentManager(), TAG_PLAYER_SELECT_DIALOG);
                    } else {
                        PlayerWorkoutCreateJsonRequest request = PlayerWorkoutCreateJsonRequest.newInstance(new PlayerWorkoutCreateJsonRequest.Listener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The superclass handling runs before the body is parsed.
                                super.onResponse(response);

                                try {
                                    // Takes the first element of the "data" array; its "object"
                                    // field holds a JSON string that Gson turns into a
                                    // PlayerWorkout.
                                    JSONArray responseDataArray = response.getJSONArray("data");
                                    JSONObject responseDataArrayObject = responseDataArray.getJSONObject(0);
                                    Gson gson = new Gson();
                                    PlayerWorkout playerWorkout = gson.fromJson(responseDataArrayObject.getString("object"), PlayerWorkout.class);
                                    // If a row with the same server id already exists, its local
                                    // id is reused, so insertOrReplace overwrites that row instead
                                    // of adding a duplicate.
                                    PlayerWorkout existingPlayerWorkout = DaoStore.loadPlayerWorkoutByServerId(playerWorkout.getServerId().toString());
                                    if (existingPlayerWorkout != null) {
                                        playerWorkout.setId(existingPlayerWorkout.getId());
                                    }
                                    DaoStore.getPlayerWorkoutDao().insertOrReplace(playerWorkout);
                                    // Opens the workout only after it is stored, passing the same
                                    // server id that the lookup used.
                                    startPlayerWorkoutActivity(playerWorkout.getServerId().toString());
                                } catch (JSONException e) {
                                    // On a parse failure the error is logged and nothing opens.
                                    Log.e(TAG, "Could not parse Player Workout Create response", e);
                                } finally {
                                    // Runs after both success and a parse failure, ending the
                                    // loading state either way.
                                    hideLoading();
                                }
                            }
                        }, new PlayerWorkoutCreateJsonRequest.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                            }
                        }, mWorkoutServerId);
                        request.addToQueue();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the context to this interface and onDetach
     * clears the reference.
     */
    public interface WorkoutCallbacks {
        void onWorkoutLoaded(Workout workout);
        void onPlayerWorkoutSelected(String playerWorkoutServerId);
        void onGroupWorkoutSelected(String groupWorkoutServerId);
    }
}
