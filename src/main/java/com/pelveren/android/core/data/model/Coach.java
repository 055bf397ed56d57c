/*
 * Plain data holder for one coach. Gson can fill it from the server's JSON through the
 * SerializedName keys, and DaoSession registers it with CoachDao. Every field is boxed, so a key
 * missing from the JSON leaves its field null instead of 0 or false.
 */
package com.pelveren.android.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "COACH".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class Coach {

    @SerializedName("_id")
    private Long id;
    private String name;
    @SerializedName("position_name")
    private String positionName;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Boolean, not boolean, so callers must handle null as well as true and false before unboxing
     * or testing it in an if.
     */
    @SerializedName("head_coach")
    private Boolean headCoach;
    @SerializedName("organization_id")
    private Long organizationId;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("id")
    private Long serverId;
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("updated_at")
    private Long updatedAt;

    /**
     * No-argument constructor. Gson uses it when it is present, so fields absent from the JSON
     * keep their null defaults.
     */
    public Coach() {
    }

    /**
     * Arguments follow the field order. Six of them are Long (id, organizationId, userId,
     * serverId, createdAt, updatedAt), so swapping two of them, say userId and serverId, still
     * compiles and silently stores the wrong values.
     */
    public Coach(Long id, String name, String positionName, String imageUrl, Boolean headCoach, Long organizationId, Long userId, Long serverId, Long createdAt, Long updatedAt) {
        this.id = id;
        this.name = name;
        this.positionName = positionName;
        this.imageUrl = imageUrl;
        this.headCoach = headCoach;
        this.organizationId = organizationId;
        this.userId = userId;
        this.serverId = serverId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getHeadCoach() {
        return headCoach;
    }

    public void setHeadCoach(Boolean headCoach) {
        this.headCoach = headCoach;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
