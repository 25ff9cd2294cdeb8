package com.velderel.buildinglife.dynamics;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Setup of the feed tests: users and posts made at the backend, the app signed in on the 工友圈 tab, and row lookups. */
abstract class DynamicsCase extends AppCase {
    static final String PASS = "abc123";
    String mobile;

    /** Registers a user at the backend with a nickname (null: none) and returns its token. */
    String user(String nickname) throws Exception {
        mobile = newMobile();
        form(ServerConfig.GET_CODE, "mobile", mobile, "is_register", "1");
        form(ServerConfig.REGISTER, "mobile", mobile, "code", server.smsCode(mobile), "pass1", PASS, "pass2", PASS);
        String token = new JSONObject(form(ServerConfig.LOGIN, "mobile", mobile, "pass", PASS)).getString("token");
        if (nickname != null) form(ServerConfig.CHANGE_USER_INFO, "token", token, "nickname", nickname);
        return token;
    }

    /**
     * A new user signed in, on the 工友圈 tab; returns the token. A returning user is signed in by the
     * splash; an owner signs in on the login screen (which stores the uid that the owner check reads).
     */
    String signIn(String nickname, boolean owner) throws Exception {
        String token = user(nickname);
        if (owner) {
            launch();
            phone.tap("tab_myself");
            phone.tap("点击登录 / 注册");
            phone.type("et_login_phoneNumber", mobile);
            phone.type("et_login_password", PASS);
            phone.tap("btn_login");
            assertScreen(MainActivity.class);
        } else {
            SpUtil.put("mobile", mobile);
            SpUtil.put("password", PASS);
            launch();
        }
        assertFalse("not signed in", SpUtil.get("token", "").isEmpty());
        phone.tap("tab_dynamics");
        await(() -> !refreshing());
        return token;
    }

    /** Posts a form to the backend and returns its resultCode (fails unless 10000). */
    String form(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(MyUrlUtil.getFullURL(path)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return ok(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String ok(String answer) throws Exception {
        JSONObject o = new JSONObject(answer);
        assertEquals(o.optString("message"), "10000", o.getString("code"));
        return o.optString("resultCode");
    }

    /** Publishes a post of that user at the backend: text (null: none), place, and pictures of the given w x h sizes; returns its wid. */
    String post(String token, String content, String address, int... sizes) throws Exception {
        MultipartBuilder b = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("token", token).addFormDataPart("address", address);
        if (content != null) b.addFormDataPart("content", content);
        for (int i = 0; i < sizes.length; i += 2) {
            b.addFormDataPart("pic" + i / 2, "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg(sizes[i], sizes[i + 1])));
        }
        Request r = new Request.Builder().url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DYNAMICS)).post(b.build()).build();
        return ok(new OkHttpClient().newCall(r).execute().body().string());
    }

    /** The newest post (first of the feed) that a user made, as the backend gives it. */
    JSONObject newest(String token, String status) throws Exception {
        return new JSONArray(form(ServerConfig.WORKMATE_DYNAMICS, "token", token, "status", status, "page", "1")).getJSONObject(0);
    }

    static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, x < w / 2 ? 0x3366cc : 0xcc6633);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A picture file of w x h that the phone's gallery or camera hands back. */
    static File pictureFile(File f, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(w, h));
        }
        return f;
    }

    RecyclerView list() {
        return (RecyclerView) phone.find("recyclerView");
    }

    boolean refreshing() {
        View s = phone.find("swipe_refresh");
        return s != null && ((android.support.v4.widget.SwipeRefreshLayout) s).isRefreshing();
    }

    /** The row at a position of the shown list, scrolled into view. */
    View row(int position) {
        list().scrollToPosition(position);
        phone.settle(200);
        return ((LinearLayoutManager) list().getLayoutManager()).findViewByPosition(position);
    }

    /** The position of the row whose view `key` shows exactly that text, or -1. */
    int rowOf(String key, String text) {
        await(() -> list() != null && list().getAdapter().getItemCount() > 0);
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            if (text.equals(text(row(i), key))) return i;
        }
        return -1;
    }

    static String text(View row, String key) {
        int id = row.getResources().getIdentifier(key, "id", row.getContext().getPackageName());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View in(View row, String key) {
        return row.findViewById(row.getResources().getIdentifier(key, "id", row.getContext().getPackageName()));
    }

    int count() {
        return list().getAdapter().getItemCount();
    }

    void assertToast(String expected) {
        await(() -> expected.equals(toast()));
        assertEquals(expected, toast());
    }
}
