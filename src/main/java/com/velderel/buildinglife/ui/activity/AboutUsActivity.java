/*
 * Shows the about-us page. On creation it binds the views, sets the title, and posts an
 * empty-parameter request to the ABOUT_US endpoint through the app-wide Volley queue. When the
 * reply's code is "10000", the first element of the list parsed from its resultCode field becomes
 * the bean, and setupData copies its image URL, paragraphs and contact details into the views.
 * Other codes and network errors are only logged, so the views stay as laid out. The back icon and
 * the system back key both leave through AnimUtil.jump2PrePage.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.AboutUsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.pic)
    NetworkImageView pic;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.tv_contact)
    TextView tv_contact;
    @InjectView(R.id.tv_mobile)
    TextView tv_mobile;
    @InjectView(R.id.tv_wechat)
    TextView tv_wechat;
    @InjectView(R.id.tv_email)
    TextView tv_email;
    @InjectView(R.id.tv_address)
    TextView tv_address;

    /**
     * Null until a successful reply arrives; setupData reads it and is called only after it is
     * assigned.
     */
    private AboutUsBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, since the views are found in that layout, and must precede
        // initViews, which writes tvTitle.
        ButterKnife.inject(this);
        initViews();
        getData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvTitle.setText("关于我们");
    }

    /**
     * 获取网络数据
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.ABOUT_US),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("关于我们", "----------------" + response.toString());
                        try {
                            // Only this code fills the page; any other value falls through the
                            // switch, and nothing beyond the raw reply logged above is shown.
                            switch (response.getString("code")) {
                                case "10000":
                                    // resultCode is read as a string and parsed as a list of
                                    // AboutUsBean; only index 0 is kept.
                                    bean = (AboutUsBean) JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<AboutUsBean>>() {
                                    }.getType()).get(0);
                                    setupData();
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
                        LogUtil.e("关于我们", "----------------" + error.getMessage());
                    }
                }, map);
        // The request runs asynchronously, so onCreate returns before bean is set.
        BuildingApplication.getRequestQueue().add(request);
    }


    private void setupData() {
        // A fresh ImageLoader is built on each call, backed by the shared LruImageCache instance.
        ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
        pic.setImageUrl(MyUrlUtil.getFullURL(bean.pic), imageLoader);
        String content = "";
        // Each paragraph gets a four-space indent and a trailing newline: ["A","B"] becomes "
        // A\n    B\n".
        for (int i = 0; i < bean.content.size(); i++) {
            content = content + "    " + bean.content.get(i) + "\n";
        }
        tv_content.setText(content);
        tv_contact.setText(bean.username);
        tv_mobile.setText(bean.moblie);
        tv_wechat.setText(bean.weixin);
        tv_email.setText(bean.mail);
        tv_address.setText(bean.address);
    }


    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(AboutUsActivity.this);
    }

    /**
     * Replaces the default handling so the system back key uses the same page transition as the
     * back icon.
     */
    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(AboutUsActivity.this);
    }
}
