/*
 * Carries one player's profile and ranking fields from a server response. It exposes only getters,
 * so its values are set by deserialization and no shown code changes them.
 */
package com.pelveren.android.core.data.response.player;

/**
 * One player as read by Jackson with snake_case keys, e.g. imageUrl from "image_url". A position
 * of 999999 means unranked.
 */
public class Player {

    private long id;
    private String name;
    /**
     * A primitive int, so a missing position key leaves 0 rather than null.
     */
    private int position;
    /**
     * Score, height, weight and number are strings, so callers get them as sent, with no numeric
     * parsing.
     */
    private String score;
    private String groups;
    private String imageUrl;
    private String height;
    private String weight;
    private String gender;
    private String birthdate;
    private String number;
    private long createdAt;
    private long updatedAt;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getScore() {
        return score;
    }

    public String getGroups() {
        return groups;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getNumber() {
        return number;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
