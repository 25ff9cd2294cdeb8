/*
 * Drives the Friends tab for several users signed in one after another in the same app run. Users
 * and friendships are made through direct form posts to the local backend, and each reply is
 * checked for the success code. The app is then used through the login screen, while sees and
 * seesNot search the text dump of the screen. Every switch signs out on the 我的 tab and must land
 * on the login screen, because signIn asserts that screen before typing.
 */
package com.velderel.buildinglife.friends;

import android.content.Intent;

import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.hx.Constant;
import com.velderel.buildinglife.hx.ui.AddContactActivity;
import com.velderel.buildinglife.hx.ui.ChatActivity;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Friends tab: conversations, chat, contacts, find/add, accept, remove; two users one after another. */
public class FriendsJobsTest extends AppCase {
    private static final String PASS = "abc123";

    /** A user made through the server's HTTP API (GET_CODE, REGISTER), with a nickname set. */
    private static class U {
        /**
         * hx is the hxname from the login answer; friend requests and chat extras identify users
         * by it.
         */
        String mobile, hx, token, nick;
    }

    private U user(String nick) throws Exception {
        U u = new U();
        u.mobile = newMobile();
        // Appending the mobile from its eighth character on keeps the nicknames of the users in
        // one test apart, so text searches find the intended user.
        u.nick = nick + u.mobile.substring(7);
        // The code request's answer is not checked; REGISTER then uses the code the local server
        // recorded for this mobile.
        post(ServerConfig.GET_CODE, "mobile", u.mobile, "is_register", "1");
        ok(post(ServerConfig.REGISTER, "mobile", u.mobile, "code", server.smsCode(u.mobile), "pass1", PASS, "pass2", PASS));
        // The login answer's resultCode object carries both the token and the hxname.
        JSONObject me = ok(post(ServerConfig.LOGIN, "mobile", u.mobile, "pass", PASS)).getJSONObject("resultCode");
        u.token = me.getString("token");
        u.hx = me.getString("hxname");
        ok(post(ServerConfig.CHANGE_USER_INFO, "token", u.token, "nickname", u.nick));
        return u;
    }

    /** a and b become friends through the server's HTTP API. */
    private void friends(U a, U b) throws Exception {
        // The request goes from a to b's hx name and b agrees with a's, which together make the
        // friendship.
        ok(post(ServerConfig.ASKING_FRIENDS, "token", a.token, "hxname", b.hx));
        ok(post(ServerConfig.AGREE_FRIENDS, "token", b.token, "hxname", a.hx));
    }

    private JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Posts straight to the local server's port and path as a urlencoded form; the answer is
        // returned unchecked, and ok() does the check.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static JSONObject ok(JSONObject r) throws Exception {
        // The whole answer is the failure message, so a refused call shows the server's reason.
        assertEquals(r.toString(), ServerConfig.SUCCESS, r.getString("code"));
        return r;
    }

    /** Launches the app and signs in through the 我的 tab's login screen. */
    private void launchAs(U u) {
        launch();
        phone.tap("tab_myself");
        // Tapping the signed-out profile area opens the login screen.
        phone.tap("root_personal_information_unlogin");
        signIn(u);
    }

    /** On the login screen: types the user's mobile and password and signs in; ends on the friends tab. */
    private void signIn(U u) {
        assertEquals(LoginAndRegisterActivity.class, phone.current().getClass());
        phone.type("et_login_phoneNumber", u.mobile);
        phone.type("et_login_password", PASS);
        phone.tap("btn_login");
        // Gives the login round trip time to finish before checking that the main screen is shown.
        phone.settle(2000);
        assertEquals(MainActivity.class, phone.current().getClass());
        phone.tap("tab_friends");
    }

    /** Signs out on the 我的 tab (after the confirm) and signs in as the next user. */
    private void switchTo(U u) {
        phone.tap("tab_myself");
        phone.tap("btn_logout");
        // Logout needs the confirm; it must end on the login screen for signIn's check to pass.
        phone.tap("确定");
        phone.settle(1000);
        signIn(u);
    }

    private void sees(String... shown) {
        String screen = phone.texts();
        // The whole screen dump goes into the failure message. Entries such as "[tv_content] text"
        // seem to pair a view id with its text, which is how the checks match a given field.
        for (String s : shown) assertTrue(s + " in\n" + screen, screen.contains(s));
    }

    private void seesNot(String... hidden) {
        String screen = phone.texts();
        for (String s : hidden) assertFalse(s + " in\n" + screen, screen.contains(s));
    }

    @Test
    public void chatShowsAtOnceAndReachesTheOtherUsersConversationsNewestFirst() throws Exception {
        U a = user("阿甲"), b = user("阿乙"), c = user("阿丙");
        friends(a, b);
        launchAs(a);
        sees("暂无会话");
        phone.tap("通讯录");
        phone.tap(b.nick);
        assertEquals(ChatActivity.class, phone.current().getClass());
        sees(b.nick);
        // A blank-only message is refused with a toast, and nothing is sent.
        phone.type("et_message", "   ");
        phone.tap("btn_send");
        assertEquals("不能发送空白消息", toast());
        phone.type("et_message", "明天开工");
        phone.tap("btn_send");
        sees("[tv_content] 明天开工");
        // After sending, the field shows only its hint, so it was emptied.
        sees("[field et_message] 输入消息"); // the field is emptied
        phone.back();
        // a publication's chat button opens the chat the same way, with the publisher's hx name
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(Constant.EXTRA_USER_ID, c.hx), null);
        phone.settle(1000);
        phone.type("et_message", "有活吗");
        phone.tap("btn_send");
        phone.back();
        phone.tap("消息");
        String screen = phone.texts();
        // c's conversation is the newer one, so its name must come before b's in the list.
        assertTrue(screen, screen.indexOf(c.nick) >= 0 && screen.indexOf(c.nick) < screen.indexOf(b.nick));
        // The sender has no unread badge for messages it sent itself.
        seesNot("[tv_unread]");

        switchTo(b);
        // b sees a's conversation with one unread message but nothing of a's chat with c.
        sees(a.nick, "[tv_message] 明天开工", "[tv_unread] 1");
        seesNot(c.nick);
        phone.tap(a.nick);
        sees("[tv_content] 明天开工");
        phone.type("et_message", "好的");
        phone.tap("btn_send");
        String chat = phone.texts();
        // In the chat, the older message must come before the reply.
        assertTrue(chat, chat.indexOf("明天开工") < chat.indexOf("好的"));
        phone.back();
        sees("[tv_message] 好的");
        // Opening the chat clears b's unread badge.
        seesNot("[tv_unread]");
    }

    @Test
    public void findAddAndAcceptShowsEachOnTheOthersContacts() throws Exception {
        U a = user("老张"), b = user("老李");
        launchAs(a);
        phone.tap("通讯录");
        sees("暂无联系人");
        // Back from the contacts page returns to the conversations page inside MainActivity and
        // does not leave it.
        phone.back(); // Back slides back to the conversations first
        assertEquals(MainActivity.class, phone.current().getClass());
        sees("暂无会话");
        phone.tap("通讯录");
        phone.tap("添加");
        assertEquals(AddContactActivity.class, phone.current().getClass());
        phone.type("et_mobile", b.mobile);
        phone.tap("btn_search");
        sees("[tv_name] " + b.nick);
        phone.tap("btn_add");
        assertEquals("好友请求已发送", toast());
        // A sent request returns from the add screen to the main screen.
        assertEquals(MainActivity.class, phone.current().getClass());

        switchTo(b);
        phone.tap("通讯录");
        // The pending request shows with its count and an accept button until it is accepted.
        sees("新的朋友（1）", a.nick, "同意");
        phone.tap("同意");
        assertEquals("已同意好友请求", toast());
        sees(a.nick);
        seesNot("新的朋友", "同意");

        switchTo(a);
        phone.tap("通讯录");
        sees(b.nick);
        // On a's side the request is gone and b is already a contact.
        seesNot("新的朋友");
        phone.tap("消息"); // the left title button slides back too
        sees("暂无会话");
    }

    @Test
    public void removingAFriendAfterTheConfirmDropsBothSides() throws Exception {
        U a = user("小王"), b = user("小赵");
        friends(a, b);
        launchAs(a);
        phone.tap("通讯录");
        phone.longTap(b.nick);
        sees("确定删除好友" + b.nick + "？");
        // Cancelling the confirm keeps the friend.
        phone.tap("取消");
        sees(b.nick);
        phone.longTap(b.nick);
        phone.tap("删除");
        assertEquals("已删除好友", toast());
        sees("暂无联系人");

        switchTo(b);
        phone.tap("通讯录");
        // Removal is checked from b's side too, so it must drop the friendship for both users.
        sees("暂无联系人");
        seesNot(a.nick);
    }

    @Test
    public void findingRejectsEmptyShortUnknownNumbersAndOneself() throws Exception {
        U a = user("小刘");
        launchAs(a);
        phone.tap("通讯录");
        phone.tap("添加");
        phone.tap("btn_search");
        assertEquals("请输入手机号", toast());
        // Too short a number is refused before any search runs.
        phone.type("et_mobile", "1390000");
        phone.tap("btn_search");
        assertEquals("手机号码长度不正确", toast());
        phone.type("et_mobile", "13800000000");
        phone.tap("btn_search");
        assertEquals("该用户不存在", toast());
        // For an unknown number no add button is shown.
        assertNull(phone.find("btn_add"));
        phone.type("et_mobile", a.mobile);
        phone.tap("btn_search");
        phone.tap("btn_add");
        assertEquals("不能添加自己为好友", toast());
        // Adding oneself is refused with a toast, and the add screen stays open.
        assertEquals(AddContactActivity.class, phone.current().getClass());
    }

    @Test
    public void chatWhenSignedOutAsksToSignIn() {
        launch();
        // Without a signed-in user, opening a chat must redirect to the login screen with a toast.
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(Constant.EXTRA_USER_ID, "bl1"), null);
        phone.settle(1000);
        assertEquals("请先登录", toast());
        assertEquals(LoginAndRegisterActivity.class, phone.current().getClass());
        assertNotNull(phone.find("btn_login"));
    }
}
