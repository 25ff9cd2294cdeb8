/*
 * Shows a list of IntegralDetailBean as rows of item_integral_detail, copying content, addtime and
 * num into three text views. Every row made in onCreateViewHolder gets the adapter itself as its
 * click listener, and onClick hands the tapped row's root view to the one listener set through
 * setOnItemClickListener.
 */
package com.velderel.buildinglife.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.IntegralDetailBean;

import java.util.List;

/**
 * Rows of the points history: reason, time and the points gained or spent. A tap passes the row's
 * root view to the listener.
 */
public class IntegralDetailRecyclerAdapter extends RecyclerView.Adapter<IntegralDetailRecyclerAdapter.ItemHolder> implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so the caller's later changes appear after a notify call. It
     * must not be null, since getItemCount calls size() on it.
     */
    private List<IntegralDetailBean> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public IntegralDetailRecyclerAdapter(List<IntegralDetailBean> list) {
        this.list = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_integral_detail, parent, false);
        // One listener serves every row. It receives the view, not a position, so any position
        // lookup is left to the caller.
        view.setOnClickListener(this);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        IntegralDetailBean bean = list.get(position);
        holder.tv_content.setText(bean.content);
        holder.tv_add_time.setText(bean.addtime);
        // num is shown as the bean holds it, with no sign or unit added.
        holder.tv_integral.setText(bean.num);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener has been set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_add_time;
        public TextView tv_integral;

        /**
         * The three lookups happen once per holder, so rebinding a recycled row skips
         * findViewById.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_add_time = (TextView) itemView.findViewById(R.id.tv_add_time);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
