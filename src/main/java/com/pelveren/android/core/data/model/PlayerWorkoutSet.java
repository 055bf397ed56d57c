/*
 * Holds one set of a player's workout exercise, both as a Gson-mapped server object and as a row
 * of PLAYER_WORKOUT_SET whose fields PlayerWorkoutSetDao reads and writes through these getters
 * and setters. Target and actual values are kept as text, so no numeric parsing or unit handling
 * happens here. Serializable lets instances go through Java object serialization, since every
 * field is a boxed number or a String.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity mapped to table "PLAYER_WORKOUT_SET".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class PlayerWorkoutSet implements Serializable {

    /**
     * Stays null until PlayerWorkoutSetDao inserts the row and sets it to the new SQLite row id; a
     * null id is what lets SQLite choose the key.
     */
    @SerializedName("_id")
    private Long id;
    private Integer position;
    private String goal;
    /**
     * Weights and reps are kept as strings exactly as received, so any text the server sends is
     * stored unchanged, and sorting or arithmetic needs parsing by the caller.
     */
    @SerializedName("target_weight")
    private String targetWeight;
    @SerializedName("target_reps")
    private String targetReps;
    @SerializedName("actual_weight")
    private String actualWeight;
    @SerializedName("actual_reps")
    private String actualReps;
    /**
     * Plain id of the owning exercise entry; the table declares no foreign key, so nothing checks
     * that such a row exists.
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public String getTargetReps() {
        return targetReps;
    }

    public void setTargetReps(String targetReps) {
        this.targetReps = targetReps;
    }

    public String getActualWeight() {
        return actualWeight;
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight = actualWeight;
    }

    public String getActualReps() {
        return actualReps;
    }

    public void setActualReps(String actualReps) {
        this.actualReps = actualReps;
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
