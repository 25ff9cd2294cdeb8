/*
 * Collects a charge entry with start and end dates, an area, a unit price and optional notes, and
 * posts it to the ADD_CHARGE_ACCOUNT endpoint. ButterKnife injects the widgets and tap handlers
 * once, when onCreateView first inflates the cached layout, and fuid is read from the host
 * activity's intent at the same moment. The date dialogs write formatted text into the two labels.
 * submit validates the fields in order, locks the button behind a progress dialog and queues a
 * Volley POST, and either the success or the error callback unlocks the form.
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
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentForemanProject extends Fragment {

    /**
     * Fields are package-visible rather than private because the injector assigns them directly;
     * they stay null until onCreateView runs the injection.
     */
    @InjectView(R.id.tv_startime)
    TextView tv_startime;
    @InjectView(R.id.tv_endtime)
    TextView tv_endtime;
    @InjectView(R.id.et_square)
    EditText et_square;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Read once from the activity intent and put into every submission as is; getStringExtra gives
     * null when the extra is absent.
     */
    private String fuid;
    private View rootView = null;
    /**
     * Last date chosen in either dialog; both pickers overwrite these same three fields.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so later calls return the same view and repeat
        // neither the injection nor the fuid lookup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_foreman_project, null);
            ButterKnife.inject(this, rootView);
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    @OnClick(R.id.choose_startime)
    public void chooseStarttime() {
        // The dialog opens on the device's current date, and the chosen date is only shown in
        // tv_startime, which submit reads back as text.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // monthOfYear is zero-based, so one is added, and single-digit months and days get
                // a leading zero: monthOfYear 2 and dayOfMonth 5 give the suffix -03-05.
                tv_startime.setText(mYear + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.choose_endtime)
    public void chooseEndtime() {
        // Mirrors chooseStarttime, writing the same date fields and the same format into
        // tv_endtime.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                tv_endtime.setText(mYear + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String startime = tv_startime.getText().toString().trim();
        String endtime = tv_endtime.getText().toString().trim();
        String square = et_square.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // Checks run in this order and only the first empty field is reported; notes may stay
        // empty.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择开始日期");
        } else if (TextUtils.isEmpty(endtime)) {
            ToastUtil.showShort("请选择结束日期");
        } else if (TextUtils.isEmpty(square)) {
            ToastUtil.showShort("请输入面积");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工程单价");
        } else {
            // Blocking the button and showing a non-cancelable dialog keeps a second request from
            // being queued until one of the callbacks below re-enables it.
            btn_submit.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<String, String>();
            // The token comes from SpUtil with an empty-string default; status and type are fixed
            // values, swapped relative to the worker-hour form.
            map.put("token", SpUtil.get("token", ""));
            map.put("status", "2");
            map.put("type", "1");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("endtime", endtime);
            map.put("square", square);
            map.put("price", price);
            // content is only sent when non-empty, so the server sees no key at all for blank
            // notes.
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.d("记包公", "----------------" + jsonObject.toString());
                    try {
                        // Only code 10000 counts as success; any other code shows the server's
                        // message and leaves the inputs in place for correction.
                        switch (jsonObject.getString("code")) {
                            case "10000":
                                ToastUtil.showShort(jsonObject.getString("message"));
                                // The activity's result is set to RESULT_OK, and every input is
                                // cleared, including the date labels, so the next submit needs
                                // fresh values.
                                getActivity().setResult(Activity.RESULT_OK);
                                tv_startime.setText("");
                                tv_endtime.setText("");
                                et_square.getText().clear();
                                et_price.getText().clear();
                                et_content.getText().clear();
                                break;
                            default:
                                ToastUtil.showShort(jsonObject.getString("message"));
                                break;
                        }
                    } catch (JSONException e) {
                        // A missing code or message key lands here and is only logged, with no
                        // toast.
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                    } finally {
                        // Runs on every response path, including the JSON failure, so the button
                        // and dialog are released once a reply arrives.
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or server errors show a generic failure toast asking to retry later
                    // and release the button and dialog just as the success path does.
                    LogUtil.e("记包公", "----------------" + volleyError.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            // Queues the request and returns at once; the listeners above run later with the
            // result.
            BuildingApplication.getRequestQueue().add(jor);
        }
    }
}
