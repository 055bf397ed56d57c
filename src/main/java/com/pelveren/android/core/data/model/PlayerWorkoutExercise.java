/*
 * Holds one exercise within a player workout, filled by Gson from server JSON and stored in
 * PLAYER_WORKOUT_EXERCISE by PlayerWorkoutExerciseDao; PlayerWorkout.getItems uses it as the
 * payload of every section item for the exercise.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity mapped to table "PLAYER_WORKOUT_EXERCISE".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class PlayerWorkoutExercise implements Serializable {

    /**
     * Local key; when getItems looks up the exercise's sets and events, they refer to this value,
     * not to serverId.
     */
    @SerializedName("_id")
    private Long id;
    private String name;
    @SerializedName("youtube_id")
    private String youtubeId;
    /**
     * Matched by getItems against PlayerWorkout's local id.
     */
    @SerializedName("player_workout_id")
    private Long playerWorkoutId;
    @SerializedName("id")
    private Long serverId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public Long getPlayerWorkoutId() {
        return playerWorkoutId;
    }

    public void setPlayerWorkoutId(Long playerWorkoutId) {
        this.playerWorkoutId = playerWorkoutId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }
}
