/*
 * Sends form-encoded POST requests through one Volley RequestQueue that every instance shares, and
 * Initialize has to set that queue first. requestPostApi wraps the caller's URL and map in a
 * PostServiceBaseRequest, whose getParams adds device, app, push-registration, login and token
 * fields when Volley builds the body. A successful body reaches ApiListener.onResponseString as a
 * string. A failure is sorted into HTTP status, timeout, no connection or other; most cases show a
 * toast, and the listener gets a VolleyError whose status code names the case. RequestNetWork
 * extends this class and turns these callbacks into parsed models.
 */
package com.ap.dbc61.common.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.R;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.preferences.UserMsgStore;
import com.ap.dbc61.common.utils.CustomLog;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class ApiManager {
    /**
     * In milliseconds, so 25 seconds. It is the Volley request timeout here and the OkHttp
     * connect, read and write timeout in RequestNetWork.upBackUpAuthBgToCover.
     */
    public static final int HTTP_TIMEOUT = 25 * 1000;
    /**
     * Null until Initialize runs.
     */
    private static RequestQueue Queue;
    public static String API_VERSION = "500";
    public static String APP_VERSION = "2.0.0";


    public static void Initialize(RequestQueue queue) {
        Queue = queue;
    }

    /**
     * shouldCache sets the retry count in PostServiceBaseRequest and has nothing to do with
     * caching. Any environment other than "release" turns on parameter logging. getParams writes
     * into map, so the caller's map holds the added fields afterwards.
     */
    public void requestPostApi(final Context context, boolean shouldCache, final String environment,
                               String url, final Map<String, String> map, final ApiListener mAPIListener) {
        PostServiceBaseRequest dbcServiceRequest = new PostServiceBaseRequest(shouldCache,
                HTTP_TIMEOUT, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("onResponse", "response -> " + response);
                if (mAPIListener != null) {
                    mAPIListener.onResponseString(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mAPIListener == null) {
                    return;
                }
                // A networkResponse means the server answered with a status. A 401 is passed on
                // without a toast, and any other status shows the busy toast. Both pass the
                // original error, so onerrorResponse reports the real code.
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        mAPIListener.onErrorResponse(error);
                    } else {
                        Utils.showToast(context, context.getString(R.string.server_is_busy));
                        mAPIListener.onErrorResponse(error);
                    }
                } else if (error != null && error instanceof TimeoutError) {
                    // Timeouts and lost connections carry no status. A new VolleyError is built
                    // around a NetworkResponse with a code of its own, and
                    // RequestNetWork.onerrorResponse later reads that code as the status.
                    Utils.showToast(context, context.getString(R.string.wifi_disabled_hint_1));
                    mAPIListener.onErrorResponse(new VolleyError(new NetworkResponse(ComConstant.NET_TIME_OUT, null, null, true)));
                } else if (error != null && error instanceof NoConnectionError) {
                    // Tells apart a device that has a network but can't reach the server (code -1,
                    // busy toast) from one with no network (ComConstant.NET_NO_CONNECTION_ERROR,
                    // check-network toast).
                    if (Utils.isNetWorkConnect(context)) {
                        Utils.showToast(context, context.getString(R.string.server_is_busy));
                        mAPIListener.onErrorResponse(new VolleyError(new NetworkResponse(-1, null, null, true)));
                    } else {
                        Utils.showToast(context, context.getString(R.string.net_work_net_error_check_net));
                        mAPIListener.onErrorResponse(new VolleyError(new NetworkResponse(ComConstant.NET_NO_CONNECTION_ERROR, null, null, true)));
                    }
                } else {
                    Utils.showToast(context, context.getString(R.string.server_is_busy));
                    mAPIListener.onErrorResponse(new VolleyError(new NetworkResponse(-1, null, null, true)));
                }

                Log.e("onErrorResponse", error.getMessage(), error);
            }
        }) {
            // Volley calls this when it builds the body, so the fields are read at send time, not
            // when requestPostApi runs. Each call puts values into the caller's map, so a reused
            // map has keys such as token overwritten.
            @Override
            protected Map<String, String> getParams() {
                map.put("systype", "android");
                map.put("sysversion", Build.MODEL + "," + Build.VERSION.RELEASE);
                map.put("sysno", "");
                String appVersion = Utils.getVersionName(context, true);
                map.put("appversion", appVersion);
                LoginInfo loginInfo = LoginInfo.getInstance(context);
                // A stored push registration id is used first. When it is empty, the id is fetched
                // from JPushInterface and saved so later requests read it from the store. The
                // fetched value is saved and sent even if it is empty too.
                String userJpushRid = UserMsgStore.getUserJpushRid(context);
                if (!StringUtils.isEmpty(userJpushRid)) {
                    map.put("deviceno", userJpushRid);
                } else {
                    String newRegistrationId = JPushInterface.getRegistrationID(context);
                    UserMsgStore.saveUserJpushRid(context, newRegistrationId);
                    map.put("deviceno", newRegistrationId);
                }
                // ecustomerid and marketid are added only for a non-empty login id or company id.
                // Otherwise the map keeps whatever it already held under those keys.
                if (!StringUtils.isEmpty(loginInfo.id)) {
                    map.put("ecustomerid", loginInfo.id);
                }
                if (!StringUtils.isEmpty(loginInfo.ecompanyid)) {
                    map.put("marketid", loginInfo.ecompanyid);
                }
                String token = Utils.getTimesTamp(context);
                map.put("token", token);
                // Outside release builds, log the encoded post parameters for debugging
                if (!environment.equals("release")) {
                    StringBuilder encodedParams = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            if ((entry.getKey() == null) || (entry.getValue() == null)) {
                                CustomLog.d("postParamsErr", String.format("Request#getParams() or Request#getPostParams() returned a map " + "containing a null key or value: (%s, %s). All keys " + "and values must be non-null.", entry.getKey(), entry.getValue()));
                            }

                            // Each entry is URL-encoded as UTF-8 and joined as key=value&, so
                            // systype=android is logged as systype=android& and the whole line
                            // ends with an ampersand.
                            encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            encodedParams.append('&');
                        }
                        CustomLog.d("postParams", encodedParams.toString());
                    } catch (UnsupportedEncodingException uee) {
                        CustomLog.e("err", uee.getMessage());
                    }
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // Without Initialize the request is never sent and no listener method runs.
        if (null != Queue) {
            Queue.add(dbcServiceRequest);
        }
    }

}
