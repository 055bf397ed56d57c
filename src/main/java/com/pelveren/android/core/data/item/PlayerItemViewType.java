/*
 * Lists the two kinds of entry a PlayerItem can carry: a profile or a statistic.
 */
package com.pelveren.android.core.data.item;

public enum PlayerItemViewType {
    PROFILE, STATISTIC
}
