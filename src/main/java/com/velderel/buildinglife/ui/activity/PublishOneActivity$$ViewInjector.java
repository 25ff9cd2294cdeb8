/*
 * Binds fourteen PublishOneActivity fields to views found by id in the source: the labels, the
 * inputs, the two permission radio buttons and the submit button. It also wires six click
 * handlers: submit, the area, salary and craft pickers, map location, and back. The submit button
 * is the only view that is both stored in a field and given a listener. reset nulls every field
 * that inject sets and leaves the listeners attached.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishOneActivity$$ViewInjector
{
	public static void inject (ButterKnife.Finder finder, final PublishOneActivity target, Object source)
	{
		View view;
		// Each findRequiredView call throws if its id is missing from the layout and uses the
		// quoted text to name the field or method in the message, so a layout change must keep
		// every one of these ids.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_choose_area, "field 'tvChooseArea'");
		target.tvChooseArea = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_salary, "field 'tvSalary'");
		target.tvSalary = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_craft, "field 'tvCraft'");
		target.tvCraft = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_person_number, "field 'etPersonNumber'");
		target.etPersonNumber = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_age1, "field 'etAge1'");
		target.etAge1 = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_age2, "field 'etAge2'");
		target.etAge2 = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
		target.etDetailAddress = (EditText) view;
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
		// A single lookup serves both the btnSubmit field and the submit listener, which is why
		// the description names both.
		view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
		target.btnSubmit = (Button) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.submit();
			}
		});
		// The picker rows, the location view and the back view are found only to attach listeners;
		// no field keeps them, so reset has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.chooseArea();
			}
		});
		view = finder.findRequiredView(source, R.id.choose_salary, "method 'chooseSalary'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.chooseSalary();
			}
		});
		view = finder.findRequiredView(source, R.id.choose_craft, "method 'chooseCraft'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.chooseCraft();
			}
		});
		view = finder.findRequiredView(source, R.id.location, "method 'location'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.location();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.back();
			}
		});
	}

	public static void reset (PublishOneActivity target)
	{
		// After this, any use of these fields by the activity throws NullPointerException.
		target.tvTitle = null;
		target.tvChooseArea = null;
		target.tvSalary = null;
		target.tvCraft = null;
		target.etPersonNumber = null;
		target.etAge1 = null;
		target.etAge2 = null;
		target.etDetailAddress = null;
		target.rbAll = null;
		target.rbAuthentication = null;
		target.etUsername = null;
		target.etMobile = null;
		target.etContent = null;
		target.btnSubmit = null;
	}
}
