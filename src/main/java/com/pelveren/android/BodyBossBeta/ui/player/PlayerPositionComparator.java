package com.pelveren.android.BodyBossBeta.ui.player;

import com.pelveren.android.BodyBossBeta.ui.player.list.PlayerListItem;

import java.util.Comparator;

/**
 * An implementation for ordering player list items by position.
 */
public class PlayerPositionComparator implements Comparator<PlayerListItem> {

    @Override
    public int compare(PlayerListItem left, PlayerListItem right) {

        // Sorts ascending by position. For example, positions 2 and 5 give -3, so 2 comes first.
        return left.getPosition() - right.getPosition();
    }
}
