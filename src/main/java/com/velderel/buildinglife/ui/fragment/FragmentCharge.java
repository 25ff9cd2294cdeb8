/*
 * Shows the charge tab, with a title bar and two entries that open the worker or foreman charge
 * activity through AnimUtil.jump2NextPage. The view is inflated and bound once per fragment
 * instance and reused on later onCreateView calls, so binding and initView run only the first
 * time.
 */
package com.velderel.buildinglife.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.ChargeForemanActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerActivity;
import com.velderel.buildinglife.util.AnimUtil;

public class FragmentCharge extends Fragment {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_charge, null);
            // Binding must come before initView, because initView reads tvTitle and ivBack.
            ButterKnife.inject(this, rootView);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        tvTitle.setText("记工");
        // INVISIBLE hides the back arrow but keeps its space in the title bar, so the layout does
        // not shift.
        ivBack.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.charge_worker)
    public void worker() {
        AnimUtil.jump2NextPage(getActivity(), ChargeWorkerActivity.class);
    }

    @OnClick(R.id.charge_foreman)
    public void foreman() {
        AnimUtil.jump2NextPage(getActivity(), ChargeForemanActivity.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
