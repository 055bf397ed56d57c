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
            // Null names are replaced by this string. compareTo is case-sensitive, so "Zach" sorts
            // before it, but "zoe" sorts after it because 'z' > 'Z'. Two unnamed players compare
            // equal.
            leftName = "ZZZZZZZ";
        }

        String rightName = right.getName();
        if (rightName == null) {
            rightName = "ZZZZZZZ";
        }

        return leftName.compareTo(rightName);
    }
}
