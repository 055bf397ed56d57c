/*
 * Implements RxManager by forwarding each call to a Retrofit client for the same interface, built
 * once in init. Callers pass a path relative to BASE_URL and get back an Observable that performs
 * the HTTP GET when subscribed. String results are returned as the raw body, and typed results are
 * parsed by the shared Jackson converter. The constants name the JSON documents served under that
 * base.
 */
package com.pelveren.android.core;

import android.content.Context;

import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.volley.network.NetworkVolley;
import com.pelveren.android.core.data.response.exercise.ExercisesResponse;
import com.pelveren.android.core.data.response.player.PlayersResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RxHttpManager implements RxManager {
    /**
     * Shares its base with the Volley-based client, so both resolve these paths against the same
     * host.
     */
    public static final String BASE_URL = NetworkVolley.BASE_URL;
    public static final String AVAILABLE_WORKOUTS_PATH = "example-user/example-data/master/available_workouts.json";
    public static final String COACHES_PATH = "example-user/example-data/master/coaches.json";
    public static final String EXERCISES_PATH = "example-user/example-data/master/exercises.json";
    public static final String GROUP_WORKOUTS_PATH = "example-user/example-data/master/group_workouts.json";
    public static final String PLAYERS_PATH = "example-user/example-data/master/players.json";
    /**
     * Takes one argument, e.g. String.format(PLAYER_WORKOUTS_FORMAT, "42") gives
     * ".../player_workouts/42.json".
     */
    public static final String PLAYER_WORKOUTS_FORMAT = "example-user/example-data/master/player_workouts/%s.json";
    public static final String RECENT_WORKOUTS_PATH = "example-user/example-data/master/recent_workouts.json";
    public static final String STATISTICS_PATH = "example-user/example-data/master/statistics.json";

    private final Context context;
    private final RxManager rxManager;

    private static RxHttpManager sRxHttpManager;

    /**
     * rxManager receives every call; init passes the Retrofit-generated implementation.
     */
    public RxHttpManager(Context context, RxManager rxManager) {
        this.context = context;
        this.rxManager = rxManager;
    }

    /**
     * Returns null until init has run.
     */
    public static RxHttpManager getInstance() {
        return sRxHttpManager;
    }

    /**
     * The first call builds the whole HTTP stack, and later calls return the same instance and
     * ignore their Context.
     */
    public static synchronized RxHttpManager init(Context context) {
        if (sRxHttpManager == null) {
            JacksonConverterFactory converterFactory = DependencyProvider.provideJacksonConverterFactory(DependencyProvider.provideJacksonObjectMapper());
            RxJava2CallAdapterFactory adapterFactory = RxJava2CallAdapterFactory.create();
            // BODY logs the headers and full bodies of every request and response.
            HttpLoggingInterceptor.Level loggingLevel = HttpLoggingInterceptor.Level.BODY;
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            logging.setLevel(loggingLevel);

            // The connect, write and read phases each fail after 15 seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(adapterFactory)
                    .build();

            // create turns the annotated RxManager interface into the delegate that performs the
            // requests.
            sRxHttpManager = new RxHttpManager(context, retrofit.create(RxManager.class));
        }
        return sRxHttpManager;
    }

    @Override
    public Observable<String> getString(String url) {
        // No scheduler is applied here; with RxJava2CallAdapterFactory.create() the request runs
        // synchronously on whichever thread subscribes.
        return rxManager.getString(url);
    }

    @Override
    public Observable<ExercisesResponse> getExercises(String url) {
        return rxManager.getExercises(url);
    }

    @Override
    public Observable<PlayersResponse> getPlayers(String url) {
        return rxManager.getPlayers(url);
    }

    @Override
    public Observable<List<PlayerWorkout>> getPlayerWorkouts(String url) {
        return rxManager.getPlayerWorkouts(url);
    }

    @Override
    public Observable<List<PlayerWorkout>> getRecentWorkouts(String url) {
        return rxManager.getRecentWorkouts(url);
    }

    @Override
    public Observable<List<Workout>> getWorkouts(String url) {
        return rxManager.getWorkouts(url);
    }
}
