/*
 * Drives the Me tab's features end to end. Each test first seeds users, invitees, publications and
 * favourites through Web's HTTP calls to the backend. It then signs in by saving a mobile and
 * password before launch, taps through the screens, and checks the texts, toasts, lists and
 * notifications shown. The helpers turn the points history, the favourites list and the address
 * picker into plain strings and steps, so the tests can compare them directly. A fresh Web is
 * built before every test, so all seeding calls use that test's server.
 */
package com.velderel.buildinglife.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.ui.activity.IntegralMallActivity;
import com.velderel.buildinglife.ui.activity.IntegralProductExchangeActivity;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.ui.activity.MyFavorActivity;
import com.velderel.buildinglife.ui.activity.PublishedFiveActivity;
import com.velderel.buildinglife.ui.activity.PublishedFourActivity;
import com.velderel.buildinglife.ui.activity.PublishedThreeActivity;
import com.velderel.buildinglife.ui.activity.ShareAppActivity;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs: points and the mall, favourites, invite and share, feedback, about us, update. */
public class MeJobsTest extends AppCase {
    private Web web;

    /**
     * Runs before each test body, so the Web every test uses exists before its first seeding call.
     */
    @Before
    public void web() {
        web = new Web(server);
    }

    /** Starts the app signed in as the user (the splash signs in with the saved mobile and password) and opens Me. */
    private void signIn(JsonObject user) {
        // The saved mobile and password must be in place before launch. The password is the one
        // Web.register gives every account, so sign-in succeeds for any user Web made.
        SpUtil.put("mobile", user.get("mobile").getAsString());
        SpUtil.put("password", "123456");
        launch();
        phone.tap("tab_myself");
    }

    /**
     * Reads the current text of the view with this id name; a view that is not a TextView makes
     * the cast throw.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The shown points history rows as "reason amount". */
    private List<String> history() {
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        List<String> rows = new ArrayList<>();
        // Walks only the rows the RecyclerView has laid out as children, not the adapter's full
        // data, so rows off screen are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String time = ((TextView) row.findViewById(R.id.tv_add_time)).getText().toString();
            // Each row's time must have the form yyyy-MM-dd HH:mm; the shown time is the failure
            // message, so a mismatch prints what was displayed.
            assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            // Joins reason and signed amount with one space; a sign-in row, for example, gives
            // "每日签到 +5".
            rows.add(((TextView) row.findViewById(R.id.tv_content)).getText() + " " + ((TextView) row.findViewById(R.id.tv_integral)).getText());
        }
        return rows;
    }

    /** Titles of the shown favourites tab. */
    private List<String> favourites() {
        ListView lv = (ListView) phone.find("lv");
        List<String> out = new ArrayList<>();
        // Reads titles from the adapter's items rather than the views, so every item counts, shown
        // or not; any item that is not a PublishDataBean fails the cast.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((PublishDataBean) lv.getAdapter().getItem(i)).title);
        return out;
    }

    /**
     * Picks Guangdong and Shenzhen, adds Nanshan only when district is true, then confirms; with
     * false the address ends at the city.
     */
    private void chooseShenzhen(boolean district) {
        phone.tap("tv_choose_address");
        phone.tap("广东省");
        phone.tap("深圳市");
        if (district) phone.tap("南山区");
        phone.tap("确定");
    }

    @Test
    public void pointsShowTheBalanceAndEveryAwardAndSpendWithReasonAmountAndDate() {
        JsonObject a = web.user(newMobile()); // +5 today's sign-in
        web.register(newMobile(), a.get("invite").getAsString()); // +20
        // The exchange is made over HTTP before launch, so the app only has to read the lowered
        // balance and the history entry.
        web.ok(ServerConfig.INTEGRAL_PRODUCT_EXCHANGE, "token", Web.token(a), "productid", "1", "num", "1",
                "username", "李四", "mobile", "13912345678", "address", "广东省广州市", "address2", "天河路1号"); // -10
        signIn(a);
        phone.tap("我的积分");
        // The three seeded events give 5 + 20 - 10 = 15.
        assertEquals("15", text("tv_amount"));
        phone.tap("iv_integral_detail");
        List<String> rows = history();
        // Newest first: the exchange, then the invitation, then the sign-in, the reverse of the
        // order they were made above.
        assertEquals(3, rows.size());
        assertEquals("兑换劳保手套（10双） -10", rows.get(0));
        // Only the start and the end of the invitation reason are fixed, so the text inside the
        // parentheses is not checked.
        assertTrue(rows.get(1), rows.get(1).startsWith("邀请好友注册（") && rows.get(1).endsWith(" +20"));
        assertEquals("每日签到 +5", rows.get(2));
    }

    @Test
    public void pointsHistoryLoadsItsNextPageAtTheEnd() {
        JsonObject a = web.user(newMobile());
        // Eleven invitees plus the sign-in award make 12 history entries; the first page holds 10,
        // so pulling at the end must add the last 2.
        for (int i = 0; i < 11; i++) web.register(newMobile(), a.get("invite").getAsString());
        signIn(a);
        phone.tap("我的积分");
        phone.tap("iv_integral_detail");
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        assertEquals(10, list.getAdapter().getItemCount());
        phone.pull("recyclerView");
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void mallExchangeLowersTheBalanceByThePriceAndShowsInTheHistory() {
        JsonObject a = web.user(newMobile());
        // 5 for the sign-in plus 20 for the invitee gives 25 points, enough for the 10-point item
        // bought below.
        web.register(newMobile(), a.get("invite").getAsString()); // 25 points
        signIn(a);
        phone.tap("fab"); // 积分兑换 opens the mall
        assertEquals(IntegralMallActivity.class, phone.current().getClass());
        String mall = phone.texts();
        assertTrue(mall, mall.contains("劳保手套（10双）") && mall.contains("消耗积分：10") && mall.contains("安全帽"));
        // A non-null drawable on the first iv_pic found shows that the product picture finished
        // loading.
        assertNotNull(((ImageView) phone.find("iv_pic")).getDrawable()); // the picture arrived
        phone.tap("劳保手套（10双）");
        assertEquals(IntegralProductExchangeActivity.class, phone.current().getClass());
        // The label and the price sit on two lines of the same TextView.
        assertEquals("消耗积分\n10", text("tv_price"));
        phone.type("et_name", "李四");
        phone.type("et_mobile", "13912345678");
        chooseShenzhen(true);
        assertEquals("广东省深圳市南山区", text("tv_choose_address"));
        phone.type("et_address", "科技园路1号");
        phone.tap("bt_submit");
        assertEquals("兑换成功", toast());
        // A successful exchange closes the form and returns to the mall.
        assertEquals(IntegralMallActivity.class, phone.current().getClass());

        phone.tap("记录");
        String history = phone.texts();
        assertTrue(history, history.contains("劳保手套（10双）") && history.contains("消耗：10积分"));
        // Two backs leave the record screen and the mall to reach Me, where the balance is now 25
        // - 10 = 15.
        phone.back();
        phone.back();
        phone.tap("我的积分");
        assertEquals("15", text("tv_amount"));
    }

    @Test
    public void exchangeNamesTheFirstMissingFieldThenShowsTheServersShortPointsMessage() {
        // The user has only 5 points, so the 50-point helmet passes every check on the phone and
        // is refused by the server.
        signIn(web.user(newMobile())); // 5 points
        phone.tap("fab");
        phone.tap("安全帽");
        // Each step holds the toast expected while this field is still empty, then the id and
        // value that fill it; a null id stands for the address, which is picked without a
        // district.
        String[][] steps = {{"et_name", "李四", "请输入姓名"}, {"et_mobile", "13912345678", "请输入手机号"},
                {null, null, "请选择地址"}, {"et_address", "科技园路1号", "请输入详细地址"}};
        for (String[] s : steps) {
            phone.tap("bt_submit");
            assertEquals(s[2], toast());
            if (s[0] != null) phone.type(s[0], s[1]);
            else chooseShenzhen(false);
        }
        phone.tap("bt_submit");
        // The server's message states both the current balance and the price.
        assertEquals("积分不足，当前积分5，需要50", toast());
        // A refused exchange keeps the form open.
        assertEquals(IntegralProductExchangeActivity.class, phone.current().getClass());
    }

    @Test
    public void favouritesShowInTheirTabsAndOpenTheirDetail() {
        JsonObject b = web.user(newMobile()), a = web.user(newMobile());
        // b publishes one item of each of three kinds and a favours all three, so each tab should
        // list exactly one title.
        web.favour(a, web.publish(b, "3", "7"), web.publish(b, "1", "3"), web.publish(b, "5", "9"));
        signIn(a);
        phone.tap("我的收藏");
        assertEquals(MyFavorActivity.class, phone.current().getClass());
        // Each row pairs a tab label with the only title it must show; details[i] is the screen
        // that title opens, matched by index.
        String[][] tabs = {{"职位收藏", "瓦工队伍7人找活"}, {"辅材信息", "建材店9"}, {"设备承租", "挖掘机出租3台"}};
        Class<?>[] details = {PublishedThreeActivity.class, PublishedFourActivity.class, PublishedFiveActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            phone.tap(tabs[i][0]);
            assertEquals(Arrays.asList(tabs[i][1]), favourites());
            phone.tap(tabs[i][1]);
            assertEquals(details[i], phone.current().getClass());
            assertEquals(tabs[i][1], text("title"));
            phone.back();
        }
    }

    @Test
    public void longPressChoosesSeveralFavouritesAndConfirmedRemovalDropsThem() {
        JsonObject b = web.user(newMobile()), a = web.user(newMobile());
        String p11 = web.publish(b, "3", "11"), p12 = web.publish(b, "3", "12"), p13 = web.publish(b, "3", "13");
        web.favour(a, p11, p12, p13);
        signIn(a);
        phone.tap("我的收藏");
        // The newest favourite comes first, so p13, added last, heads the list.
        assertEquals(Arrays.asList("瓦工队伍13人找活", "瓦工队伍12人找活", "瓦工队伍11人找活"), favourites());
        // The delete icon exists only in choosing mode, which a long press starts.
        assertNull(phone.find("iv_delete"));
        phone.longTap("瓦工队伍11人找活");
        phone.tap("iv_delete");
        // The long press only starts choosing; it chooses no row, so delete asks for a choice.
        assertEquals("请选择要删除的收藏", toast());
        // The taps toggle: 11 on, 12 on, 12 off, 13 on, so 11 and 13 are chosen and 12 stays.
        for (String t : new String[]{"瓦工队伍11人找活", "瓦工队伍12人找活", "瓦工队伍12人找活", "瓦工队伍13人找活"}) phone.tap(t);
        assertEquals(MyFavorActivity.class, phone.current().getClass()); // taps choose, they open nothing
        phone.tap("iv_delete");
        assertTrue(phone.texts().contains("是否确认删除所选内容？"));
        phone.tap("确定");
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("瓦工队伍12人找活"), favourites());
        phone.back(); // leaves the choosing first
        assertNull(phone.find("iv_delete"));
        assertEquals(MyFavorActivity.class, phone.current().getClass());

        // Opens the removed p11 and the kept p12 by pid and compares the favourite icon's
        // resource; this shows the removal reached the server for one and not the other.
        Context app = RuntimeEnvironment.getApplication();
        int[] icons = new int[2];
        String[] pids = {p11, p12};
        for (int i = 0; i < 2; i++) {
            phone.start(new Intent(app, PublishedThreeActivity.class).putExtra("pid", pids[i]), null);
            // Gives the detail screen time to load its favourite state before the icon is read.
            phone.settle(1000);
            icons[i] = shadowOf(((ImageView) phone.find("iv_collect")).getDrawable()).getCreatedFromResId();
            phone.back();
        }
        assertEquals(R.drawable.collection_un, icons[0]);
        assertEquals(R.drawable.collection, icons[1]);
    }

    @Test
    public void shareAppShowsTheInviteCodeAndQrCodeAndASharedInviteEarnsSharePoints() {
        JsonObject a = web.user(newMobile());
        signIn(a);
        phone.tap("邀请有奖");
        assertEquals(ShareAppActivity.class, phone.current().getClass());
        assertEquals("邀请码：" + a.get("invite").getAsString(), text("tv_code"));
        assertNotNull(((ImageView) phone.find("iv_pic")).getDrawable());
        phone.tap("tv_share");
        String panel = phone.texts();
        assertTrue(panel, panel.contains("分享到") && panel.contains("微信") && panel.contains("QQ") && panel.contains("新浪微博"));
        phone.tap("微信");
        // Choosing WeChat in the share panel reports success and also earns share points.
        assertEquals("分享成功", toast());
        phone.back();
        phone.tap("我的积分");
        // 5 for the sign-in plus 2 for the share gives 7.
        assertEquals("7", text("tv_amount"));
        phone.tap("iv_integral_detail");
        // The share is the newest entry, so it heads the history.
        assertEquals("分享应用 +2", history().get(0));
    }

    @Test
    public void feedbackNeedsContentAndNameChecksTheMobileThenIsSentAndCloses() {
        JsonObject a = web.user(newMobile());
        signIn(a);
        phone.tap("意见反馈");
        // The form opens with the signed-in user's mobile already filled in.
        assertEquals(a.get("mobile").getAsString(), text("et_mobile"));
        phone.tap("btn_submit");
        assertEquals("请输入建议", toast());
        phone.type("et_content", "希望增加夜间模式");
        phone.tap("btn_submit");
        assertEquals("请输入姓名", toast());
        phone.type("et_name", "张三");
        // Seven digits are refused for length before anything is sent.
        phone.type("et_mobile", "1391234");
        phone.tap("btn_submit");
        assertEquals("手机号码长度不正确", toast());
        phone.type("et_mobile", a.get("mobile").getAsString());
        phone.tap("btn_submit");
        assertEquals("提交成功", toast());
        // After a successful send the feedback screen closes, leaving the main screen in front.
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    @Test
    public void aboutUsShowsThePictureParagraphsAndContacts() {
        // No one signs in here, so About us must work without a user.
        launch();
        phone.tap("tab_myself");
        phone.tap("关于我们");
        assertNotNull(((ImageView) phone.find("pic")).getDrawable());
        String content = text("tv_content");
        // Paragraphs are indented by four spaces, separated by newlines, and the text ends with a
        // newline.
        assertTrue(content, content.startsWith("    建遇良材是面向建筑行业的信息服务平台") && content.contains("\n    在这里可以发布") && content.endsWith("\n"));
        // The five contact fields are joined with spaces so one comparison checks them all.
        assertEquals("客服小张 4008001234 jianyuliangcai service@example.com 北京市朝阳区建国路1号",
                text("tv_contact") + " " + text("tv_mobile") + " " + text("tv_wechat") + " " + text("tv_email") + " " + text("tv_address"));
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerVersionAndInstallsOnlyThisAppsSignedPackage() throws Exception {
        launch();
        phone.tap("tab_myself");
        phone.tap("检查更新");
        // With the default newest version the check finds nothing newer and offers no download
        // dialog.
        assertEquals("当前已是最新版本", toast());
        assertNull(phone.find("是否立即下载最新版本？"));

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        File dir = new File(FileUtils.getFilePath());
        // The test relies on this property to make the check report a newer version; the finally
        // clears it so later tests in the same JVM see the default.
        System.setProperty("backend.newestVersion", "2");
        try {
            phone.tap("检查更新");
            assertNotNull(phone.find("发现最新版本"));
            assertNotNull(phone.find("是否立即下载最新版本？"));
            phone.tap("取消");
            // Cancelling the dialog starts no download, so no notification is posted.
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

            // The served file is no package of this app: it is deleted, not installed.
            phone.tap("检查更新");
            phone.tap("确定");
            phone.settle(2000);
            assertEquals("下载失败", toast());
            // The refused download leaves no building_*.apk file in the folder.
            assertEquals(0, apks(dir).length);

            // A download that breaks off (here nothing can be written: a file stands where the folder
            // was): the progress notice is posted no more.
            assertTrue(dir.delete() && dir.createNewFile());
            phone.tap("检查更新");
            phone.tap("确定");
            phone.settle(2000);
            assertEquals("下载失败", toast());
            // cancelAll clears the notices already posted; if none returns within 2.5 s, nothing
            // keeps posting progress after the failure.
            nm.cancelAll();
            Thread.sleep(2500);
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            // Puts the folder back so the last download can write its file.
            assertTrue(dir.delete() && dir.mkdirs());

            // A package of this app signed like the installed one: the phone's package manager reads
            // it so (Robolectric parses no APK), registered once the download has written the file.
            Signature sig = new Signature("308201a2");
            // Gives the installed package this signature, which the downloaded archive will be
            // made to match.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{sig};
            phone.tap("检查更新");
            // Clicks and runs exactly one main-looper task, so the download starts while the test
            // keeps control and can register the archive info before the app reads the file.
            phone.find("确定").performClick();
            shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog's click message: the download starts
            // Polls every 20 ms for up to 10 s; if no file appears, the [0] below throws an index
            // error.
            long end = System.nanoTime() + 10_000_000_000L;
            while (apks(dir).length == 0 && System.nanoTime() < end) Thread.sleep(20);
            File apk = apks(dir)[0];
            PackageInfo info = new PackageInfo();
            info.packageName = app.getPackageName();
            info.signatures = new Signature[]{sig};
            // Registers the archive under this app's package name and signature, so the downloaded
            // file is read as this app's package.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
            phone.settle(2000);
            assertEquals("下载成功", toast());
            Notification done = shadowOf(nm).getNotification(0);
            // The finished notice reads 100% and invites a tap to install.
            assertEquals("100%", shadowOf(done).getContentTitle().toString());
            assertEquals("下载完成,点击安装。", shadowOf(done).getContentText().toString());
            // The tap starts an install intent with the package-archive MIME type, pointing at the
            // downloaded file.
            Intent install = shadowOf(done.contentIntent).getSavedIntent();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            assertTrue(apk.length() > 0);
        } finally {
            System.clearProperty("backend.newestVersion");
        }
    }

    /**
     * Finds downloaded packages by the building_*.apk name pattern; listFiles gives null when the
     * folder is missing or is a file, so an empty array is returned instead.
     */
    private static File[] apks(File dir) {
        File[] f = dir.listFiles((d, name) -> name.startsWith("building_") && name.endsWith(".apk"));
        return f == null ? new File[0] : f;
    }
}
