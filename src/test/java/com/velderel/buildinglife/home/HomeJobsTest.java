/*
 * Drives the app against the stub backend to check the home feed, the five detail screens and the
 * actions they offer. Each test seeds users and publications through Seed, launches the home
 * screen, and works it through the phone helper inherited from HomeCase. A detail screen is
 * reached either by tapping its feed row with open, or by starting the activity directly with a
 * pid extra through detail. Actions that need an account first land on the login screen. signIn
 * then completes the login and the app comes back to the screen that asked, which the steps after
 * it rely on.
 */
package com.velderel.buildinglife.home;

import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.ui.activity.PublishedFiveActivity;
import com.velderel.buildinglife.ui.activity.PublishedFourActivity;
import com.velderel.buildinglife.ui.activity.PublishedOneActivity;
import com.velderel.buildinglife.ui.activity.PublishedThreeActivity;
import com.velderel.buildinglife.ui.activity.PublishedTwoActivity;
import com.velderel.buildinglife.ui.view.scrollViewPager.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, an item's detail and what can be done there. */
public class HomeJobsTest extends HomeCase {

    @Test
    public void latestFeedShowsEveryCategoryNewestFirstPagesOnRefreshesAndOpensEachDetail() {
        // The six older status "3" items carry num own(u)*10+i, so if own(u) is 1042 they get
        // 10420 to 10425, values no other user produces.
        JsonObject u = user();
        List<String> older = new ArrayList<>();
        for (int i = 0; i < 6; i++) older.add(seed.publish(u, "3", "num", String.valueOf(own(u) * 10 + i)));
        // status -> detail screen: "4" One, "2" Two, "3" Three, "5" Four, "1" Five
        String[] statuses = {"4", "2", "3", "5", "1"};
        Class<?>[] screens = {PublishedOneActivity.class, PublishedTwoActivity.class, PublishedThreeActivity.class,
                PublishedFourActivity.class, PublishedFiveActivity.class};
        List<String> newest = new ArrayList<>();
        // Adding at index 0 keeps newest in newest-first order: the status "1" item ends at index
        // 0 and the status "4" item at index 4.
        for (String st : statuses) newest.add(0, seed.publish(u, st));
        launch();

        List<String> page1 = pids();
        // Eleven items are seeded and a page holds ten. The first page therefore shows the five
        // newest, then older items 5 down to 1, and older item 0 only arrives with the next page,
        // at index 10.
        assertEquals(10, page1.size());
        assertEquals(newest, page1.subList(0, 5));
        assertEquals(Arrays.asList(older.get(5), older.get(4), older.get(3), older.get(2), older.get(1)), page1.subList(5, 10));
        scrollToEnd();
        assertTrue(pids().size() > 10);
        assertEquals(older.get(0), pids().get(10));

        // A pull to refresh reloads from the first page, so the list drops back to ten rows with
        // this item first. Its title is built from num, which is why own(u) appears inside it.
        String latest = seed.publish(u, "4", "num", String.valueOf(own(u)));
        phone.pull("swipe_refresh");
        assertEquals(10, pids().size());
        assertEquals(latest, pids().get(0));
        assertEquals("招钢筋工" + own(u) + "名", rows().get(0).title);

        for (int i = 0; i < statuses.length; i++) {
            // newest runs in reverse of statuses, so index length-1-i picks the item published
            // with statuses[i], which matches screens[i]. For example, i=0 reads newest.get(4),
            // the status "4" item. The title is read from the list before it is replaced by the
            // detail.
            String pid = newest.get(statuses.length - 1 - i);
            String title = rows().get(pids().indexOf(pid)).title;
            open(pid);
            assertEquals(screens[i], phone.current().getClass());
            assertEquals(title, text(phone.screen(), R.id.title));
            phone.back();
        }
    }

    @Test
    public void feedStaysOnTheNewHomeAfterSigningInFromItsPublishButton() {
        JsonObject u = user();
        String pid = seed.publish(u, "4", "num", String.valueOf(own(u)));
        launch();
        // Tapping the publish button while signed out leads to login. After signIn the home screen
        // must return with the feed unchanged, and a second tap now offers the choice of publish
        // type.
        phone.tap("fab");
        signIn(u);
        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        assertEquals(pid, pids().get(0));
        phone.tap("fab");
        assertTrue(phone.texts().contains("选择发布类型"));
    }

    @Test
    public void detailShowsItsFieldsPicturesAndTheWholeNumberOnlyWhenSignedIn() {
        JsonObject u = user(), viewer = user();
        // Two "@png" pictures should give two pager pages, and of the HTML content only its text
        // is expected among the screen's texts.
        String pid = seed.publish(u, "1", "num", "3", "model", "XE" + own(u), "pic0", "@png", "pic1", "@png",
                "area1", "36", "area2", "3603", "content", "<b>八成新</b>");
        launch();
        open(pid);
        assertEquals(PublishedFiveActivity.class, phone.current().getClass());
        String screen = phone.texts();
        // Before signing in, the contact line is expected with the mobile masked. The whole number
        // is checked only after signIn below.
        for (String shown : new String[]{"挖掘机出租3台", "未认证", "XE" + own(u), "北京市朝阳区天河路1号", "八成新", "张三",
                "1381234****\n联系我时请说是在建遇良才看到的。"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        AutoScrollViewPager pics = (AutoScrollViewPager) phone.find("pics_pager");
        assertEquals(2, pics.getAdapter().getCount());

        // signed out, dialling asks to sign in first and then shows the whole number
        phone.tap("dial");
        signIn(viewer);
        assertEquals(PublishedFiveActivity.class, phone.current().getClass());
        assertEquals("13812345678\n联系我时请说是在建遇良才看到的。", text(phone.screen(), R.id.tv_mobile));

        // signed in, dialling hands the publisher's number to the phone's dialer
        phone.find("dial").performClick();
        // Robolectric records started activities instead of running them, so the dial intent is
        // read back from the application's shadow.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
    }

    @Test
    public void detailThatDidNotLoadStaysOpenWhenChatIsTapped() {
        // Only the first pass signs in and the session then lasts. On later screens both chat taps
        // happen signed in, and the screen must not change.
        JsonObject u = user(), viewer = user();
        String[] statuses = {"4", "2", "3", "5", "1"};
        Class<?>[] screens = {PublishedOneActivity.class, PublishedTwoActivity.class, PublishedThreeActivity.class,
                PublishedFourActivity.class, PublishedFiveActivity.class};
        launch();
        for (int i = 0; i < screens.length; i++) {
            // only certified users may see it, so the uncertified viewer's detail stays empty
            detail(screens[i], seed.publish(u, statuses[i], "power", "1"), R.id.tv_title);
            phone.tap("chat");
            if (i == 0) signIn(viewer);
            phone.tap("chat");
            assertEquals(screens[i], phone.current().getClass());
            phone.back();
        }
    }

    /** Opens a detail screen on a publication, as its list row does. */
    private String detail(Class<?> screen, String pid, int id) {
        // Starting the activity directly with a pid extra skips the feed, so the item need not be
        // on a loaded list page. The one-second settle lets the detail load before the view with
        // the given id is read. Returning that text lets callers compare in one line.
        phone.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pid", pid), null);
        phone.settle(1000);
        return text(phone.screen(), id);
    }

    @Test
    public void detailsReadPriceServicesPicturesAndBadgeAsTheirCategoryDoes() {
        JsonObject u = user(), certified = user();
        seed.certify(certified);
        // Each pair is the price sent and the salary text expected: "0" reads as negotiable, and a
        // range gains a per-day suffix.
        String[][] salaries = {{"0", "面议"}, {"500以上", "500以上 / 天"}, {"200-300", "200-300 / 天"}};
        for (String[] s : salaries) {
            assertEquals(s[1], detail(PublishedOneActivity.class, seed.publish(u, "4", "price", s[0]), R.id.tv_salary));
        }
        // Total prices show in units of ten thousand: 350000 becomes 35万 and 0 becomes 0万, while
        // 1000000 shows as 100万以上.
        String[][] totals = {{"1000000", "100万以上"}, {"0", "0万"}, {"350000", "35万"}};
        for (String[] s : totals) {
            assertEquals(s[1], detail(PublishedTwoActivity.class, seed.publish(u, "2", "price", s[0]), R.id.tv_price));
        }
        // These checks read the last detail the loop opened, the 350000 item of the uncertified
        // user.
        assertEquals("住宅", text(phone.screen(), R.id.tv_project_type));
        assertEquals("未认证", text(phone.screen(), R.id.tv_authentication_flag));
        assertEquals("瓦工", detail(PublishedThreeActivity.class, seed.publish(certified, "3"), R.id.tv_craft));
        assertEquals("20 人", text(phone.screen(), R.id.tv_person_number));
        // An item of the user certified at the start carries the personal certification badge
        // instead of 未认证.
        assertEquals("个人认证", text(phone.screen(), R.id.tv_authentication_flag));
        // alcorid "301,303" names two services, expected joined by a comma, and three pictures
        // should give three pager pages.
        String shop = seed.publish(u, "5", "alcorid", "301,303", "pic0", "@png", "pic1", "@png", "pic2", "@png");
        assertEquals("钢材,砂石", detail(PublishedFourActivity.class, shop, R.id.tv_service));
        assertEquals(3, ((AutoScrollViewPager) phone.find("pics_pager")).getAdapter().getCount());
    }

    @Test
    public void favouriteAsksSignInFirstThenTogglesAndTheMarkFollows() {
        JsonObject u = user(), viewer = user();
        String pid = seed.publish(u, "4", "num", String.valueOf(own(u)));
        launch();
        open(pid);
        // Tapping favourite while signed out goes to login, and signing in returns to the same
        // detail.
        phone.tap("iv_collect");
        signIn(viewer);
        assertEquals(PublishedOneActivity.class, phone.current().getClass());

        phone.tap("iv_collect");
        assertEquals("收藏成功", toast());
        assertEquals(R.drawable.collection, mark());
        phone.back();
        // Reopening the detail after back shows the mark was kept, which the server must have
        // stored; the next tap removes it.
        open(pid);
        assertEquals(R.drawable.collection, mark());
        phone.tap("iv_collect");
        assertEquals("已取消收藏", toast());
        assertEquals(R.drawable.collection_un, mark());
    }

    private int mark() {
        // Robolectric's drawable shadow reports the resource the drawable was created from, so the
        // mark is compared by resource id.
        return shadowOf(((ImageView) phone.find("iv_collect")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedInUserSharesChatsAndReportsWithItsRules() {
        JsonObject u = user(), viewer = user();
        String pid = seed.publish(u, "2");
        launch();
        open(pid);
        // Each gated action tapped while signed out must open the login screen. Back then returns
        // to the detail for the next action.
        for (String gated : new String[]{"iv_share", "chat", "tv_report"}) {
            phone.tap(gated);
            assertEquals(gated, "LoginAndRegisterActivity", phone.current().getClass().getSimpleName());
            phone.back();
        }
        phone.tap("iv_share");
        signIn(viewer);

        phone.tap("iv_share");
        phone.tap("微信");
        assertEquals("分享成功", toast());

        phone.tap("chat");
        assertEquals("ChatActivity", phone.current().getClass().getSimpleName());
        // Chat must open with the publisher's hxname, returned by Seed.user, as the userId extra.
        assertEquals(u.get("hxname").getAsString(), phone.current().getIntent().getStringExtra("userId"));
        phone.back();

        // The report screen must repeat the item's title, so the title is read from the detail
        // before leaving it.
        String title = text(phone.screen(), R.id.title);
        phone.tap("tv_report");
        assertEquals("ReportActivity", phone.current().getClass().getSimpleName());
        assertEquals(title, text(phone.screen(), R.id.report_title));
        // Submit checks in order: first a reason must be chosen, then text entered. Only then does
        // it report success and return to the detail.
        phone.tap("btn_submit");
        assertEquals("请选择举报理由", toast());
        phone.tap("ll2");
        phone.tap("ll5");
        phone.tap("btn_submit");
        assertEquals("请输入你想说的话", toast());
        phone.type("et_content", "电话打不通");
        phone.tap("btn_submit");
        assertEquals("举报成功", toast());
        assertEquals(PublishedTwoActivity.class, phone.current().getClass());
    }

    @Test
    public void mapShowsTheItemsCityAndAddressWithAMarker() {
        JsonObject u = user();
        // The map screen must join the city of the seeded area codes with the address. The second
        // check expects the address followed by two spaces among the screen's texts.
        String pid = seed.publish(u, "4", "num", String.valueOf(own(u)), "area1", "2002", "area2", "2111", "address", "文三路8号");
        launch();
        open(pid);
        phone.tap("location");
        assertEquals("MapShowAddressActivity", phone.current().getClass().getSimpleName());
        assertEquals("杭州市文三路8号", text(phone.screen(), R.id.tv_address));
        assertTrue(phone.texts(), phone.texts().contains("文三路8号  "));
    }

    @Test
    public void otherPostsListOnlyThatPublishersItemsToTheirEnd() {
        JsonObject u = user(), someone = user();
        List<String> his = new ArrayList<>();
        // Prepending keeps his list newest first. The other user's item is published after these
        // and must not appear.
        for (String st : new String[]{"4", "3", "2", "1"}) his.add(0, seed.publish(u, st));
        seed.publish(someone, "1");
        launch();
        open(his.get(0));
        phone.tap("other");
        assertEquals("OtherPublishActivity", phone.current().getClass().getSimpleName());
        assertEquals(his, pids());
        for (PublishDataBean b : rows()) assertEquals(u.get("uid").getAsString(), b.uid);
        // Four items fit in one page, so scrolling to the end only shows the no-more toast and
        // leaves the list as it was.
        scrollToEnd();
        assertEquals("已无更多信息", toast());
        assertEquals(his, pids());
        // his.get(3) is the earliest item, the status "4" one, so its detail is
        // PublishedOneActivity.
        open(his.get(3));
        assertEquals(PublishedOneActivity.class, phone.current().getClass());
    }
}
