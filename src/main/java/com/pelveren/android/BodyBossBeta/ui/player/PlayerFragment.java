/*
 * Shows one player's details as a list whose only row is a profile card. onCreate reads either a
 * server id or a name from the arguments and calls loadData. loadData fetches the player list over
 * HTTP, falls back to a bundled JSON asset on any error, and picks the matching player on the main
 * thread. updateUI then rebuilds mItems, installs a new PlayerItemAdapter and reports the player
 * to the host through PlayerCallbacks, which onAttach requires the host to implement. The adapter
 * reads the shared mPlayer field, not the list item, when it fills the profile row.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutUtils;
import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.BodyBossBeta.util.StringUtils;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.item.PlayerItem;
import com.pelveren.android.core.data.item.PlayerItemViewType;
import com.pelveren.android.core.data.model.Statistic;
import com.pelveren.android.core.data.response.player.Player;
import com.pelveren.android.core.data.response.player.PlayersResponse;
import com.pelveren.android.core.data.volley.request.PlayerListGetGsonRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the player detail view
 */
public class PlayerFragment extends BaseListFragment {

    /**
     * The log tag is taken from the Player class, so entries appear under that name rather than
     * this fragment's.
     */
    private static final String TAG = Player.class.getSimpleName();

    public static final String ARG_PLAYER_SERVER_ID = "PlayerFragment.PlayerServerId";
    public static final String ARG_PLAYER_NAME = "PlayerFragment.PlayerName";

    private List<PlayerItem> mItems;

    private Long mPlayerServerId;
    private String mPlayerName;
    private PlayerCallbacks mPlayerCallbacks;
    private Player mPlayer;
    private Disposable mDisposable;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The cast throws ClassCastException when the host does not implement PlayerCallbacks, so
        // every host activity must implement it.
        mPlayerCallbacks = (PlayerCallbacks) context;
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Clearing the reference makes updateUI return early for a result that arrives after the
        // host is gone.
        mPlayerCallbacks = null;
    }

    /**
     * Only the id is stored. The name argument is then absent and reads back as null, so loadData
     * matches on the id.
     */
    public static PlayerFragment newInstance(Long playerServerId) {

        PlayerFragment fragment = new PlayerFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PLAYER_SERVER_ID, playerServerId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the name is stored. The player lookup in loadData then matches on the name instead of
     * the server id.
     */
    public static PlayerFragment newInstance(String playerName) {
        PlayerFragment fragment = new PlayerFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PLAYER_NAME, playerName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads the arguments and starts loading the player data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mItems = new ArrayList<>();

        Bundle args = getArguments();
        // Bundle.getLong returns 0 when the key is absent, which happens when the fragment was
        // built from a name; mPlayerName is null in the opposite case.
        mPlayerServerId = args.getLong(ARG_PLAYER_SERVER_ID);
        mPlayerName = args.getString(ARG_PLAYER_NAME);

        // Loading starts here rather than in onCreateView, so a request can finish before the view
        // or the host exists; updateUI checks for that.
        loadData();
    }

    @Override
    public void loadData() {
        // On any failure of the HTTP request, onErrorResumeNext switches to the players read from
        // the local asset. flatMap unwraps the list inside the response. The work runs on the io
        // scheduler and the result is delivered on the main thread, so onNext may touch views.
        RxHttpManager.getInstance().getPlayers("https://data.example/players.json")
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PlayersResponse>>() {
                    @Override
                    public ObservableSource<? extends PlayersResponse> apply(Throwable throwable) throws Exception {
                        return RxFileManager.getInstance().getPlayers("json/leaderboard.json");
                    }
                })
                .flatMap(new Function<PlayersResponse, ObservableSource<List<Player>>>() {
                    @Override
                    public ObservableSource<List<Player>> apply(PlayersResponse playersResponse) throws Exception {
                        return Observable.just(playersResponse.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Player>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept only so onDestroy can cancel it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<Player> players) {
                        // There is no break, so the last player with a matching id, or name when
                        // only a name was given, wins. If none matches, mPlayer stays null and
                        // updateUI does nothing.
                        for (Player player : players) {
                            // When a name was given, the id is ignored entirely. For example, with
                            // arguments {name: "Ann"}, a player with that name is chosen whatever
                            // its id. The id is read again from the arguments rather than from
                            // mPlayerServerId.
                            if (mPlayerName != null ? mPlayerName.equals(player.getName()) : player.getId() == getArguments().getLong(ARG_PLAYER_SERVER_ID)) {
                                mPlayer = player;
                            }
                        }
                        updateUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, which includes a failure of the fallback asset.
                        // No player is set, and the host is not notified.
                        Log.e(TAG, "", e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading starts in onCreate, so the request is released here.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The adapter is first installed here over the still empty mItems. updateUI installs it
        // again once the player is known.
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // This runs on every view creation, for example after the fragment returns from the back
        // stack, so it uses whatever mItems holds at that moment.
        setupListAdapter();

        return view;
    }

    @Override
    public void setupListAdapter() {

        // getActivity is null while the fragment is detached. In that case no new adapter is set,
        // but the base setup still runs.
        if (getActivity() != null) {

            setListAdapter(new PlayerItemAdapter(getActivity(), mItems));
        }

        super.setupListAdapter();
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        super.onListItemClick(listView, view, position, id);

        // Get the player item that was selected
        PlayerItem playerItem = (PlayerItem) (getListAdapter().getItem(position));
        PlayerItemViewType itemViewType = playerItem.getViewType();

        switch (itemViewType) {
            case STATISTIC:
                break;

            case PROFILE:
                break;

            default:
                break;
        }
    }

    private void updateUI() {

        // A result can arrive after the fragment has left its host, as pager pages do.
        if (mPlayer == null || mPlayerCallbacks == null) {
            return;
        }

        // A new list replaces mItems. The adapter built on the old list does not see it, so
        // setupListAdapter must follow to show the new items.
        mItems = getItems(mPlayer);

        setupListAdapter();

        // The host learns the player after the list is set up. getProfileView reports the same
        // player again each time it draws the profile row.
        mPlayerCallbacks.onPlayerUpdated(mPlayer);
    }

    /**
     * The result is always a single PROFILE item. The row's contents come from mPlayer when the
     * adapter draws it, not from this item.
     */
    public List<PlayerItem> getItems(Player player) {

        List<PlayerItem> itemList = new ArrayList<>();

        // Add the profile item to the list
        PlayerItem introItem = new PlayerItem(PlayerItemViewType.PROFILE, this);
        itemList.add(introItem);

        return itemList;
    }

    /**
     * When a Volley request fails, this listener runs the base handling, then shows the standard
     * error toast and hides the loading indicator.
     */
    private PlayerListGetGsonRequest.ErrorListener createErrorListener() {

        return new PlayerListGetGsonRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showDefaultErrorToast();
                hideLoading();
            }
        };
    }

    /**
     * Hosts receive the matched player on the main thread, from updateUI and from each drawing of
     * the profile row.
     */
    public interface PlayerCallbacks {
        void onPlayerUpdated(Player player);
    }

    public class PlayerItemAdapter extends ArrayAdapter<PlayerItem> {

        public PlayerItemAdapter(Context context, List<PlayerItem> players) {
            // A layout resource id of 0 is passed because getView inflates its own layout for each
            // row type.
            super(context, 0, players);
        }

        @Override
        public int getItemViewType(int position) {

            PlayerItem item = getItem(position);

            // The ordinal serves as the view type, so the ListView only recycles rows of the same
            // kind. It stays below getViewTypeCount because that count is the number of enum
            // values.
            return item.getViewType().ordinal();
        }

        @Override
        public int getViewTypeCount() {
            return PlayerItemViewType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PlayerItem item = getItem(position);
            PlayerItemViewType itemViewType = item.getViewType();

            switch (itemViewType) {
                case PROFILE:
                    // Any view type other than STATISTIC falls back to the profile layout.
                    return getProfileView(position, convertView, parent);
                case STATISTIC:
                    return getStatisticView(position, convertView, parent);
                default:
                    return getProfileView(position, convertView, parent);
            }
        }

        public View getProfileView(int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated on every call, and convertView is not reused for the
            // profile row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_player_profile, parent, false);

            // Lookup views for populating the data
            ImageView playerImage = (ImageView) view.findViewById(R.id.fragment_player_image);
            TextView nameText = (TextView) view.findViewById(R.id.fragment_player_name);
            TextView groupsText = (TextView) view.findViewById(R.id.fragment_player_groups);
            TextView genderText = (TextView) view.findViewById(R.id.fragment_player_gender);
            TextView heightText = (TextView) view.findViewById(R.id.fragment_player_height);
            TextView weightText = (TextView) view.findViewById(R.id.fragment_player_weight);
            TextView birthdateText = (TextView) view.findViewById(R.id.fragment_player_birthdate);

            // Before a player is loaded, the row shows the layout's default contents.
            if (mPlayer == null) {
                return view;
            }

            // Populate the data into the template view using the data object
            Glide.with(PlayerFragment.this)
                    .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(PlayerWorkoutUtils.getNetworkImageUrl(mPlayer.getImageUrl()))
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .fallback(R.drawable.ic_avatar)
                    .into(playerImage);
            // Every field goes through StringUtils.displayField, so the same rule decides how
            // missing values are shown.
            birthdateText.setText(StringUtils.displayField(mPlayer.getBirthdate()));
            genderText.setText(StringUtils.displayField(mPlayer.getGender()));
            groupsText.setText(StringUtils.displayField(mPlayer.getGroups()));
            heightText.setText(StringUtils.displayField(mPlayer.getHeight()));
            nameText.setText(StringUtils.displayField(mPlayer.getName()));
            weightText.setText(StringUtils.displayField(mPlayer.getWeight()));

            // Notify the callbacks that the player is shown
            mPlayerCallbacks.onPlayerUpdated(mPlayer);

            return view;
        }

        public View getStatisticView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A recycled view is reused as is. Only a missing view is inflated from the statistic
            // layout.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.list_item_statistic, parent, false);
            }

            // The holder is kept under the id_holder key, so a recycled row skips the findViewById
            // lookups. A view without that tag gets a new holder.
            holder = (ViewHolder) view.getTag(R.id.id_holder);
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(R.id.id_holder, holder);
            }

            PlayerItem playerItem = getItem(position);
            // The item's payload is cast to Statistic, so STATISTIC items must carry one. With a
            // null payload, the row keeps whatever texts the recycled view already had.
            Statistic statistic = (Statistic) playerItem.getObject();
            if (statistic == null) {
                return view;
            }

            // Populate the data into the template view using the data object
            holder.title.setText(statistic.getName());

            // Show the value in pounds
            Long score = statistic.getValue();
            // A missing value leaves the score text as it was, after the title has been set.
            if (score == null) {
                return view;
            }

            // For example, a value of 205 is shown as "205 lb".
            holder.score.setText(String.format("%s lb", score));

            // Return the completed view to render on screen
            return view;
        }

        private class ViewHolder {

            TextView title;
            TextView score;

            public ViewHolder(View view) {

                title = (TextView) view.findViewById(R.id.list_item_player_stat_name);
                score = (TextView) view.findViewById(R.id.list_item_player_stat_value);

                // The holder also sets itself as the view's plain tag, in addition to the keyed
                // tag that the caller stores.
                view.setTag(ViewHolder.this);
            }
        }
    }
}
