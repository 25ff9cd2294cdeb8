/*
 * Wires the edit form's views and click handlers into an EditPublishThreeActivity instance for
 * ButterKnife. `inject` looks up each view in `source` through the finder, casts it and stores it
 * in the matching field of `target`. It also attaches click listeners that call the activity's
 * submit, chooseArea, chooseCraft and back methods. `reset` clears the stored view fields again.
 * `inject` must run before the activity touches any of these fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class EditPublishThreeActivity$$ViewInjector
{
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids fails during
     * injection rather than leaving a null field. The quoted description names the field or method
     * that needed the view. Each cast must match the widget type declared in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final EditPublishThreeActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
        target.tvChooseArea = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_craft, "field 'tvCraft'");
        target.tvCraft = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_person_number, "field 'etPersonNumber'");
        target.etPersonNumber = (EditText) view;
        view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
        target.rg = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
        target.rbAll = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.rb_authentication, "field 'rbAuthentication'");
        target.rbAuthentication = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
        target.etUsername = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
        target.etMobile = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = (EditText) view;
        // btn_submit is both stored in btnSubmit and given a listener, so the form's submit button
        // and its click handler share one lookup.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = (Button) view;
        // The anonymous listener captures the final target, so each click calls the activity
        // method directly and ignores the clicked view.
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0
                    )
                    {
                        target.submit();
                    }
                });
        // The area picker, craft picker and back views are not kept in fields; only their click
        // listeners are set, each forwarding to the matching method.
        view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0
                    )
                    {
                        target.chooseArea();
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0
                    )
                    {
                        target.chooseCraft();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0
                    )
                    {
                        target.back();
                    }
                });
    }

    /**
     * Nulls the eleven stored view fields. Listeners already attached to the views are left in
     * place, and the three listener-only views were never stored.
     */
    public static void reset(EditPublishThreeActivity target)
    {
        target.tvTitle = null;
        target.tvChooseArea = null;
        target.tvCraft = null;
        target.etPersonNumber = null;
        target.rg = null;
        target.rbAll = null;
        target.rbAuthentication = null;
        target.etUsername = null;
        target.etMobile = null;
        target.etContent = null;
        target.btnSubmit = null;
    }
}
