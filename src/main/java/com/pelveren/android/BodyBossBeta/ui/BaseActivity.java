package com.pelveren.android.BodyBossBeta.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's activities. Activities that host a single fragment return it from
 * getAddedFragment; the others have none.
 */
public class BaseActivity extends AppCompatActivity {

    protected Fragment getAddedFragment() {
        return null;
    }
}
