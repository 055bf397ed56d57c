/*
 * Runs background session work for three actions, LOGIN, SYNC and LOGOUT, carried as a
 * serializable enum extra. Callers build intents with the static factories and start the service.
 * IntentService passes each intent to onHandleIntent on a single worker thread, one at a time.
 * Login and sync do nothing unless ApplicationUtils reports an authenticated user; otherwise they
 * queue the coach, player, workout and player-workout list requests. Login also opens MainActivity
 * when the player list request finishes, and logout removes the stored user and deletes all DAO
 * data.
 */
package com.pelveren.android.BodyBossBeta.ui.login;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.util.ApplicationUtils;
import com.pelveren.android.BodyBossBeta.util.Navigator;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.CoachListGetGsonRequest;
import com.pelveren.android.core.data.volley.request.PlayerListGetGsonRequest;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutListGetGsonRequest;
import com.pelveren.android.core.data.volley.request.WorkoutListGetGsonRequest;

import java.util.List;

public class LoginService extends IntentService {

    private static final String TAG = LoginService.class.getSimpleName();

    public static final String EXTRA_ACTION_TYPE = "LoginService.ActionType";

    enum ActionType {
        LOGIN, SYNC, LOGOUT;
    }

    public static Intent newLoginIntent(Context context) {
        Intent loginIntent = new Intent(context, LoginService.class);
        loginIntent.putExtra(EXTRA_ACTION_TYPE, ActionType.LOGIN);
        return loginIntent;
    }

    public static Intent newSyncIntent(Context context) {
        Intent syncIntent = new Intent(context, LoginService.class);
        syncIntent.putExtra(EXTRA_ACTION_TYPE, ActionType.SYNC);
        return syncIntent;
    }

    public static Intent newLogoutIntent(Context context) {
        Intent logoutIntent = new Intent(context, LoginService.class);
        logoutIntent.putExtra(EXTRA_ACTION_TYPE, ActionType.LOGOUT);
        return logoutIntent;
    }

    public LoginService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is read back as the same enum the factory methods wrote.
        ActionType action = (ActionType) intent.getSerializableExtra(EXTRA_ACTION_TYPE);

        switch (action) {
            case LOGIN:
                onLogin();
                break;
            case SYNC:
                onSync();
                break;
            case LOGOUT:
            // LOGOUT and any value without its own case share this branch, so an unrecognised
            // action clears the user data.
            default:
                onLogout();
                break;
        }
    }

    private void onLogin() {
        // With no authenticated user, nothing is queued and MainActivity is not opened, so the
        // caller stays where it is.
        if (!ApplicationUtils.isAuthenticated(this)) {
            return;
        }

        CoachListGetGsonRequest.newInstance().addToQueue();

        // Only this request carries navigation. Success and error both open MainActivity, so the
        // user leaves the login screen even if the player list fails. The other three requests are
        // not waited for and may still be running when MainActivity appears.
        PlayerListGetGsonRequest playerListGetRequest = PlayerListGetGsonRequest.newInstance(
                new PlayerListGetGsonRequest.Listener() {
                    @Override
                    public void onResponse(List<Player> players) {
                        // Calls through to the base listener before navigating, so its own
                        // handling of the players is kept.
                        super.onResponse(players);
                        Navigator.startMainActivity(LoginService.this);
                    }
                },
                new PlayerListGetGsonRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        Navigator.startMainActivity(LoginService.this);
                    }
                });
        playerListGetRequest.addToQueue();

        WorkoutListGetGsonRequest.newInstance().addToQueue();
        PlayerWorkoutListGetGsonRequest.newInstance().addToQueue();
    }

    private void onSync() {
        if (!ApplicationUtils.isAuthenticated(this)) {
            return;
        }

        CoachListGetGsonRequest.newInstance().addToQueue();
        // Sync queues the same four requests as login but attaches no listeners, so it never
        // navigates.
        PlayerListGetGsonRequest.newInstance().addToQueue();
        WorkoutListGetGsonRequest.newInstance().addToQueue();
        PlayerWorkoutListGetGsonRequest.newInstance().addToQueue();
    }

    private void onLogout() {
        // The deletion runs on an AsyncTask thread rather than on this worker thread, so
        // onHandleIntent can return before the data is gone.
        new ClearUserDataAsyncTask().execute();
    }

    public class ClearUserDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            PreferenceStore.removeUser();
            DaoStore.deleteAll();
            return null;
        }

    }

}
