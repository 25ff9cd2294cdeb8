/*
 * Shows a report form for one item, identified by the pid and title in the starting intent, where
 * the user ticks any of six reasons and types a message. The six row handlers each toggle one slot
 * of the checked array between null and that row's TextView and swap its icon. report() walks that
 * array in order to build a comma-separated reason string, checks it and the message, then posts
 * token, pid, reason and content to the report endpoint through the application's Volley queue. A
 * response code of 10000 closes the screen with RESULT_OK; other outcomes re-enable the submit
 * button so the user can retry.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 举报
 */
public class ReportActivity extends MyAppCompatActivity {

    @InjectView(R.id.tv_title)          TextView tvTitle;
    @InjectView(R.id.report_title)      TextView report_title;
    @InjectView(R.id.et_content)        EditText et_content;

    //提交
    @InjectView(R.id.btn_submit)        Button btn_submit;


    @InjectView(R.id.ll1) LinearLayout ll1;
    @InjectView(R.id.ll2) LinearLayout ll2;
    @InjectView(R.id.ll3) LinearLayout ll3;
    @InjectView(R.id.ll4) LinearLayout ll4;
    @InjectView(R.id.ll5) LinearLayout ll5;
    @InjectView(R.id.ll6) LinearLayout ll6;

    @InjectView(R.id.iv1) ImageView iv1;
    @InjectView(R.id.iv2) ImageView iv2;
    @InjectView(R.id.iv3) ImageView iv3;
    @InjectView(R.id.iv4) ImageView iv4;
    @InjectView(R.id.iv5) ImageView iv5;
    @InjectView(R.id.iv6) ImageView iv6;

    @InjectView(R.id.tv1) TextView tv1;
    @InjectView(R.id.tv2) TextView tv2;
    @InjectView(R.id.tv3) TextView tv3;
    @InjectView(R.id.tv4) TextView tv4;
    @InjectView(R.id.tv5) TextView tv5;
    @InjectView(R.id.tv6) TextView tv6;



    /**
     * pid and title are replaced from the intent in onCreate; reason is rebuilt on every submit.
     */
    private String pid="";
    private String title="";
    private String reason=null;

    /**
     * One slot per reason row, index 0 for ll1 through 5 for ll6. A slot holds that row's TextView
     * while ticked and null otherwise, so report() reads the labels straight from it.
     */
    private TextView[] checked = new TextView[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Binding has to follow setContentView, and initViews must come after it, because the
        // fields stay null until inject fills them.
        ButterKnife.inject(this);

        // If either extra is absent, getStringExtra returns null, which replaces the empty-string
        // defaults.
        pid= getIntent().getStringExtra("pid");
        title=getIntent().getStringExtra("title");
        initViews();
    }

    private void initViews() {
        tvTitle.setText("举报");
        report_title.setText(title);

    }

    @OnClick(R.id.ll1)
    public void ll1(){
        // A null slot means the row is unticked, so the click ticks it by storing tv1 and showing
        // the checked icon. A second click restores the other icon and clears the slot.
        if (checked[0] == null) {
            iv1.setImageResource(R.drawable.icon_checked);
            checked[0] = tv1;
        } else {
            iv1.setImageResource(R.drawable.check_protocol);
            checked[0] = null;
        }
    }

    @OnClick(R.id.ll2)
    public void ll2(){
        if (checked[1] == null) {
            iv2.setImageResource(R.drawable.icon_checked);
            checked[1] = tv2;
        } else {
            iv2.setImageResource(R.drawable.check_protocol);
            checked[1] = null;
        }
    }

    @OnClick(R.id.ll3)
    public void ll3(){
        if (checked[2] == null) {
            iv3.setImageResource(R.drawable.icon_checked);
            checked[2] = tv3;
        } else {
            iv3.setImageResource(R.drawable.check_protocol);
            checked[2] = null;
        }
    }

    @OnClick(R.id.ll4)
    public void ll4(){
        if (checked[3] == null) {
            iv4.setImageResource(R.drawable.icon_checked);
            checked[3] = tv4;
        } else {
            iv4.setImageResource(R.drawable.check_protocol);
            checked[3] = null;
        }
    }

    @OnClick(R.id.ll5)
    public void ll5(){
        if (checked[4] == null) {
            iv5.setImageResource(R.drawable.icon_checked);
            checked[4] = tv5;
        } else {
            iv5.setImageResource(R.drawable.check_protocol);
            checked[4] = null;
        }
    }

    @OnClick(R.id.ll6)
    public void ll6(){
        if (checked[5] == null) {
            iv6.setImageResource(R.drawable.icon_checked);
            checked[5] = tv6;
        } else {
            iv6.setImageResource(R.drawable.check_protocol);
            checked[5] = null;
        }
    }

     /***************************************************     按钮点击事件     ******************************************************/

    @OnClick(R.id.btn_submit)
    public void report(){

        String content = et_content.getText().toString().trim();

        // 每次提交都重新拼接举报理由
        reason = null;
        // Labels are joined in row order, not click order. For example, with rows 1 and 3 ticked,
        // reason becomes tv1's text, a comma, then tv3's text.
        for (int i = 0; i < checked.length; i++) {
            if(checked[i] != null) {    // 说明该TextView被选中了
                if(TextUtils.isEmpty(reason)) {
                    reason = checked[i].getText().toString();
                } else {
                    reason += "," + checked[i].getText().toString();
                }
            }
        }

        // Reasons are checked before the message, so when neither is filled in only the reason
        // prompt shows.
        if(TextUtils.isEmpty(reason)) {
            ToastUtil.showShort("请选择举报理由");
            return;
        } else {
            if(TextUtils.isEmpty(content))
            {
                ToastUtil.showShort("请输入你想说的话");
                return;
            }
            else
            {
                // Disabling the button and showing a progress dialog that cannot be cancelled
                // keeps a second request from going out while one is in flight. Each failure path
                // below turns the button back on.
                btn_submit.setClickable(false);
                final ProgressDialog progressDialog= ProgressDialog.show(ReportActivity.this,"提示","正在提交举报信息...",false,false);
                Map<String,String> params=new HashMap<>();
                params.put("token", SpUtil.get("token",""));
                params.put("pid",pid);
                params.put("reason",reason);
                params.put("content",content);

                NormalPostRequest normalPostRequest=new NormalPostRequest(
                        MyUrlUtil.getFullURL(ServerConfig.REPORT),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.d("举报","----------------"+response.toString());
                                try{
                                    // Only code 10000 counts as success. Any other code shows the
                                    // server's message field and lets the user submit again.
                                    switch (response.getString("code")){
                                        case "10000":
                                            ToastUtil.showShort("举报成功");

                                                // On success the button stays disabled, because the
                                                // result is set and onBackPressed leaves the screen.
                                                setResult(RESULT_OK);
                                                onBackPressed();
                                            break;
                                        default:
                                            ToastUtil.showShort( response.getString("message"));
                                            btn_submit.setClickable(true);
                                            break;
                                    }
                                }catch (JSONException e){
                                    // This path is taken when the response has no readable code,
                                    // or has a non-10000 code and no message; the button is
                                    // re-enabled.
                                    LogUtil.e("JSONException","-----------"+e.getMessage());
                                    btn_submit.setClickable(true);
                                }finally {
                                    // Dismissing in finally closes the dialog on every
                                    // parsed-response path, including the JSON failure.
                                    progressDialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.e("举报","----------------"+error.getMessage());
                                // Network or HTTP failures get the same recovery: the button is
                                // turned back on and the dialog is closed.
                                btn_submit.setClickable(true);
                                progressDialog.dismiss();
                            }
                        },params
                );

                BuildingApplication.getRequestQueue().add(normalPostRequest);

            }
        }
    }



    /***************************************************     标题栏点击事件     ******************************************************/

    @OnClick(R.id.iv_back)
    public void back(){
        AnimUtil.jump2PrePage(this);
    }

    /**
     * The system back key, the back icon and report()'s success path all leave through
     * AnimUtil.jump2PrePage without calling super, so they share one transition.
     */
    @Override
    public void onBackPressed() {
        AnimUtil.jump2PrePage(this);
    }
}
