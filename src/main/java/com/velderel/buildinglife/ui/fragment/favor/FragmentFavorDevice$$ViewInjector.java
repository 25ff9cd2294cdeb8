/*
 * Binds the view with id lv in the given source into the fragment's lv field as a ListView,
 * failing if it is absent; reset sets that field back to null.
 */
package com.velderel.buildinglife.ui.fragment.favor;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentFavorDevice$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FragmentFavorDevice target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
    }

    public static void reset(FragmentFavorDevice target) {
        target.lv = null;
    }
}
