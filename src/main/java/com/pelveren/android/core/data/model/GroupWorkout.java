package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "GROUP_WORKOUT".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class GroupWorkout {

    @SerializedName("_id")
    private Long id;
    @SerializedName("workout_id")
    private Long workoutId;
    @SerializedName("id")
    private Long serverId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(Long workoutId) {
        this.workoutId = workoutId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }
}
