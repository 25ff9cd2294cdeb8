/*
 * Stand-in for okhttputils' call object (what build() returns), written from the app's call sites:
 * execute(callback) only. Runs the request on OkHttp 2.7.5's own threads and hands the outcome to the
 * callback on the main thread. A reply other than 2xx counts as an error.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        CLIENT.setConnectTimeout(10, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        CLIENT.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                postError(callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, request, e);
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                        // the body was read or abandoned already; nothing is left to release
                    }
                }
            }
        });
    }

    private static void postError(final Callback<?> callback, final Request request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
