/*
 * Orders player workouts by submittedAt, largest first: 300 and 100 compare as -300 and -100, so
 * 300 sorts ahead. A null submittedAt is replaced with 1000 on the workout itself before
 * comparing.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import com.pelveren.android.core.data.model.PlayerWorkout;

import java.util.Comparator;

public class PlayerWorkoutSubmittedAtComparator implements Comparator<PlayerWorkout> {
    @Override
    public int compare(PlayerWorkout lhs, PlayerWorkout rhs) {
        if (lhs.getSubmittedAt() == null) lhs.setSubmittedAt(1000l);
        if (rhs.getSubmittedAt() == null) rhs.setSubmittedAt(1000l);

        Long lhsPosition = -lhs.getSubmittedAt();
        Long rhsPosition = -rhs.getSubmittedAt();

        return lhsPosition.compareTo(rhsPosition);
    }
}
