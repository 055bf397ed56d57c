/*
 * Holds one exercise line of a workout, with its activity, its rep and percentage schemes and its
 * order, both as Gson-read server data and as a WORKOUT_EXERCISE row mapped by WorkoutExerciseDao.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "WORKOUT_EXERCISE".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class WorkoutExercise {

    @SerializedName("_id")
    private Long id;
    @SerializedName("activity_name")
    private String activityName;
    /**
     * Both schemes are free text stored as TEXT; nothing here parses or checks them.
     */
    @SerializedName("rep_scheme")
    private String repScheme;
    @SerializedName("percentage_scheme")
    private String percentageScheme;
    /**
     * Nullable order value; the table has no constraint that makes it unique within a workout.
     */
    private Integer position;
    /**
     * Read from "workout_id"; Workout.getItems loads exercises by passing the workout's serverId,
     * not its local id.
     */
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

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getRepScheme() {
        return repScheme;
    }

    public void setRepScheme(String repScheme) {
        this.repScheme = repScheme;
    }

    public String getPercentageScheme() {
        return percentageScheme;
    }

    public void setPercentageScheme(String percentageScheme) {
        this.percentageScheme = percentageScheme;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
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
