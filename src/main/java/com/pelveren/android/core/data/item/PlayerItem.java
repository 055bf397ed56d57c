/*
 * Pairs a PlayerItemViewType with an untyped payload, so one list can mix profile and statistic
 * entries and branch on the type.
 */
package com.pelveren.android.core.data.item;

public class PlayerItem {
    PlayerItemViewType mViewType;
    Object mObject;

    public PlayerItem (PlayerItemViewType viewType, Object object) {
        mViewType = viewType;
        mObject = object;
    }

    public PlayerItemViewType getViewType () {
        return mViewType;
    }

    public Object getObject () {
        return mObject;
    }
}
