/*
 * Holds one exercise's id, name, activity type, YouTube id and creation and update times, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the six fields as
 * boxed values, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseListItem implements Parcelable {

    private static final long serialVersionUID = 3833791747911103348L;
    private long id;
    private String name;
    private String activityType;
    private String youtubeId;
    private long createdAt;
    private long updatedAt;

    /**
     * Reads must follow the exact order of writeToParcel; each value comes back as an Object and
     * is cast, with the longs unboxed from Long.
     */
    protected ExerciseListItem(Parcel in) {
        id = (long) in.readValue(long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        activityType = (String) in.readValue(String.class.getClassLoader());
        youtubeId = (String) in.readValue(String.class.getClassLoader());
        createdAt = (long) in.readValue(long.class.getClassLoader());
        updatedAt = (long) in.readValue(long.class.getClassLoader());
    }

    /**
     * Used by the repository, which fills the fields through setters.
     */
    public ExerciseListItem() {
    }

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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeValue stores a type marker with the value, so readValue can return the matching
     * boxed type.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(activityType);
        dest.writeValue(youtubeId);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
    }

    /**
     * Android uses this field to rebuild items from a Parcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<ExerciseListItem> CREATOR = new Parcelable.Creator<ExerciseListItem>() {
        @Override
        public ExerciseListItem createFromParcel(Parcel in) {
            return new ExerciseListItem(in);
        }

        @Override
        public ExerciseListItem[] newArray(int size) {
            return new ExerciseListItem[size];
        }
    };

}
