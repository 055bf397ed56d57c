package com.pelveren.android.BodyBossBeta.ui.player;

import com.pelveren.android.core.data.model.Player;

import java.util.Comparator;

/**
 * An implementation for ordering players by name, with unnamed players last.
 */
public class PlayerNameComparator implements Comparator<Player> {

    @Override
    public int compare(Player left, Player right) {

        String leftName = left.getName();
        if (leftName == null) {
            // Null names are replaced by this string. Its character is the highest char value, so
            // it sorts after every name, lowercase ones too. Two unnamed players compare equal.
            leftName = "\uffff";
        }

        String rightName = right.getName();
        if (rightName == null) {
            rightName = "\uffff";
        }

        return leftName.compareTo(rightName);
    }
}
