/*
 * Shows the sign-in screen and sends the user into the app by one of three paths. Login reads the
 * email and password fields, refuses to send if either is empty, then posts them as JSON to the
 * sessions endpoint; on success the response is stored through PreferenceStore and LoginService is
 * started to fetch data and open MainActivity. The demo path writes a profile id, email, coach
 * role and token into PreferenceStore and opens MainActivity directly, with no network call.
 * Sign-up only opens a web page.
 */
package com.pelveren.android.BodyBossBeta.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseFragment;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.BodyBossBeta.util.ApplicationUtils;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;
import com.pelveren.android.core.data.volley.request.JsonRequest;
import com.pelveren.android.core.util.RequestUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    private static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Copies of the field text taken each time login() runs; postLoginRequest builds the request
     * body from these copies rather than from the views.
     */
    private String mUserEmail;
    private String mUserPassword;
    private EditText mUserEmailField;
    private EditText mUserPasswordField;
    private Button mLoginButton;
    private Button mSignUpButton;
    private Button mFreeDemoButton;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login is shown with no Home or Up navigation. This cast assumes the host is an
        // AppCompatActivity that has a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        mUserEmailField = (EditText) view.findViewById(R.id.fragment_login_email);

        mUserPasswordField = (EditText) view.findViewById(R.id.fragment_login_password);
        mUserPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the password keyboard submits the form just like the login
                // button. Returning false leaves the action unconsumed, so the keyboard's default
                // handling for it still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });

        mLoginButton = (Button) view.findViewById(R.id.fragment_login_login_button);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mSignUpButton = (Button) view.findViewById(R.id.fragment_login_sign_up_button);
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        mFreeDemoButton = (Button) view.findViewById(R.id.fragment_login_free_demo_button);
        mFreeDemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeDemo();
            }
        });

        return view;
    }

    private void signUp() {
        ApplicationUtils.launchUrl(getActivity(), "https://www.landing.example/");
    }

    private void freeDemo() {
        // Each demo tap gets a new random UUID as its profile id. No request and no LoginService
        // are involved; MainActivity opens as soon as these four values are stored.
        PreferenceStore.setProfileId(UUID.randomUUID().toString());
        PreferenceStore.setEmail("coach@demo.example");
        PreferenceStore.setRole(PreferenceStore.ROLE_COACH);
        PreferenceStore.setAuthToken("DEMO_AUTH_TOKEN");

        startMainActivity();
    }

    private void startLoginIntent() {
        // The LOGIN action makes the service queue the data downloads and open MainActivity once
        // the player list request finishes.
        Intent loginIntent = LoginService.newLoginIntent(getActivity());
        getActivity().startService(loginIntent);
    }

    public void login() {
        mUserEmail = mUserEmailField.getText().toString();
        mUserPassword = mUserPasswordField.getText().toString();

        // Only zero-length input counts as empty. A field holding just spaces passes this check
        // and is sent to the server as typed.
        if (mUserEmail.length() == 0 || mUserPassword.length() == 0) {
            promptUserToCompleteFields();
        } else {
            postLoginRequest();
        }
    }

    private void promptUserToCompleteFields() {
        // The toast needs a Context. While the fragment is detached, getActivity() returns null
        // and the prompt is skipped.
        if (getActivity() == null) {
            return;
        }

        Toast.makeText(getActivity(), R.string.fragment_login_complete_fields, Toast.LENGTH_LONG).show();
    }

    private void postLoginRequest() {
        // The body has two string keys, email and password. JSONObject.put throws only for a null
        // key or a non-finite number, so these puts do not reach the catch.
        JSONObject body = new JSONObject();
        try {
            body.put("email", mUserEmail);
            body.put("password", mUserPassword);
        } catch (JSONException e) {
            Log.e(TAG, "postLoginRequest()", e);
        }

        JsonRequest request = new JsonRequest(Request.Method.POST, RequestUtils.getUrl("api/v1/sessions"), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The session is stored before the service starts because LoginService
                        // returns early unless a user is authenticated.
                        PreferenceStore.createUser(response);
                        startLoginIntent();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the user stays on this screen with the fields still filled
                        // and can try again.
                        showDefaultErrorToast();
                    }
                });
        // Queued directly: addToQueue drops requests until a token is stored, and this is the
        // request that gets one.
        NetworkVolley.getRequestQueue().add(request);
    }

    private void startMainActivity() {
        // With CLEAR_TOP, if a MainActivity is already in the task, the activities above it are
        // finished instead of another copy being stacked on top.
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
    }

}
