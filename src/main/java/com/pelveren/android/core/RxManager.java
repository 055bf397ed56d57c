/*
 * Declares the data calls shared by the asset-backed and network-backed managers, and its Retrofit
 * annotations define the HTTP client generated in RxHttpManager. Through @GET with @Url, each
 * method fetches exactly the URL it is given, resolved against the base URL when relative.
 */
package com.pelveren.android.core;

import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.response.exercise.ExercisesResponse;
import com.pelveren.android.core.data.response.player.PlayersResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RxManager {
    @GET
    Observable<String> getString(@Url String urlString);

    @GET
    Observable<ExercisesResponse> getExercises(@Url String url);

    @GET
    Observable<PlayersResponse> getPlayers(@Url String url);

    @GET
    Observable<List<PlayerWorkout>> getPlayerWorkouts(@Url String url);

    @GET
    Observable<List<PlayerWorkout>> getRecentWorkouts(@Url String url);

    @GET
    Observable<List<Workout>> getWorkouts(@Url String url);
}
