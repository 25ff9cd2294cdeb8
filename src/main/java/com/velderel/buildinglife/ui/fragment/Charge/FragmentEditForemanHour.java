/*
 * Lets the user edit one existing hour entry for the record whose cid the host
 * ChargeWorkerModifyActivity holds. onCreateView inflates and binds the layout once, then calls
 * getData each time; on code "10000" getData copies the first returned bean into the form through
 * setupData. chooseBirthDate writes a zero-padded date into tv_date. submit reads the four fields,
 * requires date and wage, and posts them; success sets RESULT_OK and finishes the host. Both
 * requests go through the application-wide Volley queue, and their callbacks later touch the bound
 * views.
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

public class FragmentEditForemanHour extends Fragment {

    /**
     * Host activity cast in onCreateView; its cid selects the entry for both the detail and the
     * save request.
     */
    private ChargeWorkerModifyActivity activity;
    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Kept across onCreateView calls so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View rootView = null;
    /**
     * Last date chosen in the picker; mMonth is zero-based as DatePicker delivers it.
     */
    private int mYear, mMonth, mDay;
    @InjectView(R.id.et_salary)
    EditText et_salary;
    @InjectView(R.id.et_overtime)
    EditText et_overtime;
    @InjectView(R.id.et_content)
    EditText et_content;
    /**
     * First bean from the detail response; it stays null until a load returns a non-empty list.
     */
    private ChargeDetailBean chargeDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds; later calls reuse the cached tree instead of binding
        // a second time.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_worker_hour, null);
            ButterKnife.inject(this, rootView);
            // The cast needs the host to be ChargeWorkerModifyActivity, and it must happen before
            // getData reads activity.cid.
            activity = (ChargeWorkerModifyActivity) getActivity();
        }
        // Runs on every view creation, so a recreated view reloads and overwrites any unsaved
        // edits in the fields.
        getData();
        return rootView;
    }

    /**
     * Fetches the entry for activity.cid. Only code "10000" fills the fields; any other code shows
     * the server message, and network or JSON errors are logged and reported with a toast.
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
                    // org.json getString turns a numeric code into text, so both "10000" and 10000
                    // in the response reach the first case.
                    switch (code) {
                        case "10000":
                            // resultCode carries a JSON list; only element 0 is used, and an empty
                            // list leaves the form as it was.
                            String resultCode1 = jsonObject.getString("resultCode");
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
        // startime is shown exactly as the server sent it, not reformatted like a picked date.
        tv_date.setText(chargeDetailBean.startime);
        et_salary.setText(chargeDetailBean.price);
        et_overtime.setText(chargeDetailBean.overtime);
        et_content.setText(chargeDetailBean.content);
    }

    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        // The picker opens on today's date, not on the loaded entry's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year,
                                  int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // Month is zero-based, hence +1, and single digits are padded: month index 2 and
                // day 5 give "-03-05" after the year.
                tv_date.setText(mYear + "-" + (mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + (mDay) : (mDay)));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Values are trimmed, so input made only of whitespace counts as empty in the checks
        // below.
        String date = tv_date.getText().toString().trim();
        String price = et_salary.getText().toString().trim();
        String overtime = et_overtime.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showShort("请选择日期");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工资");
            return;
        }
        // Disabled to block repeat taps while saving; both response paths enable it again.
        btn_submit.setClickable(false);
        // The last argument makes the dialog non-cancelable, so only the callbacks below can
        // dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        // Fixed "1" here, where the loan form sends "3"; type and the other keys match between the
        // two forms.
        params.put("status", "1");
        params.put("type", "1");
        params.put("cid", activity.cid);
        params.put("startime", date);
        params.put("price", price);
        // Blank optional fields are left out of the request entirely instead of being sent as
        // empty strings.
        if (!TextUtils.isEmpty(overtime)) {
            params.put("overtime", overtime);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Saves through ADD_CHARGE_ACCOUNT, carrying the same cid the detail request used.
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d("修改点工", "----------------" + jsonObject.toString());
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "10000":
                            ToastUtil.showShort(jsonObject.getString("message"));
                            // getActivity() and activity are the same host, so the caller receives
                            // RESULT_OK when it finishes.
                            getActivity().setResult(Activity.RESULT_OK);
                            activity.finish();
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
                // A network failure is only logged; the user sees the dialog close with no
                // message.
                LogUtil.e("修改点工", "----------------" + volleyError.getMessage());
                btn_submit.setClickable(true);
                dialog.dismiss();
            }
        }, params);
        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }
}
