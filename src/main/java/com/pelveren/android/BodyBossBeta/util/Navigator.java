/*
 * Starts the main screen, the login screen or the logout service from any context.
 */
package com.pelveren.android.BodyBossBeta.util;

import android.content.Context;
import android.content.Intent;

import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;

public class Navigator {

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity in its task. NEW_TASK
        // allows a non-activity context, such as a service, to start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLogoutIntent(Context context) {
        // Logout runs as a service, started with the intent LoginService builds, and this call
        // returns without waiting for it.
        context.startService(LoginService.newLogoutIntent(context));
    }

    public static void startLoginActivity(Context context) {
        Intent intent = LoginActivity.newIntent(context);
        context.startActivity(intent);
    }
}
