/*
 * Binds the exchange screen's views to IntegralProductExchangeActivity fields and attaches three
 * click listeners. The address label calls chooseAddress, the submit button calls submit, and the
 * back arrow calls back. inject looks up each id in source and casts the view to the field's
 * declared type, so a layout with a different view type at one of these ids fails with a
 * ClassCastException. reset nulls the eleven view fields but leaves the listeners registered on
 * the views.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;

public class IntegralProductExchangeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final IntegralProductExchangeActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when an id is missing, so every id
        // here must be present in the bound layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
        target.iv_pic = (NetworkImageView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_available, "field 'tv_available'");
        target.tv_available = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
        target.tv_total = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
        target.et_mobile = (EditText) view;
        // The address label is both a field, which submit reads and onActivityResult rewrites, and
        // the click target that opens the area picker.
        view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'tv_choose_address' and method 'chooseAddress'");
        target.tv_choose_address = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.chooseAddress();
            }
        });
        target.et_address = (EditText) finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
        // Kept as a field as well as a click target because submit disables and re-enables this
        // button around each order.
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'submit'");
        target.bt_submit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.submit();
            }
        });
        // No field is kept for the back arrow; only its listener is attached.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.back();
            }
        });
    }

    public static void reset(IntegralProductExchangeActivity target) {
        target.tvTitle = null;
        target.iv_pic = null;
        target.tv_name = null;
        target.tv_available = null;
        target.tv_total = null;
        target.tv_price = null;
        target.et_name = null;
        target.et_mobile = null;
        target.tv_choose_address = null;
        target.et_address = null;
        target.bt_submit = null;
    }
}
