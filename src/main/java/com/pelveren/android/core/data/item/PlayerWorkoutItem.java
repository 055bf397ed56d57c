/*
 * Pairs a PlayerWorkoutItemViewType with an untyped payload. The class is Serializable, but
 * serializing an instance succeeds only if the payload object is serializable as well.
 */
package com.pelveren.android.core.data.item;

import java.io.Serializable;

public class PlayerWorkoutItem implements Serializable {
    PlayerWorkoutItemViewType mViewType;
    Object mObject;

    public PlayerWorkoutItem (PlayerWorkoutItemViewType viewType, Object object) {
        mViewType = viewType;
        mObject = object;
    }

    public PlayerWorkoutItemViewType getViewType () {
        return mViewType;
    }

    public Object getObject () {
        return mObject;
    }
}
