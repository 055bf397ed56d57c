package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import java.util.Comparator;

public class ExerciseNameComparator implements Comparator<ExerciseListItem> {
    @Override
    public int compare(ExerciseListItem o1, ExerciseListItem o2) {
        // Items with a null name sort before named ones, and equal to each other.
        if (o1.getName() == null) {
            return o2.getName() == null ? 0 : -1;
        } else if (o2.getName() == null) {
            return 1;
        }
        // The comparison is case-sensitive: "Squat" sorts before "lunge" because capitals come
        // first.
        return o1.getName().compareTo(o2.getName());
    }
}
