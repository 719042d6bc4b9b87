/*
 * Sets up Parse once per process, before any screen runs, with the local datastore on, so that
 * offline queries such as the bank lookup and the sync work.
 */
package com.ralvotra;

import android.app.Application;

import com.parse.Parse;

/**
 * Application: enables Parse's local datastore, initializes Parse from the settings in res/values
 * and starts the connectivity monitor that MainActivityDrawer listens to.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The local datastore is part of this same configuration, so it is already on when the
        // first query runs. The other three values come from string resources.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        o8.b_2.init(this);
    }
}
