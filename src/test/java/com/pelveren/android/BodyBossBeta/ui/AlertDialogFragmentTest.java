/*
 * Shows an AlertDialogFragment built with only a message and a positive button over the login
 * screen, and checks how it behaves with no target fragment.
 */
package com.pelveren.android.BodyBossBeta.ui;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    /** No negative button when its id is unset; a click without a target fragment is dropped. */
    @Test
    public void withoutTarget() {
        LoginActivity host = launch(LoginActivity.newIntent(app()));
        AlertDialogFragment dialog = new AlertDialogFragment.Builder()
                .setMessageResId(R.string.activity_home_are_you_sure)
                .setPositiveButtonResId(android.R.string.ok)
                .build();
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // Lets the show transaction and dialog creation run on the main looper, so getDialog
        // returns the built dialog.
        settle(50);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
        assertFalse(alert.isShowing());
        // The queue of started services must stay empty, so the dropped click reached nothing that
        // starts work.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
