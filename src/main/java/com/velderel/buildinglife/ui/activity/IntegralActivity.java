/*
 * Shows the user's points balance. requestData puts two POST requests on the app's shared Volley
 * queue. The first sends the stored token to INTEGRAL_NUM, and its reply fills the amount text;
 * the second, sent to INTEGRAL_RULE with no parameters, has its reply only logged. onCreate and
 * onStart both call requestData, and the image buttons open the points detail or points mall
 * screen or go back.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class IntegralActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tv_amount;
    @InjectView(R.id.iv_exchange)
    ImageView iv_exchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.inject(this);
        initView();
        requestData();
    }

    private void requestData() {
        // The token is read on each call, so a token saved later is used on the next refresh;
        // SpUtil falls back to the empty string given here when none is saved.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));

        NormalPostRequest request = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_NUM),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("积分额度", "----------------" + response.toString());

                        try {
                            // Only code "10000" updates the balance, which is read from the
                            // resultCode field as text; any other code leaves the previous amount
                            // showing, and a missing field is caught and logged.
                            switch (response.getString("code")) {
                                case "10000":
                                    tv_amount.setText(response.getString("resultCode"));
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, and the amount keeps its current
                // text.
                LogUtil.e("积分额度", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);


        // A null parameter map is passed in place of a map, so no token is supplied to this
        // request.
        NormalPostRequest request2 = new NormalPostRequest(
                MyUrlUtil.getFullURL(ServerConfig.INTEGRAL_RULE),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("积分规则", "----------------" + response.toString());

                        try {
                            switch (response.getString("code")) {
                                case "10000":
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("积分规则", "----------------" + error.getMessage());
            }
        }, null);
        BuildingApplication.getRequestQueue().add(request2);
    }

    private void initView() {
        tvTitle.setText("我的积分");
    }

    /**
     * onStart runs each time the screen becomes visible, so returning from the detail or mall
     * screen fetches the balance again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestData();
    }

    @OnClick(R.id.iv_integral_detail)
    public void integralDetail() {
        AnimUtil.jump2NextPage(this, IntegralDetailActivity.class);

    }

    @OnClick(R.id.iv_exchange)
    public void integralExchange() {
        AnimUtil.jump2NextPage(this, IntegralMallActivity.class);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, then the same jump2PrePage call that the back
        // image makes.
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

}
