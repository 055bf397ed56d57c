/*
 * Lists ten entry kinds for a player workout list; getCount returns values().length, currently 10,
 * so it stays correct when a constant is added.
 */
package com.pelveren.android.core.data.item;

public enum PlayerWorkoutItemViewType {
    HEADER,
    EXERCISE_SECTION,
    EXERCISE_ROW,
    DISTANCE_SECTION,
    REPS_SECTION,
    TIMED_SECTION,
    DISTANCE_ROW,
    REPS_ROW,
    TIMED_ROW,
    FOOTER;

    public static int getCount () {
        return values().length;
    }
}
