/*
 * Looks up ChooseProjectTypeActivity's title TextView and ListView by id through the given finder
 * and stores them in the activity's fields. It then routes clicks on the back image to the
 * activity's back method. reset only nulls the two view fields; the listener set by inject remains
 * on its view.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class ChooseProjectTypeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ChooseProjectTypeActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.back();
            }
        });
    }

    public static void reset(ChooseProjectTypeActivity target)
    {
        target.tvTitle = null;
        target.lv = null;
    }
}
