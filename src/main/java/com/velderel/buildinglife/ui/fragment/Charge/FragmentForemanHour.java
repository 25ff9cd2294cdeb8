/*
 * Collects a date, a pay amount and optional overtime and remarks, and posts them to the
 * charge-account endpoint. onCreateView inflates the layout once, binds its views and reads the
 * worker id from the host activity's intent. chooseBirthDate fills the date label from a date
 * picker. submit checks that a date and an amount are present, locks the button and sends the
 * fields with the stored token. The Volley callbacks report the result, clear the form on success,
 * and always unlock the button and close the progress dialog.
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

/**
 * 记出勤Frg
 */
public class FragmentForemanHour extends Fragment {

    /**
     * Cached root view, kept across onCreateView calls so inflating, binding and reading fuid
     * happen only the first time.
     */
    private View rootView = null;
    /**
     * Last date picked in the dialog; mMonth stays zero-based as the picker reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @InjectView(R.id.et_salary)
    EditText et_salary;
    @InjectView(R.id.et_overtime)
    EditText et_overtime;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Read from the host activity's intent extra "fuid" and sent unchanged with each save; null if
     * the extra is absent.
     */
    private String fuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the container.
            rootView = inflater.inflate(R.layout.fragment_foreman_hour, null);
            ButterKnife.inject(this, rootView);
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    /**
     *  选择时间的Dialog
     */
    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        // The picker opens on the current date from the default calendar.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            // 更新日期
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Builds year-month-day with zero padding: month index 2 becomes "03" after the
                // +1, day 5 becomes "05", and day 12 stays "12".
                tv_date.setText(mYear + "-"
                        + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-"
                        + ((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 保存记出勤记录
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        // The date label is the only source of the date, so a save is refused until a date has
        // been picked.
        String startime = tv_date.getText().toString().trim();
        String price = et_salary.getText().toString().trim();
        String overtime = et_overtime.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // The date is checked before the pay, so only the first missing value is reported;
        // overtime and remarks are optional.
        if(TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择日期");
        }else if(TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入工资");
        }else {
            // Disabling clicks and showing a non-cancelable progress dialog stop a second tap from
            // sending a duplicate entry while the request is pending. Both are restored on every
            // callback path.
            btn_submit.setClickable(false);
            final ProgressDialog pd = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<>();
            // The token falls back to an empty string when none is stored.
            map.put("token", SpUtil.get("token", ""));
            map.put("status", "1");
            map.put("type", "1");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("price", price);
            // Optional values are put into the map only when filled, so empty ones are left out of
            // the request rather than sent blank.
            if(!TextUtils.isEmpty(overtime)) map.put("overtime", overtime);
            if(!TextUtils.isEmpty(content)) map.put("content", content);

            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d("记点工", "----------------" + response.toString());

                            try {
                                // JSONObject.getString returns the code as text even if the server
                                // sends a number, so it can be matched against "10000". A missing
                                // code or message throws JSONException.
                                switch (response.getString("code")) {
                                    case "10000":
                                        ToastUtil.showShort(response.getString("message"));
                                        // Sets the host activity's result to OK, then clears every
                                        // input so the form is ready for another entry. The stored
                                        // mYear, mMonth and mDay are not reset.
                                        getActivity().setResult(Activity.RESULT_OK);
                                        tv_date.setText("");
                                        et_salary.getText().clear();
                                        et_overtime.getText().clear();
                                        et_content.getText().clear();
                                        break;

                                    default:
                                        ToastUtil.showShort(response.getString("message"));
                                        break;
                                }
                            } catch (JSONException e) {
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                            } finally {
                                btn_submit.setClickable(true);
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show only a generic failure toast; the entered
                    // values are kept so the user can resend.
                    LogUtil.e("记点工", "----------------" + error.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    pd.dismiss();
                }
            }, map);

            // Volley runs the request off the main thread and calls both listeners on the main
            // thread, which lets them touch views directly.
            BuildingApplication.getRequestQueue().add(jor);
        }

    }

}
