/*
 * Gives SingleFragmentActivity a new login fragment through getFragment, and builds the intent
 * that opens this activity.
 */
package com.pelveren.android.BodyBossBeta.ui.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.ui.SingleFragmentActivity;

/**
 * Hosts the login screen.
 */
public class LoginActivity extends SingleFragmentActivity {

    /**
     * Explicit intent for this activity; nothing opens until the caller passes it to
     * startActivity.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected Fragment getFragment() {
        return LoginFragment.newInstance();
    }
}
