/*
 * Shows player workouts in a list, latest submission first, and reports a tapped workout to the
 * host activity. loadData runs from onCreate and fetches a recent-workouts list over HTTP on an io
 * thread. If that fails, it falls back to a bundled JSON file read through RxFileManager. It hands
 * the result on the main thread to onLoadFinished, the same method a loader would call.
 * onLoadFinished replaces mPlayerWorkouts, and setupListAdapter sorts that list in place with
 * PlayerWorkoutSubmittedAtComparator before wrapping it in an adapter. The host activity must
 * implement PlayerWorkoutListCallbacks.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.util.DateUtils;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerWorkoutListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<PlayerWorkout>> {
    private static final String TAG = PlayerWorkoutListFragment.class.getSimpleName();

    /**
     * Implemented by the host activity; onListItemClick passes it the workout behind the tapped
     * row.
     */
    public interface PlayerWorkoutListCallbacks {
        void onPlayerWorkoutSelected(PlayerWorkout playerWorkout);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private PlayerWorkoutListCallbacks mPlayerWorkoutListCallbacks;

    /**
     * Starts as an empty list in onCreate and is replaced by each loaded list. The adapter wraps
     * this same list object after it is sorted.
     */
    private List<PlayerWorkout> mPlayerWorkouts;
    private PlayerWorkoutSubmittedAtComparator mPlayerWorkoutSubmittedAtComparator;

    public PlayerWorkoutListFragment() {}

    public static PlayerWorkoutListFragment newInstance() {
        return new PlayerWorkoutListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // PlayerWorkoutListCallbacks.
        mPlayerWorkoutListCallbacks = (PlayerWorkoutListCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPlayerWorkoutListCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before loadData so that onCreateView, which can run before the asynchronous
        // fetch delivers, sorts and shows an empty list.
        mPlayerWorkouts = new ArrayList<>();
        mPlayerWorkoutSubmittedAtComparator = new PlayerWorkoutSubmittedAtComparator();

        loadData();
    }

    @Override
    public void loadData() {
        // Fall back to the bundled file if the remote list can't be fetched
        RxHttpManager.getInstance().getRecentWorkouts("https://raw.githubusercontent.com/example-org/example-data/master/recent_workouts.json")
            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<PlayerWorkout>>>() {
                @Override
                public ObservableSource<? extends List<PlayerWorkout>> apply(Throwable throwable) throws Exception {
                    // Returns the bundled file's list as the replacement source for the failed
                    // HTTP call.
                    Log.e(TAG, "", throwable);
                    return RxFileManager.getInstance().getRecentWorkouts(RxFileManager.JSON_RECENT_WORKOUTS_JSON);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<PlayerWorkout>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<PlayerWorkout> playerWorkouts) {
                    // No Loader is involved on this path, so null is passed. onLoadFinished does
                    // not read its loader argument.
                    onLoadFinished(null, playerWorkouts);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "", e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public Loader<List<PlayerWorkout>> onCreateLoader(int id, Bundle args) {
        // Reads DaoStore.loadSubmittedPlayerWorkouts in the background; its result would arrive
        // through onLoadFinished, like the network list.
        return new PlayerWorkoutListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<PlayerWorkout>> loader, List<PlayerWorkout> playerWorkouts) {
        mPlayerWorkouts = playerWorkouts;

        // A null or empty result asks the base class to refresh through refreshData. The adapter
        // is rebuilt either way.
        if (mPlayerWorkouts == null || mPlayerWorkouts.size() == 0) {
            refreshData();
        }

        setupListAdapter();
    }

    @Override
    public void onLoaderReset(Loader<List<PlayerWorkout>> loader) {
        setListAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_list, parent, false);

        // Shows whatever mPlayerWorkouts holds at this moment, which at first is the empty list
        // from onCreate.
        setupListAdapter();

        return view;
    }

    @Override
    public void setupListAdapter() {
        // Sorts in place with the largest submittedAt first. The comparator also writes 1000 into
        // any workout whose submittedAt is null, so getView later reads a value there.
        Collections.sort(mPlayerWorkouts, mPlayerWorkoutSubmittedAtComparator);

        // getActivity is null if the result arrives after detach. In that case the list is still
        // sorted, but no adapter is set.
        if (getActivity() != null) {
            setListAdapter(new PlayerWorkoutAdapter(getActivity(), mPlayerWorkouts));
        }

        super.setupListAdapter();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The item comes from the adapter, which wraps the sorted list, so the position matches
        // the row shown.
        PlayerWorkout playerWorkout = (PlayerWorkout) getListAdapter().getItem(position);
        mPlayerWorkoutListCallbacks.onPlayerWorkoutSelected(playerWorkout);
    }

    /**
     * Binds one workout per row of list_item_player_workout. It reuses recycled views and keeps a
     * ViewHolder in a keyed view tag.
     */
    public class PlayerWorkoutAdapter extends ArrayAdapter<PlayerWorkout> {
        public PlayerWorkoutAdapter(Context context, List<PlayerWorkout> playerWorkouts) {
            super(context, 0, playerWorkouts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Check to see if an existing view is being reused else inflate
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_player_workout, parent, false);
            }

            // Get the PlayerWorkout for this position
            PlayerWorkout playerWorkout = getItem(position);

            // Set the view holder
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.id_holder);
            // The holder is stored under R.id.id_holder, the key read above, so a recycled view
            // looks up its child views only once.
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(R.id.id_holder, holder);
            }

            // A null item leaves the row's views as they were last bound.
            if (playerWorkout == null)
                return convertView;

            // Set position
            // (or date if the Player has submitted the result)
            if (playerWorkout.getSubmittedAt() != 0) {
                // submittedAt is scaled by 1000 before DateUtils formats it; for example, 5 is
                // passed as 5000. A submittedAt of 0 shows "In Progress" instead.
                long timeUTC = playerWorkout.getSubmittedAt() * 1000;

                holder.position.setText(DateUtils.getDateString(timeUTC));
            }
            else {
                holder.position.setText("In Progress");
            }

            // Set groups
            holder.groups.setText(playerWorkout.getName());

            // Set title
            if (playerWorkout.getName() != null) {
                holder.title.setText(playerWorkout.getName());
            }

            // A recycled row drops the previous player's image and any load still running into it
            Glide.with(PlayerWorkoutListFragment.this).clear(holder.image);

            // Check playerWorkouts playerId value before continuing
            if (playerWorkout.getPlayerId() == null) return convertView;
            // Get Player and check value before continuing
            Player player = playerWorkout.getPlayer();
            // Rows with no player id or no player return before setImage and load no image.
            if (player == null) return convertView;

            // Set image
            setImage(holder, player);

            return convertView;
        }

        private void setImage(ViewHolder holder, Player player) {
            // Loads the player's network image cropped to a circle. ic_avatar shows while loading,
            // after a failed load, and when the URL is null.
            Glide.with(PlayerWorkoutListFragment.this)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(player.getNetworkImageUrl())
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .fallback(R.drawable.ic_avatar)
                .into(holder.image);
        }

        private class ViewHolder {
            ImageView image;
            TextView title;
            TextView groups;
            TextView position;

            public ViewHolder(View convertView) {
                image = (ImageView) convertView.findViewById(R.id.list_item_player_image);
                title = (TextView)  convertView.findViewById(R.id.list_item_player_name);
                groups = (TextView) convertView.findViewById(R.id.list_item_player_groups);
                position = (TextView) convertView.findViewById(R.id.list_item_player_score);

                // Also sets the holder as the view's plain tag, but getView reads the keyed tag
                // R.id.id_holder, not this one.
                convertView.setTag(this);
            }
        }
    }
}
