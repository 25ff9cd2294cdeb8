/*
 * Stand-in for the okhttputils library (com.zhy:okhttputils is not on Maven Central), written from
 * the app's call sites only. Requests go out through the real OkHttp 2.7.5; results reach the
 * callbacks on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    /** A GET whose parameters go into the query string (used for file downloads). */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A POST: url-encoded form, or multipart/form-data once a file is added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
