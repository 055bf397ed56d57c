/*
 * App-wide helpers: login state from the preference store, a tablet flag from a boolean resource,
 * the installed version code as text, and opening a URL in whichever app handles it.
 */
package com.pelveren.android.BodyBossBeta.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.core.data.PreferenceStore;

public class ApplicationUtils {

    public static final String WEB_URL = "https://www.app.example/";

    private static final String TAG = "ApplicationUtils";

    /**
     * The context is unused; the result depends only on whether an auth token is stored.
     */
    public static boolean isAuthenticated(Context context) {
        return PreferenceStore.hasAuthToken();
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.tablet_device);
    }

    /**
     * Version code 42 becomes "42". If the package lookup fails, the failure is logged and the
     * empty string is returned.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";

        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.format("%s", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "App version code not found", e);
        }

        return versionCode;
    }

    public static void launchUrl(Context context, String url) {
        Intent launchUrlIntent = new Intent();
        launchUrlIntent.setAction(Intent.ACTION_VIEW);
        launchUrlIntent.setData(Uri.parse(url));
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        context.startActivity(launchUrlIntent);
    }
}
