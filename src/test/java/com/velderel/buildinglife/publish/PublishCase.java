package com.velderel.buildinglife.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.ui.fragment.FragmentFactory;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the publish tests: a signed-in user, the pickers, the phone's picture apps. */
abstract class PublishCase extends AppCase {
    static final int RED = Color.RED, BLUE = Color.BLUE;

    @Before
    public void freshProcess() {
        FragmentFactory.clearHomeChildFragmentCache();
    }

    /** Registers a new user (with the code the SMS stand-in got), launches and signs in from the Me tab. */
    void signIn() {
        String mobile = newMobile();
        post(ServerConfig.GET_CODE, "mobile", mobile, "is_register", "1");
        post(ServerConfig.REGISTER, "mobile", mobile, "code", server.smsCode(mobile), "pass1", "123456", "pass2", "123456");
        launch();
        phone.tap("tab_myself");
        phone.tap("我的发布");
        phone.type("et_login_phoneNumber", mobile);
        phone.type("et_login_password", "123456");
        phone.tap("btn_login");
        phone.settle(1500);
        assertEquals("MainActivity", screen());
    }

    /** The home tab's "+" and one of its five categories. */
    void openPublish(String category) {
        phone.tap("tab_home");
        phone.tap("fab");
        phone.tap(category);
        assertTrue(phone.texts(), phone.texts().contains("[tv_title] " + category));
    }

    /**
     * Publishes for the signed-in user straight to the backend (as another phone of the user
     * would): key, value, ... over a 队找人 base in 广东省广州市; 辅材 items get a licence picture.
     */
    static void seed(String... kv) {
        String[] base = {"token", SpUtil.get("token", ""), "area1", "2001", "area2", "2101", "address", "中山路1号",
                "power", "2", "username", "老周", "moblie", "13800000001"};
        String[] all = java.util.Arrays.copyOf(base, base.length + kv.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        post(ServerConfig.PUBLISH, all);
    }

    /** Posts a multipart form to the backend (a "status" "5" form gets a licence picture); it must succeed. */
    static void post(String path, String... kv) {
        MultipartBuilder b = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < kv.length; i += 2) {
            b.addFormDataPart(kv[i], kv[i + 1]);
            if (kv[i].equals("status") && kv[i + 1].equals("5")) b.addFormDataPart("terracepic1", "l.jpg", RequestBody.create(null, picture(RED)));
        }
        try {
            Request post = new Request.Builder().url(MyUrlUtil.getFullURL(path)).post(b.build()).build();
            JSONObject r = new JSONObject(new OkHttpClient().newCall(post).execute().body().string());
            assertEquals(r.toString(), "10000", r.getString("code"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A count no other test uses (for titles of their own). */
    static String own() {
        return String.valueOf(Integer.parseInt(newMobile().substring(6)) % 90000 + 10000);
    }

    /** Me tab, My publish (its list loaded). */
    void myPublish() {
        phone.tap("tab_myself");
        phone.tap("我的发布");
        phone.settle(1000);
        assertEquals("MyPublishActivity", screen());
    }

    ListView list() {
        return (ListView) phone.find("lv");
    }

    /** In the shown list's row with this title: taps the view with the id name, or the row itself ("row"), or presses it long ("long"). */
    void row(String title, String id) {
        ListView lv = list();
        for (int i = 0; i < lv.getCount(); i++) {
            if (!title.equals(((PublishDataBean) lv.getItemAtPosition(i)).title)) continue;
            lv.setSelection(i);
            phone.settle(300);
            View r = lv.getChildAt(i - lv.getFirstVisiblePosition());
            if (id.equals("row")) lv.performItemClick(r, i, i);
            else if (id.equals("long")) lv.getOnItemLongClickListener().onItemLongClick(lv, r, i, i);
            else r.findViewById(r.getResources().getIdentifier(id, "id", r.getContext().getPackageName())).performClick();
            phone.settle(1500);
            return;
        }
        throw new AssertionError("no row " + title + " in\n" + phone.texts());
    }

    /**
     * Opens a picker, taps its rows and confirms on its Snackbar. Between two rows the first row's
     * Snackbar runs out; the last row's is confirmed at once, as a user does.
     */
    void pick(String opener, String... rows) {
        phone.tap(opener);
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) phone.settle(3500);
            View row = phone.find(rows[i]);
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                list.performItemClick(row, list.getPositionForView(row), 0);
            } else {
                row.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        phone.tap("确定");
    }

    /** 广东省 广州市 天河区 */
    void area() {
        pick("choose_area", "广东省", "广州市", "天河区");
    }

    void contact(String name, String mobile) {
        phone.tap("rb_all");
        phone.type("et_username", name);
        phone.type("et_mobile", mobile);
    }

    /** Taps the submit button and returns the newest toast. */
    String submit() {
        ShadowToast.reset();
        phone.tap("btn_submit");
        phone.settle(1500);
        return toast();
    }

    /** Submits the form as it is, expects the message, then fills the field it asks for. */
    void step(String message, Runnable fill) {
        assertEquals(message, submit());
        fill.run();
    }

    String screen() {
        return phone.current().getClass().getSimpleName();
    }

    boolean shows(String text) {
        return phone.texts().contains(text);
    }


    /** A picture the phone's apps hand back: a coloured bitmap compressed to a JPEG file. */
    static File picture(int color) {
        try {
            File f = File.createTempFile("pic", ".jpg");
            Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a picture from the gallery (tapping `add`), through the system crop. */
    void galleryPicture(String add, int color) {
        phone.tap(add);
        phone.tap("tv_mobile_get_pic");
        phone.answer(Activity.RESULT_OK, req -> new Intent().setData(Uri.fromFile(picture(color))));
        crop(color);
    }

    /** Takes a picture with the camera (tapping `add`), through the system crop. */
    void cameraPicture(String add, int color) {
        phone.tap(add);
        phone.tap("tv_take_photo");
        phone.answer(Activity.RESULT_OK, req -> write(req, color));
        crop(color);
    }

    private void crop(int color) {
        phone.answer(Activity.RESULT_OK, req -> {
            assertEquals("com.android.camera.action.CROP", req.getAction());
            return write(req, color);
        });
    }

    /** Writes a picture where the request's EXTRA_OUTPUT points, as the camera and the crop do; no data back. */
    private static Intent write(Intent req, int color) {
        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Files.copy(picture(color).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
