/*
 * Shows IntegralProductBean items as item_integral_mall cells. The picture is fetched by URL
 * through a Volley ImageLoader, and the title, points price and stock are written as labelled
 * text. onCreateViewHolder makes the adapter the click listener of each cell, and onClick forwards
 * the tapped view, with no position, to the listener set by setOnItemClickListener.
 */
package com.velderel.buildinglife.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.IntegralProductBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.List;

/**
 * Product cells of the points mall: picture, title, price in points and remaining count. A tap
 * passes the cell's root view, so the caller finds the position through its layout manager.
 */
public class IntegralMallRecyclerAdapter extends RecyclerView.Adapter<IntegralMallRecyclerAdapter.ItemHolder> implements View.OnClickListener {
    /**
     * Held by reference, and getItemCount reads its size on every call, so it must not be null.
     */
    private List<IntegralProductBean> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Shares the application request queue and the single LruImageCache.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

    public IntegralMallRecyclerAdapter(List<IntegralProductBean> list) {
        this.list = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_integral_mall, parent, false);
        view.setOnClickListener(this);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        IntegralProductBean bean = list.get(position);
        // pic is turned into a full URL by MyUrlUtil, and NetworkImageView loads it through
        // imageLoader, so a picture already in LruImageCache is shown without a new request.
        holder.iv_pic.setImageUrl(MyUrlUtil.getFullURL(bean.pic), imageLoader);
        holder.tv_title.setText(bean.title);
        // The labels are prefixed in code, so a bean with integral 200 and snum 5 shows "消耗积分：200"
        // and "剩余：5".
        holder.tv_integral.setText("消耗积分：" + bean.integral);
        holder.tv_num.setText("剩余：" + bean.snum);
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
        public NetworkImageView iv_pic;
        public TextView tv_title;
        public TextView tv_integral;
        public TextView tv_num;

        /**
         * Views are found once per holder; onBindViewHolder only sets values on them.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            iv_pic = (NetworkImageView) itemView.findViewById(R.id.iv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
