package com.velderel.buildinglife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;

import java.util.List;

/**
 * Favourites list (all three favourites tabs): the home row plus a check mark in delete mode.
 * Callers toggle isChecked and call notifyDataSetChanged.
 */
public class FragmentFavorOfferListAdapter extends FragmentHomeListAdapter {

    private boolean isDeleteMode = false;

    public FragmentFavorOfferListAdapter(List<PublishDataBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Both branches set iv_check, because a recycled row may still show another item's state.
        if (isDeleteMode()) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
            if (mList.get(position).isChecked) {
                viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
            } else {
                viewHolder.iv_check.setImageResource(R.drawable.check_protocol);
            }
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
            // Outside delete mode the item's check flag is cleared as the row is drawn.
            mList.get(position).isChecked = false;
        }
        return convertView;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    /**
     * Redraws every row so the check icons show or hide at once.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        notifyDataSetChanged();
    }

}
