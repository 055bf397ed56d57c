package com.pelveren.android.BodyBossBeta.ui.player.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutUtils;
import com.pelveren.android.BodyBossBeta.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * This class is used to populate the player list items.
 */
public class PlayerListItemAdapter extends ArrayAdapter<PlayerListItem> {

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		
		/**
		 * Member Variables
		 */
		ImageView image;
		TextView name;
		TextView groups;
		TextView score;
		
		/**
		 * Constructor
		 * 
		 * @param view The view to be held.
		 */
		public ViewHolder(View view) {
			image = (ImageView)view.findViewById(R.id.list_item_player_image);
			name = (TextView)view.findViewById(R.id.list_item_player_name);
			groups = (TextView)view.findViewById(R.id.list_item_player_groups);
			score = (TextView)view.findViewById(R.id.list_item_player_score);
			// Also stores the holder under the plain tag, separately from the keyed tag used by
			// getView.
			view.setTag(this);
		}
	}
	
	/**
	 * Constructor
	 * 
	 * @param context The context with which the adapter will be associated.
	 * @param data The list of players with which the adapter will be populated.
	 */
	public PlayerListItemAdapter(Context context, List<PlayerListItem> data) {
		// Resource 0 is safe only because getView always inflates list_item_player itself.
		super(context, 0, data);
	}
	
    /**
     * Returns the list view, populating it with the data at the given position.
     * 
     * @param int position The position of the new list view.
     * @param View view The old list view.
     * @param ViewGroup parent The parent view.
     * 
     * @return A list view for display in the players list view, created from a 
     * view and populated with the data at the given position.
     */
    @Override
	public View getView (int position, View view, ViewGroup parent) {
    	
    	// Create the new view if needed
    	if (view == null) {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
    		// Inflating with the parent gives the row its layout params. Passing false leaves
    		// attaching to the ListView.
    		view = inflater.inflate(R.layout.list_item_player, parent, false);
    	}
    	
    	// Get the view's holder and create it if needed
    	ViewHolder holder = (ViewHolder)view.getTag(R.id.id_player_holder);
    	if (holder == null) {
    		holder = new ViewHolder(view);
    		view.setTag(R.id.id_player_holder, holder);
    	}
    	
    	// Get the data associated with this view and return early if not there
    	PlayerListItem playerItem = getItem(position);
    	// A null item returns the recycled row with whatever it last showed.
    	if (playerItem == null) return view;
    	
    	// Set the player's image
		setImage(holder, playerItem);
		
		// Set the player name
		holder.name.setText(playerItem.getName());
		
		// Set the player groups
		holder.groups.setText(playerItem.getGroups());
		
		// Set up the player position, shown as "-" when unranked
		String score = "" + playerItem.getPosition();
        // The position is compared as text, so only that exact number becomes "-". Any other
        // number, such as 3 becoming "3", is passed to ordinalize.
        if (score.equals("999999")) {
            score = "-";
        }
        else {
            score = StringUtils.ordinalize(score);
        }
		holder.score.setText(score);

    	// Return the view
        return view;
    }
    
	/**
	 * Sets the player image on a view.
	 * 
	 * @param holder The view's holder.
	 * @param player The player to be represented on this view.
	 */
	private void setImage(ViewHolder holder, PlayerListItem player) {
		// The stored image path is turned into a loadable URL first. A null URL shows the fallback
		// avatar.
		String networkImageUrl = PlayerWorkoutUtils.getNetworkImageUrl(player.getImageUrl());
        Glide.with(getContext())
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(networkImageUrl)
				.error(R.drawable.ic_avatar)
				.fallback(R.drawable.ic_avatar)
				.into(holder.image);
	}

}
