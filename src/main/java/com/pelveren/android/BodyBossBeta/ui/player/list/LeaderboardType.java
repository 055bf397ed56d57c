/*
 * Lists the three leaderboard kinds, each holding the string resource id that labels it, set at
 * construction and replaceable through the setter.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

import com.pelveren.android.BodyBossBeta.R;

/**
 * This enumeration specifies whether the leaderboard is absolute, pound-for-pound or most improved.
 */
public enum LeaderboardType {

    ABSOLUTE(R.string.fragment_player_absolute),
    POUND_FOR_POUND(R.string.fragment_player_pound_for_pound),
    MOST_IMPROVED(R.string.fragment_player_most_improved);

    int mStringResId;

    LeaderboardType(int stringResId) {
        mStringResId = stringResId;
    }

    public int getStringResId() {
        return mStringResId;
    }

    /**
     * Enum constants are single shared instances, so a new id changes the label for every user of
     * that constant for the rest of the process.
     */
    public void setStringResId(int stringResId) {
        this.mStringResId = stringResId;
    }
}
