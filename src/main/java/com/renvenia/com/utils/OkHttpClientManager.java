/*
 * Wraps one shared OkHttpClient for JSON calls whose results come back on the main thread. Every
 * entry point ends in send, which adds an Authorization header for a non-empty token, serialises
 * the params with Gson as the body, enqueues the call and posts either onError or onResponse to
 * the main looper. Any HTTP status reaches onResponse with the body text; only transport or read
 * failures go to onError.
 */
package com.renvenia.com.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvenia.com.bean.JsonParamsBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily under the class lock in getInstance, so the static helpers and the instance
     * methods share one client and its connection pool.
     */
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mGson = new Gson();
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        getInstance().send(url, "GET", null, null, callback);
    }

    public static void getAsynWithHeader(String url, String token, ResultCallback callback) {
        getInstance().send(url, "GET", token, null, callback);
    }

    public void postAsyn(String url, ResultCallback callback, JsonParamsBean params) {
        send(url, "POST", null, params, callback);
    }

    public static void postAsynWithHeader(String url, ResultCallback callback, String token, JsonParamsBean params) {
        getInstance().send(url, "POST", token, params, callback);
    }

    public void putAsynWithHeader(String url, ResultCallback callback, String token, JsonParamsBean params) {
        send(url, "PUT", token, params, callback);
    }

    private void send(String url, String method, String token, JsonParamsBean params, final ResultCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null or empty token sends the request with no Authorization header.
        if (token != null && token.length() > 0) {
            builder.header("Authorization", "Token " + token);
        }
        if (params != null) {
            builder.method(method, RequestBody.create(JSON, mGson.toJson(params)));
        } else {
            // OkHttp refuses a body on GET and requires one on POST and PUT, so those methods get
            // an empty JSON body when there are no params.
            builder.method(method, "GET".equals(method) ? null : RequestBody.create(JSON, ""));
        }
        final Request request = builder.build();
        final Handler delivery = new Handler(Looper.getMainLooper());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read here, on OkHttp's worker thread, so the main thread never
                    // blocks on the network.
                    body = response.body().string();
                } catch (final IOException e) {
                    // A read failure is treated like a failed call, so the caller gets onError.
                    onFailure(call, e);
                    return;
                } finally {
                    // close runs on both paths, releasing the connection even when reading failed.
                    response.close();
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // The body arrives as a String although the parameter is typed Object;
                        // callers convert it with toString.
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    public static abstract class ResultCallback {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(Object response);
    }
}
