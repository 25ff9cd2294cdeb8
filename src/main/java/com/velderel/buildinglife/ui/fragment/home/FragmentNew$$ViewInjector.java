/*
 * Binds the list view with id lv from the source into FragmentNew.lv, and clears that field again
 * on reset.
 */
package com.velderel.buildinglife.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

/**
 * ButterKnife注入器
 */
public class FragmentNew$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FragmentNew target, Object source) {
        // findRequiredView is given the field description so a missing view can be reported by
        // that name.
        View view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
    }

    public static void reset(FragmentNew target) {
        target.lv = null;
    }

}
