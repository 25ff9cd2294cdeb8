/*
 * Edits one existing charge record. onCreateView inflates the form once, injects its views and
 * keeps the host activity, and getData posts the saved token and the activity's cid to the detail
 * endpoint; setupData then copies the first returned record into the fields. The two date pickers
 * write formatted dates into the start and end text views. submit validates the form, posts it to
 * the add-charge endpoint and finishes the host on success. All requests go through the
 * application's shared Volley queue, and the form is only updated from inside the response
 * listeners.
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
 * 修改记包工条目
 */
public class FragmentEditForemanProject extends Fragment {
    /**
     * The injected fields are not private so the generated injector can assign them, and they stay
     * null until onCreateView runs ButterKnife.inject.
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
     * Set once in onCreateView. getData and submit read its cid, so neither may run before the
     * view has been created.
     */
    private ChargeWorkerModifyActivity activity;
    private ChargeDetailBean chargeDetailBean;//获取修改详情
    /**
     * Holds the last date picked in either dialog. Both pickers overwrite these same three fields,
     * which are only used to build the displayed text.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Cached so that later onCreateView calls reuse the view that was already inflated and
     * injected instead of inflating again.
     */
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker_project, null);
            ButterKnife.inject(this, rootView);
            // The cast throws ClassCastException if any other activity hosts this fragment.
            activity = (ChargeWorkerModifyActivity) getActivity();
        }
        // Runs on every onCreateView call, so each recreation of the view fetches the record
        // again, and a successful reply overwrites whatever the user had typed.
        getData();
        return rootView;
    }

    /**
     * 获取被修改条目信息
     */
    public void getData() {
        // The body carries the saved token and the host's cid for the record being edited.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("cid", activity.cid);
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.CHARGE_DETAIL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("charge", "----------------" + response.toString());
                try {
                    // Only code "10000" is handled as success; any other code shows the server's
                    // message and leaves the form unchanged.
                    switch (response.getString("code")) {
                        case "10000":
                            // resultCode is parsed as a list and only its first element is used;
                            // an empty list leaves the form as it was.
                            List<?> list = JsonUtil.parseJsonToList(response.getString("resultCode"),
                                    new TypeToken<List<ChargeDetailBean>>() {
                                    }.getType());
                            if (!list.isEmpty()) {
                                chargeDetailBean = (ChargeDetailBean) list.get(0);
                                setupData();
                            }
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A missing code, message or resultCode shows a toast and the form keeps its
                    // current text.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    ToastUtil.showShort("加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged with a toast, and the form stays as it was.
                LogUtil.e("charge", "----------------" + error.getMessage());
                ToastUtil.showShort("加载失败");
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }

    /**
     * Fills the five fields from chargeDetailBean, so it must only be called after the bean is
     * set, as the response listener does.
     */
    private void setupData() {
        tv_startime.setText(chargeDetailBean.startime);
        tv_endtime.setText(chargeDetailBean.endtime);
        et_square.setText(chargeDetailBean.square);
        et_price.setText(chargeDetailBean.price);
        et_content.setText(chargeDetailBean.content);
    }

    /**
     * 开始日期
     */
    @OnClick(R.id.choose_startime)
    public void chooseStarttime() {
        // The dialog opens on today's date, not on the date already shown in tv_startime.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // The picker's month is zero-based, so one is added, and month and day are padded
                // to two digits: month 8 and day 7 become "-09-07", and month 10 and day 21 become
                // "-11-21".
                tv_startime.setText(mYear + "-" + ((mMonth + 1 < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + ((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 结束日期
     */
    @OnClick(R.id.choose_endtime)
    public void chooseEndtime() {
        // Works like chooseStarttime but writes tv_endtime, and it shares mYear, mMonth and mDay
        // with the start picker.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                tv_endtime.setText(mYear + "-" + ((mMonth + 1 < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + ((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Every value is trimmed before the checks, so input made only of spaces counts as empty.
        final String startime = tv_startime.getText().toString().trim();
        final String endtime = tv_endtime.getText().toString().trim();
        String square = et_square.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        final String content = et_content.getText().toString().trim();
        // The checks run in form order and stop at the first empty required field with a toast;
        // content is the only optional field.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择开始日期");
            return;
        }
        if (TextUtils.isEmpty(endtime)) {
            ToastUtil.showShort("请选择结束日期");
            return;
        }
        if (TextUtils.isEmpty(square)) {
            ToastUtil.showShort("请输入面积");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工程单价");
            return;
        }
        // The button is disabled and a non-cancellable progress dialog is shown, so the form
        // cannot be sent twice while the request is in flight; both listeners undo this.
        btn_submit.setClickable(false);
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        // This form sends the same fixed status and type values on every edit, and the hour form
        // sends a different pair.
        map.put("status", "2");
        map.put("type", "1");
        map.put("cid", activity.cid);
        map.put("startime", startime);
        map.put("endtime", endtime);
        map.put("square", square);
        map.put("price", price);
        // An empty content is left out of the body rather than sent as an empty string.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        // The edit goes to the add-charge endpoint, with cid in the body alongside the edited
        // values.
        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("记包公", "----------------" + response.toString());
                try {
                    switch (response.getString("code")) {
                        case "10000":
                            ToastUtil.showShort(response.getString("message"));
                            // The result is set, the form is cleared and the activity finishes,
                            // as the hour fragment does.
                            getActivity().setResult(Activity.RESULT_OK);
                            tv_startime.setText("");
                            tv_endtime.setText("");
                            et_square.getText().clear();
                            et_price.getText().clear();
                            et_content.getText().clear();
                            getActivity().finish();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged: no toast is shown and the activity stays
                    // open.
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    // Runs on every outcome of onResponse, including the success path after
                    // finish, so the button and the dialog are always restored.
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("记包公", "----------------" + error.getMessage());
                // A network or HTTP failure only restores the button and the dialog; unlike
                // getData, it shows no toast.
                btn_submit.setClickable(true);
                progressDialog.dismiss();
            }
        }, map);
        BuildingApplication.getRequestQueue().add(jor);
    }
}
