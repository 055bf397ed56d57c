/*
 * Pairs a WorkoutItemViewType with an optional payload; the one-argument constructor leaves the
 * payload null for entries that need only their type.
 */
package com.pelveren.android.core.data.item;

public class WorkoutItem {
    private WorkoutItemViewType mViewType;
    private Object mObject;

    public WorkoutItem (WorkoutItemViewType viewType) {
        this(viewType, null);
    }

    public WorkoutItem (WorkoutItemViewType viewType, Object object) {
        mViewType = viewType;
        mObject = object;
    }

    public WorkoutItemViewType getViewType () {
        return mViewType;
    }

    public Object getObject () {
        return mObject;
    }

    public enum WorkoutItemViewType {
        HEADER,
        SECTION,
        FOOTER;
        /**
         * Returns values().length, which is currently 3 and changes with the constants above.
         */
        public static int getCount () {
            return values().length;
        }
    }
}
