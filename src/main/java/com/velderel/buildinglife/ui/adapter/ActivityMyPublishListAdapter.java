/*
 * Adds edit and delete buttons to each row of the favourites adapter and reports the tapped row's
 * position through two optional listeners. The parent getView first builds the row and its check
 * mark; this override then shows both buttons and rebinds their click handlers.
 */
package com.velderel.buildinglife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velderel.buildinglife.bean.PublishDataBean;

import java.util.List;

/**
 * The user's own posts: the favourites row (delete mode with check marks) plus per-row edit and
 * delete buttons that report the row position to the listeners.
 */
public class ActivityMyPublishListAdapter extends FragmentFavorOfferListAdapter {

    private OnClickForEditListener onClickForEditListener;
    private OnClickForDeleteListener onClickForDeleteListener;

    public ActivityMyPublishListAdapter(List<PublishDataBean> list) {
        super(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and sets its tag to the ViewHolder, so the cast
        // below always finds one.
        convertView = super.getView(position, convertView, parent);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_edit.setVisibility(View.VISIBLE);
        viewHolder.tv_delete.setVisibility(View.VISIBLE);
        // Handlers are replaced on every bind; otherwise a recycled row would report the position
        // it was first drawn for.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (onClickForEditListener != null) {
                    onClickForEditListener.onClickForEdit(position);
                }
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickForDeleteListener != null) {
                    onClickForDeleteListener.onClickForDelete(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickForEditListener(OnClickForEditListener onClickForEditListener) {
        this.onClickForEditListener = onClickForEditListener;
    }

    public void setOnClickForDeleteListener(OnClickForDeleteListener onClickForDeleteListener) {
        this.onClickForDeleteListener = onClickForDeleteListener;
    }

    /**
     * position is the index into the list passed to the constructor and stays valid only until
     * that list changes.
     */
    public interface OnClickForEditListener {
        void onClickForEdit(int position);
    }

    public interface OnClickForDeleteListener {
        void onClickForDelete(int position);
    }

}
