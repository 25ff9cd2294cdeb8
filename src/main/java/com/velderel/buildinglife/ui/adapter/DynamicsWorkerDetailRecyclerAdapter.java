/*
 * Displays one post and its comments as a RecyclerView. Position 0 is a header built from the
 * post, and every later position n is built from comments.get(n - 1), with that comment's nested
 * replies added as clickable text lines. The header handles liking the post, deleting it after
 * confirmation, opening the image viewer and starting a reply to the post. Comment rows and reply
 * lines only choose a reply target. Every reply target is stored in prepareToReplyId and
 * prepareToReplyName before the keyboard is toggled and the activity's input hint is updated.
 */
package com.velderel.buildinglife.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.Comments;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.DynamicsWorkerDetailActivity;
import com.velderel.buildinglife.ui.activity.ImageScaleActivity;
import com.velderel.buildinglife.ui.view.CircleNetworkImageView;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.MyFixedGridView;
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
 * 动态详情评论列表
 *
 */
public class DynamicsWorkerDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * The constructor casts to DynamicsWorkerDetailActivity because the holders read its imm,
     * praise, is_zan and isDeleted fields and call setMessageHint, so passing any other Activity
     * fails here.
     */
    private DynamicsWorkerDetailActivity activity;
    /**
     * One loader backed by the application request queue and the LRU cache serves the header
     * avatar, the single picture, every grid cell and every comment avatar.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
    private DynamicsBean dynamicsBean;
    /**
     * This is always the same list as dynamicsBean.reply, so getItemCount and comment binding see
     * the bean's current replies.
     */
    private List<Comments> comments;
    /**
     * Holds the rid of the comment being answered, set by a comment row or a nested reply line. It
     * is null when the header comment button targets the post itself.
     */
    public String prepareToReplyId;
    /**
     * The name passed to activity.setMessageHint, taken from the comment author or from the post
     * author.
     */
    private String prepareToReplyName;

    /**
     * dynamicsBean.reply must not be null, because getItemCount calls size() on it as soon as the
     * list is laid out.
     */
    public DynamicsWorkerDetailRecyclerAdapter(DynamicsBean dynamicsBean, Activity activity) {

        this.activity = (DynamicsWorkerDetailActivity) activity;
        this.dynamicsBean = dynamicsBean;
        this.comments = dynamicsBean.reply;
    }

    /**
     * Replaces the bean and its reply list together, then redraws every row, including the header,
     * from the new data.
     */
    public void updateData(DynamicsBean dynamicsBean) {
        this.dynamicsBean = dynamicsBean;
        this.comments = dynamicsBean.reply;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the post header, so for example positions 0, 1, 2 give types
        // 0, 1, 1.
        return position == 0 ? 0 : 1;
    }

    /**
     * Set through setOnItemClickListener. While it is null, the adapter's onClick does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_worker_detail, parent, false);

            holder = new HeaderHolder(view);

            // These visibilities are first set when the header holder is inflated, and
            // onBindViewHolder sets them again for the post being bound.
            if (TextUtils.isEmpty(dynamicsBean.content)) {
                ((HeaderHolder) holder).content.setVisibility(View.GONE);
            } else {
                ((HeaderHolder) holder).content.setVisibility(View.VISIBLE);
            }

            // A null or empty picture list hides the whole picture area. The switch below then
            // picks one of the three picture views.
            if (dynamicsBean.litpic == null || dynamicsBean.litpic.size() == 0) {
                ((HeaderHolder) holder).pic_container.setVisibility(View.GONE);

            } else {
                ((HeaderHolder) holder).pic_container.setVisibility(View.VISIBLE);

                // One picture uses the sized single image, two use gv1, and three or more use gv2.
                switch (dynamicsBean.litpic.size()) {
                    case 1:
                        ((HeaderHolder) holder).iv_alone.setVisibility(View.VISIBLE);
                        ((HeaderHolder) holder).gv1.setVisibility(View.GONE);
                        ((HeaderHolder) holder).gv2.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((HeaderHolder) holder).iv_alone.setVisibility(View.GONE);
                        ((HeaderHolder) holder).gv2.setVisibility(View.GONE);
                        ((HeaderHolder) holder).gv1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ((HeaderHolder) holder).iv_alone.setVisibility(View.GONE);
                        ((HeaderHolder) holder).gv1.setVisibility(View.GONE);
                        ((HeaderHolder) holder).gv2.setVisibility(View.VISIBLE);
                        break;
                }

            }

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamics_comment, parent, false);
            holder = new ItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The header is bound from dynamicsBean. Comment rows are shifted by one because position
        // 0 is taken by the header.
        if (getItemViewType(i) == 0) {
            final HeaderHolder holder = (HeaderHolder) viewHolder;

            // Without an avatar path, the default avatar resource is used instead of a URL.
            if (!TextUtils.isEmpty(dynamicsBean.upic)) {
                holder.head.setImageUrl(MyUrlUtil.getFullURL(dynamicsBean.upic), imageLoader);
            } else {
                holder.head.setDefaultImageResId(R.drawable.em_default_avatar);
            }

            if (!TextUtils.isEmpty(dynamicsBean.nickname)) {
                holder.name.setText(dynamicsBean.nickname);
            } else {
                holder.name.setText("用户未设置昵称");
            }
            holder.tv_add_time.setText(dynamicsBean.addtime);

            // The delete icon appears only when the post's userid equals the "uid" saved in
            // SpUtil. userid must not be null, because equals is called on it.
            if (dynamicsBean.userid.equals(SpUtil.get("uid", ""))) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }

            // The counts are shown as the strings received. praise is later parsed as an integer
            // by the like handler.
            holder.share.setText(dynamicsBean.share);
            holder.zan.setText(dynamicsBean.praise);
            holder.comment.setText(dynamicsBean.replycount);
            if (!TextUtils.isEmpty(dynamicsBean.content)) {
                holder.content.setText(dynamicsBean.content);
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }

            // These visibilities are worked out again from the current bean, so a rebind after
            // updateData matches the new picture count.
            holder.pic_container.setVisibility(dynamicsBean.litpic == null || dynamicsBean.litpic.size() == 0 ? View.GONE : View.VISIBLE);
            if (dynamicsBean.litpic != null && dynamicsBean.litpic.size() > 0) {
                holder.iv_alone.setVisibility(dynamicsBean.litpic.size() == 1 ? View.VISIBLE : View.GONE);
                holder.gv1.setVisibility(dynamicsBean.litpic.size() == 2 ? View.VISIBLE : View.GONE);
                holder.gv2.setVisibility(dynamicsBean.litpic.size() > 2 ? View.VISIBLE : View.GONE);

                switch (dynamicsBean.litpic.size()) {
                    case 1:
                        // width and height are strings parsed with Integer.valueOf, so a
                        // non-numeric value throws NumberFormatException during binding.
                        float w = Integer.valueOf(dynamicsBean.litpic.get(0).width);
                        float h = Integer.valueOf(dynamicsBean.litpic.get(0).height);
                        // The ratio keeps the aspect when one side is scaled. For example, a
                        // 1600x900 picture on a 1080-wide display becomes w 1080 and h 607.5,
                        // which rounds to 608. A 600x1200 picture has ratio 0.5 and becomes
                        // 200x400. Pictures already within the limits keep their size.
                        float ratio = w / h;

                        // Fit the single picture to the screen width, or cap its height at 400
                        if (w >= h) {
                            if (w > DisplayUtil.getDisplayWidth()) {
                                w = DisplayUtil.getDisplayWidth();
                                h = w / ratio;
                            }
                        } else {
                            if (h > 400) {
                                h = 400;
                                w = h * ratio;
                            }
                        }

                        // FrameLayout.LayoutParams match pic_container, the FrameLayout that holds
                        // iv_alone. Sizes are rounded to whole pixels.
                        holder.iv_alone.setLayoutParams(new FrameLayout.LayoutParams(Math.round(w), Math.round(h)));
                        holder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsBean.litpic.get(0).litpic), imageLoader);
                        break;
                    case 2:
                        // The holder's own grid adapter is refilled and attached again, so the
                        // grid reads the new list.
                        holder.refreshGv1Adapter(dynamicsBean.litpic);
                        break;
                    default:
                        holder.refreshGv2Adapter(dynamicsBean.litpic);
                        break;
                }
            }
        } else {   //评论
            ItemHolder holder = (ItemHolder) viewHolder;

            // The bound position is stored so the ll_reply click listener can look up
            // comments.get(position - 1) when it is clicked.
            holder.position=i;
            holder.head.setImageUrl(MyUrlUtil.getFullURL(comments.get(i - 1).zuserpic), imageLoader);
            holder.nickname.setText(comments.get(i - 1).zusername);
            holder.tv_comment_time.setText(comments.get(i - 1).addtime);
            holder.tv_comment_content.setText(comments.get(i - 1).content);

            // Each comment's reply list must not be null, because its size() drives the loop
            // below.
            final List<Comments> list = comments.get(i - 1).reply;

            // Holders are recycled, so the reply lines of the comment shown before are removed
            // first. Without this, lines would pile up on every rebind.
            holder.reply_container.removeAllViews();

            for (int m = 0; m < list.size(); m++) {

                // A final copy of the loop index, for use by the click listener created in this
                // pass.
                final int index = m;
                TextView tv = new TextView(activity);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
                tv.setLayoutParams(params);
                tv.setTextSize(14);

                // Builds one line of the form "zusername 回复 fusername：content", with both names
                // drawn as link-coloured, non-underlined spans.
                SpannableString ss = new SpannableString(list.get(m).zusername);
                ClickableSpan span = new NoLineClickSpan(list.get(m).zusername);
                // The span covers the whole name. INCLUSIVE_EXCLUSIVE means text inserted at its
                // start joins the span, and text inserted at its end does not.
                ss.setSpan(span, 0, list.get(m).zusername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.append(ss);
                // LinkMovementMethod is what sends touches to ClickableSpans. The spans here have
                // empty onClick bodies, so they only change how the names are drawn.
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                tv.append(" 回复 ");
                SpannableString ss2 = new SpannableString(list.get(m).fusername);
                ClickableSpan span2 = new NoLineClickSpan(list.get(m).fusername);
                ss2.setSpan(span2, 0, list.get(m).fusername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.append(ss2);

                tv.append("：" + list.get(m).content);

                // Tapping a reply line targets that nested reply's rid and its writer's name, not
                // the top-level comment.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prepareToReplyId = list.get(index).rid;
                        prepareToReplyName = list.get(index).zusername;
                        // toggleSoftInput shows the keyboard when it is hidden and hides it when
                        // it is shown, so a second tap while typing closes it.
                        activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.setMessageHint(prepareToReplyName);
                    }
                });
                holder.reply_container.addView(tv);
            }
        }
    }


    /**
     * Binds the views of the post header and owns the click handling for like, comment, delete and
     * picture taps. It reads dynamicsBean and the activity from the outer adapter.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public CircleNetworkImageView head;
        public TextView name;
        public TextView tv_add_time;
        public ImageView iv_delete;
        public TextView content;
        public TextView share;
        public TextView zan;
        public TextView comment;
        public FrameLayout pic_container;
        public NetworkImageView iv_alone;
        public MyFixedGridView gv1;
        public MyFixedGridView gv2;
        public MyFixedGridViewAdapter gv1Adapter;
        public MyFixedGridViewAdapter gv2Adapter;


        public HeaderHolder(View itemView) {
            super(itemView);

            head = (CircleNetworkImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_add_time = (TextView) itemView.findViewById(R.id.tv_add_time);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            content = (TextView) itemView.findViewById(R.id.content);
            share = (TextView) itemView.findViewById(R.id.share);
            zan = (TextView) itemView.findViewById(R.id.zan);
            comment = (TextView) itemView.findViewById(R.id.comment);

            pic_container = (FrameLayout) itemView.findViewById(R.id.pic_container);
            iv_alone = (NetworkImageView) itemView.findViewById(R.id.iv_alone);

            gv1 = (MyFixedGridView) itemView.findViewById(R.id.gv1);
            gv2 = (MyFixedGridView) itemView.findViewById(R.id.gv2);

            // Each header holder keeps its own two grid adapters, which refreshGv1Adapter and
            // refreshGv2Adapter refill.
            gv1Adapter = new MyFixedGridViewAdapter();
            gv2Adapter = new MyFixedGridViewAdapter();

            // One listener serves all four views and picks its action from the view id.
            zan.setOnClickListener(myOnclickListener);
            comment.setOnClickListener(myOnclickListener);
            iv_delete.setOnClickListener(myOnclickListener);
            iv_alone.setOnClickListener(myOnclickListener);

            gv1.setOnItemClickListener(myOnItemClickListener);
            gv2.setOnItemClickListener(myOnItemClickListener);
        }

        /**
         * Any grid cell opens ImageScaleActivity with the post's full pic list. The tapped
         * position is not passed on.
         */
        public AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(activity, ImageScaleActivity.class);
                i.putStringArrayListExtra("picList", dynamicsBean.pic);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.img_scale_in, 0);
            }
        };

        /**
         * refreshData only swaps the list reference. setAdapter afterwards is what makes the grid
         * re-read its count and cells.
         */
        public void refreshGv1Adapter(List<DynamicsBean.LittlePic> picList) {
            gv1Adapter.refreshData(picList);
            gv1.setAdapter(gv1Adapter);
        }

        public void refreshGv2Adapter(List<DynamicsBean.LittlePic> picList) {
            gv2Adapter.refreshData(picList);
            gv2.setAdapter(gv2Adapter);
        }

        public View.OnClickListener myOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.zan:
                        // The like button stays disabled until the request ends. It is turned back
                        // on in the finally block or in the error listener, so a second request
                        // cannot start while one is pending.
                        zan.setClickable(false);
                        Map<String, String> map = new HashMap<>();
                        map.put("token", SpUtil.get("token", ""));
                        map.put("wid", dynamicsBean.wid);

                        // Posts the token and the post wid. On code "10000", the local state flips
                        // based on is_zan. "0" adds one to praise and sets "1"; any other value
                        // subtracts one and sets "0". For example, praise "5" with is_zan "0"
                        // becomes "6" and "1".
                        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_PRAISE), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                LogUtil.d("zan", "----------------" + response.toString());

                                try {
                                    switch (response.getString("code")) {
                                        case "10000":
                                            ToastUtil.showShort(response.getString("message"));

                                            if ("0".equals(dynamicsBean.is_zan)) {
                                                dynamicsBean.praise = String.valueOf(Integer.valueOf(dynamicsBean.praise) + 1);
                                                dynamicsBean.is_zan = "1";
                                                zan.setText(dynamicsBean.praise);

                                            } else {
                                                dynamicsBean.praise = String.valueOf(Integer.valueOf(dynamicsBean.praise) - 1);
                                                dynamicsBean.is_zan = "0";
                                                zan.setText(dynamicsBean.praise);
                                            }

                                            // The new values are copied into the activity's
                                            // fields, so the activity holds the same praise state
                                            // as the header.
                                            activity.praise = dynamicsBean.praise;
                                            activity.is_zan = dynamicsBean.is_zan;
                                            break;

                                        // Any other code only shows the server's message and
                                        // leaves the local counts unchanged.
                                        default:
                                            ToastUtil.showShort(response.getString("message"));
                                            break;
                                    }

                                } catch (JSONException e) {
                                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                                } finally {
                                    // Runs after a JSONException as well, so a response that
                                    // cannot be parsed still turns the button back on.
                                    zan.setClickable(true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.e("点赞", "----------------" + error.getMessage());
                                zan.setClickable(true);
                            }
                        }, map);
                        BuildingApplication.getRequestQueue().add(request);
                        break;

                    case R.id.comment:
                        // A null id marks a reply to the post itself, and the hint shows the post
                        // author's nickname.
                        prepareToReplyId = null;
                        prepareToReplyName = dynamicsBean.nickname;
                        activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.setMessageHint(prepareToReplyName);
                        break;

                    case R.id.iv_delete:
                        // Asks for confirmation first. The negative button does nothing, and only
                        // the positive button sends the delete request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("是否确认删除该动态？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Disabled while the delete request is pending. It is turned back
                                // on in the finally block or in the error listener.
                                iv_delete.setClickable(false);
                                Map<String, String> map = new HashMap<>();
                                map.put("token", SpUtil.get("token", ""));
                                map.put("wid", dynamicsBean.wid);

                                NormalPostRequest request2 = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.DELETE_DYNAMICS), new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        LogUtil.d("del", "----------------" + response.toString());

                                        try {
                                            switch (response.getString("code")) {
                                                case "10000":
                                                    ToastUtil.showShort(response.getString("message"));
                                                    // The flag is set before onBackPressed, so the
                                                    // activity sees the deletion while the screen is
                                                    // closing.
                                                    activity.isDeleted = true;
                                                    activity.onBackPressed();
                                                    break;

                                                default:
                                                    ToastUtil.showShort(response.getString("message"));
                                                    break;
                                            }

                                        } catch (JSONException e) {
                                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                                        } finally {
                                            iv_delete.setClickable(true);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtil.e("deletedynamics", "----------------" + error.getMessage());
                                        iv_delete.setClickable(true);
                                    }
                                }, map);
                                BuildingApplication.getRequestQueue().add(request2);
                            }
                        });
                        builder.show();
                        break;
                    // The single picture opens the same viewer with the full pic list, just as a
                    // grid cell does.
                    case R.id.iv_alone:
                        Intent j = new Intent(activity, ImageScaleActivity.class);
                        j.putStringArrayListExtra("picList", dynamicsBean.pic);
                        activity.startActivity(j);
                        activity.overridePendingTransition(R.anim.img_scale_in, 0);
                        break;
                }
            }
        };
    }


    @Override
    public int getItemCount() {
        // One row for the header plus one row per comment, so an empty comment list still shows
        // the header.
        return comments.size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public CircleNetworkImageView head;
        public TextView nickname;
        public TextView tv_comment_time;
        public TextView tv_comment_content;
        public LinearLayout ll_reply;
        public LinearLayout reply_container;
        /**
         * The adapter position from the last bind. The ll_reply click handler subtracts one from
         * it to reach the comment.
         */
        public int position;

        public ItemHolder(View itemView) {
            super(itemView);

            head = (CircleNetworkImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            reply_container = (LinearLayout) itemView.findViewById(R.id.reply_container);


            ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);

            // Tapping the reply area of a comment targets that top-level comment's rid and its
            // author's name.
            ll_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareToReplyId = comments.get(position-1).rid;
                    prepareToReplyName = comments.get(position-1).zusername;
                    activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.setMessageHint(prepareToReplyName);
                }
            });

        }
    }

    /**
     * The callback that other code registers through setOnItemClickListener. It receives the view
     * that was clicked.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Forwards a click only when a listener has been set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Supplies the picture cells of gv1 and gv2 from a LittlePic list. The list starts empty, so
     * the count is 0 until refreshData is called.
     */
    class MyFixedGridViewAdapter extends BaseAdapter {

        private List<DynamicsBean.LittlePic> picList = new ArrayList<>();

        /**
         * Stores the caller's list without copying it and without notifying. The holder calls
         * setAdapter afterwards to redraw.
         */
        public void refreshData(List<DynamicsBean.LittlePic> picList) {
            this.picList = picList;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled cell's ViewHolder through its tag, and inflates a new cell only
            // when there is none to reuse.
            if (convertView == null) {
                // Inflated with the application context and no parent view, so the layout's own
                // root layout parameters are not applied against the grid.
                convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_dynamics, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A cell whose litpic is empty gets no setImageUrl call at all.
            if (!TextUtils.isEmpty(picList.get(position).litpic)) {
                holder.pic.setImageUrl(MyUrlUtil.getFullURL(picList.get(position).litpic), imageLoader);
            }

            return convertView;
        }

        private class ViewHolder {
            FixedFramelayout container;
            NetworkImageView pic;

            public ViewHolder(View view) {
                container = (FixedFramelayout) view.findViewById(R.id.container);
                pic = (NetworkImageView) view.findViewById(R.id.pic);
                // Each newly inflated cell sets its container's ratio to 1, once.
                container.setRatio(1);
            }
        }
    }


    /**
     * Draws a name in the TextPaint's link colour with no underline. onClick is empty, so tapping
     * a name triggers nothing through this span.
     */
    private class NoLineClickSpan extends ClickableSpan {

        String text;

        public NoLineClickSpan(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor is the link colour the TextPaint carries, so the names follow the
            // TextView's link text colour.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

}
