/*
 * Edits one existing charge record. onCreateView inflates the form once, injects its views and
 * keeps the host activity. On a fresh start, getData fetches the record by the activity's cid and
 * setupData fills the fields. chooseBirthDate writes the picked date into tv_date. submit
 * validates the date and the salary, posts the edit through the application's Volley queue and
 * finishes the host with RESULT_OK on success.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.ChargeDetailBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.ChargeWorkerModifyActivity;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改记点工条目
 */
public class FragmentEditWorkerHour extends Fragment {
    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.et_salary)
    EditText et_salary;
    @InjectView(R.id.et_overtime)
    EditText et_overtime;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Assigned in onCreateView on first inflation; getData and submit read its cid.
     */
    private ChargeWorkerModifyActivity activity;
    private ChargeDetailBean chargeDetailBean;//获取修改详情
    /**
     * Written by the date picker and used only to build the text in tv_date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Kept between onCreateView calls so that inflation and injection happen once per fragment
     * instance.
     */
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker_hour, null);
            ButterKnife.inject(this, rootView);
            // Throws ClassCastException unless the host is a ChargeWorkerModifyActivity.
            activity = (ChargeWorkerModifyActivity) getActivity();
        }
        // A restored fragment keeps the fields as the user left them; a new one loads the record.
        if (savedInstanceState == null) {
            getData();
        }
        return rootView;
    }

    /**
     * 获取被修改条目信息
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("cid", activity.cid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CHARGE_DETAIL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("charge", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            // Only the first element of the parsed list is used; an empty list
                            // leaves the form as it was.
                            List<?> list = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                    new TypeToken<List<ChargeDetailBean>>() {
                                    }.getType());
                            if (!list.isEmpty()) {
                                chargeDetailBean = (ChargeDetailBean) list.get(0);
                                setupData();
                            }
                            break;
                        default:
                            // A code other than "10000" shows the server's message and leaves the
                            // form unchanged.
                            ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("charge", "----------------" + error.getMessage());
                // A failure only shows a toast; the form keeps whatever it already shows.
                ToastUtil.showShort("加载失败");
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * The single date field is filled from the record's startime and the salary field from its
     * price, matching the keys that submit sends them under.
     */
    private void setupData() {
        tv_date.setText(chargeDetailBean.startime);
        et_salary.setText(chargeDetailBean.price);
        et_overtime.setText(chargeDetailBean.overtime);
        et_content.setText(chargeDetailBean.content);
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        // The dialog opens on today's date, not on the date currently in tv_date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // One is added to the zero-based month, and month and day are padded to two
                // digits: month 0 and day 9 give "-01-09".
                tv_date.setText(mYear + "-" + ((mMonth + 1 < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + ((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Values are trimmed, so input made only of whitespace fails the checks below.
        String startime = tv_date.getText().toString().trim();
        String price = et_salary.getText().toString().trim();
        String overtime = et_overtime.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        // Only the date and the salary are required; the first missing one shows a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择日期");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工资");
            return;
        }
        // The disabled button and the non-cancellable dialog block a second send until a listener
        // restores them.
        btn_submit.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        // This form sends status 1 and type 2, the reverse of the foreman form's pair.
        map.put("status", "1");
        map.put("type", "2");
        map.put("cid", activity.cid);
        // The date is sent as startime and the salary as price, the same keys that setupData reads
        // from the detail response.
        map.put("startime", startime);
        map.put("price", price);
        // Overtime and content are optional and are left out of the body when empty.
        if (!TextUtils.isEmpty(overtime)) {
            map.put("overtime", overtime);
        }
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("修改点工", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            ToastUtil.showShort(response.getString("message"));
                            // getActivity() and activity are the same host here; unlike the
                            // foreman form, this one does not clear its fields before finishing.
                            getActivity().setResult(Activity.RESULT_OK);
                            activity.finish();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, with no toast.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Restores the button and dismisses the dialog whichever branch ran.
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("修改点工", "----------------" + error.getMessage());
                // A request failure makes the form usable again for another try, without showing a
                // toast.
                btn_submit.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

}
