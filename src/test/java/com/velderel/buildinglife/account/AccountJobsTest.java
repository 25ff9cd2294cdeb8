/*
 * End-to-end tests of the account screens: start-up auto sign-in, third-party and form sign-in,
 * registration, password reset, the Me header, profile edit, identity verification, mobile and
 * password change, sign-out and the first-start guide. Each test drives the app through `phone`,
 * and prepares users or reads results straight from the backend over HTTP with call() and me().
 * The app's stored preferences (token, mobile, password, hxname) are both set up and checked
 * through SpUtil as the app's state. A user must be registered with user() before signedIn() or
 * login() can use it. gallery() is called just after the tap that opens the picture chooser.
 */
package com.velderel.buildinglife.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.ui.activity.AuthenticationEnterpriseOrPersonalActivity;
import com.velderel.buildinglife.ui.activity.ChooseAuthenticationActivity;
import com.velderel.buildinglife.ui.activity.EditAuthenticationEnterpriseOrPersonalActivity;
import com.velderel.buildinglife.ui.activity.GuideActivity;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.ui.activity.PerfectUserInfoActivity;
import com.velderel.buildinglife.ui.activity.ProtocolActivity;
import com.velderel.buildinglife.ui.activity.SafeActivity;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The account jobs (issue 4), each from its first screen, with the backend replacement answering. */
public class AccountJobsTest extends AppCase {
    /**
     * Every user that user() registers gets this password, so signedIn() and the tests' logins
     * succeed with it.
     */
    private static final String PASS = "abc123";

    @Test
    public void autoSignInAtStartSavesTheTokenAndShowsTheDailyPoints() throws Exception {
        String m = user();
        SpUtil.put("mobile", m);
        // A saved password that does not match makes the start-up sign-in fail; the app must still
        // reach MainActivity, with the token left empty.
        SpUtil.put("password", "wrong1");
        launch();
        assertScreen(MainActivity.class);
        assertEquals("a refused sign-in leaves the user signed out", "", token());
        // Closed before the password is corrected, so the next launch is a fresh start that reads
        // the new saved value.
        phone.close();
        SpUtil.put("password", PASS);
        launch();
        assertScreen(MainActivity.class);
        assertFalse(token().isEmpty());
        // The chat name saved on the device must equal the one the backend keeps for this user.
        assertEquals(me().getString("hxname"), SpUtil.get("hxname", ""));
        assertEquals("每日签到成功，恭喜您获得5积分", toast());
    }

    @Test
    public void thirdPartySignInAndTheNextStartFindTheSameUserOfEachPlatform() {
        // Each platform button is tapped by its visible label; removeAll() makes every round start
        // signed out with empty preferences.
        for (String platform : new String[]{"QQ", "微信", "微博"}) {
            SpUtil.removeAll();
            launch();
            openLogin();
            phone.tap(platform);
            assertScreen(MainActivity.class);
            String hx = SpUtil.get("hxname", "");
            assertFalse(platform, token().isEmpty());
            assertEquals(hx, EMChatManager.getInstance().getCurrentUser());
            phone.close();
            // With token and hxname cleared, the next start must restore the same hxname by
            // itself, which shows the platform maps to the same backend user each time.
            SpUtil.put("token", "");
            SpUtil.put("hxname", "");
            launch();
            assertEquals(platform + " at the next start", hx, SpUtil.get("hxname", ""));
            phone.close();
        }
    }

    @Test
    public void signInWithMobileAndPasswordOpensHomeAnewOrReturnsToTheCaller() throws Exception {
        String m = user();
        launch();
        openLogin();
        login(m, PASS);
        assertScreen(MainActivity.class);
        // A form sign-in saves the number and password that the start-up auto sign-in reads later.
        assertEquals(m, SpUtil.get("mobile", ""));
        assertEquals(PASS, SpUtil.get("password", ""));
        assertEquals(me().getString("hxname"), EMChatManager.getInstance().getCurrentUser());
        phone.tap("tab_myself");
        assertEquals(m, text("tv_mobile"));
        // started by a detail screen (no isHomePage): back to it with RESULT_OK
        Activity caller = phone.current();
        Intent i = new Intent(caller, LoginAndRegisterActivity.class);
        phone.start(i, i);
        login(m, PASS);
        // The very same activity instance must be on top, so the login closed back to its caller
        // instead of opening a new home.
        assertSame(caller, phone.current());
    }

    @Test
    public void signInRefusesAnEmptyOrShortNumberAnEmptyOrWrongPassword() throws Exception {
        String m = user();
        launch();
        openLogin();
        // Each row holds a number, a password and the expected toast; m.substring(1) drops the
        // first digit, making the number one character short.
        String[][] cases = {{"", PASS, "请输入手机号"}, {m.substring(1), PASS, "手机号码长度不正确"},
                {m, "", "请输入密码"}, {m, "wrong1", "密码错误"}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            assertEquals(c[2], toast());
            assertScreen(LoginAndRegisterActivity.class);
        }
        // None of the refused attempts may have stored a token.
        assertEquals("", token());
    }

    @Test
    public void registerWithTheSmsCodeInviteCodeAndAgreementThenSignInAtOnce() throws Exception {
        String inviter = user();
        // The inviter signs in directly at the backend only to fetch its invite code with the
        // returned token.
        String t = call("User/userlogin", "mobile", inviter, "pass", PASS).getJSONObject("resultCode").getString("token");
        String invite = call("User/invitecode", "token", t).getString("resultCode");
        launch();
        openLogin();
        // Swiping the pager moves from the login page to the register page.
        phone.swipe("viewPager");
        String m = newMobile();
        phone.type("et_register_phoneNumber", m);
        phone.tap("tv_register_obtain_checkCode");
        assertEquals("验证码已发送", toast());
        // The SMS code is read from the backend replacement's record for this number.
        phone.type("et_register_checkCode", server.smsCode(m));
        phone.type("et_register_password", PASS);
        phone.type("et_register_confirm_password", PASS);
        phone.type("et_invitation_code", invite);
        phone.tap("protocol");
        assertScreen(ProtocolActivity.class);
        assertEquals("用户协议", text("tv_title"));
        JSONArray agreement = call("User/treaty").getJSONArray("resultCode");
        // The agreement screen must show the last entry of the backend's agreement list.
        assertTrue(text("content").contains(agreement.getString(agreement.length() - 1)));
        phone.tap("bt");
        phone.tap("btn_register");
        // Choosing to sign in at once after registering; the next test takes 稍后登录 instead.
        phone.tap("立即登录");
        assertScreen(MainActivity.class);
        assertEquals(m, SpUtil.get("mobile", ""));
        // 15 combines the invitee's points and the daily sign-in's, as the message says.
        assertEquals("invitee's points and the sign-in's", "15", me().getString("jifen"));
    }

    @Test
    public void registerRefusesARegisteredNumberNoAgreementNoCodeOrUnequalPasswords() throws Exception {
        String old = user();
        launch();
        openLogin();
        phone.swipe("viewPager");
        phone.type("et_register_phoneNumber", old);
        // The agreement is ticked here; the later 还未勾选用户协议 toast shows that confirming the
        // registered-number dialog unticked it.
        phone.tap("iv_check");
        phone.tap("tv_register_obtain_checkCode");
        assertTrue(phone.texts().contains("该号码已注册过！如您忘记密码，请在登录界面点击“忘记密码”重新设置新密码。"));
        phone.tap("确定");
        // Confirming the dialog carries the registered number over into the login page's number
        // field.
        assertEquals(old, text("et_login_phoneNumber"));
        // the dialog unticked the agreement
        phone.swipe("viewPager");
        String m = newMobile();
        phone.type("et_register_phoneNumber", m);
        phone.type("et_register_password", PASS);
        phone.type("et_register_confirm_password", PASS);
        // With neither tick nor code, the agreement is reported first; once ticked, the missing
        // code is next, which fixes the order of the checks.
        phone.tap("btn_register");
        assertEquals("还未勾选用户协议", toast());
        phone.tap("iv_check");
        phone.tap("btn_register");
        assertEquals("请输入验证码", toast());
        phone.tap("tv_register_obtain_checkCode");
        phone.type("et_register_checkCode", server.smsCode(m));
        // Only the confirmation differs now, so the mismatch is the sole refusal left.
        phone.type("et_register_confirm_password", "other1");
        phone.tap("btn_register");
        assertEquals("两次输入的密码不一致", toast());
        phone.type("et_register_confirm_password", PASS);
        phone.tap("btn_register");
        // Deferring sign-in fills the login form with the new number and password but stores no
        // token.
        phone.tap("稍后登录");
        assertEquals(m, text("et_login_phoneNumber"));
        assertEquals(PASS, text("et_login_password"));
        assertEquals("", token());
        // leaving during the countdown
        phone.swipe("viewPager");
        phone.type("et_register_phoneNumber", newMobile());
        phone.tap("tv_register_obtain_checkCode");
        assertEquals("验证码已发送", toast());
        // Going back while the code countdown runs, then letting 3 s pass, lets the countdown tick
        // after its screen is gone; there is no assertion, so only a thrown error fails this part.
        phone.back();
        phone.settle(3000);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeOnly() throws Exception {
        String m = user();
        launch();
        openLogin();
        phone.tap("tv_forget");
        phone.type("et_alter_phoneNumber", m);
        phone.tap("tv_alter_obtain_checkCode");
        String code = server.smsCode(m);
        phone.type("et_alter_password", "new789");
        phone.type("et_alter_confirm_password", "new789");
        // A wrong code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        phone.type("et_alter_checkCode", code.equals("000000") ? "111111" : "000000");
        phone.tap("btn_alter");
        assertEquals("验证码错误", toast());
        phone.type("et_alter_checkCode", code);
        phone.tap("btn_alter");
        // btn_submit confirms the dialog shown after a successful reset, which returns to the
        // login screen.
        phone.tap("btn_submit");
        assertScreen(LoginAndRegisterActivity.class);
        login(m, PASS);
        // After the reset the old password is refused.
        assertEquals("密码错误", toast());
        login(m, "new789");
        assertScreen(MainActivity.class);

        // the reply comes while the app is in the background: the dialog shows on return
        phone.tap("tab_myself");
        phone.tap("btn_logout");
        phone.tap("确定");
        phone.tap("tv_forget");
        phone.type("et_alter_phoneNumber", m);
        phone.tap("tv_alter_obtain_checkCode");
        phone.type("et_alter_checkCode", server.smsCode(m));
        phone.type("et_alter_password", "new790");
        phone.type("et_alter_confirm_password", "new790");
        // Clicking the view directly, then sending the app away and back over 1000 ms, lets the
        // reset reply arrive in the background; the dialog's btn_submit must still be there on
        // return.
        phone.find("btn_alter").performClick();
        phone.awayAndBack(1000);
        phone.tap("btn_submit");
        login(m, "new790");
        assertScreen(MainActivity.class);
    }

    @Test
    public void meHeaderShowsTheSignedOutHeaderThenTheUser() throws Exception {
        launch();
        phone.tap("tab_myself");
        // Signed out, the Me header has no mobile view.
        assertNull(phone.find("tv_mobile"));
        openLogin();
        String m = user();
        String t = call("User/userlogin", "mobile", m, "pass", PASS).getJSONObject("resultCode").getString("token");
        // "@jpg" makes call() upload a 64 x 40 picture as the avatar, which is why head() later
        // expects 64.
        call("User/useredit", "token", t, "nickname", "老李", "head", "@jpg");
        login(m, PASS);
        phone.tap("tab_myself");
        // Once signed in, the login prompt is gone from the header.
        assertNull(phone.find("点击登录 / 注册"));
        assertEquals("老李", text("tv_name"));
        assertEquals(m, text("tv_mobile"));
        assertEquals(64, head());
    }

    @Test
    public void profileEditSavesAvatarNicknameBirthDateGenderCraftsAndAddress() throws Exception {
        signedIn(user());
        phone.tap("tab_myself");
        phone.tap("item_datum");
        assertScreen(PerfectUserInfoActivity.class);
        phone.tap("upload_head");
        phone.tap("tv_mobile_get_pic");
        // The picked and cropped picture is 200 x 200, so the header avatar is expected to be 200
        // wide.
        gallery(200, 200);
        phone.type("et_nickname", "老王");
        phone.tap("choose_gender");
        phone.tap("女");
        phone.tap("choose_birth_date");
        // Confirming the date picker unchanged picks today, which must come back as chusheng in
        // yyyy-mm-dd form (%tF).
        phone.tap("OK");
        phone.tap("choose_craft");
        phone.tap("木工");
        phone.tap("水电工");
        phone.tap("确定");
        phone.type("et_address", "天河路1号");
        phone.tap("btn_submit");
        assertEquals("修改成功", toast());
        assertScreen(MainActivity.class);
        assertEquals("老王", text("tv_name"));
        assertEquals(200, head());
        JSONObject u = me();
        // Choosing 女 is stored as sex "2".
        assertEquals("2", u.getString("sex"));
        assertEquals(String.format("%tF", Calendar.getInstance()), u.getString("chusheng"));
        assertEquals("天河路1号", u.getString("address"));
        JSONArray crafts = u.getJSONArray("craft");
        // The crafts must come back in the order they were picked.
        assertEquals("木工,水电工", crafts.getJSONObject(0).getString("name") + "," + crafts.getJSONObject(1).getString("name"));
    }

    @Test
    public void enterpriseVerificationNeedsNameIdNumberAndLicenceThenStoresThreePictures() throws Exception {
        signedIn(user());
        phone.tap("tab_myself");
        phone.tap("item_authentication");
        assertScreen(ChooseAuthenticationActivity.class);
        phone.tap("企业认证");
        assertScreen(AuthenticationEnterpriseOrPersonalActivity.class);
        // Each step types one field and submits; earlier fields keep their values, so every step
        // passes one check and meets the next. The 14-digit id is refused because only 15 or 18
        // are allowed.
        String[][] steps = {{"et_name", "", "请输入姓名"}, {"et_name", "王大力", "请输入身份证号码"},
                {"et_idcard", "11010119900101", "身份证号码长度只能是15或18"}, {"et_idcard", "11010119900101123X", "请上传营业执照"}};
        for (String[] s : steps) {
            phone.type(s[0], s[1]);
            phone.tap("btn_submit");
            assertEquals(s[2], toast());
        }
        // Each of the three picture slots is filled through gallery() with a 320 x 200 picture.
        for (String slot : new String[]{"business_licence_add", "idcard_z_add", "idcard_f_add"}) {
            phone.tap(slot);
            phone.tap("tv_mobile_get_pic");
            gallery(320, 200);
        }
        phone.tap("btn_submit");
        assertEquals("已提交认证，请等待认证结果", toast());
        assertScreen(MainActivity.class);
        JSONObject u = me();
        // An enterprise verification is stored as type "2".
        assertEquals("2", u.getString("type"));
        assertEquals("11010119900101123X", u.getString("idcard"));
        for (String pic : new String[]{"enterprisepic", "cardzpic", "cardfpic"}) assertFalse(pic, u.getString(pic).isEmpty());
    }

    @Test
    public void approvedVerificationIsEditedWithItsStoredPicturesSentAgain() throws Exception {
        signedIn(user());
        // The verification is stored at the backend with two "@jpg" pictures before the app opens
        // it; the app then reports it approved and opens the edit screen.
        call("User/usercard", "token", token(), "name", "王大力", "idcard", "110101199001011234", "type", "1",
                "terracepic2", "@jpg", "terracepic3", "@jpg");
        // Kept to show that resubmitting uploads the stored front picture again, giving it a new
        // value.
        String front = me().getString("cardzpic");
        phone.tap("tab_myself");
        phone.tap("item_authentication");
        assertEquals("您已认证通过。", toast());
        assertScreen(EditAuthenticationEnterpriseOrPersonalActivity.class);
        assertEquals("王大力", text("et_name"));
        assertEquals("110101199001011234", text("et_idcard"));
        // The stored front picture must have been loaded into the image view as a bitmap.
        assertTrue(((ImageView) phone.find("idcard_z")).getDrawable() instanceof BitmapDrawable);
        phone.type("et_name", "王小力");
        phone.tap("btn_submit");
        assertEquals("已提交认证，请等待认证结果", toast());
        JSONObject u = me();
        assertEquals("王小力", u.getString("name"));
        assertNotEquals("the stored front picture is uploaded again", front, u.getString("cardzpic"));
        assertFalse(u.getString("cardfpic").isEmpty());
    }

    @Test
    public void changedMobileIsSavedAndSignsInAtTheNextStart() throws Exception {
        String m = user();
        signedIn(m);
        phone.tap("tab_myself");
        phone.tap("item_safe");
        phone.tap("item_modify_mobile");
        String m2 = newMobile();
        phone.type("et_new_phoneNumber", m2);
        phone.tap("tv_alter_obtain_checkCode");
        phone.type("et_old_phoneNumber", m);
        phone.type("et_alter_password", PASS);
        // The code was requested for the new number, so it is read for m2, while the old number
        // and password confirm the owner.
        phone.type("et_alter_checkCode", server.smsCode(m2));
        phone.tap("btn_alter");
        assertEquals("修改成功", toast());
        assertScreen(SafeActivity.class);
        assertEquals(m2, SpUtil.get("mobile", ""));
        // With the token dropped, a non-empty token afterwards can only come from the splash
        // signing in with m2 and PASS.
        restartSignedOut();
        assertFalse("the new number signs in", token().isEmpty());
    }

    @Test
    public void passwordChangeRefusesEmptyOrUnequalEntriesThenTheNewOneSignsIn() throws Exception {
        String m = user();
        signedIn(m);
        phone.tap("tab_myself");
        phone.tap("item_safe");
        phone.tap("item_modify_pwd");
        // Each step fills one more field and submits; the last gives matching new passwords and
        // succeeds, leaving new456 saved.
        String[][] steps = {{"et_alter_phoneNumber", "", "请输入手机号"}, {"et_alter_phoneNumber", m, "请输入登录密码"},
                {"et_old_password", PASS, "请输入新密码"}, {"et_alter_password", "new456", "请再次输入新密码"},
                {"et_alter_confirm_password", "new457", "两次输入的密码不一致"}, {"et_alter_confirm_password", "new456", "修改成功"}};
        for (String[] s : steps) {
            phone.type(s[0], s[1]);
            phone.tap("btn_alter");
            assertEquals(s[2], toast());
        }
        assertScreen(SafeActivity.class);
        assertEquals("new456", SpUtil.get("password", ""));
        restartSignedOut();
        assertFalse("the new password signs in", token().isEmpty());
    }

    @Test
    public void signOutClearsTheUserOpensLoginAndTheNextStartIsSignedOutWithoutGuide() throws Exception {
        signedIn(user());
        phone.tap("tab_myself");
        phone.tap("btn_logout");
        phone.tap("确定");
        assertScreen(LoginAndRegisterActivity.class);
        // Sign-out ends the chat session and clears token and password, but is_first_start stays
        // false so the guide is skipped.
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals("", token());
        assertEquals("", SpUtil.get("password", ""));
        assertFalse(SpUtil.get("is_first_start", true));
        phone.close();
        // A plain launch with a 4 s settle must land on MainActivity, not the guide, with the Me
        // tab offering sign-in.
        phone.launch();
        phone.settle(4000);
        assertScreen(MainActivity.class);
        phone.tap("tab_myself");
        assertTrue(phone.find("点击登录 / 注册").isShown());
    }

    @Test
    public void guideShowsOnTheFirstStartOnlyAndItsButtonOpensHome() {
        phone.launch();
        phone.settle(4000);
        assertScreen(GuideActivity.class);
        // Swipes at most 10 pages until the start button appears, then taps it.
        for (int page = 0; phone.find("bt_start") == null && page < 10; page++) phone.swipe("viewPager");
        phone.tap("bt_start");
        assertScreen(MainActivity.class);
        phone.close();
        // A second start skips the guide.
        phone.launch();
        phone.settle(4000);
        assertScreen(MainActivity.class);
    }

    // ---- helpers ----

    /** A user registered at the backend (code, register) with password PASS; returns the mobile. */
    private String user() throws Exception {
        // A code is requested for the number flagged as a registration, then used to register;
        // call() fails the test if either step is refused.
        String m = newMobile();
        call("Code/getcode", "mobile", m, "is_register", "1");
        call("User/adduser", "mobile", m, "code", server.smsCode(m), "pass1", PASS, "pass2", PASS);
        return m;
    }

    /** Starts the app as that returning user: the splash signs in with the saved number and password. */
    private void signedIn(String mobile) {
        // These saved credentials are what the splash signs in with.
        SpUtil.put("mobile", mobile);
        SpUtil.put("password", PASS);
        launch();
        assertFalse("not signed in", token().isEmpty());
    }

    /** The next start, the old token dropped: only the splash's sign-in can give a new one. */
    private void restartSignedOut() {
        phone.close();
        // Emptying the token means any token after launch came from the splash sign-in.
        SpUtil.put("token", "");
        launch();
    }

    private void openLogin() {
        phone.tap("tab_myself");
        phone.tap("点击登录 / 注册");
        assertScreen(LoginAndRegisterActivity.class);
    }

    private void login(String mobile, String pass) {
        phone.type("et_login_phoneNumber", mobile);
        phone.type("et_login_password", pass);
        phone.tap("btn_login");
    }

    /** The phone's gallery and cropper: a w x h picture is picked, then cropped into the file the app named. */
    private void gallery(int w, int h) throws Exception {
        // The picture is written into the app's picture directory so the crop step can copy it.
        File picked = new File(FileUtils.getPicPath(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(picture(w, h));
        }
        // Two answers are queued in order: the pick returns the file's URI, the crop copies that
        // file to the output path the app named and returns no data.
        phone.answer(Activity.RESULT_OK, pick -> new Intent().setData(Uri.fromFile(picked)));
        phone.answer(Activity.RESULT_OK, crop -> {
            try {
                Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                // The lambda cannot throw the checked IOException, so it is wrapped.
                throw new IllegalStateException(e);
            }
            return null;
        });
    }

    private static byte[] picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One flat colour, saved as a JPEG at quality 90.
        b.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The width of the Me header's avatar picture (0 if none arrived). */
    private int head() {
        // Waits 1 s for the picture to load before reading it.
        phone.settle(1000);
        Object d = ((ImageView) phone.find("iv_head")).getDrawable();
        // Yields 0 whenever the view holds no BitmapDrawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** Posts a multipart form (a value "@jpg" sends a 64 x 40 picture) to the backend; returns its answer. */
    private JSONObject call(String action, String... kv) throws Exception {
        // The boundary includes nanoTime, so each call uses its own.
        String b = "acct" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2) {
            // kv holds name-value pairs, so every name at an even index has its value right after
            // it.
            boolean pic = kv[i + 1].equals("@jpg");
            // Each part: boundary line, disposition with a file name and JPEG type for pictures
            // only, a blank line, then the bytes and CRLF.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\""
                    + (pic ? "; filename=\"a.jpg\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(pic ? picture(64, 40) : kv[i + 1].getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends with "--".
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(MyUrlUtil.getFullURL("api/index.php/" + action)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Any answer code other than "10000" fails the test, with the backend's message.
            assertEquals(o.optString("message"), "10000", o.getString("code"));
            return o;
        }
    }

    /** The signed-in user as the backend keeps it. */
    private JSONObject me() throws Exception {
        // The user record is the first element of the resultCode array.
        return call("User/usermessage", "token", token()).getJSONArray("resultCode").getJSONObject(0);
    }

    private static String token() {
        // Empty when no token is saved; the tests read empty as signed out.
        return SpUtil.get("token", "");
    }

    private String text(String key) {
        // A view that is not found fails here with a NullPointerException.
        return ((TextView) phone.find(key)).getText().toString();
    }
}
