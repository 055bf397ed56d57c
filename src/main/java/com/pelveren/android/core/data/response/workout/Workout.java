package com.pelveren.android.core.data.response.workout;

/**
 * One available workout as read by Gson; the field names match the JSON keys.
 */
public class Workout {

    private long id;
    private String name;
    private int position;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
