/*
 * Binds a list of DynamicsBean entries to RecyclerView rows in a DynamicsAboutMeActivity. Rows of
 * type "1" show only the tv_showZan marker. Other rows show the comment text and a tappable reply
 * area. Every row prints the stored own nickname, then the post text and the optional first
 * picture, and under that it builds one TextView per reply in code. Tapping a reply line or the
 * reply area records the reply target in prepareToReplyId, prepareToReplyName and wid, toggles the
 * soft keyboard and sets the activity's message hint.
 */
package com.velderel.buildinglife.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.Comments;
import com.velderel.buildinglife.bean.DynamicsBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.ui.activity.DynamicsAboutMeActivity;
import com.velderel.buildinglife.ui.view.CircleNetworkImageView;
import com.velderel.buildinglife.util.DisplayUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import java.util.List;

public class DynamicsAboutMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<DynamicsBean> list;
    private DynamicsAboutMeActivity activity;
    /**
     * One ImageLoader per adapter, built on the application's shared request queue and the
     * LruImageCache singleton, so avatar and picture loads share a single cache.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(),
            LruImageCache.instance());
    /**
     * These three fields are overwritten on each tap of a reply line or reply area and stay set
     * until the next tap.
     */
    public String prepareToReplyId;
    private String prepareToReplyName;
    public String wid;

    /**
     * The cast means the adapter can only be created from a DynamicsAboutMeActivity; any other
     * Activity throws ClassCastException here.
     */
    public DynamicsAboutMeAdapter(List<DynamicsBean> list, Activity activity) {
        this.activity = (DynamicsAboutMeActivity) activity;
        this.list = list;
    }

    /**
     * Keeps the given list reference itself rather than a copy and rebinds every row.
     */
    public void updateData(List<DynamicsBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_worker_about_me, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // The holder's reply-area listener is attached once in its constructor, so this field is
        // what points that listener at the row the recycled holder now shows.
        itemHolder.position = position;

        // A null type throws here. INVISIBLE keeps tv_showZan's space in the layout, while GONE on
        // the other views removes theirs.
        if (list.get(position).type.equals("1")) {
            itemHolder.tv_showZan.setVisibility(View.VISIBLE);
            itemHolder.tv_comment_content.setVisibility(View.GONE);
            itemHolder.ll_reply.setVisibility(View.GONE);
        }else {
            itemHolder.tv_showZan.setVisibility(View.INVISIBLE);
            itemHolder.ll_reply.setVisibility(View.VISIBLE);
            itemHolder.tv_comment_content.setVisibility(View.VISIBLE);
            itemHolder.tv_comment_content.setText(list.get(position).content);
        }

        if (!TextUtils.isEmpty(list.get(position).upic)) {
            itemHolder.head.setImageUrl(MyUrlUtil.getFullURL(list.get(position).upic), imageLoader);
        } else {
            // Setting a null URL after the default image clears any avatar left over from a
            // recycled holder.
            itemHolder.head.setDefaultImageResId(R.drawable.em_default_avatar);
            itemHolder.head.setImageUrl(null, imageLoader);
        }

        if (!TextUtils.isEmpty(list.get(position).nickname)) {
            itemHolder.nickname.setText(list.get(position).nickname);
        } else {
            itemHolder.nickname.setText("用户未设置昵称");
        }

        itemHolder.tv_comment_time.setText(list.get(position).addtime);

        // Only the first entry of pic is shown; a null or empty list hides the view.
        if (list.get(position).pic!=null&&list.get(position).pic.size()!=0) {
            itemHolder.pic.setVisibility(View.VISIBLE);
            itemHolder.pic.setImageUrl(MyUrlUtil.getFullURL(list.get(position).pic.get(0)), imageLoader);
        } else {
            itemHolder.pic.setVisibility(View.GONE);
        }

        // The own nickname is read from SpUtil with "" as the fallback; an empty value gives a
        // zero-length span and the line starts directly with the post text.
        SpannableString ownNameSpan = new SpannableString((String) SpUtil.get("nickname", ""));
        ClickableSpan ownNameClickSpan = new NoLineClickSpan((String) SpUtil.get("nickname", ""));
        ownNameSpan.setSpan(ownNameClickSpan, 0, ((String) SpUtil.get("nickname", "")).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Clearing first is needed because append would otherwise add to text left from the last
        // row this holder showed.
        itemHolder.tv_content.setText("");
        itemHolder.tv_content.append(ownNameSpan);
        itemHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // An empty wcontent yields "<nickname>发表了照片"; otherwise it yields "<nickname>：<wcontent>".
        if (TextUtils.isEmpty(list.get(position).wcontent)) {
            itemHolder.tv_content.append("发表了照片");
        } else {
            itemHolder.tv_content.append("：");
            itemHolder.tv_content.append(list.get(position).wcontent);
        }

        // reply must not be null. The old reply views are removed so a recycled holder does not
        // keep the previous row's replies.
        final List<Comments> replyList = list.get(position).reply;
        itemHolder.reply_container.removeAllViews();
        for (int i = 0; i < replyList.size(); i++) {
            // Final copy of the loop index for the click listener below.
            final int p = i;
            TextView textView = new TextView(activity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 5dp top margin is converted to
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
            textView.setLayoutParams(params);
            textView.setTextSize(14);

            // Each line reads "<zusername> 回复 <fusername>：<content>", with both names as
            // link-colored spans; a null name throws.
            SpannableString fusername = new SpannableString(replyList.get(i).zusername);
            ClickableSpan clickSpan = new NoLineClickSpan(replyList.get(i).zusername);
            fusername.setSpan(clickSpan, 0, replyList.get(i).zusername.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.append(fusername);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.append(" 回复 ");
            SpannableString zusername = new SpannableString(replyList.get(i).fusername);
            ClickableSpan clickSpan2 = new NoLineClickSpan(replyList.get(i).fusername);
            zusername.setSpan(clickSpan2, 0, replyList.get(i).fusername.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.append(zusername);
            textView.append("：" + replyList.get(i).content);
            // Tapping a reply targets that reply's rid and its first-shown name, plus this row's
            // wid. toggleSoftInput flips the keyboard, so a tap while it is open closes it.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareToReplyId = replyList.get(p).rid;
                    prepareToReplyName = replyList.get(p).zusername;
                    wid = list.get(position).wid;
                    activity.imm.toggleSoftInput(0, 2);
                    activity.setMessageHint(prepareToReplyName);
                }
            });
            itemHolder.reply_container.addView(textView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Colors the text with the paint's link color and no underline; its click handler does
     * nothing.
     */
    private class NoLineClickSpan extends ClickableSpan {
        String text;

        public NoLineClickSpan(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }


    /**
     * Caches the row's view lookups once per holder; position is refreshed on each bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public CircleNetworkImageView head;
        public TextView tv_comment_time;
        public LinearLayout ll_reply;
        public TextView tv_showZan;
        public TextView tv_comment_content;
        public TextView tv_content;
        public NetworkImageView pic;
        public int position;

        public LinearLayout reply_container;

        public ItemHolder(View itemView) {
            super(itemView);
            head = (CircleNetworkImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.name);
            tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            tv_showZan = (TextView) itemView.findViewById(R.id.tv_showZan);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            pic = (NetworkImageView) itemView.findViewById(R.id.pic);
            reply_container = (LinearLayout) itemView.findViewById(R.id.reply_container);
            ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            // Tapping the reply area targets the row's own rid and nickname instead of a single
            // reply, using the position stored at bind time.
            ll_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareToReplyId = list.get(position).rid;
                    prepareToReplyName = list.get(position).nickname;
                    wid = list.get(position).wid;
                    activity.imm.toggleSoftInput(0, 2);
                    activity.setMessageHint(prepareToReplyName);
                }
            });
        }
    }

    /**
     * Forwards the click to the registered listener, if any; with none registered the click is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Starts as null until setOnItemClickListener is called.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }
}
