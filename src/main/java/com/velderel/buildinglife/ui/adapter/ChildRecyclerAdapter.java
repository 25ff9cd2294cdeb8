/*
 * Shows a list of posts (dynamics) in a RecyclerView: each row has an avatar, a nickname, a time
 * and address line, share, like and reply counts, optional HTML text with a tappable video link,
 * and up to three picture layouts. getItemViewType puts each item in one of seven types from its
 * text, video and picture count. onCreateViewHolder hides the views that type does not use, and
 * onBindViewHolder fills the rest from the same list. Each ItemHolder has its own grid adapters
 * and click listeners, and all of them read dynamicsList through a position that is refreshed on
 * every bind. Tapping a picture opens ImageScaleActivity, and tapping the like count posts to the
 * server and updates the shared bean.
 */
package com.velderel.buildinglife.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.ImageScaleActivity;
import com.velderel.buildinglife.ui.view.CircleNetworkImageView;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.MyFixedGridView;
import com.velderel.buildinglife.ui.view.TextViewFixTouchConsume;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态的展示
 */
public class ChildRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * One loader, backed by the application request queue and the LruImageCache singleton, is
     * shared by avatars, single images and every grid cell, so they all use one memory cache.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

    /**
     * 数据
     */
    private List<DynamicsBean> dynamicsList = new ArrayList<>();

    // 自定义监听器
    private com.velderel.buildinglife.ui.adapter.ChildRecyclerAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Used as the Context to start the image viewer and the browser, and for the activity
     * transition after opening the image viewer.
     */
    private Activity activity;

    /**
     * Keeps the caller's list by reference, so later changes the caller makes through that list
     * are seen here; the adapter still has to be notified of them.
     */
    public ChildRecyclerAdapter(List<DynamicsBean> list, Activity activity) {
        this.dynamicsList = list;
        this.activity = activity;
    }

    public List getDynamicsList() {
        return dynamicsList;
    }

    /**
     * Swaps in a new list and asks for a full rebind, because the adapter cannot tell which rows
     * changed.
     */
    public void updateData(List<DynamicsBean> datas) {
        this.dynamicsList = datas;
        notifyDataSetChanged();
    }

    /**
     * The type depends only on whether content or video is non-empty and on the size of pic. The
     * result is 0 whenever pic is null or empty. Text-free items give 1, 2 or 3 for one, two or
     * more pictures, and items with text or video give 4, 5 or 6. For example, empty content and
     * video with three pics gives 3, and content "hi" with one pic gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        int code = 0;

        if ((TextUtils.isEmpty(dynamicsList.get(position).content) && TextUtils.isEmpty(dynamicsList.get(position).video)) || (dynamicsList.get(position).pic != null && dynamicsList.get(position).pic.size() == 0)) {
            code = 0;
        }

        if (TextUtils.isEmpty(dynamicsList.get(position).content) && TextUtils.isEmpty(dynamicsList.get(position).video) && dynamicsList.get(position).pic != null && dynamicsList.get(position).pic.size() > 0) {// 隐藏展示文本语音的图文条目
            if (dynamicsList.get(position).pic.size() == 1)
                code = 1;
            else if (dynamicsList.get(position).pic.size() == 2)
                code = 2;
            else if (dynamicsList.get(position).pic.size() > 2)
                code = 3;
        }

        // This test is the complement of the one above for non-empty pic, so at most one of the
        // two blocks assigns a picture code.
        if ((!TextUtils.isEmpty(dynamicsList.get(position).content) || !TextUtils.isEmpty(dynamicsList.get(position).video)) && dynamicsList.get(position).pic != null && dynamicsList.get(position).pic.size() > 0) {// 文本语音的图文条目
            if (dynamicsList.get(position).pic.size() == 1)
                code = 4;
            else if (dynamicsList.get(position).pic.size() == 2)
                code = 5;
            else if (dynamicsList.get(position).pic.size() > 2)
                code = 6;
        }

        return code;
    }

    /**
     * Every type inflates the same layout and is then pruned by hiding views. RecyclerView reuses
     * a holder only for rows of the same view type, so setting visibility once here holds for
     * every later bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_child, parent, false);

        ItemHolder itemHolder = new ItemHolder(itemView);
        // Clicks on the whole row go to this adapter's onClick, which passes them to the external
        // listener if one is set.
        itemView.setOnClickListener(this);

        // 隐藏删除按钮
        itemHolder.iv_delete.setVisibility(View.GONE);

        // Type 0 has no pictures, so the whole picture container is hidden. Types 1 to 3 hide the
        // content text because those items have no text or video.
        if (viewType == 0) {//隐藏图文条目
            itemHolder.pic_container.setVisibility(View.GONE);
        } else {
            switch (viewType) {
                case 1:// 隐藏文本和两个网格
                    itemHolder.content.setVisibility(View.GONE);
                    itemHolder.gv1.setVisibility(View.GONE);
                    itemHolder.gv2.setVisibility(View.GONE);
                    break;
                case 2:// 隐藏文本、大图和多图网格
                    itemHolder.content.setVisibility(View.GONE);
                    itemHolder.iv_alone.setVisibility(View.GONE);
                    itemHolder.gv2.setVisibility(View.GONE);
                    break;
                case 3:// 隐藏文本、大图和双图网格
                    itemHolder.content.setVisibility(View.GONE);
                    itemHolder.iv_alone.setVisibility(View.GONE);
                    itemHolder.gv1.setVisibility(View.GONE);
                    break;
                case 4:// 隐藏两个网格
                    itemHolder.gv1.setVisibility(View.GONE);
                    itemHolder.gv2.setVisibility(View.GONE);
                    break;
                case 5:// 隐藏大图和多图网格
                    itemHolder.iv_alone.setVisibility(View.GONE);
                    itemHolder.gv2.setVisibility(View.GONE);
                    break;
                case 6:// 隐藏大图和双图网格
                    itemHolder.iv_alone.setVisibility(View.GONE);
                    itemHolder.gv1.setVisibility(View.GONE);
                    break;


                default:
                    break;
            }
        }

        return itemHolder;
    }

    /**
     * Picks what to fill by calling getItemViewType again, which gives the same type the holder
     * was created for. Text is set only for types 0, 4, 5 and 6, the ones whose content view is
     * still visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // The listeners look up dynamicsList when a click happens, so they must be given the row's
        // current position on every bind, or a recycled holder would act on its old item.
        itemHolder.setPosition(position);
        // 设置头像
        if (!TextUtils.isEmpty(dynamicsList.get(position).upic))
            itemHolder.head.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).upic), imageLoader);
        else {
            // With no avatar URL, a null URL is set after the default resource id, so a recycled
            // holder shows the default avatar instead of a previous user's picture.
            itemHolder.head.setDefaultImageResId(R.drawable.em_default_avatar);
            itemHolder.head.setImageUrl(null, imageLoader);
        }

        // 设置昵称
        if (!TextUtils.isEmpty(dynamicsList.get(position).nickname))
            itemHolder.name.setText(dynamicsList.get(position).nickname);
        else
            itemHolder.name.setText("用户未设置昵称");

        // String.concat is called on addtime and given address, so both must be non-null. For
        // example, "A" and "B" give "A B".
        itemHolder.tv_add_time.setText(dynamicsList.get(position).addtime.concat(" ").concat(dynamicsList.get(position).address));
        itemHolder.share.setText(dynamicsList.get(position).share);
        itemHolder.zan.setText(dynamicsList.get(position).praise);
        itemHolder.comment.setText(dynamicsList.get(position).replycount);

        // 设置内容
        if (getItemViewType(position) == 0) {
            // For type 0 the content is rendered as HTML first, and showVideoAddress then appends
            // the link after it.
            itemHolder.content.setText(Html.fromHtml(dynamicsList.get(position).content));
            showVideoAddress(itemHolder, position);
        } else if (getItemViewType(position) == 1) {
            // Type 1 is chosen from the size of pic, but the image and its size come from litpic,
            // so litpic needs at least one entry whenever pic does. Width and height are numeric
            // strings parsed by Integer.valueOf.
            float w = Integer.valueOf(dynamicsList.get(position).litpic.get(0).width);
            float h = Integer.valueOf(dynamicsList.get(position).litpic.get(0).height);
            // The aspect ratio is kept while scaling. A wide or square image is capped at the
            // display width, and a tall one is capped at a height of 400. For example, 1600x900 on
            // a 1080-wide display gives 1080x608 after rounding, and 600x1200 gives 200x400.
            float ratio = w / h;

            if (w >= h) {
                if (w <= DisplayUtil.getDisplayWidth()) {
                    // 不变化
                } else {
                    w = DisplayUtil.getDisplayWidth();
                    h = w / ratio;
                }
            } else {
                if (h <= 400) {
                } else {
                    h = 400;
                    w = h * ratio;
                }
            }

            // The explicit layout size lets the NetworkImageView keep its final size before the
            // image arrives.
            itemHolder.iv_alone.setLayoutParams(new FrameLayout.LayoutParams(Math.round(w),
                    Math.round(h)));

            itemHolder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).litpic.get(0).litpic), imageLoader);
        } else if (getItemViewType(position) == 2) {
            // Two pictures use gv1 and three or more use gv2. The data comes from litpic, while
            // the type was counted from pic.
            itemHolder.refreshGv1Adapter(dynamicsList.get(position).litpic);
        } else if (getItemViewType(position) == 3) {
            itemHolder.refreshGv2Adapter(dynamicsList.get(position).litpic);
        } else if (getItemViewType(position) == 4) {
            // Type 4 is laid out like type 1 but also shows the HTML content.
            itemHolder.content.setText(Html.fromHtml(dynamicsList.get(position).content));
            float w = Integer.valueOf(dynamicsList.get(position).litpic.get(0).width);
            float h = Integer.valueOf(dynamicsList.get(position).litpic.get(0).height);
            float ratio = w / h;

            if (w >= h) {
                if (w <= DisplayUtil.getDisplayWidth()) {
                    // 不变化
                } else {
                    w = DisplayUtil.getDisplayWidth();
                    h = w / ratio;
                }
            } else {
                if (h <= 400) {
                } else {
                    h = 400;
                    w = h * ratio;
                }
            }

            itemHolder.iv_alone.setLayoutParams(new FrameLayout.LayoutParams(Math.round(w),
                    Math.round(h)));

            itemHolder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).litpic.get(0).litpic), imageLoader);
            showVideoAddress(itemHolder, position);
        } else if (getItemViewType(position) == 5) {
            itemHolder.content.setText(Html.fromHtml(dynamicsList.get(position).content));
            itemHolder.refreshGv1Adapter(dynamicsList.get(position).litpic);
            showVideoAddress(itemHolder, position);
        } else if (getItemViewType(position) == 6) {
            itemHolder.content.setText(Html.fromHtml(dynamicsList.get(position).content));
            itemHolder.refreshGv2Adapter(dynamicsList.get(position).litpic);
            showVideoAddress(itemHolder, position);
        }
    }

    /**
     * Does nothing when video is empty. Otherwise it appends a label and the URL as a clickable
     * span to whatever the content view already holds, so it must run after setText.
     */
    private void showVideoAddress(ItemHolder itemHolder, int position) {
        if (!TextUtils.isEmpty(dynamicsList.get(position).video)) {
            itemHolder.content.append("视频链接：");

            // 添加一个可以点击的超链接
            SpannableString spanableInfo = new SpannableString(dynamicsList.get(position).video);
            VideoClickSpan videoClickSpan = new VideoClickSpan(dynamicsList.get(position).video);
            // The span covers the whole URL, from 0 to its length.
            spanableInfo.setSpan(videoClickSpan, 0, dynamicsList.get(position).video.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            itemHolder.content.append(spanableInfo);
            // The URL is also stored as the view's tag. VideoClickSpan.onClick reads the URL from
            // this tag, not from its own field, so the tag has to match the span.
            itemHolder.content.setTag(dynamicsList.get(position).video);
            // Without a movement method, a ClickableSpan in a TextView gets no taps.
            itemHolder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        }
    }

    @Override
    public int getItemCount() {
        return dynamicsList.size();
    }

    /**
     * mOnItemClickListener may be null. The clicked row view is passed on, not a position.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }

    }

    /**
     * Feeds one picture grid. refreshData only replaces the list reference, so the grid updates
     * because refreshGv1Adapter and refreshGv2Adapter set the adapter again.
     */
    class MyFixedGridViewAdapter extends BaseAdapter {

        private List<DynamicsBean.LittlePic> picList = new ArrayList<>();

        public void refreshData(List<DynamicsBean.LittlePic> list) {
            this.picList = list;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its ViewHolder kept in the tag, and inflates only when no view
         * is offered.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_dynamics, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A URL is loaded only for a non-empty litpic path.
            if (!TextUtils.isEmpty(picList.get(position).litpic))
                viewHolder.pic.setImageUrl(MyUrlUtil.getFullURL(picList.get(position).litpic), imageLoader);

            return convertView;
        }

        private class ViewHolder {
            FixedFramelayout container;
            NetworkImageView pic;

            /**
             * The container's ratio is set once when the cell is inflated, because reused cells
             * keep it.
             */
            public ViewHolder(View view) {
                container = (FixedFramelayout) view.findViewById(R.id.container);
                pic = (NetworkImageView) view.findViewById(R.id.pic);
                container.setRatio(1.0f);
            }
        }


    }

    /**
     * Holds the row's views together with its own two grid adapters and two click listeners, so a
     * reused holder never has to create them again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public CircleNetworkImageView head;
        public TextView name;
        public TextView tv_add_time;
        public ImageView iv_delete;
        public TextView content;
        public TextView share;
        public TextView zan;
        public TextView comment;

        // 图文条目
        public FrameLayout pic_container;
        public NetworkImageView iv_alone;
        public MyFixedGridView gv1;
        public MyFixedGridView gv2;
        public MyFixedGridViewAdapter gv1Adapter;
        public MyFixedGridViewAdapter gv2Adapter;

        public MyOnclickListener myOnclickListener;
        public MyOnItemClickListener myOnItemClickListener;

        public ItemHolder(View view) {
            super(view);

            head = (CircleNetworkImageView) view.findViewById(R.id.head);
            name = (TextView) view.findViewById(R.id.name);
            tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            content = (TextView) view.findViewById(R.id.content);
            share = (TextView) view.findViewById(R.id.share);
            zan = (TextView) view.findViewById(R.id.zan);
            comment = (TextView) view.findViewById(R.id.comment);

            // 图文条目
            pic_container = (FrameLayout) view.findViewById(R.id.pic_container);
            iv_alone = (NetworkImageView) view.findViewById(R.id.iv_alone);
            gv1 = (MyFixedGridView) view.findViewById(R.id.gv1);
            gv2 = (MyFixedGridView) view.findViewById(R.id.gv2);
            gv1Adapter = new MyFixedGridViewAdapter();
            gv2Adapter = new MyFixedGridViewAdapter();

            // 隐藏删除按钮
            iv_delete.setVisibility(View.GONE);

            myOnclickListener = new MyOnclickListener();
            myOnItemClickListener = new MyOnItemClickListener();

            zan.setOnClickListener(myOnclickListener);
            iv_alone.setOnClickListener(myOnclickListener);
            gv1.setOnItemClickListener(myOnItemClickListener);
            gv2.setOnItemClickListener(myOnItemClickListener);
        }

        /**
         * Setting the adapter again after swapping its list makes the grid reload every cell from
         * the new pictures.
         */
        public void refreshGv1Adapter(List<DynamicsBean.LittlePic> list) {
            gv1Adapter.refreshData(list);
            gv1.setAdapter(gv1Adapter);
        }

        public void refreshGv2Adapter(List<DynamicsBean.LittlePic> list) {
            gv2Adapter.refreshData(list);
            gv2.setAdapter(gv2Adapter);
        }

        public void setPosition(int position) {
            myOnclickListener.setPosition(position);
            myOnItemClickListener.setPosition(position);
        }

        private class MyOnclickListener implements View.OnClickListener {

            private int mPosition;

            public void setPosition(int position) {
                this.mPosition = position;
            }

            /**
             * Both branches look up dynamicsList.get(mPosition) when the click happens. A tap on
             * the single image opens the viewer with the item's full pic list, not litpic.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_alone:
                        Intent intent = new Intent(activity, ImageScaleActivity.class);
                        intent.putStringArrayListExtra("picList", dynamicsList.get(mPosition).pic);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.img_scale_in, 0);
                        break;
                    case R.id.zan:
                        // Clicks on the like count are turned off until a response or error comes
                        // back, which blocks a second request for the same item.
                        zan.setClickable(false);
                        Map<String, String> params = new HashMap<>();
                        params.put("token", SpUtil.get("token", ""));
                        params.put("wid", dynamicsList.get(mPosition).wid);
                        // The position is copied because a rebind can change mPosition while the
                        // request is in flight. The response must update the item that was tapped.
                        final int zanPosition = mPosition;

                        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_PRAISE)
                                , new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.d("zan", "----------------" + response.toString());

                                try {
                                    // Only the code "10000" changes local state, and any other
                                    // code only shows the server message. The new state is decided
                                    // from the local is_zan, not from the response. For example,
                                    // praise "5" with is_zan "0" becomes "6" and "1", and a second
                                    // tap turns it back to "5" and "0".
                                    switch (response.getString("code")) {
                                        case "10000":
                                            ToastUtil.showShort(response.getString("message"));
                                            if ("0".equals(dynamicsList.get(zanPosition).is_zan)) {
                                                // 说明原来没有点过赞
                                                dynamicsList.get(zanPosition).praise = String.valueOf(Integer.valueOf(dynamicsList.get(zanPosition).praise).intValue() + 1);
                                                dynamicsList.get(zanPosition).is_zan = "1";
                                            } else {
                                                // 说明原来点过赞
                                                dynamicsList.get(zanPosition).praise = String.valueOf(Integer.valueOf(dynamicsList.get(zanPosition).praise).intValue() - 1);
                                                dynamicsList.get(zanPosition).is_zan = "0";
                                            }
                                            // The text is updated only if this holder still shows
                                            // the tapped item. If the holder was rebound to
                                            // another row, that row's next bind shows the new
                                            // count from the bean.
                                            if (mPosition == zanPosition)
                                                zan.setText(dynamicsList.get(zanPosition).praise);
                                            break;
                                        default:
                                            ToastUtil.showShort(response.getString("message"));
                                            break;
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                                } finally {
                                    // In finally, so the like view becomes clickable again even if
                                    // a JSON field is missing and JSONException is thrown.
                                    zan.setClickable(true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.e("点赞", "----------------" + error.getMessage());
                                // On a network or HTTP error the count stays the same. The view is
                                // made clickable again so the user can retry.
                                zan.setClickable(true);
                            }
                        }, params);
                        BuildingApplication.getRequestQueue().add(jor);
                        break;
                }
            }
        }

        private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

            private int mPosition; // 位置

            public void setPosition(int mPosition) {
                this.mPosition = mPosition;
            }

            /**
             * The grid index of the tapped cell is not used. Every cell opens the viewer with the
             * item's whole pic list.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ImageScaleActivity.class);
                intent.putStringArrayListExtra("picList", dynamicsList.get(mPosition).pic);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.img_scale_in, 0);
            }
        }
    }

    /**
     * Passing null turns off row clicks, because onClick checks for null.
     */
    public void setOnItemClickListener(com.velderel.buildinglife.ui.adapter.ChildRecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Draws the video URL in the paint's link color with no underline. A tap opens it with a VIEW
     * intent so the system picks an app.
     */
    private class VideoClickSpan extends ClickableSpan {

        String text;

        public VideoClickSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The URL is taken from the widget's tag, set in showVideoAddress, not from the text
            // field. A widget with no tag would pass null to Uri.parse.
            Uri content_url = Uri.parse((String) widget.getTag());
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

}
