package com.pelveren.android.core.data.response.exercise;

/**
 * One exercise as read by Jackson with snake_case keys, e.g. youtubeId from "youtube_id".
 */
public class Exercise {

    private long id;
    private String name;
    private String youtubeId;
    private long createdAt;
    private long updatedAt;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
