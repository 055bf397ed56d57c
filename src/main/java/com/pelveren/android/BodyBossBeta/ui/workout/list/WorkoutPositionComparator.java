/*
 * Orders workouts by ascending position by returning the difference between positions; for
 * example, positions 3 and 5 give -2, so 3 comes first.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.list;

import com.pelveren.android.core.data.response.workout.Workout;

import java.util.Comparator;

public class WorkoutPositionComparator implements Comparator<Workout> {
    @Override
    public int compare(Workout workoutA, Workout workoutB) {
        return workoutA.getPosition() - workoutB.getPosition();
    }
}
