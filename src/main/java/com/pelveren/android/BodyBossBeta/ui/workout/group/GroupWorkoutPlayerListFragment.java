package com.pelveren.android.BodyBossBeta.ui.workout.group;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.core.data.model.GroupWorkout;
import com.pelveren.android.core.data.model.GroupWorkoutPlayer;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.GroupWorkoutDeleteJsonRequest;
import com.pelveren.android.core.data.volley.request.GroupWorkoutSubmitJsonRequest;
import com.pelveren.android.core.data.volley.request.RequestErrorListener;
import com.pelveren.android.core.data.volley.request.RequestSuccessListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupWorkoutPlayerListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<GroupWorkoutPlayer>> {

    private static final String TAG = "GroupWorkoutPlayerListFragment";
    /**
     * newInstance writes the GroupWorkout id under this key and onCreate reads it back.
     */
    private static final String ARG_GROUP_WORKOUT_ID = "GroupWorkoutPlayerListFragment.ArgGroupWorkoutId";

    private String mGroupWorkoutId;
    private GroupWorkout mGroupWorkout;
    private List<GroupWorkoutPlayer> mGroupWorkoutPlayers;
    //We need a reference to an activity which implements this, this gives us the power to call the functions of the Activity
    //to inform it that a list item has been selected so that the Activity can inform the detail fragment (PlayerWorkoutFragment)
    private GroupWorkoutPlayerCallbacks mGroupWorkoutPlayerCallbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // GroupWorkoutPlayerCallbacks. GroupWorkoutActivity does.
        mGroupWorkoutPlayerCallbacks = (GroupWorkoutPlayerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment does not keep hold of an activity it is no
        // longer attached to.
        mGroupWorkoutPlayerCallbacks = null;
    }

    /**
     * The id goes through the arguments Bundle because arguments survive fragment recreation,
     * unlike constructor parameters.
     */
    public static GroupWorkoutPlayerListFragment newInstance(String groupWorkoutId) {
        GroupWorkoutPlayerListFragment fragment = new GroupWorkoutPlayerListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_WORKOUT_ID, groupWorkoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Create an empty list, it is replaced by the loaded list in onLoadFinished(Loader,List<GroupWorkoutPlayer>)
        mGroupWorkoutPlayers = new ArrayList<>();

        //Retrieve our GroupWorkout id from the fragment argument bundle
        mGroupWorkoutId = getArguments().getString(ARG_GROUP_WORKOUT_ID);

        //Load the GroupWorkout and set page title via the workout name
        mGroupWorkout = DaoStore.loadGroupWorkout(Long.parseLong(mGroupWorkoutId));
        // The GroupWorkout id must be a decimal long, or Long.parseLong throws
        // NumberFormatException. If either store lookup returns null, this line throws
        // NullPointerException.
        getActivity().setTitle(DaoStore.loadWorkoutByServerId(mGroupWorkout.getWorkoutId()).getName());

        //Initialise the loader, the code needed to perform a loader operation is housed in-side
        //GroupWorkoutPlayerListLoader
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates with the activity's MenuInflater instead of the one passed in. Both inflate
        // into the same menu.
        getActivity().getMenuInflater().inflate(R.menu.menu_group_workout_player_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete_all:
                deleteAll();
                return true;
            case R.id.menu_submit_all:
                submitAll();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void deleteAll() {
        // The delete runs asynchronously through the request queue. On success the activity
        // finishes; on failure a toast is shown and the list stays open, so the action can be
        // retried.
        GroupWorkoutDeleteJsonRequest.newInstance(
                mGroupWorkoutId,
                new RequestSuccessListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        //Delete complete, call onGroupWorkoutDeleted in our activity (GroupWorkoutActivity), if still attached to it
                        if (mGroupWorkoutPlayerCallbacks != null) mGroupWorkoutPlayerCallbacks.onGroupWorkoutDeleted();
                    }
                },
                new RequestErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (getActivity() != null) Toast.makeText(getActivity(), R.string.fragment_group_workout_player_list_delete_error, Toast.LENGTH_LONG).show();
                        Log.e(TAG, "GroupWorkoutDeleteJsonRequest.RequestErrorListener", error);
                    }
                }
        ).addToQueue();
    }

    private void submitAll() {
        // Same flow as deleteAll: on success the activity finishes, on failure a toast is shown
        // and the list stays open.
        GroupWorkoutSubmitJsonRequest.newInstance(
                mGroupWorkoutId,
                new RequestSuccessListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        //Submit All complete, call onGroupWorkoutUpdated in our activity (GroupWorkoutActivity), if still attached to it
                        if (mGroupWorkoutPlayerCallbacks != null) mGroupWorkoutPlayerCallbacks.onGroupWorkoutUpdated();
                    }
                },
                new RequestErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (getActivity() != null) Toast.makeText(getActivity(), R.string.fragment_group_workout_player_list_submit_error, Toast.LENGTH_LONG).show();
                        Log.e(TAG, "GroupWorkoutSubmitJsonRequest.RequestErrorListener", error);
                    }
                }
        ).addToQueue();
    }

    private void showNotYetImplemented() {
        Toast.makeText(getActivity(), R.string.toast_not_yet_implemented, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_workout_activity, container, false);
    }

    @Override
    public Loader<List<GroupWorkoutPlayer>> onCreateLoader(int id, Bundle args) {
        // The id and args from initLoader are not used here. The loader always loads
        // mGroupWorkoutId.
        return new GroupWorkoutPlayerListLoader(getActivity(), mGroupWorkoutId);
    }

    @Override
    public void onLoadFinished(Loader<List<GroupWorkoutPlayer>> loader, List<GroupWorkoutPlayer> data) {
        //Replace the list with the newly loaded GroupWorkoutPlayer objects and call our setupListAdapter
        //function once more so the ListView displays the new data
        mGroupWorkoutPlayers = data;
        // The new adapter wraps the loaded list directly, so the adapter and mGroupWorkoutPlayers
        // share one list instance.
        setupListAdapter();
    }

    @Override
    public void onLoaderReset(Loader<List<GroupWorkoutPlayer>> loader) {
        //When the loader has been reset - clear the list as it is no-longer accurate
        mGroupWorkoutPlayers = null;
    }

    @Override
    public void setupListAdapter() {
        //Create a new GroupWorkoutPlayerAdapter object from the list of GroupWorkoutPlayer
        GroupWorkoutPlayerAdapter adapter = new GroupWorkoutPlayerAdapter(getActivity(), mGroupWorkoutPlayers);
        //Set the list's adapter view to our adapter
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        //Grab the GroupWorkoutPlayer at the position given by the click and inform the activity
        //that it has been selected. The activity will then show the detail (PlayerWorkoutFragment)
        GroupWorkoutPlayer player = (GroupWorkoutPlayer) getListAdapter().getItem(position);
        // Requires a non-null player workout id, otherwise toString throws NullPointerException.
        // The id is passed on as a string.
        mGroupWorkoutPlayerCallbacks.onGroupWorkoutPlayerSelected(player.getPlayerWorkoutId().toString());
    }

    /**
     * This is a custom extension of ArrayAdapter, ArrayAdapter contains
     * the functionality needed to handle the data displayed by a ListView,
     * here holding {@link GroupWorkoutPlayer} objects.
     * <p>
     * See {@link #getView} to control how the individual entries are displayed.
     */
    public class GroupWorkoutPlayerAdapter extends ArrayAdapter<GroupWorkoutPlayer> {

        /**
         * ArrayAdapter keeps this list as its backing store rather than copying it.
         */
        public GroupWorkoutPlayerAdapter(Context context, List<GroupWorkoutPlayer> player) {
            //Here we call the super constructor of ArrayAdapter, the 0 represents
            //that we don't use a layout ID to define how the items are displayed.
            //Instead we are going with the getView method being overridden below.
            super(context, 0, player);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //First - we need to check if we need to inflate the convertView
            if (convertView == null) {
                //Inflate a fresh copy of "list_item_group_workout_player.xml", the third argument "false"
                //tells the layout inflater not to attach it to the parent.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_workout_player, parent, false);
            }
            //Get the GroupWorkoutPlayer that we are currently displaying from the list via the position
            final GroupWorkoutPlayer currentWorkoutPlayer = getItem(position);

            // Rows without a player id, or whose player is missing from the store, are returned
            // as a fresh row with no field set, not the recycled convertView, which keeps the text
            // and image of the row it last showed.
            if (currentWorkoutPlayer.getPlayerId() == null) {
                return LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_workout_player, parent, false);
            }

            // One store lookup per row, repeated on the UI thread every time getView is called for
            // that row.
            final Player currentPlayer = DaoStore.loadPlayerByServerId(currentWorkoutPlayer.getPlayerId());

            //Populate the contents of the layout list_item_group_workout_player.xml

            TextView playerName, playerGroups;
            ImageView playerImage;

            //Get the text views and set their appropriate names
            playerName = (TextView) convertView.findViewById(R.id.list_item_group_workout_player_select_name);
            playerGroups = (TextView) convertView.findViewById(R.id.list_item_group_workout_player_select_groups);
            playerImage = (ImageView) convertView.findViewById(R.id.list_item_group_workout_player_select_image);

            //The player is not in the store, show an unpopulated row
            if(currentPlayer == null)
                return LayoutInflater.from(getContext()).inflate(R.layout.list_item_group_workout_player, parent, false);


            playerName.setText(currentPlayer.getName());
            playerGroups.setText(currentPlayer.getGroups());

            // Glide.with(fragment) ties the load to the fragment's lifecycle. The avatar is shown
            // while loading (placeholder), when the load fails (error) and when the URL is null
            // (fallback).
            Glide.with(GroupWorkoutPlayerListFragment.this)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(currentPlayer.getNetworkImageUrl())
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .fallback(R.drawable.ic_avatar)
                .into(playerImage);

            return convertView;
        }
    }

    /**
     * This interface defines the methods the activity needs to react to a player being selected
     * and to the group workout being deleted or submitted
     */
    public interface GroupWorkoutPlayerCallbacks {
        void onGroupWorkoutPlayerSelected(String playerWorkoutId);

        void onGroupWorkoutDeleted();

        void onGroupWorkoutUpdated();
    }
}
