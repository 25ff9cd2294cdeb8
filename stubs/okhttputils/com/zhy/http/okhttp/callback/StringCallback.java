/*
 * Stand-in for okhttputils' StringCallback, written from the app's call sites: onResponse gets the
 * whole reply body as text (the app parses it with new JSONObject(...)).
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
