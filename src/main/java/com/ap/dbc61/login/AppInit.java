/*
 * Builds a Volley request queue from the given context and hands it to ApiManager.Initialize.
 * CommonApplication calls it from onCreate.
 */
package com.ap.dbc61.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ap.dbc61.common.network.ApiManager;

public class AppInit {

    public static void Initialize(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        ApiManager.Initialize(queue);
    }
}
