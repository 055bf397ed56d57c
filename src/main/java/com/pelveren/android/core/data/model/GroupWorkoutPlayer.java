/*
 * Holds the ids of a group workout, a player and a player workout, together with the local key and
 * the server's id. Gson fills it from snake_case JSON, and GroupWorkoutPlayerDao stores it. Every
 * id is a boxed Long, so any of them can be null when the JSON leaves it out.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "GROUP_WORKOUT_PLAYER".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class GroupWorkoutPlayer {

    @SerializedName("_id")
    private Long id;
    @SerializedName("group_workout_id")
    private Long groupWorkoutId;
    /**
     * Stored exactly as received; nothing in this class checks it against a player record.
     */
    @SerializedName("player_id")
    private Long playerId;
    /**
     * Kept next to playerId, so a row can carry both ids at once or either one alone.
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

    public Long getGroupWorkoutId() {
        return groupWorkoutId;
    }

    public void setGroupWorkoutId(Long groupWorkoutId) {
        this.groupWorkoutId = groupWorkoutId;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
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
