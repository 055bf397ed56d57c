/*
 * Runs once per process, before any activity or service starts, and initializes the core library's
 * shared stores and managers: preferences, DAO storage and Volley networking first, then the Rx
 * file and HTTP managers.
 */
package com.pelveren.android.BodyBossBeta;

import android.app.Application;

import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.PreferenceStore;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.network.NetworkVolley;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PreferenceStore.init(this);
        DaoStore.init(this);
        NetworkVolley.init(this);

        RxFileManager.init(this);
        RxHttpManager.init(this);
    }
}
