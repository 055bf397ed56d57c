package com.pelveren.android.core.data.model;

import com.pelveren.android.core.data.item.WorkoutItem;
import com.pelveren.android.core.data.store.DaoStore;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped to table "WORKOUT".
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 * Read by Gson and, through RxManager, by Jackson.
 */
public class Workout {

    @SerializedName("_id")
    @JsonIgnore
    private Long id;
    private String name;
    @SerializedName("workout_id")
    private Long workoutId;
    @SerializedName("id")
    @JsonProperty("id")
    private Long serverId;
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

    public Long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(Long workoutId) {
        this.workoutId = workoutId;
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

    /** The workout screen's items; WorkoutExercise.workoutId holds the workout's server id. */
    public List<WorkoutItem> getItems() {
        List<WorkoutItem> items = new ArrayList<>();
        items.add(new WorkoutItem(WorkoutItem.WorkoutItemViewType.HEADER));
        for (WorkoutExercise workoutExercise : DaoStore.loadWorkoutExercises(serverId)) {
            items.add(new WorkoutItem(WorkoutItem.WorkoutItemViewType.SECTION, workoutExercise));
        }
        items.add(new WorkoutItem(WorkoutItem.WorkoutItemViewType.FOOTER));
        return items;
    }
}
