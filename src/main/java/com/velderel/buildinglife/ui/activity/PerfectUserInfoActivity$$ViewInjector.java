/*
 * Binds the views of a PerfectUserInfoActivity to its fields and routes their clicks to its
 * handler methods. inject looks up each id in source through the finder, casts the view into the
 * matching target field, and installs listeners that call back into target for the clickable ids.
 * reset later clears those same fields. Each findRequiredView call carries a description naming
 * the field or method, which the finder can use when reporting a missing id. Every lookup is
 * required, so inject only works once the layout holding all these ids is in place.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PerfectUserInfoActivity$$ViewInjector {
    /**
     * target is final so the anonymous click listeners can capture it. The single local view is
     * reused for every lookup, so each cast and listener must follow its own lookup before view is
     * reassigned.
     */
    public static void inject(ButterKnife.Finder finder, final PerfectUserInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.birth_date, "field 'birth_date'");
        target.birth_date = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
        target.tv_gender = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_craft, "field 'tv_craft'");
        target.tv_craft = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
        target.et_mobile = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
        target.et_nickname = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
        target.et_address = (EditText) view;
        // This id is both stored and wired: the same view gets a field assignment and a listener
        // that calls updateRemoteNick.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'updateRemoteNick'");
        target.btn_submit = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.updateRemoteNick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = (ImageView) view;
        // From here on the ids are bound only for their clicks and no field keeps these views,
        // which is why reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.choose_birth_date, "method 'chooseBirthDate'");
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.chooseBirthDate();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_gender, "method 'chooseGender'");
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.chooseGender();
            }
        });
        view = finder.findRequiredView(source, R.id.upload_head, "method 'uploadHead'");
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.uploadHead();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.chooseCraft();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
                new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.back();
            }
        });
    }

    /**
     * Nulls exactly the ten fields inject assigned; the click listeners set on the views are left
     * in place and still refer to target.
     */
    public static void reset(PerfectUserInfoActivity target) {
        target.tvTitle = null;
        target.birth_date = null;
        target.tv_gender = null;
        target.tv_craft = null;
        target.et_name = null;
        target.et_mobile = null;
        target.et_nickname = null;
        target.et_address = null;
        target.btn_submit = null;
        target.iv_head = null;
    }
}
