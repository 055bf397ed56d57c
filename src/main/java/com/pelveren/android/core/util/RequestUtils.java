/*
 * Builds request URLs for the app's JSON data files and turns Volley method codes into readable
 * names. getUrl appends one of the path constants to NetworkVolley.BASE_URL and adds a format=json
 * query parameter, while the YouTube format holds a single %s placeholder for String.format.
 */
package com.pelveren.android.core.util;

import android.net.Uri;

import com.android.volley.Request;
import com.pelveren.android.core.data.volley.network.NetworkVolley;

public class RequestUtils {
    private static final String FORMAT = "format";
    private static final String JSON = "json";
    private static final String AUTH_TOKEN = "auth_token";

    /**
     * getUrl puts these paths straight after BASE_URL and adds no slash between them.
     */
    public static final String PLAYERS_PATH = "pelveren/BodyBoss-Data/master/players.json";
    public static final String COACHES_PATH = "pelveren/BodyBoss-Data/master/coaches.json";
    public static final String GROUP_WORKOUTS_PATH = "pelveren/BodyBoss-Data/master/group_workouts.json";
    public static final String RECENT_WORKOUTS_PATH = "pelveren/BodyBoss-Data/master/recent_workouts.json";
    public static final String STATISTICS_PATH = "pelveren/BodyBoss-Data/master/statistics.json";
    public static final String AVAILABLE_WORKOUTS_PATH = "pelveren/BodyBoss-Data/master/available_workouts.json";
    public static final String EXERCISES_PATH = "pelveren/BodyBoss-Data/master/exercises.json";

    /**
     * Filled by String.format with one argument, which lands after the vi/ segment.
     */
    public static final String YOUTUBE_IMAGE_FORMAT = "https://img.youtube.com/vi/%s/mqdefault.jpg";

    public static String getUrl(String path) {
        Uri uri = Uri.parse(NetworkVolley.BASE_URL + path);
        // For example, PLAYERS_PATH becomes BASE_URL followed by that path and ?format=json; if
        // the URL already has a query, the builder joins the new pair with &.
        uri = uri.buildUpon()
                .appendQueryParameter(FORMAT, JSON)
                .build();

        return uri.toString();
    }

    // Maps a Volley request method code to its name
    public static String getMethodString(int method) {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
        }

        // Any other code gives an empty string instead of throwing.
        return "";
    }


}
