/*
 * Binds PublishFourActivity's title field and routes the back icon's clicks to target.back();
 * reset nulls only the title and leaves the listener in place.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class PublishFourActivity$$ViewInjector
{
	public static void inject (ButterKnife.Finder finder, final PublishFourActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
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

	public static void reset (PublishFourActivity target)
	{
		target.tvTitle = null;
	}
}
