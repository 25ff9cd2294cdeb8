/*
 * Feedback form that pre-fills name and mobile from saved preferences, validates the input, and
 * posts token, name, content and an optional mobile to the suggestion endpoint. While a request is
 * pending, the submit button is unclickable and a non-cancelable progress dialog is shown. Success
 * toasts and leaves the screen. Any failure re-enables the button and dismisses the dialog so the
 * user can retry.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_mobile)
    EditText et_mobile;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.inject(this);

        // Runs after ButterKnife.inject, because it writes to the injected views.
        initViews();
    }

	private void initViews() {
		tvTitle.setText("意见反馈");
        // Both fields fall back to empty text when nothing is saved, and the user can edit them
        // before submitting.
        et_name.setText(SpUtil.get("name", ""));
        et_mobile.setText(SpUtil.get("mobile", ""));
	}

	@OnClick(R.id.btn_submit)
    public void submit(){
        // Inputs are trimmed, so whitespace-only entries count as empty in the checks below.
        final String content = et_content.getText().toString().trim();
        final String name = et_name.getText().toString().trim();
        final String mobile = et_mobile.getText().toString().trim();
        // Checks run in order: content, then name, then mobile. Mobile is optional, but if given
        // it must be exactly 11 characters. Only length is checked, so "1380013800" (10
        // characters) is rejected, while any 11 characters pass.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入建议");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名");
        } else if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
            ToastUtil.showShort("手机号码长度不正确");
        } else {
            // Disabling the button blocks duplicate submissions. The dialog's last argument makes
            // it non-cancelable, so it stays until a callback dismisses it.
            btn_submit.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交...", false, false);

            Map<String, String> map = new HashMap<>();
            map.put("token", SpUtil.get("token", ""));
            // An empty mobile is omitted from the request entirely rather than sent blank.
            if (!TextUtils.isEmpty(mobile)) {
                map.put("mobile", mobile);
            }
            map.put("name", name);
            map.put("content", content);
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.SUGGESTION), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d("提交意见反馈", "----------------" + response.toString());
                    try {
                        switch (response.getString("code")) {
                            case "10000":
                                // On success the button is left disabled, because the screen is
                                // left right after.
                                ToastUtil.showShort("提交成功");
                                progressDialog.dismiss();
                                AnimUtil.jump2PrePage(SuggestionActivity.this);
                                break;
                            default:
                                ToastUtil.showShort(response.getString("message"));
                                // Every failure path, whether a server code, a JSON error or a
                                // network error, re-enables the button and dismisses the dialog.
                                btn_submit.setClickable(true);
                                progressDialog.dismiss();
                                break;
                        }
                    } catch (JSONException e) {
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtil.e("提交意见反馈", "----------------" + volleyError.getMessage());
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            BuildingApplication.getRequestQueue().add(jor);
        }
    }

    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }

	/**
	 * Does not call super. jump2PrePage alone handles leaving the screen, the same as the back
	 * icon.
	 */
	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
}
