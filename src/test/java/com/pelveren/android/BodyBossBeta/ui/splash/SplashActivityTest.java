/*
 * Launches the app's launcher entry twice to check both branches of the splash routing: without a
 * stored auth token it starts LoginService with a logout action and then opens login, while with a
 * token it goes straight to the main screen and starts no service.
 */
package com.pelveren.android.BodyBossBeta.ui.splash;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void start() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(launcher);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
        String extra = LoginService.EXTRA_ACTION_TYPE;
        // The expected action type comes from the intent that LoginService.newLogoutIntent builds,
        // so the check follows whatever value that factory puts in the extra rather than a
        // literal.
        assertEquals(LoginService.newLogoutIntent(app()).getSerializableExtra(extra), service.getSerializableExtra(extra));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());

        PreferenceStore.setAuthToken("token");
        launch(launcher);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
