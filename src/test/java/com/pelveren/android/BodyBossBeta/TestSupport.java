package com.pelveren.android.BodyBossBeta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.volley.RequestQueue;
import com.pelveren.android.BodyBossBeta.ui.login.LoginService;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests: the backend stand-in in stubs/, waiting on the main looper, and the host's part. */
public final class TestSupport {
    public static final String COACH = "coach@example.com", COACH_PASSWORD = "coach123";
    public static final String PLAYER = "player@example.com", PLAYER_PASSWORD = "player123";

    private static Process backend;

    private TestSupport() {
    }

    /** The base URL that the build points the app at (system property app.backend.url). */
    public static URL backendUrl(String path) throws Exception {
        return new URL(System.getProperty("app.backend.url") + path);
    }

    /** (Re)starts stubs/BackendStandIn.java on the port of app.backend.url, with its state fresh. */
    public static synchronized void restartBackend() throws Exception {
        URL base = backendUrl("");
        if (backend != null) {
            backend.destroy();
            backend.waitFor();
        }
        backend = new ProcessBuilder("java", "stubs/BackendStandIn.java", String.valueOf(base.getPort()))
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket(base.getHost(), base.getPort())) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Sends a request to the stand-in from outside the app; returns the status and body. */
    public static String[] backend(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) backendUrl(path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String[] {String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    /** Idles the main looper until the condition holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, for results that arrive late or not at all. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays the host: runs the next service the app started (an IntentService), if any; returns its intent. */
    public static Intent runNextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent != null) {
            Class<? extends IntentService> type = classOf(intent).asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
        return intent;
    }

    /** Plays the host: the next activity the app started, or fails. */
    public static Intent nextActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    /** Plays the host: creates, starts and resumes the activity the intent names. */
    public static <T extends Activity> T launch(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") T activity = (T) controller.get();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens home, taps the tab, and returns its list once it is of the type and holds that many rows. */
    public static ListFragment openTab(int tabId, Class<? extends ListFragment> type, int count) {
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        main.findViewById(tabId).performClick();
        waitFor(() -> {
            Fragment master = main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
            return type.isInstance(master) && ((ListFragment) master).getListAdapter().getCount() == count;
        });
        return (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
    }

    /** Each row's texts in the given views, joined by spaces, each row ending in "|". */
    public static String rows(ListFragment list, int... viewIds) {
        ListAdapter adapter = list.getListAdapter();
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getListView());
            for (int j = 0; j < viewIds.length; j++) {
                rows += (j == 0 ? "" : " ") + ((TextView) row.findViewById(viewIds[j])).getText();
            }
            rows += "|";
        }
        return rows;
    }

    /** Signs in at the stand-in, stores the user as the app does, and syncs. */
    public static void signInAndSync(String email, String password) throws Exception {
        String[] answer = backend("POST", "api/v1/sessions", new JSONObject().put("email", email).put("password", password).toString());
        PreferenceStore.createUser(new JSONObject(answer[1]));
        sync();
    }

    /** Runs LoginService SYNC and idles until every request it queued has finished, so each list is stored whole. */
    public static void sync() {
        answered(() -> {
            app().startService(LoginService.newSyncIntent(app()));
            runNextService();
        });
    }

    /** Runs the action and idles until every request it queued has finished, its answer delivered. */
    public static void answered(Runnable action) {
        int[] open = new int[1];
        NetworkVolley.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open[0]++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open[0]--;
        });
        action.run();
        waitFor(() -> open[0] == 0);
    }

    /** The user leaves: the fragment is taken off its activity, which detaches it. */
    public static void leave(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
    }
}
