/*
 * Shows one published listing identified by the "pid" extra. onCreate binds views, sets the fixed
 * header, then posts a Volley request whose success handler stores the first returned item in bean
 * and fills the views through setupUi. The share, collect, report, chat and dial handlers first
 * require a stored login token and send the user to the login screen without one. The dial path
 * starts login for a result, so a successful login reveals the full phone number without
 * reloading. Collecting flips the local collect flag and icon only after the server confirms.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.ui.ChatActivity;
import com.velderel.buildinglife.lib.OnekeyShare;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for one published listing. Views are bound in onCreate, and bean stays null until
 * the detail request returns code "10000". Click handlers that read bean depend on that load
 * having finished, so they check for it.
 */
public class PublishedOneActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_add_time)
    TextView tv_add_time;
    @InjectView(R.id.tv_authentication_flag)
    TextView tv_authentication_flag;
    @InjectView(R.id.tv_craft)
    TextView tv_craft;
    @InjectView(R.id.tv_age)
    TextView tv_age;
    @InjectView(R.id.tv_report)
    TextView tv_report;
    @InjectView(R.id.tv_person_number)
    TextView tv_person_number;
    @InjectView(R.id.tv_salary)
    TextView tv_salary;
    @InjectView(R.id.tv_address)
    TextView tv_address;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.tv_contact)
    TextView tv_contact;
    @InjectView(R.id.tv_mobile)
    TextView tv_mobile;

    /**
     * Listing id from the launching intent, sent with the detail, collect and report requests. It
     * is null if the extra is absent.
     */
    private String pid;
    /**
     * Full parsed result of the last detail response. Only its first element is used.
     */
    private List<PublishDataBean> list;
    private PublishDataBean bean;
    /**
     * The listing's content fragments joined into one HTML string by setupUi. It is shown rendered
     * in tv_content and passed unrendered as the share text.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be injected before initView touches them, and pid must be
        // read before requestData sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_one);
        ButterKnife.inject(this);

        pid = getIntent().getStringExtra("pid");

        initView();

        requestData();
    }

    /**
     * Posts pid and the saved token, which is an empty string when logged out, to the detail
     * endpoint. The response arrives later on the main thread, so bean is still null right after
     * this returns.
     */
    public void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("token", SpUtil.get("token", ""));
        LogUtil.d("pid", "--------------------" + pid);

        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only code "10000" counts as success. Any other code shows the
                            // server's message, and a missing key ends in the catch, which only
                            // logs.
                            switch (response.getString("code")) {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));

                                    // resultCode is read as text and parsed with a Gson TypeToken
                                    // so the elements come back as PublishDataBean.
                                    list = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
                                    }.getType());
                                    // Only the first element is shown. An empty list leaves bean unset.
                                    if (list == null || list.isEmpty()) {
                                        break;
                                    }
                                    bean = list.get(0);

                                    // setupUi runs only after bean is set, because it reads bean
                                    // without a null check.
                                    setupUi();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("获取队找人发布信息", "----------------" + error.getMessage());
                    }
                },
                map);
        // Enqueued on the application-wide queue, which sends it asynchronously.
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Copies bean into the views. It assumes bean and its craft, area and content lists are
     * present.
     */
    private void setupUi() {
        // Only "1" switches the star icon; any other value leaves the layout's default image.
        if (bean.collect.equals("1")) {
            ivCollect.setImageResource(R.drawable.collection);
        }

        title.setText(bean.title);
        tv_add_time.setText(bean.addtime);

        // renzheng "0" or "2" gets the unverified style and label. "1" gets the verified style,
        // with the personal label when type is "1" and the company label otherwise. Any other
        // value leaves the view untouched.
        switch (bean.renzheng) {
            case "0":
            case "2":
                tv_authentication_flag.setBackgroundResource(R.drawable.shape_un_authentication);
                tv_authentication_flag.setText("未认证");
                break;
            case "1":
                tv_authentication_flag.setBackgroundResource(R.drawable.shape_authentication);
                if ("1".equals(bean.type)) {
                    tv_authentication_flag.setText("个人认证");
                } else {
                    tv_authentication_flag.setText("企业认证");
                }
                break;
        }

        // Joins craft names with commas, so names A and B become "A,B". The check is whether the
        // string built so far is empty, so an empty first name makes the next name start without a
        // leading comma.
        String craft = "";
        for (int i = 0; i < bean.craft.size(); i++) {
            if ("".equals(craft)) {
                craft = bean.craft.get(i).name;
            } else {
                craft += "," + bean.craft.get(i).name;
            }
        }
        tv_craft.setText(craft);

        // Shown as a range: age1 20 and age2 45 give "20 - 45".
        tv_age.setText(bean.age1 + " - " + bean.age2);

        tv_person_number.setText(bean.num + " 人");

        // Both prices "0" means negotiable. A price of "500" shows the open-ended 500-and-above
        // daily rate whatever price2 is. Otherwise it is a range, so 200 and 300 give "200-300 /
        // 天".
        if ("0".equals(bean.price) && "0".equals(bean.price2)) {
            tv_salary.setText("面议");
        } else if ("500".equals(bean.price)) {
            tv_salary.setText("500以上 / 天");
        } else {
            tv_salary.setText(bean.price + "-" + bean.price2 + " / 天");
        }

        // Area names are concatenated with no separator and the street address is appended, so
        // areas X and Y with address Z give "XYZ".
        String address = "";
        for (int i = 0; i < bean.area.size(); i++) {
            address += bean.area.get(i).area_name;
        }
        address = address + bean.address;
        tv_address.setText(address);

        content = "";
        for (int i = 0; i < bean.content.size(); i++) {
            content += bean.content.get(i);
        }
        // Html.fromHtml renders the joined fragments, so markup in the content shows as formatting
        // rather than as tags.
        tv_content.setText(Html.fromHtml(content));

        tv_contact.setText(bean.username);

        // Logged-out users see only the first seven characters followed by four asterisks; an
        // 11-digit number shows its first 7 digits. onActivityResult replaces this with the full
        // number after a login started from the dial button.
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            tv_mobile.setText(bean.moblie.substring(0,7) + "****\n联系我时请说是在建遇良才看到的。");
        } else {
            tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");
        }
    }

    /**
     * Sets the fixed header and shows the share and collect icons. It runs before any data
     * arrives, so it reads nothing from bean.
     */
    private void initView() {
        tvTitle.setText("队找人");
        ivShare.setVisibility(View.VISIBLE);
        ivCollect.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the map screen for the listing. No login is needed, only loaded data.
     */
    @OnClick(R.id.location)
    public void location() {
        if (bean == null) {
            ToastUtil.showShort("数据未加载完成");
            return;
        }
        Intent intent = new Intent(PublishedOneActivity.this, MapShowAddressActivity.class);
        // The second area entry is taken as the city when it exists and is non-empty, else the
        // first. So areas [province, city] pass the city, and a single entry passes that entry.
        if (bean.area.size() < 2 || TextUtils.isEmpty(bean.area.get(1).area_name)) {
            intent.putExtra("city", bean.area.get(0).area_name);
        } else {
            intent.putExtra("city", bean.area.get(1).area_name);
        }
        intent.putExtra("address", bean.address);
        startActivity(intent);
        // The slide animation is applied right after startActivity so that it governs this
        // transition.
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * Requires login, then loaded data, then posts pid to the favourite endpoint. The same request
     * is sent whether or not the listing is currently collected.
     */
    @OnClick(R.id.iv_collect)
    public void collect() {
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
        } else if (bean == null) {
            ToastUtil.showShort("数据未加载完成");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", SpUtil.get("token", ""));
            map.put("pid", pid);
            NormalPostRequest request = new NormalPostRequest(
                    MyUrlUtil.getFullURL(ServerConfig.FAVOR_ADD),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                switch (response.getString("code")) {
                                    case "10000":
                                        LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                        ToastUtil.showShort(response.getString("message"));
                                        // On success the local flag and icon are flipped. "0"
                                        // becomes "1" with the filled icon, and anything else
                                        // becomes "0" with the empty icon, which keeps them in
                                        // step with the server without reloading.
                                        if (PublishedOneActivity.this.bean.collect.equals("0")) {
                                            PublishedOneActivity.this.ivCollect.setImageResource(R.drawable.collection);
                                            PublishedOneActivity.this.bean.collect = "1";
                                        } else {
                                            PublishedOneActivity.this.ivCollect.setImageResource(R.drawable.collection_un);
                                            PublishedOneActivity.this.bean.collect = "0";
                                        }
                                        break;
                                    default:
                                        ToastUtil.showShort(response.getString("message"));
                                        break;
                                }
                            } catch (JSONException e) {
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.e("收藏", "----------------" + error.getMessage());
                        }
                    },
                    map);
            BuildingApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Opens the report screen only when logged in and a title has loaded, passing pid and title.
     * The result under request code 2009 is not acted on in onActivityResult.
     */
    @OnClick(R.id.tv_report)
    public void report() {
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
        } else {
            if (bean != null && !TextUtils.isEmpty(bean.title)) {
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("title", bean.title);
                startActivityForResult(intent, 2009);
            } else {
                ToastUtil.showShort("数据未加载完成");
            }
        }
    }

    /**
     * Handles only request code 2004 from the dial path. A RESULT_OK from login with data loaded
     * swaps the masked number for the full one, matching the logged-in branch of setupUi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2004:
                if (resultCode == RESULT_OK && bean != null) {
                    tv_mobile.setText(bean.moblie + "\n联系我时请说是在建遇良才看到的。");
                }
                break;
        }
    }

    /**
     * Starts a chat with the listing's hxname passed as userId, after the login and loaded-data
     * checks.
     */
    @OnClick(R.id.chat)
    public void jumpToChat() {
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
        } else if (bean == null) {
            ToastUtil.showShort("数据未加载完成");
        } else {
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", bean.hxname));
            overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
        }
    }

    /**
     * Checks for a stored token, not a runtime permission. When logged out, it starts login for
     * result 2004 so onActivityResult can unmask the number, instead of the plain jump the other
     * handlers use.
     */
    @OnClick(R.id.dial)
    public void checkPermissionToDial() {
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            startActivityForResult(new Intent(this, LoginAndRegisterActivity.class), 2004);
            overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
        } else if (bean == null) {
            ToastUtil.showShort("数据未加载完成");
        } else {
            dial();
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which on Android
     * requires the CALL_PHONE permission. The number is taken from bean as stored.
     */
    private void dial() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + bean.moblie));
        startActivity(intent);
    }

    @OnClick(R.id.iv_share)
    public void share() {
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
        } else if (bean == null) {
            ToastUtil.showShort("数据未加载完成");
        } else {
            showShare();
        }
    }

    /**
     * ShareSDK is initialised before OnekeyShare is built. The title comes from bean, and the text
     * is the joined content string rather than its rendered form.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        oks.setDialogMode();

        oks.setTitle(bean.title);
        oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");

        String s = content;
        oks.setText(s);

        // The image is a server-relative path made absolute by MyUrlUtil, the same way the request
        // URLs are.
        oks.setImageUrl(MyUrlUtil.getFullURL("/resources/tuisong/ic_launcher.png"));

        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.velderel.buildinglife");

        oks.show(this);
    }

    /**
     * Closing the activity is the only effect; no result is set for a caller.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }
}
