/*
 * Stand-in for okhttputils' callback base, written from the app's call sites. The app subclasses
 * StringCallback and FileCallBack and overrides onError and onResponse; both run on the main thread.
 * parseNetworkResponse runs on the network thread and is implemented by those two subclasses.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {

    /** Turns a successful reply into the value handed to onResponse (network thread). */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
