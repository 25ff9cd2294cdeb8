/*
 * Collects a date, an amount and optional remarks and posts them to the same charge-account
 * endpoint as the hour form, with a different status value. onCreateView inflates and binds the
 * layout once and takes the worker id from the host activity's intent. chooseBirthDate writes the
 * picked date into the label, which submit then reads. submit validates the fields, locks the
 * button behind a progress dialog and sends the request. Both Volley callbacks unlock the button
 * and close the dialog, and a success code also clears the form.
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
 * 记点工借支
 */
public class FragmentForemanLoan extends Fragment {

    /**
     * Holds the inflated layout so later onCreateView calls reuse it instead of inflating and
     * binding again.
     */
    private View rootView = null;
    /**
     * Most recent picker selection; mMonth keeps the picker's zero-based month.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @InjectView(R.id.tv_date)
    TextView tv_date;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Worker id from the intent extra "fuid", read once and sent with every save; null when the
     * extra is missing.
     */
    private String fuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_foreman_loan, null);
            ButterKnife.inject(this, rootView);
            // getActivity() is non-null here because onCreateView runs while the fragment is
            // attached.
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    /**
     *  选择时间的Dialog
     */
    @OnClick(R.id.choose_date)
    public void chooseBirthDate() {
        // The dialog starts on the current date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            // 更新日期
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Pads month and day to two digits: month index 8 becomes "09", and day 3 becomes
                // "03".
                tv_date.setText(mYear + "-"
                        + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-"
                        + ((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 保存记点工借支记录
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        String startime = tv_date.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // The date must be picked before the amount is checked; only the first gap is reported,
        // and the remarks may be empty.
        if(TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择日期");
        }else if(TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入金额");
        }else {
            // The button stays unclickable and the dialog cannot be cancelled until a response or
            // error arrives, blocking duplicate saves.
            btn_submit.setClickable(false);
            final ProgressDialog pd = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<>();
            // An empty string is sent if no token is stored.
            map.put("token", SpUtil.get("token", ""));
            map.put("status", "3");
            map.put("type", "1");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("price", price);
            // The remarks key is left out entirely when the field is blank.
            if(!TextUtils.isEmpty(content)) map.put("content", content);

            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d("记借支", "----------------" + response.toString());

                            try {
                                // The code is compared as a string; getString turns a numeric code
                                // into text, and a missing key throws JSONException.
                                switch (response.getString("code")) {
                                    case "10000":
                                        ToastUtil.showShort(response.getString("message"));
                                        // The OK result is set on the host activity, and the
                                        // inputs are emptied for the next entry.
                                        getActivity().setResult(Activity.RESULT_OK);
                                        tv_date.setText("");
                                        et_price.getText().clear();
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
                    // On failure the inputs keep their values, so the user can tap submit again.
                    LogUtil.e("记借支", "----------------" + error.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    pd.dismiss();
                }
            }, map);

            // The request goes on the application-wide queue, and Volley delivers its listeners on
            // the main thread.
            BuildingApplication.getRequestQueue().add(jor);
        }

    }

}
