package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "EXERCISE".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class Exercise {

    @SerializedName("_id")
    private Long id;
    @SerializedName("id")
    private Long serverId;
    @SerializedName("updated_at")
    private Long updatedAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
