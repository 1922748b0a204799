/*
 * Singleton ApiManager subclass that runs two kinds of request. postDataToServer and
 * requestPostService use requestPostApi's Volley queue, parse the returned JSON with GsonUtils,
 * pass it through rewriteTimestamp and report to an IResponseHandler. The four upload methods each
 * start an AsyncTask that builds a new OkHttpClient, adds a token to the caller's parameters,
 * posts a multipart form with files and parses the body into a model. Success is reported with
 * status 1 on the Volley path or 200 on the upload path; failure is reported with 0, -1 or the
 * status taken from a VolleyError.
 */
package com.ap.dbc61.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.model.UpImage;
import com.ap.dbc61.common.preferences.UserMsgStore;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RequestNetWork extends ApiManager {
    private static RequestNetWork instance;


    /**
     * Created on the first call and returned on every later one.
     */
    public static RequestNetWork getInstance() {
        if (null == instance) {
            instance = new RequestNetWork();
        }
        return instance;
    }


    /**
     * Uses shouldCache true, which gives one retry, and environment "release", which keeps the
     * parameters out of the log.
     */
    public <T extends BaseModel> void postDataToServer(final Context context, String url, final Map<String, String> reqParams,
                                                       final Class<T> beanClass, final IResponseHandler listener) {
        postDataToServer(context, true, "release", url, reqParams, beanClass, listener);
    }

    /**
     * beanClass has to extend BaseModel because the parsed object itself goes to rewriteTimestamp.
     * Both the raw JSON string and the object reach onSuccess.
     */
    public <T extends BaseModel> void postDataToServer(final Context context, boolean shouldCache, final String environment, String url,
                                                       final Map<String, String> reqParams, final Class<T> beanClass, final IResponseHandler listener) {
        requestPostApi(context, shouldCache, environment, url, reqParams, new ApiListener() {

            // ApiManager calls only onResponseString and onErrorResponse, so this callback has
            // nothing to do.
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onResponseString(String response) {
                BaseModel t = null;
                try {
                    // Any parse failure leaves t null, so a request the server answered still ends
                    // in onFailure(0, 0, NetworkError).
                    t = GsonUtils.fromJson(response, beanClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs before the listener, so the stored timestamp is already current when the
                // caller reacts. A code-101 reply shows its descs as a toast but still reaches
                // onSuccess, since only a null result counts as failure.
                rewriteTimestamp(t, context);
                if (null != t) {
                    // These two 1 values are fixed; they are not the HTTP status or a real cache
                    // flag.
                    listener.onSuccess(1, 1, response, t);
                } else {
                    listener.onFailure(0, 0, new NetworkError(), null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onerrorResponse(error, listener);
            }
        });
    }

    /**
     * Same defaults as the short postDataToServer: one retry and no parameter logging.
     */
    public void requestPostService(final Context context, String url, final Map<String, String> reqParams, final Class beanclass, final IResponseHandler listener) {
        requestPostService(context, true, "release", url, reqParams, beanclass, listener);
    }

    /**
     * Unlike postDataToServer, beanclass need not extend BaseModel. code, descs and timestamp are
     * read straight from the JSON into a separate BaseModel for rewriteTimestamp, and the
     * Gson-parsed object only decides between success and failure.
     */
    public void requestPostService(final Context context, boolean shouldCache, final String environment, String url, final Map<String, String> reqParams, final Class beanclass, final IResponseHandler listener) {
        requestPostApi(context, shouldCache, environment, url, reqParams, new ApiListener() {

            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onResponseString(String response) {
                BaseModel baseModel = null;
                Object t = null;
                try {
                    // A body that isn't a JSON object throws here, leaving both baseModel and t
                    // null. If the body is a JSON object but Gson fails, the timestamp is still
                    // stored and the listener gets onFailure. Missing fields give code 0 and empty
                    // strings through optInt and optString.
                    JSONObject json = new JSONObject(response);
                    baseModel = new BaseModel();
                    baseModel.code = json.optInt("code");
                    baseModel.descs = json.optString("descs");
                    baseModel.timestamp = json.optString("timestamp");
                    t = GsonUtils.fromJson(response, beanclass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rewriteTimestamp(baseModel, context);
                if (null != t) {
                    listener.onSuccess(1, 1, response, t);
                } else {
                    listener.onFailure(0, 0, new NetworkError(), null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onerrorResponse(error, listener);
            }
        });
    }

    /**
     * 发送日志文件并发送表单
     *
     * @param httpUrl   http_url
     * @param reqParams 参数map
     * @param fileList  文件列表
     */
    public void requestUpFileLog(final Context context, final String httpUrl, final Map<String, String> reqParams,
                                 final Map<String, File> fileList, final IResponseHandler<BaseModel> listener) {
        // doInBackground runs off the main thread and onPostExecute runs on it, so the listener is
        // called on the main thread. Each call starts its own task.
        new AsyncTask<Void, Void, BaseModel>() {

            @Override
            protected BaseModel doInBackground(Void... params) {
                BaseModel result = null;
                Response response = null;
                try {
                    // A fresh client with OkHttp's default timeouts rather than HTTP_TIMEOUT.
                    OkHttpClient client = new OkHttpClient();
                    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    String token = Utils.getTimesTamp(context);
                    // Written into the caller's map, so the token stays there after the call and
                    // replaces any token the map held.
                    reqParams.put("token", token);
                    for (String key : reqParams.keySet()) {
                        builder.addFormDataPart(key, reqParams.get(key));
                    }
                    // Each file becomes one part named by its map key and carrying the file's own
                    // name as octet-stream. For example, key "log" with file app.txt gives
                    // name="log"; filename="app.txt".
                    for (String key : fileList.keySet()) {
                        File file = fileList.get(key);
                        builder.addPart(
                                Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\""),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    }
                    RequestBody body = builder.build();
                    // With a null URL nothing is sent, result stays null and the listener gets
                    // onFailure(-1).
                    if (httpUrl != null) {
                        Request request = new Request.Builder().url(httpUrl)
                                .post(body)
                                .build();
                        // The call blocks this background thread. The HTTP status is not read, so
                        // only whether the body parses decides the outcome.
                        response = client.newCall(request).execute();
                        if (response.body() != null) {
                            try {
                                result = GsonUtils.fromJson(response.body().string(),
                                        BaseModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Connection, read and write failures end here and leave result null.
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(BaseModel result) {
                super.onPostExecute(result);
                if (null != listener) {
                    if (null != result) {
                        // The 200 is fixed and the content string is empty, because the raw body
                        // is not kept.
                        listener.onSuccess(200, 1, "", result);
                    } else {
                        listener.onFailure(-1, 0, new NetworkError(),
                                null);
                    }
                }
            }

        }.execute();
    }

    /**
     * 发送图片并发送表单
     *
     * @param httpUrl   http_url
     * @param reqParams 参数map
     * @param fileList  文件列表
     * @param clazz     实体
     * @param listener  返回实体监听
     * @param <Result>  泛型
     */
    public <Result> void postDataWithImage(final Context context, final String httpUrl, final Map<String, String> reqParams,
                                           final Map<String, List<String>> fileList, final Class clazz, final IResponseHandler<Result> listener) {

        // Each key maps to a list of paths, and every non-empty path adds a part under that same
        // key. For example, {"pics": ["a.jpg", "b.jpg"]} sends two parts named pics. Every part is
        // typed image/png whatever the file is.
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                Response response = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    String token = Utils.getTimesTamp(context);
                    // As in requestUpFileLog, the token goes into the caller's map and stays
                    // there.
                    reqParams.put("token", token);
                    for (String key : reqParams.keySet()) {
                        builder.addFormDataPart(key, reqParams.get(key));
                    }
                    for (String key : fileList.keySet()) {

                        List<String> imagePath = fileList.get(key);
                        for (String path : imagePath) {
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\""),
                                        RequestBody.create(MediaType.parse("image/png"), file));
                            }
                        }
                    }
                    RequestBody body = builder.build();
                    if (httpUrl != null) {
                        Request request = new Request.Builder().url(httpUrl)
                                .post(body)
                                .build();
                        response = client.newCall(request).execute();
                        if (response.body() != null) {
                            try {
                                // clazz must produce an instance of Result. The cast is unchecked,
                                // so a mismatch shows up only where the caller uses the value.
                                result = (Result) GsonUtils.fromJson(response.body().string(), clazz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                if (null != listener) {
                    if (null != result) {
                        listener.onSuccess(200, 1, "", result);
                    } else {
                        listener.onFailure(-1, 0, new NetworkError(), null);
                    }
                }
            }
        }.execute();
    }

    /**
     * 发送图片并发送表单
     *
     * @param httpUrl   http_url
     * @param reqParams 参数map
     * @param fileList  文件列表
     * @param clazz     实体
     * @param listener  返回实体监听
     * @param <Result>  泛型
     */
    public <Result> void postDataWithSingleImage(final Context context, final String httpUrl, final Map<String, String> reqParams,
                                                 final Map<String, String> fileList, final Class clazz, final IResponseHandler<Result> listener) {

        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                Response response = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    String token = Utils.getTimesTamp(context);
                    reqParams.put("token", token);
                    for (String key : reqParams.keySet()) {
                        builder.addFormDataPart(key, reqParams.get(key));
                    }
                    // fileList may be null or empty here, and then only the form fields are sent.
                    // Empty paths are skipped, and each key carries at most one file.
                    if (fileList != null && !fileList.isEmpty()) {
                        for (String key : fileList.keySet()) {
                            String imagePath = fileList.get(key);
                            if (!StringUtils.isEmpty(imagePath)) {
                                File file = new File(imagePath);
                                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\""),
                                        RequestBody.create(MediaType.parse("image/png"), file));
                            }
                        }
                    }
                    RequestBody body = builder.build();
                    if (httpUrl != null) {
                        Request request = new Request.Builder().url(httpUrl)
                                .post(body)
                                .build();
                        response = client.newCall(request).execute();
                        if (response.body() != null) {
                            try {
                                result = (Result) GsonUtils.fromJson(response.body().string(), clazz);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                if (null != listener) {
                    if (null != result) {
                        listener.onSuccess(200, 1, "", result);
                    } else {
                        listener.onFailure(-1, 0, new NetworkError(), null);
                    }
                }
            }
        }.execute();
    }

    /**
     * 发送图片并发送表单
     *
     * @param context      上下文
     * @param httpUrl      调用url
     * @param reqParams    参数
     * @param imageUrlList 图片
     */
    public void upBackUpAuthBgToCover(final Context context, final String httpUrl, final Map<String, String> reqParams,
                                      final Map<String, String> imageUrlList, final IResponseHandler<UpImage> listener) {

        // Builds the same kind of multipart form as the other uploads, but with explicit timeouts
        // and a fixed UpImage result type.
        new AsyncTask<Void, Void, UpImage>() {

            @Override
            protected UpImage doInBackground(Void... params) {
                UpImage result = null;
                Response response = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    // The only upload that sets timeouts: 25 seconds each for connect, read and
                    // write.
                    client.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
                    client.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
                    client.setWriteTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
                    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    String token = Utils.getTimesTamp(context);
                    reqParams.put("token", token);
                    for (String key : reqParams.keySet()) {
                        builder.addFormDataPart(key, reqParams.get(key));
                    }
                    // Unlike postDataWithSingleImage, paths are not checked for emptiness; each
                    // entry is sent as an image/png part under its key.
                    for (String key : imageUrlList.keySet()) {

                        String fileName = imageUrlList.get(key);
                        File file = new File(fileName);
                        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\""),
                                RequestBody.create(MediaType.parse("image/png"), file));
                    }
                    RequestBody body = builder.build();
                    if (httpUrl != null) {
                        Request request = new Request.Builder().url(httpUrl)
                                .post(body)
                                .build();

                        response = client.newCall(request).execute();
                        if (response.body() != null) {
                            try {
                                // The body is always parsed as UpImage, which matches the
                                // listener's type.
                                result = GsonUtils.fromJson(response.body().string(), UpImage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(UpImage result) {
                super.onPostExecute(result);
                if (null != listener) {
                    if (null != result) {
                        listener.onSuccess(200, 1, "", result);
                    } else {
                        listener.onFailure(-1, 0, new NetworkError(), null);
                    }
                }
            }
        }.execute();
    }

    /**
     * Reports the VolleyError's status. For timeouts and lost connections this is the code
     * ApiManager put in its substitute response, and with no response at all it is -1. For
     * example, a 404 reply gives onFailure(404, 0, error, null).
     */
    private void onerrorResponse(VolleyError error, final IResponseHandler listener) {
        if (error.networkResponse != null) {
            listener.onFailure(error.networkResponse.statusCode, 0, error, null);
        } else {
            listener.onFailure(-1, 0, error, null);
        }
    }

    /**
     * A null model is ignored. Code 101 shows descs as a toast. The timestamp is stored for every
     * non-null model, including an empty string when the reply had none, which is what
     * requestPostService's optString yields.
     */
    public void rewriteTimestamp(BaseModel baseResult, Context context) {
        if (null != baseResult) {
            if (baseResult.code == 101) {
                Utils.showToast(context, baseResult.descs);
            }
            UserMsgStore.setTimestamp(context, baseResult.timestamp);
        }
    }
}
