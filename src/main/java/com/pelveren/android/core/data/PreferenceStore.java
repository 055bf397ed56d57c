/*
 * Keeps the signed-in user's session fields and a launch counter in one private SharedPreferences
 * file named "user", behind a static class that cannot be instantiated. init must run first,
 * because it stores the shared instance that every getter, setter and remover reaches through
 * getSharedPreferences. Writes go through a fresh Editor and commit synchronously. Reads fall back
 * to "" for strings and 0 for ints, so role checks on a missing role return false instead of
 * failing.
 */
package com.pelveren.android.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
    public static final String TAG = PreferenceStore.class.getSimpleName();

    public final static String KEY_AUTH_TOKEN = "auth_token";
    public final static String KEY_PROFILE_ID = "profile_id";
    public final static String KEY_EMAIL = "email";
    public final static String KEY_ROLE = "role";

    public final static String USER = "user";
    public final static String ROLE_COACH = "coach";
    public final static String ROLE_PLAYER = "player";
    public final static String KEY_LAUNCH_COUNT = "launched";

    /**
     * Set only by init and null until then; every accessor depends on it.
     */
    private static SharedPreferences sSharedPreferences;

    private PreferenceStore() {
    }

    /**
     * Also clears the launch count on each call, so the counter only counts increments made since
     * the most recent init.
     */
    public static void init (Context context) {
        sSharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        removeLaunchCount();
    }

    public static SharedPreferences getSharedPreferences () {
        if (sSharedPreferences != null) {
            return sSharedPreferences;
        }
        // Reached when any accessor runs before init.
        throw new IllegalStateException("SharedPreferences not initialized");
    }

    public static SharedPreferences.Editor getEditor () {
        return getSharedPreferences().edit();
    }

    /**
     * All four puts share one editor, which commits only at the end. If the response lacks any of
     * the four keys, getString throws before commit, so none of the values are saved and the error
     * is only logged.
     */
    public static void createUser (final JSONObject response) {
        try {
            SharedPreferences.Editor editor = getEditor();
            editor.putString(KEY_AUTH_TOKEN, response.getString(KEY_AUTH_TOKEN));
            editor.putString(KEY_EMAIL, response.getString(KEY_EMAIL));
            editor.putString(KEY_PROFILE_ID, response.getString(KEY_PROFILE_ID));
            editor.putString(KEY_ROLE, response.getString(KEY_ROLE));
            editor.commit();
        } catch (JSONException e) {
            Log.e(TAG, "createUser(JSONObject response)", e);
        }
    }

    public static void setAuthToken (String token) {
        getEditor().putString(KEY_AUTH_TOKEN, token).commit();
    }

    public static void setProfileId (String id) {
        getEditor().putString(KEY_PROFILE_ID, id).commit();
    }

    public static void setEmail (String email) {
        getEditor().putString(KEY_EMAIL, email).commit();
    }

    public static void setRole (String role) {
        getEditor().putString(KEY_ROLE, role).commit();
    }

    public static void removeUser () {
        removeAuthToken();
        removeEmail();
        removeProfileId();
        removeRole();
    }

    /**
     * A missing key yields "" rather than null, so callers such as isCoach can call equals on the
     * result directly.
     */
    public static String getString (String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static int getInt (String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static String getAuthToken () {
        return getString(KEY_AUTH_TOKEN);
    }

    public static String getEmail () {
        return getString(KEY_EMAIL);
    }

    public static int getLaunchCount () {
        return getInt(KEY_LAUNCH_COUNT);
    }

    public static String getProfileId () {
        return getString(KEY_PROFILE_ID);
    }

    public static String getRole () {
        return getString(KEY_ROLE);
    }

    public static void removeValue (String key) {
        getEditor().remove(key).commit();
    }

    public static void removeAuthToken () {
        removeValue(KEY_AUTH_TOKEN);
    }

    public static void removeEmail () {
        removeValue(KEY_EMAIL);
    }

    public static void removeLaunchCount () {
        removeValue(KEY_LAUNCH_COUNT);
    }

    public static void removeProfileId () {
        removeValue(KEY_PROFILE_ID);
    }

    public static void removeRole () {
        removeValue(KEY_ROLE);
    }

    /**
     * Tests only whether the key exists, so a stored empty token still counts as present.
     */
    public static boolean hasAuthToken () {
        return getSharedPreferences().contains(KEY_AUTH_TOKEN);
    }

    /**
     * With no stored role, getRole returns "", so this method and isPlayer both return false.
     */
    public static boolean isCoach() {
        return getRole().equals(ROLE_COACH);
    }

    public static boolean isPlayer() {
        return getRole().equals(ROLE_PLAYER);
    }

    /**
     * Reads the current value and writes it back plus one; from a missing key, getInt gives 0 and
     * the stored count becomes 1.
     */
    public static void incrementLaunchCount () {
        getEditor().putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1).commit();
    }
}
