/*
 * Tests one category tab of the home screen at a time. Items are seeded so they differ in one
 * filtered field, the tab is opened, and filter bars are tapped to check which pids remain.
 * Filters stay set and add up until the tab itself is tapped again. Area data is fetched once,
 * shown with a progress dialog, and later read from SQLite, which the first test checks across two
 * tabs.
 */
package com.velderel.buildinglife.home;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.AreaBean;
import com.velderel.buildinglife.bean.CraftBean;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.util.db.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One category's list on the home tab, with its filters. */
public class HomeListsTest extends HomeCase {

    /** Taps a filter bar, then a row of what it shows. */
    private void filter(String bar, String row) {
        phone.tap(bar);
        phone.tap(row);
    }

    /** The shown list holds each of shown and none of hidden. */
    private void shows(List<String> shown, String... hidden) {
        // Only membership is checked: the order of rows, their count and any other rows are left
        // unchecked.
        List<String> pids = pids();
        assertTrue(shown + " in " + pids, pids.containsAll(shown));
        for (String h : hidden) assertFalse(h + " in " + pids, pids.contains(h));
    }

    private String label(int id) {
        return text(phone.screen(), id);
    }

    /**
     * True when any craft in the list has the given cid; an empty list gives false.
     */
    private static boolean has(List<CraftBean> list, String cid) {
        for (CraftBean c : list) if (c.cid.equals(cid)) return true;
        return false;
    }

    @Test
    public void teamSeeksWorkersListFiltersByCertificationAreaCraftAndSalary() {
        JsonObject certified = user(), plain = user();
        seed.certify(certified);
        String a = seed.publish(certified, "4");                                                // 广州 钢筋工 200-300
        String b = seed.publish(plain, "4", "area2", "2102", "craftid", "2", "price", "0");      // 深圳 木工 面议
        String c = seed.publish(plain, "4", "price", "500以上");                                 // 广州 钢筋工 500以上
        launch();
        phone.tap("tv_one");
        // Newest first, so c, the last published item, leads.
        List<String> all = Arrays.asList(c, b, a);
        assertEquals(all, pids().subList(0, 3));

        // The certification filter keeps only a, the certified user's item. Tapping all clears it
        // again.
        phone.tap("authentication");
        shows(Arrays.asList(a), b, c);
        for (PublishDataBean r : rows()) assertEquals("1", r.renzheng);
        phone.tap("all");
        assertEquals(all, pids().subList(0, 3));

        // the areas come from AREA_DATA the first time and are kept in SQLite
        phone.tap("fl_choose_area");
        // The first area pick has to fetch the data, which shows this progress dialog. The
        // instance is kept so a later pick can be compared against it.
        Dialog fetching = ShadowDialog.getLatestDialog();
        assertEquals("正在获取地区数据...", shadowOf((ProgressDialog) fetching).getMessage());
        phone.tap("广东省");
        phone.tap("深圳市");
        assertEquals("广东省深圳市", label(R.id.choose_area));
        shows(Arrays.asList(b), a, c);
        // Every remaining row's second area level is 2102, the value b was seeded with.
        for (PublishDataBean r : rows()) assertEquals("2102", r.area.get(1).area_id);

        // a tab tap puts every filter back
        phone.tap("tv_one");
        assertEquals("地区", label(R.id.choose_area));
        assertEquals(all, pids().subList(0, 3));

        filter("fl_choose_craft", "木工");
        assertEquals("木工", label(R.id.choose_craft));
        shows(Arrays.asList(b), a, c);
        for (PublishDataBean r : rows()) assertTrue(has(r.craft, "2"));
        phone.tap("tv_one");
        filter("fl_choose_salary", "面议");
        shows(Arrays.asList(b), a, c);
        // Negotiable matches items whose price and price2 are both 0.
        for (PublishDataBean r : rows()) assertEquals("0/0", r.price + "/" + r.price2);
        filter("fl_choose_salary", "500以上");
        shows(Arrays.asList(c), a, b);
        filter("fl_choose_salary", "200-300");
        shows(Arrays.asList(a), b, c);
        // Salary 200-300 stays set while the craft filter is added. a is a steel worker and b is
        // negotiable, so no item passes both filters.
        filter("fl_choose_craft", "木工"); // filters add up
        shows(new ArrayList<String>(), a, b, c);

        // another tab reads the kept areas; districts of a municipality are listed as its cities
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // The areas cached by the first fetch are read back directly from the database; the list
        // must not be empty.
        List<AreaBean> cities = db.query("2");
        db.closeDB();
        assertTrue(cities.size() > 0);
        phone.tap("tv_two");
        phone.tap("fl_choose_area");
        // The latest dialog is still the one from the first fetch, so the second tab read the
        // cache without fetching again.
        assertSame(fetching, ShadowDialog.getLatestDialog());
        phone.tap("北京市");
        phone.tap("朝阳区");
        assertEquals("北京市朝阳区", label(R.id.choose_area));
    }

    @Test
    public void eachCategoryListHasItsOwnFiltersAndPages() {
        JsonObject u = user();
        // 活找队: total price in 万
        String p35 = seed.publish(u, "2", "price", "350000"), p120 = seed.publish(u, "2", "price", "1200000");
        launch();
        phone.tap("tv_two");
        // The 10-50万 choice keeps prices from 100000 to 500000, so 350000 stays in and 1200000 is
        // left out.
        filter("fl_choose_salary", "10-50万");
        shows(Arrays.asList(p35), p120);
        for (PublishDataBean r : rows()) assertTrue(r.price, Long.parseLong(r.price) >= 100000 && Long.parseLong(r.price) <= 500000);
        filter("fl_choose_salary", "100万以上");
        shows(Arrays.asList(p120), p35);

        // 队找活: headcount, paged
        String n60 = seed.publish(u, "3", "num", "60");
        List<String> small = new ArrayList<>();
        // Eleven items with num 5 exceed a page of ten. The first page must be exactly the ten
        // newest, and scrolling loads the eleventh.
        for (int i = 0; i < 11; i++) small.add(0, seed.publish(u, "3", "num", "5"));
        phone.tap("tv_three");
        filter("fl_choose_salary", "1-10人");
        assertEquals(small.subList(0, 10), pids());
        scrollToEnd();
        assertEquals(small, pids().subList(0, 11));
        for (PublishDataBean r : rows()) assertTrue(r.num, Integer.parseInt(r.num) <= 10);
        // n60 is out of the 1-10 range and appears only under 50人以上, where no num 5 item may
        // appear.
        filter("fl_choose_salary", "50人以上");
        shows(Arrays.asList(n60), small.get(0));

        // 辅材: vendor or business service scope, one at a time
        String vendor = seed.publish(u, "5", "alcorid", "302");
        String shop = seed.publish(u, "5", "ptype", "1", "alcorid", "402", "shopname", "五金店");
        phone.tap("tv_four");
        filter("fl_choose_craft", "水泥");
        shows(Arrays.asList(vendor), shop);
        // A choice on the second bar puts the first bar back to its label 厂家, so only one scope
        // filter applies and the shop with alcorid 402 is found.
        filter("fl_choose_salary", "电线电缆");
        assertEquals("厂家", label(R.id.choose_craft));
        shows(Arrays.asList(shop), vendor);
        for (PublishDataBean r : rows()) assertTrue(has(r.alcor, "402"));

        // 设备出租: device and driver
        String digger = seed.publish(u, "1"), crane = seed.publish(u, "1", "deviceid", "103", "driver", "0");
        phone.tap("tv_five");
        filter("fl_choose_craft", "塔吊");
        shows(Arrays.asList(crane), digger);
        // Tapping the tab again clears the device filter before the driver filter is tried.
        phone.tap("tv_five");
        filter("fl_choose_salary", "有司机");
        shows(Arrays.asList(digger), crane);
        filter("fl_choose_salary", "无司机");
        shows(Arrays.asList(crane), digger);
        // Under 无司机 every remaining row must have driver "0", as the crane was seeded.
        for (PublishDataBean r : rows()) assertEquals("0", r.driver);
    }
}
