package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "DATA_POINT".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class DataPoint {

    @SerializedName("_id")
    private Long id;
    @SerializedName("statistic_id")
    private Long statisticId;
    @SerializedName("id")
    private Long serverId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(Long statisticId) {
        this.statisticId = statisticId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }
}
