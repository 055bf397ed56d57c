package com.pelveren.android.core.data.response.exercise;

import java.util.List;

/**
 * The {"data": [...]} document of exercises, read by Jackson.
 */
public class ExercisesResponse {

    private List<Exercise> data;

    public List<Exercise> getData() {
        return data;
    }
}
