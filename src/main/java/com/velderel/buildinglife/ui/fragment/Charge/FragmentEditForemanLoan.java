/*
 * Lets the user edit one existing loan entry for the cid held by ChargeWorkerModifyActivity, using
 * a date, an amount and an optional note. It follows the hour form step by step: onCreateView
 * binds the layout once and always calls getData, which fills the form from the first detail bean.
 * chooseBirthDate sets a zero-padded date, and submit posts to the same save endpoint. The save
 * sends status "3" and no overtime key. On success it also empties the fields before finishing
 * through getActivity().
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

public class FragmentEditForemanLoan extends Fragment {

    /**
     * Cast from the host in onCreateView; its cid picks the entry for loading and saving.
     */
    private ChargeWorkerModifyActivity activity;
    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Cached so repeat onCreateView calls skip inflating and binding again.
     */
    private View rootView = null;
    /**
     * Picker result; the month is zero-based.
     */
    private int mYear, mMonth, mDay;
    private String fuid;
    /**
     * Stays null until getData receives a non-empty list.
     */
    private ChargeDetailBean chargeDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation inflates and binds; later ones reuse the cached view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_worker_loan, null);
            ButterKnife.inject(this, rootView);
            // Needs a ChargeWorkerModifyActivity host, and must come before getData reads cid.
            activity = (ChargeWorkerModifyActivity) getActivity();
        }
        // Called on each view creation, so a recreated view replaces the form contents with server
        // data.
        getData();
        return rootView;
    }

    /**
     * Fetches the entry for activity.cid. Only code "10000" fills the fields; other codes show the
     * server message, and network or JSON errors are logged and reported with a toast.
     */
    public void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        params.put("cid", activity.cid);
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CHARGE_DETAIL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d("charge", "----------------" + jsonObject.toString());
                try {
                    String code = jsonObject.getString("code");
                    // getString yields text for numeric codes too, so both forms of 10000 match.
                    switch (code) {
                        case "10000":
                            String resultCode1 = jsonObject.getString("resultCode");
                            // Only the first element is shown; an empty list changes nothing.
                            List<ChargeDetailBean> resultCodeList = JsonUtil.parseJsonToList(resultCode1, new TypeToken<List<ChargeDetailBean>>() {
                            }.getType());
                            if (!resultCodeList.isEmpty()) {
                                chargeDetailBean = resultCodeList.get(0);
                                setupData();
                            }
                            break;
                        default:
                            ToastUtil.showShort(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("charge", "----------------" + volleyError.getMessage());
                ToastUtil.showShort("加载失败");
            }
        }, params);
        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }

    private void setupData() {
        // The server date string goes in unchanged, and the hour form's overtime field has no
        // counterpart here.
        tv_date.setText(chargeDetailBean.startime);
        et_price.setText(chargeDetailBean.price);
        et_content.setText(chargeDetailBean.content);
    }

    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        // The dialog starts on the current date, not on startime.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year,
                                  int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // Month +1 and padding: index 10 and day 7 give "-11-07" after the year.
                tv_date.setText(mYear + "-" + (mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + (mDay) : (mDay)));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Requires a date and an amount before posting. On success the form is cleared and the host
     * is closed, as the hour edit does.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        // Trimming makes whitespace-only input fail the checks below.
        String date = tv_date.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showShort("请选择日期");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入金额");
            return;
        }
        // Blocks repeat taps until a response path enables it again.
        btn_submit.setClickable(false);
        // Non-cancelable, so only the callbacks close it.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        // Fixed "3" here against "1" in the hour form; the other fixed keys are the same.
        params.put("status", "3");
        params.put("type", "1");
        params.put("cid", activity.cid);
        params.put("startime", date);
        params.put("price", price);
        // The note is sent only when non-blank.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d("记借支", "----------------" + jsonObject.toString());
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "10000":
                            ToastUtil.showShort(jsonObject.getString("message"));
                            getActivity().setResult(Activity.RESULT_OK);
                            // The fields are emptied before the host finishes; the finally block
                            // still touches btn_submit and the dialog afterwards.
                            tv_date.setText("");
                            et_price.getText().clear();
                            et_content.getText().clear();
                            getActivity().finish();
                            break;
                        default:
                            ToastUtil.showShort(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    btn_submit.setClickable(true);
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are logged only; no message reaches the user.
                LogUtil.e("记借支", "----------------" + volleyError.getMessage());
                btn_submit.setClickable(true);
                dialog.dismiss();
            }
        }, params);
        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }
}
