/*
 * Volley StringRequest whose retry policy depends on shouldCache. Its headers come from its own
 * map, which stays empty here, so no custom headers are sent.
 */
package com.ap.dbc61.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PostServiceBaseRequest extends StringRequest {

    private Map<String, String> sendHeader = new HashMap<String, String>(1);
    private String mHeader;
    public String cookieFromResponse;

    public PostServiceBaseRequest(boolean shouldCache, int timeoutMs, int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // True allows one retry. A backoff of 1.0 doubles the timeout on that retry, e.g. 25 000
        // ms and then 50 000 ms. False gives a single attempt.
        if (shouldCache) {
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0f));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return sendHeader;

    }
}
