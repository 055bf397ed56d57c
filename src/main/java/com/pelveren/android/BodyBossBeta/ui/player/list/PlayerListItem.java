/*
 * Plain row model for the player list. Only id, name, position, groups and imageUrl can be read
 * back through getters; score, height, gender, birthdate, number and both timestamps are stored
 * through setters only.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

/**
 * Row model for the player list, filled from the player response.
 */
public class PlayerListItem {

    private long id;
    private String name;
    /**
     * Primitive int, so a row whose position was never set reads back as 0, not null.
     */
    private int position;
    private String score;
    private String groups;
    private String imageUrl;
    private String height;
    private String gender;
    private String birthdate;
    private String number;
    /**
     * Primitive longs default to 0 when unset, unlike the boxed Long timestamps of entities such
     * as Coach, which stay null.
     */
    private long createdAt;
    private long updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
