/*
 * Holds one player's profile as Gson fills it from server JSON and as PlayerDao stores it in the
 * PLAYER table. Every field is a nullable wrapper or String, so a value missing from the JSON or
 * NULL in the row stays null. Height, weight, score, birthdate and groups are kept as text exactly
 * as received, with no parsing here. getNetworkImageUrl is the one method that does more than get
 * or set a field: it hands imageUrl to PlayerWorkoutUtils.getNetworkImageUrl and returns that
 * result.
 */
package com.pelveren.android.core.data.model;

import com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity mapped to table "PLAYER".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 */
public class Player implements Serializable {

    /**
     * Local row key in PLAYER's _id column; PlayerDao sets it after an insert, so it is null on a
     * player that has not been stored yet.
     */
    @SerializedName("_id")
    private Long id;
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    private String gender;
    private String birthdate;
    private String height;
    private String weight;
    private String groups;
    private Long position;
    private String score;
    /**
     * Server-side identity; PlayerWorkout.getPlayer matches its playerId against this value, not
     * against id.
     */
    @SerializedName("id")
    private Long serverId;
    @SerializedName("created_at")
    private Long createdAt;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    /**
     * Passes the raw imageUrl, null included, to PlayerWorkoutUtils.getNetworkImageUrl; nothing is
     * cached, so each call works it out again.
     */
    public String getNetworkImageUrl() {
        return PlayerWorkoutUtils.getNetworkImageUrl(imageUrl);
    }
}
