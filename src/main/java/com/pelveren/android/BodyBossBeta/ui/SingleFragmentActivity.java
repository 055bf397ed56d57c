/*
 * Activity that hosts exactly one fragment in a single container. On a fresh start it asks the
 * subclass for the fragment and adds it. After recreation the fragment manager has already
 * restored the fragment, so no second copy is added.
 */
package com.pelveren.android.BodyBossBeta.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.R;

public abstract class SingleFragmentActivity extends BaseActivity {

    /**
     * Called only when the container is empty, that is, on a fresh start.
     */
    protected abstract Fragment getFragment();

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_single_fragment);

        // Add fragment on fresh start up
        if(getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container) == null) {
            Fragment fragment = getFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_single_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected Fragment getAddedFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_single_fragment_container);
    }
}
