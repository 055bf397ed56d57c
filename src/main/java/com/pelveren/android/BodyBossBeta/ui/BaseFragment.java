/*
 * Base fragment that shows a fixed layout and adds shared menu and logout handling. The refresh
 * menu item calls refreshData, which asks for a forced loading indicator. onActivityResult watches
 * the logout confirmation dialog: on a positive answer it starts the logout service and then opens
 * the login screen. The loading methods do nothing here, so subclasses override them to show real
 * progress UI.
 */
package com.pelveren.android.BodyBossBeta.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.volley.request.RequestListenerCallbacks;

public class BaseFragment extends Fragment implements RequestListenerCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, and onCreate does not
        // run again when the activity is recreated.
        setRetainInstance(true);
        // Without this the fragment's options menu, and so the refresh item, is not offered.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that need their own layout override this; the default inflates
        // fragment_body_boss without attaching it to the container.
        return inflater.inflate(R.layout.fragment_body_boss, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_refresh:
                refreshData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Result of the logout confirmation dialog
            case MainActivity.REQUEST_CONFIRM_LOGOUT_DIALOG:
                // AlertDialogFragment.sendResult always sends RESULT_OK, so this only filters
                // results from other senders.
                if(resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The default 0 matches neither BUTTON_POSITIVE (-1) nor BUTTON_NEGATIVE (-2), so
                // a missing extra is treated as "not confirmed".
                int which = data.getIntExtra(AlertDialogFragment.EXTRA_WHICH, 0);
                if(which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
                startAuthenticationService();
                startAuthenticationActivity();
                break;
        }
    }

    /** Show the loading indicator */
    public void refreshData() {
        // force is true here because the user asked for the refresh, while showLoading() passes
        // false.
        showLoading(R.string.app_progress_loading, true);
    }

    /** Start the logout service */
    public void startAuthenticationService() {
        Intent intent = LoginService.newLogoutIntent(getActivity());
        getActivity().startService(intent);
    }

    /** Start login activity */
    public void startAuthenticationActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showLoading(R.string.app_progress_loading, false);
    }

    /**
     * Hook for subclasses: resId is the string to show, and force tells a user-started refresh
     * apart from an automatic one.
     */
    protected void showLoading(int resId, boolean force) {
        // Does nothing by default
        // Implement for custom pull-to-refresh, etc.
    }

    @Override
    public void hideLoading() {
        // Does nothing by default
        // Implement for custom pull-to-refresh, etc.
    }

    protected void showDefaultErrorToast() {
        Toast.makeText(getActivity(), R.string.app_connection_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Empty hook for subclasses that load their content.
     */
    public void loadData() {

    }
}
