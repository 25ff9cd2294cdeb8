/*
 * Binds ProtocolActivity's two text fields and its back and submit click handlers to views found
 * by id in the given source; reset undoes the field binding.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ProtocolActivity$$ViewInjector
{
	public static void inject (ButterKnife.Finder finder, final ProtocolActivity target, Object source)
	{
		View view;
		// findRequiredView throws if the id is absent, and the quoted text names the member in
		// that error.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.content, "field 'content'");
		target.content = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.back();
			}
		});
		view = finder.findRequiredView(source, R.id.bt, "method 'submit'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View p0)
			{
				target.submit();
			}
		});
	}

	public static void reset (ProtocolActivity target)
	{
		// Only the fields are nulled; the listeners set by inject stay on their views.
		target.tvTitle = null;
		target.content = null;
	}
}
