/*
 * Lets the signed-in user look up another user by an 11-digit mobile number and send that user a
 * friend request. search() posts the number with the stored token to GET_NICKNAME. On a success
 * code with a non-empty result, showUser() turns the first record into an EaseUser, fills the
 * result row and keeps it in foundUser. addContact() then posts that user's hx name to
 * ASKING_FRIENDS. Every new search hides the row and clears foundUser before anything else
 * happens. A successful request broadcasts the contact change through HxHelper and returns to the
 * previous page.
 */
package com.velderel.buildinglife.hx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseTitleBar;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.hx.UserProfileManager;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * @title 添加好友页
 * A mobile number finds a user (GET_NICKNAME); "添加" sends that user a friend request
 * (ASKING_FRIENDS).
 */
public class AddContactActivity extends MyAppCompatActivity {
    private EditText etMobile;
    private LinearLayout llResult;
    private NetworkImageView ivAvatar;
    private TextView tvName;
    private Button btnAdd;
    /**
     * The user from the last successful lookup. It is null until a lookup succeeds, and it is
     * reset at the start of every search; while it is null, addContact() does nothing.
     */
    private EaseUser foundUser;
    /**
     * Built when the activity object is created, so it needs BuildingApplication's request queue
     * to exist already; App.onCreate creates the queue before any activity starts.
     */
    private ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        ivAvatar = (NetworkImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        btnAdd = (Button) findViewById(R.id.btn_add);

        titleBar.setTitle("添加好友");
        titleBar.setLeftImageResource(R.drawable.hx_title_back);
        titleBar.setLeftText("返回");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtil.jump2PrePage(AddContactActivity.this);
            }
        });
        // Shown while an avatar loads and whenever showUser passes a null URL, which it does when
        // the profile has no picture.
        ivAvatar.setDefaultImageResId(R.drawable.em_default_avatar);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
    }

    private void search() {
        String mobile = etMobile.getText().toString().trim();
        // The old result is cleared before the input is checked, so a rejected or failed lookup
        // leaves nothing that the add button could act on.
        llResult.setVisibility(View.GONE);
        foundUser = null;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("请输入手机号");
            return;
        }
        // Only the length is checked here; what the 11 characters contain is left to the server.
        // For example, a 10-digit entry stops here and no request is sent.
        if (mobile.length() != 11) {
            ToastUtil.showShort("手机号码长度不正确");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("mobile", mobile);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.GET_NICKNAME), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("查找好友", "----------------" + response.optString("code"));
                try {
                    // On a non-success code the server's message is shown and the result row stays
                    // hidden.
                    if (!ServerConfig.SUCCESS.equals(response.getString("code"))) {
                        ToastUtil.showShort(response.getString("message"));
                        return;
                    }
                    JSONArray array = response.getJSONArray("resultCode");
                    // An empty result array means no account has that number.
                    if (array.length() == 0) {
                        ToastUtil.showShort("该用户不存在");
                        return;
                    }
                    // Only the first match is used. With the empty fallback, a record without
                    // hxname becomes a user whose name is the empty string.
                    showUser(UserProfileManager.toUser(array.getJSONObject(0), ""));
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("查找好友", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    private void showUser(EaseUser user) {
        foundUser = user;
        // Falls back to the hx name when the nickname is empty. The avatar path goes through
        // MyUrlUtil.getFullURL, as the request paths do.
        tvName.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        ivAvatar.setImageUrl(TextUtils.isEmpty(user.getAvatar()) ? null : MyUrlUtil.getFullURL(user.getAvatar()), imageLoader);
        llResult.setVisibility(View.VISIBLE);
    }

    private void addContact() {
        if (foundUser == null) {
            return;
        }
        // Comparing hx names stops a request to oneself. If no chat user is signed in,
        // getCurrentUser gives null and this test never matches.
        if (foundUser.getUsername().equals(HxHelper.getInstance().getCurrentUser())) {
            ToastUtil.showShort("不能添加自己为好友");
            return;
        }
        // Disabled while the request runs so repeated taps do not send it twice. Both the response
        // and the error listener enable it again, and the response listener does so before
        // parsing.
        btnAdd.setClickable(false);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("hxname", foundUser.getUsername());
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ASKING_FRIENDS), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                btnAdd.setClickable(true);
                try {
                    ToastUtil.showShort(response.getString("message"));
                    if (ServerConfig.SUCCESS.equals(response.getString("code"))) {
                        // Makes ContactListFragment reload and makes HxHelper's listener drop the
                        // cached profiles, and only then leaves the page.
                        HxHelper.getInstance().notifyContactChanged();
                        AnimUtil.jump2PrePage(AddContactActivity.this);
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnAdd.setClickable(true);
                LogUtil.e("添加好友", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
