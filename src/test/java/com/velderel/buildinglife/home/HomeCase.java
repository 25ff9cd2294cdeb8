package com.velderel.buildinglife.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.host.AppCase;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Shared steps of the home, detail and search tests. */
abstract class HomeCase extends AppCase {
    Seed seed;

    @Before
    public void seed() {
        seed = new Seed(server);
    }

    /** A new user with a 4..5-digit number of its own (for unique titles). */
    JsonObject user() {
        return seed.user(newMobile());
    }

    static int own(JsonObject user) {
        return 1000 + Integer.parseInt(user.get("mobile").getAsString().substring(7));
    }

    ListView list() {
        return (ListView) phone.find("lv");
    }

    /** The publications the shown list holds, in order. */
    List<PublishDataBean> rows() {
        ListView lv = list();
        List<PublishDataBean> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add((PublishDataBean) lv.getAdapter().getItem(i));
        return out;
    }

    List<String> pids() {
        List<String> out = new ArrayList<>();
        for (PublishDataBean b : rows()) out.add(b.pid);
        return out;
    }

    /** Flings the shown list to its last row. */
    void scrollToEnd() {
        ListView lv = list();
        lv.smoothScrollToPosition(lv.getCount() - 1);
        phone.settle(1500);
    }

    /** Taps the row of a publication, scrolling it into view first. */
    void open(String pid) {
        int i = pids().indexOf(pid);
        list().setSelection(i);
        phone.settle(300);
        phone.tap(rows().get(i).title);
    }

    /** Signs in on the shown login screen. */
    void signIn(JsonObject user) {
        assertEquals("LoginAndRegisterActivity", phone.current().getClass().getSimpleName());
        phone.type("et_login_phoneNumber", user.get("mobile").getAsString());
        phone.type("et_login_password", "123456");
        phone.tap("btn_login");
        phone.settle(1500);
    }


    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static List<View> children(ViewGroup g) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) out.add(g.getChildAt(i));
        return out;
    }
}
