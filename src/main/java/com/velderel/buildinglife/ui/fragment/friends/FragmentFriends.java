/*
 * Shows a placeholder screen for friends: onCreateView builds a plain TextView in code instead of
 * inflating a layout, so no layout resource is involved.
 */
package com.velderel.buildinglife.ui.fragment.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderel.buildinglife.util.CommonUtil;

/**
 * @title 朋友界面
 */
public class FragmentFriends extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text is black because CommonUtil.getColor resolves the framework colour resource and
        // the result is applied directly.
        TextView textView = new TextView(getActivity());
        textView.setText("friends");
        textView.setTextColor(CommonUtil.getColor(android.R.color.black));
        return textView;
    }

}
