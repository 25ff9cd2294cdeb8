/*
 * Binds the home fragment's views and click handlers onto a FragmentHome instance, and clears
 * those references again. inject looks up each id with findRequiredView and casts the result into
 * the matching field. For clickable ids it also sets a listener that calls back into the fragment.
 * reset nulls the same nine fields. inject must run before any of the fragment's view fields or
 * click methods are used.
 */
package com.velderel.buildinglife.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentHome$$ViewInjector {
    /**
     * Every lookup is required, so a missing id stops injection with an error that names the field
     * or method from the description string. target is final so the anonymous listeners can
     * capture it. Each listener ignores the clicked view p0 and only calls the fragment method.
     */
    public static void inject(ButterKnife.Finder finder, final FragmentHome target, Object source) {
        View view;
        // One lookup serves both the fab field and the publish click binding, so the view is kept
        // in the shared local before the listener is set.
        view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'publish'");
        target.fab = (FloatingActionButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.publish();
                    }
                });
        // Field-only ids are cast and assigned straight from the lookup, with no listener.
        target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
        target.search = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.search();
                    }
                });
        // The five tab labels are fields only; their clicks are bound through the separate ids one
        // to five below.
        target.tv_one = (TextView) finder.findRequiredView(source, R.id.tv_one, "field 'tv_one'");
        view = finder.findRequiredView(source, R.id.tv_two, "field 'tv_two'");
        target.tv_two = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_three, "field 'tv_three'");
        target.tv_three = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_four, "field 'tv_four'");
        target.tv_four = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_five, "field 'tv_five'");
        target.tv_five = (TextView) view;
        // Ids one to five are bound to click methods only, and the fragment keeps no field for
        // them, so reset has nothing to clear for these five.
        view = finder.findRequiredView(source, R.id.one, "method 'showFragmentOne'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showFragmentOne();
                    }
                });
        view = finder.findRequiredView(source, R.id.two, "method 'showFragmentTwo'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showFragmentTwo();
                    }
                });
        view = finder.findRequiredView(source, R.id.three, "method 'showFragmentThree'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showFragmentThree();
                    }
                });
        view = finder.findRequiredView(source, R.id.four, "method 'showFragmentFour'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showFragmentFour();
                    }
                });
        view = finder.findRequiredView(source, R.id.five, "method 'showFragmentFive'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showFragmentFive();
                    }
                });
    }

    /**
     * Nulls exactly the nine fields that inject filled. The click listeners set during inject are
     * not removed here and stay on the views.
     */
    public static void reset(FragmentHome target) {
        target.fab = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.search = null;
        target.tv_one = null;
        target.tv_two = null;
        target.tv_three = null;
        target.tv_four = null;
        target.tv_five = null;
    }
}
