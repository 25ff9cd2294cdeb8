/*
 * Lets the user edit one existing team-seeking-work post: it loads the post, prefills the form,
 * lets the user change its fields and sends the changes. onCreate injects the views, then calls
 * requestData with the pid from the intent. On a success code, requestData parses the reply and
 * updateUi fills the widgets and the area and craft id fields. chooseArea and chooseCraft open
 * picker screens, and onActivityResult writes their results into the same shared fields. submit
 * validates the form, posts those fields with the typed values and finishes with RESULT_OK on
 * success.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑-队找活
 */
public class EditPublishThreeActivity extends BaseActivity
{

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_choose_area)
    TextView tvChooseArea;

    @InjectView(R.id.tv_craft)
    TextView tvCraft;

    @InjectView(R.id.et_person_number)
    EditText etPersonNumber;

    @InjectView(R.id.rg)
    RadioGroup rg;

    @InjectView(R.id.rb_all)
    RadioButton rbAll;

    @InjectView(R.id.rb_authentication)
    RadioButton rbAuthentication;

    @InjectView(R.id.et_username)
    EditText etUsername;

    @InjectView(R.id.et_mobile)
    EditText etMobile;

    @InjectView(R.id.et_content)
    EditText etContent;

    @InjectView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Parsed reply of the load request; only its first element is read.
     */
    private List<PublishDataBean> bean;
    private String pid;
    /**
     * Comma-joined craft ids, set from the loaded post or the craft picker and required by submit.
     */
    private String craftid;
    /**
     * Up to three area ids, filled by position from the loaded post or from the area picker.
     * submit requires area1 to be non-empty.
     */
    private String area1;
    private String area2;
    private String area3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_three);
        // Must come before initView, which writes to tvTitle and btnSubmit.
        ButterKnife.inject(this);

        initView();

        // pid has to be set before requestData, because the load request sends it as a parameter.
        pid = getIntent().getStringExtra("pid");
        requestData();
    }

    private void initView()
    {
        tvTitle.setText("编辑-队找活");
        btnSubmit.setText("修     改");
    }

    /**
     * Loads the existing entry for pid and fills the form. A JSONException or network error is
     * logged (a network error also shows a toast), so the form stays empty.
     */
    public void requestData()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        // The stored login token goes with the request. When none is stored, an empty string is
        // sent.
        map.put("token", SpUtil.get("token", ""));
        LogUtil.d("pid", "--------------------" + pid);

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // "10000" is the only code treated as success. Any other code shows
                            // the server's message and leaves the form unfilled.
                            switch (response.getString("code"))
                            {
                                case "10000":
                                    LogUtil.d("response", "----------------" + response.getString("resultCode"));
                                    // resultCode holds a JSON array string, parsed into a
                                    // PublishDataBean list through a TypeToken so the element type
                                    // survives erasure.
                                    bean = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>()
                                    {
                                    }.getType());
                                    updateUi();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e)
                        {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        LogUtil.e("获取编辑-队找活发布信息", "----------------" + error.getMessage());
                        ToastUtil.showShort("加载失败，请检查网络后重试");
                    }
                }, map);

        BuildingApplication.getRequestQueue().add(jor);
    }

    private void updateUi()
    {
        // Only the first entry of the parsed list is shown and edited.
        PublishDataBean detail = bean.get(0);

        String tvChangeText = "";
        // Area names are joined with no separator for display. Ids go by position: index 0 to
        // area1, index 1 to area2, and every later index to area3, so with four areas the last id
        // wins.
        for (int i = 0; i < detail.area.size(); i++)
        {
            tvChangeText = tvChangeText + detail.area.get(i).area_name;
            if (i == 0)
            {
                area1 = detail.area.get(i).area_id;
            } else if (i == 1)
            {
                area2 = detail.area.get(i).area_id;
            } else
            {
                area3 = detail.area.get(i).area_id;
            }
        }
        tvChooseArea.setText(tvChangeText);

        etPersonNumber.setText(detail.num);

        String craftName = "";
        // Names and ids are joined with commas in step. For crafts (Mason, 3) and (Plumber, 5),
        // the text becomes "Mason,Plumber" and craftid becomes "3,5".
        for (int i = 0; i < detail.craft.size(); i++)
        {
            if ("".equals(craftName))
            {
                craftName = detail.craft.get(i).name;
                craftid = detail.craft.get(i).cid;
            } else
            {
                craftName = craftName + "," + detail.craft.get(i).name;
                craftid = craftid + "," + detail.craft.get(i).cid;
            }
        }
        tvCraft.setText(craftName);

        // Power "1" selects the authentication button and "2" selects the all button. Any other
        // value leaves the group unchanged, so submit will ask for a choice.
        switch (detail.power)
        {
            case "1":
                rg.check(R.id.rb_authentication);
                break;
            case "2":
                rg.check(R.id.rb_all);
                break;
        }

        etUsername.setText(detail.username);
        etMobile.setText(detail.moblie);
        // Content arrives as a list, and only its first string is placed in the editor.
        if (detail.content != null && !detail.content.isEmpty())
        {
            etContent.setText(detail.content.get(0));
        }
    }

    @OnClick(R.id.choose_area)
    public void chooseArea()
    {
        // Request code 10000 tells onActivityResult to read area results.
        startActivityForResult(new Intent(this, ChooseAreaActivity.class), 10000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.choose_craft)
    public void chooseCraft()
    {
        // Request code 20000 tells onActivityResult to read craft results.
        startActivityForResult(new Intent(this, ChooseCraftsActivity.class), 20000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @OnClick(R.id.btn_submit)
    public void submit()
    {
        String num = etPersonNumber.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String moblie = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Checks run in a fixed order, and the first failure shows its toast and stops the submit.
        // craftid and area1 come from loading or the pickers, not from text fields.
        if (TextUtils.isEmpty(craftid))
        {
            ToastUtil.showShort("请选择工种");
            return;
        }
        if (TextUtils.isEmpty(num))
        {
            ToastUtil.showShort("请输入人数");
            return;
        }
        if (TextUtils.isEmpty(area1))
        {
            ToastUtil.showShort("请选择地区");
            return;
        }
        String power;
        // Maps the buttons back to the codes updateUi reads: all becomes "2" and authentication
        // becomes "1". Neither being checked stops the submit.
        if (rbAll.isChecked() || rbAuthentication.isChecked())
        {
            if (rbAll.isChecked())
            {
                power = "2";
            } else
            {
                power = "1";
            }
        } else
        {
            ToastUtil.showShort("请选择权限");
            return;
        }

        if (TextUtils.isEmpty(username))
        {
            ToastUtil.showShort("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(moblie))
        {
            ToastUtil.showShort("请输入联系电话");
            return;
        }
        // matches() must cover the whole string. An eleven-digit number such as 13812345678 fits
        // the first branch. Fixed lines of 7–8 digits fit the second branch, optionally with a 3–4
        // digit prefix and dash (010-12345678) and/or a dash and a 1–4 digit suffix.
        String ms = "(\\d{11})" +    //手机号码 11位数
                "|" +
                "^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|" +
                "(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|" +
                "(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$"; //固定电话 前面有区域代码，比如010-或0530-,后面接7位或8位数，后面也可跟 - 几位数
        Pattern p = Pattern.compile(ms);
        Matcher m = p.matcher(moblie);
        if (!m.matches())
        {
            ToastUtil.showShort("联系电话格式有误");
            return;
        }
        // Disabling the button blocks repeat submits. Every failure path in the listeners below
        // enables it again.
        btnSubmit.setClickable(false);
        // The dialog cannot be cancelled, so it stays up until a listener dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(EditPublishThreeActivity.this, "提示", "正在提交修改...", false, false);

        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        // The edit request always sends status "3" together with the post's pid.
        map.put("status", "3");
        map.put("pid", pid);
        map.put("craftid", craftid);
        map.put("num", num);
        map.put("area1", area1);
        // area2 is always put, even when it is unset. area3 and content are sent only when
        // non-empty.
        map.put("area2", area2);
        if (!TextUtils.isEmpty(area3))
        {
            map.put("area3", area3);
        }
        map.put("power", power);
        map.put("username", username);
        map.put("moblie", moblie);
        if (!TextUtils.isEmpty(content))
        {
            map.put("content", content);
        }

        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        LogUtil.d(getClass().getSimpleName(), "----------------" + response.toString());
                        try
                        {
                            switch (response.getString("code"))
                            {
                                // On success, RESULT_OK lets the calling screen know the post
                                // changed before this screen closes.
                                case "10000":
                                    ToastUtil.showShort("修改成功");
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    btnSubmit.setClickable(true);
                                    break;
                            }
                        } catch (JSONException e)
                        {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                            btnSubmit.setClickable(true);
                        } finally
                        {
                            // Runs whatever the code or parse outcome is, so the dialog never
                            // stays open after a reply.
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        LogUtil.e("编辑-队找活", "----------------" + error.getMessage());
                        // Network failures only log, re-enable the button and close the dialog,
                        // with no toast to the user.
                        btnSubmit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }, map);

        BuildingApplication.getRequestQueue().add(jor);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both pickers arrive here, told apart by the request code passed to
        // startActivityForResult.
        switch (requestCode)
        {
            case 10000:
                if (resultCode == RESULT_OK)
                {
                    // All three ids are replaced, so a two-level choice clears an area3 left from
                    // the loaded post.
                    area1 = data.getStringExtra("area1");
                    area2 = data.getStringExtra("area2");
                    area3 = data.getStringExtra("area3");

                    String area1_name = data.getStringExtra("area1_name");
                    String area2_name = data.getStringExtra("area2_name");
                    String area3_name = data.getStringExtra("area3_name");
                    // An empty third name means a two-level area, so only the first two names are
                    // shown.
                    if (TextUtils.isEmpty(area3_name))
                    {
                        tvChooseArea.setText(area1_name + area2_name);
                    } else
                    {
                        tvChooseArea.setText(area1_name + area2_name + area3_name);
                    }
                }
                break;
            case 20000:
                if (resultCode == RESULT_OK)
                {
                    // The picker's craftid replaces the loaded one as a whole, and its name string
                    // replaces the displayed text.
                    craftid = data.getStringExtra("craftid");
                    tvCraft.setText(data.getStringExtra("craftname"));
                }
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back()
    {
        // Closes without setting a result, so the caller gets the default cancelled result.
        finish();
    }
}
