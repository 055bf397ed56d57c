package com.pelveren.android.BodyBossBeta.ui.player.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.ui.player.PlayerPositionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerListFragment extends BaseListFragment implements PlayerListContract.View {

    public static final String TAG = PlayerListFragment.class.getSimpleName();

    /**
     * Member Variables
     */
    private List<PlayerListItem> mPlayers;
    private PlayerPositionComparator mPlayerPositionComparator;
    private PlayerListCallbacks mPlayerListCallbacks;
    private PlayerListPresenter presenter;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of this fragment.
     */
    public static PlayerListFragment newInstance() {
        return new PlayerListFragment();
    }

    /**
     * Callback interface implemented by this fragment's host.
     *
     */
    public interface PlayerListCallbacks {
        void onPlayerSelected(PlayerListItem player);
    }

    /**
     * Called when the fragment is associated with a host.
     *
     * @param context The host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PlayerListCallbacks, or this cast throws when the fragment
        // attaches.
        mPlayerListCallbacks = (PlayerListCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are ignored by the guard in
        // onListItemClick.
        mPlayerListCallbacks = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Setup data members
        mPlayers = new ArrayList<>();

        // Create a comparator for sorting
        mPlayerPositionComparator = new PlayerPositionComparator();

        // Load the data
        loadData();
    }

    @Override
    public void loadData() {
        // A new presenter is made for every load, so a refresh replaces the old one. An earlier
        // request can still deliver into showData.
        presenter = new PlayerListPresenter(this, new PlayerListRepository());
        presenter.loadData();
    }

    @Override
    public void showData(List<PlayerListItem> playerListItems) {
        mPlayers = playerListItems;
        // A null result builds no adapter. An empty one clears the list.
        if(mPlayers == null) return;
        setupListAdapter();
    }

    @Override
    public void setupListAdapter() {
        // Sorting in place by position makes list order follow the ranking, and getItem in
        // onListItemClick depends on that order.
        Collections.sort(mPlayers, mPlayerPositionComparator);
        // Data can arrive while no activity is attached. In that case no adapter is set.
        if(getActivity() != null)
            setListAdapter(new PlayerListItemAdapter(getActivity(), mPlayers));
        super.setupListAdapter();
    }

    /**
     * Refreshes the presenter's data.
     */
    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the fragment's layout, populate it, and return it
        View view = inflater.inflate(R.layout.fragment_player_list, container, false);
        // Builds from whatever mPlayers holds when the view is created. On the first creation that
        // is the empty list made in onCreate.
        setupListAdapter();
        return view;
    }

    /**
     * This method is called when an item is clicked in the list.
     *
     * @param l The ListView where the click happened.
     * @param v The view that was clicked within the ListView.
     * @param position The position of the view in the list.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Get the player
        PlayerListItem player = (PlayerListItem) getListAdapter().getItem(position);

        // Handle the event
        if (mPlayerListCallbacks == null) return;
        mPlayerListCallbacks.onPlayerSelected(player);
    }
}
