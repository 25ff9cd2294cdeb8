/*
 * Binds the fragment's lv field to the required view with id R.id.lv, looked up through
 * ButterKnife's finder in inject; reset sets the field back to null.
 */
package com.velderel.buildinglife.ui.fragment.favor;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentFavorOffer$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentFavorOffer target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (ListView) view;
    }

    public static void reset(FragmentFavorOffer target) {
        target.lv = null;
    }
}
