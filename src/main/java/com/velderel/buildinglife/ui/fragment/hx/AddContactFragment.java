/*
 * Shows the add-contact page with a title bar whose left and right areas forward clicks to
 * listeners supplied from outside. The view is inflated and wired once and then cached in
 * rootView. setTopButtonLayoutClickListener may be called before or after the view exists, because
 * each click reads the stored listener at the moment it happens.
 */
package com.velderel.buildinglife.ui.fragment.hx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.easemob.easeui.widget.EaseTitleBar;
import com.velderel.buildinglife.R;

/**
 * @title 添加联系人页
 */
public class AddContactFragment extends Fragment {

    private EaseTitleBar easeTitleBar;
    private View.OnClickListener leftLayoutClickListener;
    private View.OnClickListener rightLayoutClickListener;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same cached view, so the title bar is wired only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_contact, null);
            ButterKnife.inject(this, rootView);
            init();
        }
        return rootView;
    }



    private void init() {
        easeTitleBar = (EaseTitleBar) rootView.findViewById(R.id.title_bar);
        // The title bar handlers read the fields on each click instead of capturing the listeners
        // now, so listeners set later still take effect.
        easeTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until a listener is supplied, a click on that area does nothing.
                if (leftLayoutClickListener != null) {
                    leftLayoutClickListener.onClick(v);
                }
            }
        });
        easeTitleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightLayoutClickListener != null) {
                    rightLayoutClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Replaces both listeners at once; passing null for either turns off clicks on that side.
     */
    public void setTopButtonLayoutClickListener(View.OnClickListener leftLayoutClickListener,
                                                View.OnClickListener rightLayoutClickListener) {
        this.leftLayoutClickListener = leftLayoutClickListener;
        this.rightLayoutClickListener = rightLayoutClickListener;
    }

}
