/*
 * Backs a list of points-exchange history rows. Each row shows an image loaded over Volley, the
 * item content as its title, the points spent and the add time. In delete mode each row shows a
 * check icon that mirrors the bean's isChecked flag. Outside delete mode the icon is hidden and
 * isChecked is reset on each row as it is bound.
 */
package com.velderel.buildinglife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.IntegralExchangeHistoryBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.List;

public class ActivityIntegralExchangeHistoryListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so the caller's later changes to the list show up once
     * notifyDataSetChanged runs.
     */
    private List<IntegralExchangeHistoryBean> mList;
    private boolean isDeleteMode = false;
    /**
     * One loader per adapter, built on the application request queue and the shared LruImageCache
     * instance.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

    /**
     * Caches the row's child views so they are looked up once per inflated row; it rides along as
     * the row view's tag.
     */
    class ViewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_add_time;
        public ImageView iv_check;
        public NetworkImageView iv_pic;

        public ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            iv_pic = (NetworkImageView) view.findViewById(R.id.iv_pic);
        }
    }

    public ActivityIntegralExchangeHistoryListAdapter(List<IntegralExchangeHistoryBean> list) {
        super();
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int index) {

        return mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so only new rows are inflated.
        if (convertView == null) {
            // Inflated with the application context and no parent, so the layout's root params are
            // not applied against the list.
            convertView = View.inflate(BuildingApplication.getContext(),
                    R.layout.item_integral_exchange_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isDeleteMode()) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
            if (mList.get(position).isChecked) {
                viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
            } else {
                viewHolder.iv_check.setImageResource(R.drawable.check_protocol);
            }
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
            // Only rows bound after delete mode ends lose their flag; beans whose rows are never
            // drawn keep isChecked true.
            mList.get(position).isChecked = false;
        }
        // The stored pic path is expanded by MyUrlUtil.getFullURL before NetworkImageView loads it
        // through the shared loader.
        viewHolder.iv_pic.setImageUrl(MyUrlUtil.getFullURL(mList.get(position).pic), imageLoader);
        viewHolder.tv_title.setText(mList.get(position).content);
        // For example, num 30 renders as "消耗：30积分".
        viewHolder.tv_content.setText("消耗："+mList.get(position).num+"积分");
        viewHolder.tv_add_time.setText(mList.get(position).addtime);
        return convertView;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    /**
     * Rebinding every visible row is what shows or hides the check icons right away.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        notifyDataSetChanged();
    }

}
