/*
 * Picks the first screen from whether PreferenceStore holds an auth token. With a token it starts
 * the main activity through Navigator. Without one it calls Navigator's logout starter and then
 * its login starter, in that order.
 */
package com.pelveren.android.BodyBossBeta.ui.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelveren.android.BodyBossBeta.util.Navigator;
import com.pelveren.android.core.data.PreferenceStore;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceStore.hasAuthToken()) {
            Navigator.startMainActivity(this);
        } else {
            Navigator.startLogoutIntent(this);
            Navigator.startLoginActivity(this);
        }
    }
}
