package com.ap.dbc61.common.listener;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes its screen.
 */
public class BackListener implements View.OnClickListener {

    private final Activity activity;

    public BackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
