package com.ap.dbc.pork.app;

import android.app.Activity;

import com.ap.dbc61.login.CommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: network setup comes from CommonApplication; this keeps the live screens and the shop
 * id of the home screen.
 */
public class PorkApplication extends CommonApplication {

    public static String shopId;

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
