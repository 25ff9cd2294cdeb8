/*
 * Binds the fragment's lv field to the ListView with id lv found in the given source, and on reset
 * sets that field back to null so the fragment drops the view reference.
 */
package com.velderel.buildinglife.ui.fragment.favor;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentFavorAuxiliary$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velderel.buildinglife.ui.fragment.favor.FragmentFavorAuxiliary target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView)view;
    }

    public static void reset(com.velderel.buildinglife.ui.fragment.favor.FragmentFavorAuxiliary target) {
        target.lv = null;
    }
}
