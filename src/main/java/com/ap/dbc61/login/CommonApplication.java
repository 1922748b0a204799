/*
 * Application subclass that runs AppInit once, when the process creates the application.
 */
package com.ap.dbc61.login;

import android.app.Application;

public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInit.Initialize(this);
    }
}
