/*
 * Base list fragment that keeps the selected row across recreation and shares menu and logout
 * handling. The selected position is written to the saved state and read back in onCreate.
 * setupListAdapter checks that row again once an adapter is set. On tablets the list uses
 * single-choice mode, so clicked rows stay checked. A confirmed logout dialog result starts the
 * logout service and then the login screen. The loading and refresh methods are empty hooks for
 * subclasses.
 */
package com.pelveren.android.BodyBossBeta.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.login.LoginActivity;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.BodyBossBeta.util.ApplicationUtils;
import com.pelveren.android.core.data.volley.request.RequestListenerCallbacks;

public class BaseListFragment extends ListFragment implements RequestListenerCallbacks {

    /**
     * Bundle key for the selected row index.
     */
    protected static final String STATE_ACTIVATED_POSITION = "PlayerListFragment.ActivatedPosition";
    /**
     * INVALID_POSITION (-1) means no row is selected.
     */
    protected int mSelectedPosition = ListView.INVALID_POSITION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Not retained, so the selection has to come back from the saved state Bundle rather than
        // from surviving fields.
        setRetainInstance(false);

        // onSaveInstanceState writes the key only when a row was selected, so an absent key keeps
        // the -1 default.
        if(savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            mSelectedPosition = savedInstanceState.getInt(STATE_ACTIVATED_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mSelectedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mSelectedPosition);
        }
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
                // The RESULT_OK and button checks are done in the helper below.
                onConfirmLogoutActivityResult(resultCode, data);
                break;
        }
    }

    private void onConfirmLogoutActivityResult(int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        // A missing extra gives 0, which is not BUTTON_POSITIVE (-1), so logout does not happen.
        int which = data.getIntExtra(AlertDialogFragment.EXTRA_WHICH, 0);
        if(which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        logout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setActivateOnItemClick needs the ListView, which exists only from this callback on.
        // Phones keep CHOICE_MODE_NONE, so rows are never shown as checked there.
        if(ApplicationUtils.isTablet(getActivity())) {
            setActivateOnItemClick(true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // An invalid click position unchecks the row that was selected before instead of checking
        // a new one.
        if(position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mSelectedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        // Stored even when invalid, so a later save skips the key and nothing is restored.
        mSelectedPosition = position;
    }

    /**
     * Call this after the adapter is set so the restored position exists in the list. ListView
     * ignores setItemChecked while the choice mode is NONE. Before the view exists there is no
     * list to check, so the position waits for a later call.
     */
    public void setupListAdapter() {
        if(mSelectedPosition != ListView.INVALID_POSITION && getView() != null) {
            getListView().setItemChecked(mSelectedPosition, true);
        }
    }

    /**
     * Called by the refresh menu item; this version does nothing.
     */
    public void refreshData() {
        // Does nothing by default
        // Implement for custom pull-to-refresh, etc.
    }

    /** Log out user */
    private void logout() {
        startAuthenticationService();
        startAuthenticationActivity();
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

    /**
     * Unlike BaseFragment, this does not forward to showLoading(int, boolean).
     */
    @Override
    public void showLoading() {
        // Does nothing by default
    }

    @Override
    public void hideLoading() {
        // Does nothing by default
        // Implement for custom pull-to-refresh, etc.
    }

    /**
     * Hook taking the string to show and whether the refresh was started by the user.
     */
    protected void showLoading(int resId, boolean force) {
        // Does nothing by default
        // Implement for custom pull-to-refresh, etc.
    }

    protected void showDefaultErrorToast() {
        Toast.makeText(getActivity(), R.string.app_connection_error, Toast.LENGTH_LONG).show();
    }

    public void loadData() {

    }

    /**
     * In CHOICE_MODE_NONE the list ignores setItemChecked, so clicked rows only stay highlighted
     * with single choice.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }
}
