package com.ap.dbc61.common.network;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * Must run once before any request, usually with the application context, so the queue does not
 * hold an activity.
 */
public class AppInit {
    /**
     * Initialize the api manager library.
     * 
     * @param context
     *            Application context
     */
    public static void Initialize(Context context) {
        // Each call replaces the shared queue. Requests already added stay on the old queue.
        ApiManager.Initialize(Volley.newRequestQueue(context));
    }
}
