/*
 * Drives the login screen against a backend restarted once for the class: a valid sign-in,
 * rejected input, the free demo, the sign-up link, and LoginService started without a token. Each
 * test opens LoginActivity through launch and acts as the host itself, running started services
 * and taking started activities from the shadow application. A test therefore fails in
 * nextActivity when the expected screen was not started, and asserts null when nothing may start.
 */
package com.pelveren.android.BodyBossBeta.ui.login;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.exercise.list.ExerciseListFragment;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.store.DaoStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        restartBackend();
    }

    private static LoginActivity open() {
        return launch(LoginActivity.newIntent(app()));
    }

    /**
     * Sets both fields before each tap, so a later call with an empty field leaves no input from
     * the earlier one.
     */
    private static void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.fragment_login_password)).setText(password);
        activity.findViewById(R.id.fragment_login_login_button).performClick();
    }

    private static MainActivity openHome() {
        Intent home = nextActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = launch(home);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master) instanceof ExerciseListFragment);
        return main;
    }

    @Test
    public void logIn() {
        logIn(open(), PLAYER, PLAYER_PASSWORD);
        // Sign-in completes off the main thread, so the test idles until the token is stored
        // before reading the profile values stored with it.
        waitFor(PreferenceStore::hasAuthToken);
        assertEquals(PLAYER, PreferenceStore.getEmail());
        assertEquals("1571", PreferenceStore.getProfileId());
        assertTrue(PreferenceStore.isPlayer());
        // Sign-in must have started LoginService; running it here is what fills the tables the
        // next wait polls.
        assertNotNull(runNextService());
        waitFor(() -> !DaoStore.loadPlayers().isEmpty() && !DaoStore.loadCoaches().isEmpty()
                && !DaoStore.loadWorkouts().isEmpty() && !DaoStore.loadPlayerWorkouts().isEmpty());
        // Peeks rather than takes, so openHome can still take the started activity and check it is
        // MainActivity.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        openHome();
    }

    @Test
    public void logInRejected() {
        LoginActivity activity = open();
        // An empty email and then an empty password must each be stopped with a toast, two in all.
        logIn(activity, "", PLAYER_PASSWORD);
        logIn(activity, PLAYER, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.fragment_login_complete_fields), ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server; its failure must show the connection error toast
        // and leave no token, service or activity.
        logIn(activity, PLAYER, "wrong");
        String error = app().getString(R.string.app_connection_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceStore.hasAuthToken());
        assertNull(shadowOf(app()).getNextStartedService());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void freeDemo() {
        // No wait follows the click, so the demo coach profile and fixed token must be stored
        // before it returns.
        open().findViewById(R.id.fragment_login_free_demo_button).performClick();
        assertTrue(PreferenceStore.isCoach());
        assertEquals("coach@demo.example", PreferenceStore.getEmail());
        assertEquals("DEMO_AUTH_TOKEN", PreferenceStore.getAuthToken());
        assertFalse(PreferenceStore.getProfileId().isEmpty());
        openHome();
    }

    @Test
    public void signUp() {
        open().findViewById(R.id.fragment_login_sign_up_button).performClick();
        Intent page = nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.landing.example/", page.getDataString());
    }

    /** Without a token LOGIN and SYNC do nothing (LOGOUT's clearing is in MainActivityTest.logout). */
    @Test
    public void serviceNeedsToken() {
        // Both intents are queued, then each is run; with no token neither may start an activity
        // or fill a table, checked after 500 ms of idling.
        app().startService(LoginService.newLoginIntent(app()));
        app().startService(LoginService.newSyncIntent(app()));
        runNextService();
        runNextService();
        settle(500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(DaoStore.loadPlayers().isEmpty());
        assertTrue(DaoStore.loadWorkouts().isEmpty());
    }
}
