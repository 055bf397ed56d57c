package com.pelveren.android.BodyBossBeta.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.AlertDialogFragment;
import com.pelveren.android.core.data.model.Player;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This view displays a list of players, allowing the user to choose players.
 */
public class PlayerSelectDialogFragment extends AlertDialogFragment implements
        LoaderManager.LoaderCallbacks<List<Player>> {

    /**
     * Constants
     */
    public static final String EXTRA_SELECTED_PLAYERS = "PlayerSelectDialogFragment.SelectedPlayers";
    /**
     * Bundle keys for the two lists saved across recreation. They must differ from each other and
     * from any key the base class saves.
     */
    private static final String SAVED_PLAYERS = "PlayerSelectDialogFragment.SavedPlayers";
    private static final String SAVED_SELECTED_PLAYERS = "PlayerSelectDialogFragment.SavedSelectedPlayers";

    /**
     * Globals
     */
    private List<Player> mPlayers;
    /**
     * Selection is tracked by membership, so contains and remove match players through
     * Player.equals, not by list position. The order is the order of taps.
     */
    private List<Player> mSelectedPlayers;
    private ListView mListView;
    private PlayerSelectAdapter mListAdapter;
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Tapping toggles the player. A selected player is removed and an unselected one is
            // added, so this path never adds a duplicate.
            Player player = mListAdapter.getItem(position);
            if (mSelectedPlayers.contains(player)) {
                mSelectedPlayers.remove(player);
            } else {
                mSelectedPlayers.add(player);
            }
            // Only the checkbox images change. Redrawing makes getView read mSelectedPlayers again
            // for every visible row.
            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Creates a new instance of PlayerSelectDialogFragment.
     * 
     * @return A new instance of PlayerSelectDialogFragment.
     */
    @SuppressWarnings("deprecation")
    public static PlayerSelectDialogFragment newInstance() {
        
        // Create the fragment
        PlayerSelectDialogFragment playerSelectDialogFragment = new PlayerSelectDialogFragment();
        
        // Add arguments
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID,
                R.string.fragment_player_select_dialog_title);
        args.putInt(ARG_POSITIVE_BUTTON_RES_ID, android.R.string.ok);
        args.putInt(ARG_NEGATIVE_BUTTON_RES_ID, android.R.string.cancel);
        playerSelectDialogFragment.setArguments(args);
        return playerSelectDialogFragment;
    }
    
    /**
     * Called to do initial creation of the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment is restarting, recreate the player list and selected
        // players list, otherwise
        // just create the lists
        if (savedInstanceState != null) {
            // A recreated dialog gets back both the loaded players and the user's ticks. The casts
            // are unchecked.
            mPlayers = (List<Player>) savedInstanceState.getSerializable(SAVED_PLAYERS);
            mSelectedPlayers = (List<Player>) savedInstanceState
                    .getSerializable(SAVED_SELECTED_PLAYERS);
        } else {
            mPlayers = new ArrayList<Player>();
            mSelectedPlayers = new ArrayList<Player>();
        }

        // Get the player loader
        LoaderManager loaderManager = getLoaderManager();
        // Only loader id 0 is used. On recreation initLoader reuses the existing loader, and its
        // result replaces mPlayers in onLoadFinished.
        loaderManager.initLoader(0, null, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The casts succeed only if both lists are Serializable, including the list delivered by
        // the loader.
        savedInstanceState.putSerializable(SAVED_PLAYERS, (Serializable) mPlayers);
        savedInstanceState.putSerializable(SAVED_SELECTED_PLAYERS, (Serializable) mSelectedPlayers);
    }

    @Override
    public Loader<List<Player>> onCreateLoader(int id, Bundle args) {
        // There is only one loader, so id and args are ignored.
        return new PlayerListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Player>> loader, List<Player> data) {

        // Save the list and refresh
        mPlayers = data;
        // This touches mListView, so it relies on getCustomView having run before the loader
        // delivers.
        setupListAdapter();
    }

    /**
     * After a reset, mPlayers stays null until the next onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<List<Player>> loader) {

        // Clear the players from the list
        mPlayers = null;
    }

    /**
     * Called to create and configure the dialog.
     * 
     * @param Bundle
     *            savedInstanceState Saved instance state.
     * @return The dialog.
     */
    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog supplies the title and buttons from the arguments. The player list
        // becomes the content view.
        AlertDialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setView(getCustomView());
        return dialog;
    }

    /**
     * Gets the dialog fragment's custom view.
     * 
     * @return The dialog fragment's custom view.
     */
    @SuppressWarnings("deprecation")
    private View getCustomView() {
        // Inflated with no parent because the dialog lays out the view itself.
        View view = View.inflate(getActivity(),
                R.layout.fragment_player_select_dialog, null);
        mListView = (ListView)view.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Fills the list with whatever players are already known, either restored or empty. The
        // loader result rebuilds the adapter later.
        setupListAdapter();
        return view;
    }

    /**
     * Sets up the list's adapter.
     */
    private void setupListAdapter() {

        // Create the adapter
        Collections.sort(mPlayers, new PlayerNameComparator());
        // Sorting happens in place before the adapter is built. Adapter positions therefore follow
        // name order, and getItem in the click listener resolves to the player shown.
        mListAdapter = new PlayerSelectAdapter(getActivity(), mPlayers);

        // Attach the adapter to the list view
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Sends this fragment's result to the target fragment.
     * 
     * @param int which The button that was clicked to initiate the result.
     */
    @Override
    protected void sendResult(int which) {
        Fragment targetFragment = getTargetFragment();
        // which 0 sends nothing. Every other value, including a negative button, is reported as
        // RESULT_OK, and the target tells them apart by the Which extra.
        if (targetFragment == null || which == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_WHICH, which);
        // Selected players are sent in tap order, not in name order.
        intent.putExtra(EXTRA_SELECTED_PLAYERS, (Serializable) mSelectedPlayers);
        // The result is delivered by a direct call on the target fragment, with the target's
        // request code.
        targetFragment.onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK, intent);
    }

    /**
     * This class is used to populate the player selector list items.
     */
    public class PlayerSelectAdapter extends ArrayAdapter<Player> {

        /**
         * Creates a new instance of PlayerSelectAdapter.
         * 
         * @param Context
         *            context The context with which the adapter will be
         *            associated.
         * @param List<Player>
         *            data The list of players with which the adapter will be
         *            populated.
         */
        public PlayerSelectAdapter(Context context, List<Player> data) {
            // The layout passed here is only ArrayAdapter's default. getView always inflates its
            // own row layout instead.
            super(context, android.R.layout.simple_expandable_list_item_1, data);
        }

        /**
         * Returns the list view, populating it with the data at the given
         * position.
         * 
         * @param int position The position of the new list view.
         * @param View
         *            view The old list view.
         * @param ViewGroup
         *            parent The parent view.
         * 
         * @return A list view for display in the player select dialog, created
         *         from a view and populated with the data at the given
         *         position.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Create the new view if needed
            if (view == null) {
                // There is no view holder, so every bind looks up all four child views again.
                view = View.inflate(getContext(),
                        R.layout.list_item_player_select, null);
            }

            // Get the data associated with this view
            Player player = getItem(position);

            // Get the view's elements
            TextView nameText = (TextView) view
                    .findViewById(R.id.list_item_player_select_name);
            TextView groupsText = (TextView) view
                    .findViewById(R.id.list_item_player_select_groups);
            ImageView checkbox = (ImageView) view
                    .findViewById(R.id.list_item_player_select_image_checkbox);
            ImageView playerImage = (ImageView) view
                    .findViewById(R.id.list_item_player_select_image);

            // Set the view's elements
            nameText.setText(player.getName());
            groupsText.setText(player.getGroups());
            // Rows are recycled, so the checkbox must be set on every bind from the current
            // selection.
            if (mSelectedPlayers.contains(player)) {
                checkbox.setImageResource(android.R.drawable.checkbox_on_background);
            } else {
                checkbox.setImageResource(android.R.drawable.checkbox_off_background);
            }
            // The load is tied to this fragment's lifecycle. The avatar stands in while loading,
            // on error and for a null URL, so a recycled row never keeps another player's photo.
            Glide.with(PlayerSelectDialogFragment.this)
                    .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(player.getNetworkImageUrl())
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .fallback(R.drawable.ic_avatar)
                    .into(playerImage);

            // Return the view
            return view;
        }

    }

}
