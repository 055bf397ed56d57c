/*
 * Holds one workout assigned to a player, filled by Gson or Jackson from server JSON and stored in
 * PLAYER_WORKOUT by PlayerWorkoutDao. getPlayer looks up the player by server id. getItems queries
 * exercises by this workout's local id, then sets and events by each exercise's local id, and
 * flattens them into PlayerWorkoutItem rows. It therefore needs the workout and its children
 * already stored, with their foreign keys holding local ids.
 */
package com.pelveren.android.core.data.model;

import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.store.DaoStore;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped to table "PLAYER_WORKOUT". Stored under its server id as key (see PlayerWorkoutDao).
 * The server's JSON is snake_case; its "id" is serverId, and the local key id is never read from it.
 * Read by Gson and, through RxManager, by Jackson.
 */
public class PlayerWorkout implements Serializable {

    /**
     * Local key; Jackson skips it, and PlayerWorkoutDao falls back to serverId for it when a new
     * workout is inserted.
     */
    @SerializedName("_id")
    @JsonIgnore
    private Long id;
    private String name;
    @SerializedName("player_id")
    private Long playerId;
    private Boolean submitted;
    @SerializedName("submitted_at")
    private Long submittedAt;
    /**
     * Gson and Jackson both read the JSON's "id" into this field.
     */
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

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public Boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Boolean submitted) {
        this.submitted = submitted;
    }

    public Long getSubmittedAt() {
        return submittedAt;
    }

    public void setSubmittedAt(Long submittedAt) {
        this.submittedAt = submittedAt;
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

    /**
     * Same value as getSubmitted, null included.
     */
    public Boolean isSubmitted() {
        return submitted;
    }

    /** The stored player whose server id is playerId, or null. */
    public Player getPlayer() {
        return DaoStore.loadPlayerByServerId(playerId);
    }

    /**
     * The player workout screen's items rebuilt from the stored rows, in PlayerWorkoutUtils.parse's
     * order: per exercise its section and set rows (unless it has only an event), then its event's
     * section and row.
     */
    public List<PlayerWorkoutItem> getItems() {
        List<PlayerWorkoutItem> items = new ArrayList<>();
        // The header always comes first and carries this workout itself.
        items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.HEADER, this));
        // Exercises are found by this workout's local id and listed in ascending local id, so the
        // screen's order follows the stored keys.
        List<PlayerWorkoutExercise> exercises = DaoStore.getPlayerWorkoutExerciseDao().queryBuilder()
                .where(PlayerWorkoutExerciseDao.Properties.PlayerWorkoutId.eq(id))
                .orderAsc(PlayerWorkoutExerciseDao.Properties.Id).list();
        for (PlayerWorkoutExercise exercise : exercises) {
            // Two more queries per exercise, so n exercises cost 1 + 2n queries; sets and events
            // are linked by the exercise's local id, not its server id.
            List<PlayerWorkoutSet> sets = DaoStore.getPlayerWorkoutSetDao().queryBuilder()
                    .where(PlayerWorkoutSetDao.Properties.PlayerWorkoutExerciseId.eq(exercise.getId()))
                    .orderAsc(PlayerWorkoutSetDao.Properties.Id).list();
            List<PlayerWorkoutEvent> events = DaoStore.getPlayerWorkoutEventDao().queryBuilder()
                    .where(PlayerWorkoutEventDao.Properties.PlayerWorkoutExerciseId.eq(exercise.getId()))
                    .orderAsc(PlayerWorkoutEventDao.Properties.Id).list();
            // The exercise section is left out only when the exercise has no sets and at least one
            // event; e.g. 0 sets and 0 events still give a lone section, while 0 sets and 1 event
            // give just that event's pair.
            if (!sets.isEmpty() || events.isEmpty()) {
                items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.EXERCISE_SECTION, exercise));
                for (PlayerWorkoutSet set : sets) {
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.EXERCISE_ROW, set));
                }
            }
            // Each event adds its own section and row, the section carrying the exercise; e.g. 2
            // sets plus a "reps" event give EXERCISE_SECTION, two EXERCISE_ROWs, REPS_SECTION,
            // REPS_ROW.
            for (PlayerWorkoutEvent event : events) {
                String type = event.getMeasurementType();
                // The comparisons are case-sensitive and safe for null; an event whose type is
                // none of the three, or null, adds no items.
                if ("distance".equals(type)) {
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.DISTANCE_SECTION, exercise));
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.DISTANCE_ROW, event));
                } else if ("reps".equals(type)) {
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.REPS_SECTION, exercise));
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.REPS_ROW, event));
                } else if ("time".equals(type)) {
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.TIMED_SECTION, exercise));
                    items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.TIMED_ROW, event));
                }
            }
        }
        // The footer, with no payload, is added only when submitted is exactly false; a null or
        // true flag leaves it out.
        if (submitted != null && !submitted) {
            items.add(new PlayerWorkoutItem(PlayerWorkoutItemViewType.FOOTER, null));
        }
        return items;
    }
}
