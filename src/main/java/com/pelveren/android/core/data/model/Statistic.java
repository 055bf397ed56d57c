/*
 * Holds one named numeric statistic of a player, shaped both for Gson reading of server JSON and
 * for the STATISTIC table that StatisticDao maps field by field.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "STATISTIC".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class Statistic {

    @SerializedName("_id")
    private Long id;
    private String name;
    /**
     * A whole number stored as INTEGER, so fractional values cannot be kept.
     */
    private Long value;
    @SerializedName("player_id")
    private Long playerId;
    @SerializedName("id")
    private Long serverId;
    /**
     * Copied as received; nothing in this class compares or converts it.
     */
    @SerializedName("updated_at")
    private Long updatedAt;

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

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
