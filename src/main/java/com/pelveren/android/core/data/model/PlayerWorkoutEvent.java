/*
 * Holds one measured result for an exercise in a player workout, filled by Gson from server JSON
 * and stored in PLAYER_WORKOUT_EVENT by PlayerWorkoutEventDao. PlayerWorkout.getItems picks the
 * event's section and row from measurementType, so only "distance", "reps" and "time" events are
 * shown there. All measurement and time fields are kept as strings as received.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity mapped to table "PLAYER_WORKOUT_EVENT".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class PlayerWorkoutEvent implements Serializable {

    @SerializedName("_id")
    private Long id;
    /**
     * Compared case-sensitively by PlayerWorkout.getItems; any other value, null included, yields
     * no items for this event.
     */
    @SerializedName("measurement_type")
    private String measurementType;
    @SerializedName("measurement_unit")
    private String measurementUnit;
    @SerializedName("measurement_value")
    private String measurementValue;
    /**
     * Hours, minutes and seconds are separate strings; nothing here combines or validates them.
     */
    @SerializedName("time_hours")
    private String timeHours;
    @SerializedName("time_minutes")
    private String timeMinutes;
    @SerializedName("time_seconds")
    private String timeSeconds;
    /**
     * PlayerWorkout.getItems finds this event only when this equals the local id of its
     * PlayerWorkoutExercise, not that exercise's server id.
     */
    @SerializedName("player_workout_exercise_id")
    private Long playerWorkoutExerciseId;
    @SerializedName("id")
    private Long serverId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getMeasurementValue() {
        return measurementValue;
    }

    public void setMeasurementValue(String measurementValue) {
        this.measurementValue = measurementValue;
    }

    public String getTimeHours() {
        return timeHours;
    }

    public void setTimeHours(String timeHours) {
        this.timeHours = timeHours;
    }

    public String getTimeMinutes() {
        return timeMinutes;
    }

    public void setTimeMinutes(String timeMinutes) {
        this.timeMinutes = timeMinutes;
    }

    public String getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(String timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public Long getPlayerWorkoutExerciseId() {
        return playerWorkoutExerciseId;
    }

    public void setPlayerWorkoutExerciseId(Long playerWorkoutExerciseId) {
        this.playerWorkoutExerciseId = playerWorkoutExerciseId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }
}
