package com.velderel.buildinglife.charge;

import android.widget.TextView;

import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Setup shared by the bookkeeping tests: a signed-in user on the 记工 tab and ledger data made at the backend. */
abstract class ChargeCase extends AppCase {
    static final String WORKER = "2", FOREMAN = "1";
    String token;

    /** Registers a new user at the backend, then starts the app as that returning user (the splash signs in) and opens 记工. */
    void signIn() throws Exception {
        String mobile = newMobile();
        call("Code/getcode", "mobile", mobile, "is_register", "1");
        call("User/adduser", "mobile", mobile, "code", server.smsCode(mobile), "pass1", "abc123", "pass2", "abc123");
        SpUtil.put("mobile", mobile);
        SpUtil.put("password", "abc123");
        launch();
        token = SpUtil.get("token", "");
        assertFalse("not signed in", token.isEmpty());
        phone.tap("tab_charge");
    }

    /** Posts a form to the backend as the signed-in user and returns its resultCode. */
    String call(String action, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MyUrlUtil.getFullURL("api/index.php/" + action)).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject o = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(o.optString("message"), "10000", o.getString("code"));
        return o.optString("resultCode");
    }

    /** A counterpart in the worker (type 2) or foreman (type 1) ledger; returns its fuid. */
    String counterpart(String type, String name) throws Exception {
        return call("Record/relation", "type", type, "name", name);
    }

    /** A record of a counterpart: status 1 day-work, 2 contract, 3 loan, with its fields. */
    void record(String fuid, String status, String... fields) throws Exception {
        String[] kv = new String[fields.length + 4];
        kv[0] = "fuid";
        kv[1] = fuid;
        kv[2] = "status";
        kv[3] = status;
        System.arraycopy(fields, 0, kv, 4, fields.length);
        call("Record/recordadd", kv);
    }

    /** Taps a row of the shown list once it is there, then an action of its popup. */
    void onRow(String row, String action) {
        await(() -> phone.find(row) != null);
        phone.tap(row);
        phone.tap(action);
    }

    void pickToday(String chooser) {
        phone.tap(chooser);
        phone.tap("OK");
    }

    /** Opens a chooser's date picker, sets it to a date such as 2026-12-01 and confirms. */
    void pickDate(String chooser, String date) {
        phone.tap(chooser);
        phone.type("datePicker", date);
        phone.tap("OK");
    }

    String text(String key) {
        return ((TextView) phone.find(key)).getText().toString();
    }

    /** The text of a field once the screen has filled it in. */
    String filled(String key) {
        await(() -> phone.find(key) != null && !text(key).isEmpty());
        return text(key);
    }

    /** Taps a view and waits for the toast the app answers with. */
    void tapSays(String key, String expected) {
        int shown = ShadowToast.shownToastCount();
        phone.tap(key);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(expected, toast());
    }

    void assertGone(String text) {
        await(() -> !phone.texts().contains(text));
        assertFalse(text + " still shown", phone.texts().contains(text));
    }
}
