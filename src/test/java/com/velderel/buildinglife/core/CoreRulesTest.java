/*
 * Checks two pieces of the app's networking under Robolectric. One is how request paths are joined
 * to the configured base URL. The other is that NormalPostRequest sends its parameters as a form
 * body, or an empty body when there are none, and hands back the JSON answer. For the second, a
 * local HttpServer echoes the request method and the decoded form fields as JSON. The post helper
 * queues the request on the app's Volley queue and runs the main looper until the listener has
 * stored an answer.
 */
package com.velderel.buildinglife.core;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.util.MyUrlUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @Test
    public void fullUrlJoinsPathsWithAndWithoutLeadingSlash() {
        String base = BuildingApplication.getContext().getString(R.string.base_url);
        assertEquals(base + ServerConfig.LOGIN, MyUrlUtil.getFullURL(ServerConfig.LOGIN));
        // The expectation is the base followed by the path without its first character, so a path
        // with a leading slash must not produce a doubled slash.
        assertEquals(base + ServerConfig.DELETE_SINGLE_CHARGE.substring(1),
                MyUrlUtil.getFullURL(ServerConfig.DELETE_SINGLE_CHARGE));
    }

    @Test
    public void normalPostRequestPostsFormParamsOrNoneAndHandsBackTheJson() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", ex.getRequestMethod());
                // An empty body splits into one empty string, which is skipped, so a request
                // without parameters echoes only "method".
                for (String kv : body.split("&")) {
                    if (kv.isEmpty()) continue;
                    // The limit 2 keeps any further '=' inside the value.
                    String[] p = kv.split("=", 2);
                    // The nickname holds " & ", so it only comes back whole if the request encoded
                    // it; an unencoded '&' would split it into separate keys here.
                    echo.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
                }
            } catch (Exception e) {
                // The handler lambda may only throw IOException, so checked JSON exceptions are
                // wrapped.
                throw new RuntimeException(e);
            }
            byte[] out = echo.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact length is sent, so the client knows where the body ends; closing the
            // stream below finishes the exchange.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/x";
            Map<String, String> params = new HashMap<>();
            params.put("mobile", "13900000000");
            params.put("nickname", "张三 & 李四");
            JSONObject withParams = post(url, params);
            assertEquals("POST", withParams.getString("method"));
            assertEquals("13900000000", withParams.getString("mobile"));
            assertEquals("张三 & 李四", withParams.getString("nickname"));
            JSONObject none = post(url, null);
            assertEquals("POST", none.getString("method"));
            // One key means nothing but the method was echoed, so a null map posted no fields.
            assertEquals(1, none.length());
        } finally {
            // A delay of 0 stops the server at once, even if the assertions failed.
            http.stop(0);
        }
    }

    private static JSONObject post(String url, Map<String, String> params) throws InterruptedException {
        // The anonymous listener cannot assign a captured local, so it writes into this one-slot
        // array instead.
        final JSONObject[] got = new JSONObject[1];
        BuildingApplication.getRequestQueue().add(new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                got[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Throwing here makes the test fail, since listeners run inside the looper's
                // idle() call on the test thread.
                throw new AssertionError(error);
            }
        }, params));
        // Volley delivers answers through the main looper, which Robolectric only runs when idle()
        // is called; 200 rounds of 10 ms gives about 2 seconds before giving up.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
        return got[0];
    }
}
