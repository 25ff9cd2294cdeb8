/*
 * Binds FragmentChild's swipe refresh layout and recycler view from a source through ButterKnife's
 * finder, and nulls both fields on reset.
 */
package com.velderel.buildinglife.ui.fragment.dynamics;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentChild$$ViewInjector {
    /**
     * Both lookups are required; the quoted text names the field when the finder cannot find that
     * id, and each view is cast to its field's type.
     */
    public static void inject(ButterKnife.Finder finder, final FragmentChild target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
    }

    public static void reset(FragmentChild target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
