/*
 * Records a worker's piece-work job. Two dates from DatePickerDialogs, an area, a unit price and
 * an optional note are validated, then posted as a form through NormalPostRequest on the
 * application Volley queue. onClick sends each date row to the shared chooseDate with its own
 * TextView, and sends the submit button to submit. A non-cancelable ProgressDialog covers the
 * request, and the response or error listener closes it and restores the button. On success the
 * host gets RESULT_OK and every field is emptied for the next entry.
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

/**
 * 工人记包工: start and end dates, area, unit price and an optional note, posted to
 * ServerConfig.ADD_CHARGE_ACCOUNT with status "2" and type "2" for the host's "fuid".
 */
public class FragmentWorkerProject extends Fragment implements View.OnClickListener {

    /**
     * The start and end TextViews hold the picked dates and are sent as startime and endtime;
     * empty text means no date has been picked yet.
     */
    private TextView tv_startime;
    private TextView tv_endtime;
    private EditText et_square;
    private EditText et_price;
    private EditText et_content;
    private Button btn_submit;

    private String fuid;
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view keeps what was typed. The lookups and
        // reading "fuid" from the host intent happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker_project, null);
            tv_startime = (TextView) rootView.findViewById(R.id.tv_startime);
            tv_endtime = (TextView) rootView.findViewById(R.id.tv_endtime);
            et_square = (EditText) rootView.findViewById(R.id.et_square);
            et_price = (EditText) rootView.findViewById(R.id.et_price);
            et_content = (EditText) rootView.findViewById(R.id.et_content);
            btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
            rootView.findViewById(R.id.choose_startime).setOnClickListener(this);
            rootView.findViewById(R.id.choose_endtime).setOnClickListener(this);
            // Taken from the host activity's intent once and reused for every post.
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.choose_startime:
                chooseDate(tv_startime);
                break;
            case R.id.choose_endtime:
                chooseDate(tv_endtime);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Opens on today's date and writes the pick as yyyy-MM-dd into the given field.
     */
    private void chooseDate(final TextView target) {
        // target is final so the listener can write to it. A new Calendar opens the picker on
        // today, not on the field's current value.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is 0-based, hence the +1. One-digit parts get a leading zero, so month
                // index 8 with day 3 ends in "-09-03".
                target.setText(year + "-" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String startime = tv_startime.getText().toString().trim();
        String endtime = tv_endtime.getText().toString().trim();
        // Area and price are only checked for being non-empty and are sent as the typed strings.
        String square = et_square.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // Checked in form order; only the first missing field is reported. The note is optional.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择开始日期");
        } else if (TextUtils.isEmpty(endtime)) {
            ToastUtil.showShort("请选择结束日期");
        } else if (TextUtils.isEmpty(square)) {
            ToastUtil.showShort("请输入面积");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工程单价");
        } else {
            // Disabled until a listener runs, so repeated taps cannot post the same entry twice.
            btn_submit.setClickable(false);
            // Not cancelable, so the user cannot close it before a listener does.
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SpUtil.get("token", ""));
            // Status "2" sets this entry apart from the loan form's "3"; type "2" is the same in
            // both.
            map.put("status", "2");
            map.put("type", "2");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("endtime", endtime);
            map.put("square", square);
            map.put("price", price);
            // An empty note is left out of the form instead of being sent blank.
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            // Volley delivers these callbacks on the main thread by default, so they can touch the
            // views directly.
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.d("记包工", "----------------" + jsonObject.toString());
                    try {
                        // Only "10000" is success: RESULT_OK for the host and an empty form.
                        switch (jsonObject.getString("code")) {
                            case "10000":
                                ToastUtil.showShort(jsonObject.getString("message"));
                                // The activity stays open, so RESULT_OK only tells the caller that
                                // at least one entry was saved.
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
                        // A reply without "code" or "message" is only logged; the finally block
                        // still restores the button and closes the dialog.
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                    } finally {
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Every failure, network or HTTP, gets the same toast, and the typed values
                    // are kept for a retry.
                    LogUtil.e("记包工", "----------------" + volleyError.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            // Adding the request to the shared queue starts it; submit returns before any reply
            // arrives.
            BuildingApplication.getRequestQueue().add(jor);
        }
    }
}
