/*
 * Loads one charge record with start and end dates, an area, a unit price and a note into an
 * editable form, and posts the edited values back. onCreateView inflates and binds the layout
 * once; on a fresh start getData fetches the record for the host activity's cid, and setupData
 * fills the five inputs. Two date pickers each fill their own date text. submit checks four
 * required fields in order and posts them with fixed status and type values. A successful save
 * returns RESULT_OK to the host and closes it.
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
 * Must be hosted by ChargeWorkerModifyActivity, because onCreateView casts getActivity() to it and
 * both requests read its cid.
 */
public class FragmentEditWorkerProject extends Fragment {

    //日期
    private int mYear;
    /**
     * Both pickers overwrite these three shared fields, with the month zero-based. Each listener
     * formats its own text from them at once, so a later pick of the other date cannot change text
     * already shown.
     */
    private int mMonth;
    private int mDay;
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
     * The inflated layout is kept, so a later onCreateView returns the same views and keeps their
     * text.
     */
    private View rootView = null;
    /**
     * Cached on the first inflation; it supplies cid for both requests and is finished after a
     * successful save.
     */
    private ChargeWorkerModifyActivity activity;
    /**
     * The first record from the last successful load; only setupData reads it.
     */
    private ChargeDetailBean chargeDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, binding and the activity cast run once per instance, which getData relies on
        // for activity and setupData for the views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker_project, null);
            ButterKnife.inject(this, rootView);
            activity = (ChargeWorkerModifyActivity) getActivity();
        }
        // A restored fragment keeps the fields as the user left them; a new one loads the record.
        if (savedInstanceState == null) {
            getData();
        }
        return rootView;
    }

    /**
     * Posts the stored token (empty if none is saved) and the host's cid to the same detail
     * endpoint the loan form uses. Volley calls back on the main thread, so setupData may write to
     * the views.
     */
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        map.put("cid", activity.cid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CHARGE_DETAIL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("charge", "----------------" + response.toString());
                try {
                    // Only code "10000" counts as success. Any other code shows the server's
                    // message, and a missing message field lands in the catch.
                    switch (response.getString("code")) {
                        case "10000":
                            // The record list arrives as JSON text under "resultCode". The list
                            // may be empty, and only the first is used.
                            List<ChargeDetailBean> chargeDetailBeanList = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<ChargeDetailBean>>() {
                            }.getType());
                            if (!chargeDetailBeanList.isEmpty()) {
                                chargeDetailBean = chargeDetailBeanList.get(0);
                                setupData();
                            }
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // A missing or malformed field gets a toast, and the form is left as it was.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("加载失败");
                }
            }
        }, new Response.ErrorListener() {
            // A network or HTTP failure is only logged and shown as a toast, and the inputs keep
            // their current text.
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("charge", "----------------" + error.getMessage());
                ToastUtil.showShort("加载失败");
            }
        },
                map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Overwrites all five inputs with the loaded record, discarding any edits; a null value shows
     * as empty text.
     */
    private void setupData() {
        tv_startime.setText(chargeDetailBean.startime);
        tv_endtime.setText(chargeDetailBean.endtime);
        et_square.setText(chargeDetailBean.square);
        et_price.setText(chargeDetailBean.price);
        et_content.setText(chargeDetailBean.content);
    }

    @OnClick(R.id.choose_startime)
    public void chooseStarttime() {
        // The picker opens on today's date, not on the current start date. Cancelling leaves the
        // text unchanged.
        Calendar ca = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Adds one to the zero-based month and pads the month and day to two digits. For
                // example, monthOfYear 10 and dayOfMonth 12 end in -11-12.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                //更新日期
                tv_startime.setText(new StringBuilder()
                        .append(mYear).append("-")
                        .append(mMonth + 1 < 10 ? "0" + (mMonth + 1)
                                : (mMonth + 1)).append("-")
                        .append(mDay < 10 ? "0" + mDay : mDay));

            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @OnClick(R.id.choose_endtime)
    public void chooseEndtime() {
        // Same as the start picker, but it writes the end date text. It also opens on today,
        // whatever end date is shown.
        Calendar ca = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // This uses the same formatting as the start date, so both dates reach the server
                // in one layout.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                //更新日期
                tv_endtime.setText(new StringBuilder()
                        .append(mYear).append("-")
                        .append(mMonth + 1 < 10 ? "0" + (mMonth + 1)
                                : (mMonth + 1)).append("-")
                        .append(mDay < 10 ? "0" + mDay : mDay));

            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    //提交数据
    @OnClick(R.id.btn_submit)
    public void submit() {
        // Each input is trimmed, so whitespace-only input counts as empty. The two date texts are
        // sent exactly as shown.
        final String startime = tv_startime.getText().toString().trim();
        final String endtime = tv_endtime.getText().toString().trim();
        String square = et_square.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        // The checks run in the order start, end, area, price, and only the first missing field is
        // reported. The note is optional, and nothing compares the two dates.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择开始日期");
        } else if (TextUtils.isEmpty(endtime)) {
            ToastUtil.showShort("请选择结束日期");
        } else if (TextUtils.isEmpty(square)) {
            ToastUtil.showShort("请输入面积");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工程单价");
        } else {
            // Clicks stay blocked and a non-cancelable dialog stays up until a reply or an error
            // arrives, so the record cannot be posted twice at once.
            btn_submit.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SpUtil.get("token", ""));
            // These values are fixed for this form; the loan form sends status "3" with the same
            // type.
            map.put("status", "2");
            map.put("type", "2");
            map.put("cid", activity.cid);
            map.put("startime", startime);
            map.put("endtime", endtime);
            map.put("square", square);
            map.put("price", price);
            // An empty note is left out of the request, not sent as an empty value.
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d("记包公", "----------------" + response.toString());
                    try {
                        switch (response.getString("code")) {
                            case "10000":
                                ToastUtil.showShort(response.getString("message"));
                                // getActivity() and activity are the same host, so RESULT_OK is
                                // set on the activity that is then finished.
                                getActivity().setResult(Activity.RESULT_OK);
                                activity.finish();
                                break;
                            default:
                                ToastUtil.showShort(response.getString("message"));
                                break;
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, with no toast, but finally still
                        // re-enables the button and closes the dialog.
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                    } finally {
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("记包公", "----------------" + error.getMessage());
                    // A failure re-enables the button and closes the dialog so the user can try
                    // again; no toast is shown.
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            },
                    map);
            BuildingApplication.getRequestQueue().add(jor);
        }
    }
}
