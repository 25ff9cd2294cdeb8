/*
 * Records a worker's loan entry. A date chosen in a DatePickerDialog, a typed amount and an
 * optional note are checked, then posted as a form through NormalPostRequest on the application's
 * Volley queue. The view and its widgets are built once in onCreateView and reused. onClick sends
 * the date row to chooseDate and everything else to submit. While a request runs, a non-cancelable
 * ProgressDialog shows, and whichever listener Volley calls closes it and restores the button.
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
 * 工人记借支: one date, an amount and an optional note, posted to ServerConfig.ADD_CHARGE_ACCOUNT
 * with status "3" and type "2" for the host's "fuid".
 */
public class FragmentWorkerLoan extends Fragment implements View.OnClickListener {

    /**
     * Starts empty. Its text is the only record of the picked date and is sent as startime.
     */
    private TextView tv_date;
    private EditText et_price;
    private EditText et_content;
    private Button btn_submit;

    /**
     * Read once from the host activity's intent and sent with every entry.
     */
    private String fuid;
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached like the sibling forms: lookups and the fuid read happen only on the first call.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_worker_loan, null);
            tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            et_price = (EditText) rootView.findViewById(R.id.et_price);
            et_content = (EditText) rootView.findViewById(R.id.et_content);
            btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
            rootView.findViewById(R.id.choose_date).setOnClickListener(this);
            fuid = getActivity().getIntent().getStringExtra("fuid");
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only choose_date and btn_submit have this listener, so the else branch is the submit
        // button.
        if (v.getId() == R.id.choose_date) {
            chooseDate();
        } else {
            submit();
        }
    }

    /**
     * Opens on today's date and writes the pick as yyyy-MM-dd.
     */
    private void chooseDate() {
        // A fresh Calendar holds the current time, so the picker opens on today rather than on the
        // date already chosen.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from 0, hence the +1. Single digits get a leading zero: month
                // index 0 becomes "01", day 5 becomes "05", and day 15 stays "15".
                tv_date.setText(year + "-" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String startime = tv_date.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        // The amount is only checked for being non-empty; no number format is checked here.
        if (TextUtils.isEmpty(startime)) {
            ToastUtil.showShort("请选择日期");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入金额");
        } else {
            // Unclickable while the request is pending so the loan cannot be posted twice.
            btn_submit.setClickable(false);
            // Not cancelable, so only the response or error listener can close it.
            final ProgressDialog pd = ProgressDialog.show(getActivity(), "提示", "正在保存...", false, false);
            Map<String, String> map = new HashMap<>();
            // Read through SpUtil, with an empty string when no token is stored.
            map.put("token", SpUtil.get("token", ""));
            // Status "3" marks a loan; FragmentWorkerProject posts the same request with "2".
            map.put("status", "3");
            map.put("type", "2");
            map.put("fuid", fuid);
            map.put("startime", startime);
            map.put("price", price);
            // An empty note is left out of the form rather than sent as "".
            if (!TextUtils.isEmpty(content)) {
                map.put("content", content);
            }
            NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE_ACCOUNT),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d("记借支", "----------------" + response.toString());
                            try {
                                // Only "10000" is success: RESULT_OK for the host and an empty form.
                                switch (response.getString("code")) {
                                    case "10000":
                                        ToastUtil.showShort(response.getString("message"));
                                        // The activity is not finished, so the cleared form stays
                                        // open for the next entry.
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
                                // A reply missing "code" or "message" is only logged; the finally
                                // block still restores the button and the dialog.
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                            } finally {
                                btn_submit.setClickable(true);
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server failures show one generic toast, and the form keeps its
                    // entries for a retry.
                    LogUtil.e("记借支", "----------------" + error.getMessage());
                    ToastUtil.showShort("保存失败，请稍后重试");
                    btn_submit.setClickable(true);
                    pd.dismiss();
                }
            }, map);
            // The request runs asynchronously: submit returns at once and the listeners finish the
            // work.
            BuildingApplication.getRequestQueue().add(jor);
        }
    }
}
