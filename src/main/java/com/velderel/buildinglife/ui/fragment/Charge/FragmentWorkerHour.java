/*
 * Collects a single-day entry with a date, a salary and optional overtime and notes, and posts it
 * to the same ADD_CHARGE_ACCOUNT endpoint as the foreman form. Widgets and tap handlers are
 * injected once when onCreateView first inflates the cached layout, which is also when fuid is
 * read from the host activity's intent. The date picker fills tv_date. submit validates, locks the
 * button behind a non-cancelable progress dialog and queues a Volley POST, and either callback
 * unlocks it.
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

public class FragmentWorkerHour extends Fragment {

    /**
     * Package-visible so the injector can assign them; null until onCreateView injects.
     */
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
     * Taken from the intent extra on first view creation and sent unchanged with each entry.
     */
    private String fuid;
    private View rootView = null;
    /**
     * Hold the last picked date; submit uses only the formatted text in tv_date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its bindings are built only once, and the cached rootView is returned
        // afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_worker_hour, null);
            ButterKnife.inject(this, rootView);
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Adds one to the zero-based month and pads month and day to two digits:
                // monthOfYear 9 and dayOfMonth 7 give -10-07.
                tv_date.setText(mYear + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // The date is sent under the startime key and the salary under price, the same keys the
        // foreman form uses for its own values.
        String startime = tv_date.getText().toString().trim();
        String price = et_salary.getText().toString().trim();
        String overtime = et_overtime.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // Only date and salary are required; the first empty one is reported and nothing is sent.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择日期");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工资");
        } else {
            btn_submit.setClickable(false);
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SpUtil.get("token", ""));
            // Fixed status and type, the reverse of the pair the foreman form sends.
            map.put("status", "1");
            map.put("type", "2");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("price", price);
            // Overtime and notes are added only when filled in, so blank ones are left out of the
            // request entirely.
            if (!TextUtils.isEmpty(overtime)) {
                map.put("overtime", overtime);
            }
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.d("记点工", "----------------" + jsonObject.toString());
                    try {
                        // Code 10000 is success: the message is shown, RESULT_OK is set on the
                        // activity and every input is emptied; other codes show the message and
                        // keep the inputs.
                        switch (jsonObject.getString("code")) {
                            case "10000":
                                ToastUtil.showShort(jsonObject.getString("message"));
                                getActivity().setResult(Activity.RESULT_OK);
                                tv_date.setText("");
                                et_salary.getText().clear();
                                et_overtime.getText().clear();
                                et_content.getText().clear();
                                break;
                            default:
                                ToastUtil.showShort(jsonObject.getString("message"));
                                break;
                        }
                    } catch (JSONException e) {
                        // Missing code or message keys are only logged.
                        LogUtil.e("JSONException", "-----------" + e.getMessage());
                    } finally {
                        // Runs after every parsed or failed response, so the form is unlocked once
                        // a reply arrives.
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport or server errors get a generic failure toast and the same unlock
                    // as the success path.
                    LogUtil.e("记点工", "----------------" + volleyError.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    progressDialog.dismiss();
                }
            }, map);
            // The request runs asynchronously; submit returns right after queuing it.
            BuildingApplication.getRequestQueue().add(jor);
        }
    }

}
