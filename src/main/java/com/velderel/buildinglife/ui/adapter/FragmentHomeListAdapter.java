package com.velderel.buildinglife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;

import java.util.List;

/**
 * Lists published items of every kind (status "1".."5"): title, price line, time and the
 * authentication badge. The list is kept as passed, so callers append to it and call
 * notifyDataSetChanged. The favourites and my-publish adapters extend this one.
 */
public class FragmentHomeListAdapter extends BaseAdapter {

    protected List<PublishDataBean> mList;

    static class ViewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_add_time;
        public TextView tv_authentication_flag;
        public ImageView iv_check;
        public TextView tv_edit;
        public TextView tv_delete;

        public ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            tv_authentication_flag = (TextView) view.findViewById(R.id.tv_authentication_flag);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    public FragmentHomeListAdapter(List<PublishDataBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(BuildingApplication.getContext(),
                    R.layout.item_publish_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PublishDataBean bean = mList.get(position);
        viewHolder.tv_title.setText(bean.title);
        switch (String.valueOf(bean.status)) {
            case "2":
                // Project price is shown in 万: the last four digits are dropped, fewer than five
                // digits give "0 万".
                if (bean.price == null || bean.price.length() < 5) {
                    viewHolder.tv_content.setText("工程总价：" + "0" + " 万");
                } else {
                    viewHolder.tv_content.setText("工程总价："
                            + bean.price.substring(0, bean.price.length() - 4) + " 万");
                }
                break;
            default:
                // price and price2 both "0" read 面议, price "500" reads "500 以上", otherwise the
                // server's appchange text is shown.
                if ("0".equals(bean.price) && "0".equals(bean.price2)) {
                    viewHolder.tv_content.setText("面议");
                } else if ("500".equals(bean.price)) {
                    viewHolder.tv_content.setText("待遇：" + "500 以上");
                } else {
                    viewHolder.tv_content.setText(bean.appchange);
                }
                break;
        }
        viewHolder.tv_add_time.setText(bean.addtime);
        // renzheng "0" hides the badge (keeping its space); type "1" is a person, else a company.
        if ("0".equals(bean.renzheng)) {
            viewHolder.tv_authentication_flag.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_authentication_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_authentication_flag.setBackgroundResource(R.drawable.shape_authentication);
            if ("1".equals(bean.type)) {
                viewHolder.tv_authentication_flag.setText("个人认证");
            } else {
                viewHolder.tv_authentication_flag.setText("企业认证");
            }
        }
        return convertView;
    }

}
