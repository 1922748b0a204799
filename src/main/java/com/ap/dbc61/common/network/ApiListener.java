package com.ap.dbc61.common.network;

import com.android.volley.VolleyError;

/**
 * Volley responses reach listeners only through onResponseString and onErrorResponse; nothing in
 * ApiManager calls onResponse.
 */
public interface ApiListener {
    /**
     * Called when a response is received.
     */
    void onResponse(ApiResponse response);

    /**
     * Receives the raw response body; RequestNetWork parses it into models here.
     */
    void onResponseString(String response);

    /**
     * Callback method that an error has been occurred with the
     * provided error code and optional user-readable message.
     */
    void onErrorResponse(VolleyError error);
}
