/*
 * Shows one post and its comments in a RecyclerView: position 0 is a header built from the
 * DynamicsBean, and each later position is one top-level comment with its nested replies added as
 * TextViews. The header lays out the post's pictures as one scaled image, a grid for two pictures,
 * or a second grid for three or more, and its praise button posts a request and flips the local
 * count. Click handlers on the header, comment rows and reply lines store the reply target in
 * prepareToReplyId and prepareToReplyName, then open the soft keyboard and set the activity's
 * input hint. updateData swaps the bean and its comment list together and rebinds everything.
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
import com.velderel.buildinglife.ui.activity.DynamicsChildDetailActivity;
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

public class DynamicsChildDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * One ImageLoader, on the application's request queue and the LRU image cache, is shared by
     * every NetworkImageView this adapter fills, including the grid cells.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
    /**
     * Set by a cast in the constructor, so the Activity passed in must be a
     * DynamicsChildDetailActivity or construction throws ClassCastException; its imm,
     * setMessageHint, praise and is_zan members are used by the click handlers.
     */
    private DynamicsChildDetailActivity activity;
    private DynamicsBean dynamicsBean;
    /**
     * The same list object as dynamicsBean.reply; index i here is shown at adapter position i + 1.
     */
    private List<Comments> comments;
    private String prepareToReplyName;
    /**
     * rid of the comment or reply being answered, set by the click handlers; the header's comment
     * button sets it to null to mean a reply to the post itself.
     */
    public String prepareToReplyId;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DynamicsChildDetailRecyclerAdapter(DynamicsBean dynamicsBean, Activity activity){
        this.activity = (DynamicsChildDetailActivity) activity;
        this.dynamicsBean = dynamicsBean;
        this.comments = dynamicsBean.reply;
    }

    /**
     * Both fields are replaced together so the header and the comment rows always come from the
     * same bean; notifyDataSetChanged rebinds every row, header included.
     */
    public void updateData(DynamicsBean dynamicsBean){
        this.dynamicsBean = dynamicsBean;
        this.comments = dynamicsBean.reply;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (type 0); every other position is a comment row (type
        // 1), so position 3 shows comments.get(2).
        if(position==0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_child_detail, parent, false);
            HeaderHolder holder1 = new HeaderHolder(view);
            holder = holder1;
            // Which picture views are visible is first decided here, from the bean as it is when
            // the holder is created. onBindViewHolder fills the views and recomputes the picture
            // views' visibility.
            if(TextUtils.isEmpty(dynamicsBean.content)&&TextUtils.isEmpty(dynamicsBean.video)){
                ((HeaderHolder) holder1).content.setVisibility(View.GONE);
            }else{
                ((HeaderHolder) holder1).content.setVisibility(View.VISIBLE);
            }
            // A null or empty picture list hides the whole picture area; otherwise the switch
            // below picks one of the three picture views by list size.
            if(dynamicsBean.litpic==null||dynamicsBean.litpic.size()==0){
                ((HeaderHolder) holder1).pic_container.setVisibility(View.GONE);
            }else{
                ((HeaderHolder) holder1).pic_container.setVisibility(View.VISIBLE);
                switch (dynamicsBean.litpic.size()){
                    case 1:
                        ((HeaderHolder) holder1).iv_alone.setVisibility(View.VISIBLE);
                        ((HeaderHolder) holder1).gv1.setVisibility(View.GONE);
                        ((HeaderHolder) holder1).gv2.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((HeaderHolder) holder1).iv_alone.setVisibility(View.GONE);
                        ((HeaderHolder) holder1).gv2.setVisibility(View.GONE);
                        ((HeaderHolder) holder1).gv1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ((HeaderHolder) holder1).iv_alone.setVisibility(View.GONE);
                        ((HeaderHolder) holder1).gv1.setVisibility(View.GONE);
                        ((HeaderHolder) holder1).gv2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamics_comment, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header binding reads the adapter's current dynamicsBean, so after updateData the same
        // holder shows the new post.
        if (getItemViewType(position) == 0) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // With no avatar path, no URL is requested and only the default avatar resource is
            // set.
            if (!TextUtils.isEmpty(dynamicsBean.upic)) {
                headerHolder.head.setImageUrl(MyUrlUtil.getFullURL(dynamicsBean.upic), imageLoader);
            } else {
                headerHolder.head.setDefaultImageResId(R.drawable.em_default_avatar);
            }
            if (!TextUtils.isEmpty(dynamicsBean.nickname)) {
                headerHolder.name.setText(dynamicsBean.nickname);
            } else {
                headerHolder.name.setText("用户未设置昵称");
            }
            headerHolder.tv_add_time.setText(dynamicsBean.addtime);


            // The delete icon appears only when the post's userid equals the uid saved in SpUtil;
            // userid must be non-null because equals is called on it.
            if(dynamicsBean.userid.equals(SpUtil.get("uid", ""))){
                headerHolder.iv_delete.setVisibility(View.VISIBLE);
            }else{
                headerHolder.iv_delete.setVisibility(View.GONE);
            }

            // share, praise and replycount are Strings in the bean and go straight into the
            // TextViews.
            headerHolder.share.setText(dynamicsBean.share);
            headerHolder.zan.setText(dynamicsBean.praise);
            headerHolder.comment.setText(dynamicsBean.replycount);

            // Text is set only when there is content or a video; Html.fromHtml renders markup in
            // content, and showVideoAddress must run after setText because setText replaces the
            // text that the link is appended to.
            if (!TextUtils.isEmpty(dynamicsBean.content)||!TextUtils.isEmpty(dynamicsBean.video)) {
                headerHolder.content.setText(TextUtils.isEmpty(dynamicsBean.content) ? "" : Html.fromHtml(dynamicsBean.content));
                showVideoAddress(headerHolder, position);
            }
            // The picture views' visibility is set again here because a holder created for one
            // bean can be rebound after updateData to a bean with a different number of pictures.
            headerHolder.pic_container.setVisibility(dynamicsBean.litpic!=null&&dynamicsBean.litpic.size()>0?View.VISIBLE:View.GONE);
            if(dynamicsBean.litpic!=null&&dynamicsBean.litpic.size()>0){
                headerHolder.iv_alone.setVisibility(dynamicsBean.litpic.size()==1?View.VISIBLE:View.GONE);
                headerHolder.gv1.setVisibility(dynamicsBean.litpic.size()==2?View.VISIBLE:View.GONE);
                headerHolder.gv2.setVisibility(dynamicsBean.litpic.size()>2?View.VISIBLE:View.GONE);
                // Case 1 sizes the single image from the width and height the bean reports, which
                // are Strings parsed with Integer.valueOf; a non-numeric value throws
                // NumberFormatException.
                switch(dynamicsBean.litpic.size()){
                    case 1:
                        float displayWidth = 0;
                        float displayHeight = 0;
                        float imgWidth = Integer.valueOf(dynamicsBean.litpic.get(0).width);
                        float imgHeight = Integer.valueOf(dynamicsBean.litpic.get(0).height);
                        float r = imgWidth/imgHeight;
                        // Wide or square images are capped at the display width with the aspect
                        // ratio kept: a 2160x1080 image on a 1080-wide display gives r = 2, width
                        // 1080 and height 540; smaller images keep their own size.
                        if(imgWidth>=imgHeight){
                            if(imgWidth>DisplayUtil.getDisplayWidth()){
                                displayWidth = DisplayUtil.getDisplayWidth();
                                displayHeight = displayWidth/r;
                            }else{
                                displayWidth = imgWidth;
                                displayHeight = imgHeight;
                            }
                        }else{
                            // Tall images are capped at 400 px high: a 600x1200 image gives r =
                            // 0.5, height 400 and width 200; a 300x350 image stays 300x350.
                            if(imgHeight>400){
                                displayHeight = 400;
                                displayWidth = displayHeight*r;
                            }else{
                                displayWidth = imgWidth;
                                displayHeight = imgHeight;
                            }
                        }
                        // FrameLayout.LayoutParams are used because iv_alone sits in the
                        // FrameLayout pic_container; the float sizes are rounded to whole pixels.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(displayWidth),Math.round(displayHeight));
                        headerHolder.iv_alone.setLayoutParams(lp);
                        headerHolder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsBean.litpic.get(0).litpic),imageLoader);
                        break;
                    case 2:
                        // The refresh methods hand the list to the grid's adapter and set the
                        // adapter again, which makes the grid rebuild its cells.
                        headerHolder.refreshGv1Adapter(dynamicsBean.litpic);
                        break;
                    default:
                        headerHolder.refreshGv2Adapter(dynamicsBean.litpic);
                        break;
                }
            }
        } else {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            // The position is stored on the holder so the ll_reply click listener, created once in
            // the constructor, can find the comment at position - 1 when it fires.
            itemHolder.position = position;
            itemHolder.head.setImageUrl(MyUrlUtil.getFullURL(comments.get(position-1).zuserpic),imageLoader);
            itemHolder.nickname.setText(comments.get(position-1).zusername);
            itemHolder.tv_comment_time.setText(comments.get(position-1).addtime);
            itemHolder.tv_comment_content.setText(comments.get(position-1).content);
            // The comment's nested replies; this list must be non-null, since its size is read in
            // the loop below.
            final List<Comments> list = comments.get(position-1).reply;

            // Holders are recycled across comments, so the reply lines of the previously bound
            // comment are cleared before this comment's lines are added.
            itemHolder.reply_container.removeAllViews();
            for(int i=0;i<list.size();i++){
                final int index = i;
                // Each reply becomes one line reading the reply's zusername, then " 回复 ", then its
                // fusername, then "：" and its content; both names are NoLineClickSpans drawn in
                // the link colour.
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,DisplayUtil.dip2px(5),0,0);
                textView.setLayoutParams(params);
                textView.setTextSize(14);
                SpannableString fusername = new SpannableString(list.get(i).zusername);// 通过Span，把SpannableString和自定义span结合起来
                ClickableSpan clickSpan = new NoLineClickSpan(list.get(i).zusername); // 自定义ClickableSpan
                fusername.setSpan(clickSpan, 0, list.get(i).zusername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.append(fusername);
                // LinkMovementMethod is what makes the spans in this TextView receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());  // 开始响应点击事件
                textView.append(" 回复 ");
                SpannableString zusername = new SpannableString(list.get(i).fusername);// 通过Span，把SpannableString和自定义span结合起来
                ClickableSpan clickSpan2 = new NoLineClickSpan(list.get(i).fusername); // 自定义ClickableSpan
                zusername.setSpan(clickSpan2, 0, list.get(i).fusername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.append(zusername);
                textView.append("："+list.get(i).content);
                // Tapping a reply line targets that reply's rid and zusername; index is copied to
                // a final local so each listener reads its own element of list.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prepareToReplyId = list.get(index).rid;
                        prepareToReplyName = list.get(index).zusername;
                        // toggleSoftInput shows the keyboard if hidden and hides it if shown, so
                        // the hint is set either way.
                        activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.setMessageHint(prepareToReplyName);
                    }
                });
                itemHolder.reply_container.addView(textView);
            }
        }
    }

    /**
     * 展示视频地址
     */
    private void showVideoAddress(HeaderHolder holder, int position) {
        // Appends a " 视频链接：" label and the video URL as a VideoClickSpan; the URL is also stored
        // as the TextView's tag because VideoClickSpan.onClick reads the address from the tag, not
        // from its own text field.
        if(!TextUtils.isEmpty(dynamicsBean.video)){
            holder.content.append(" 视频链接：");
            SpannableString address = new SpannableString(dynamicsBean.video);// 通过Span，把SpannableString和自定义span结合起来
            ClickableSpan clickSpan = new VideoClickSpan(dynamicsBean.video); // 自定义ClickableSpan
            address.setSpan(clickSpan, 0, dynamicsBean.video.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.append(address);
            holder.content.setTag(dynamicsBean.video);
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());  // 开始响应点击事件
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a post with no comments still shows one row.
        return comments.size()+1;
    }

    // item点击监听接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the registered listener; with none set the click is dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Holds the header views; its click listeners are attached once in the constructor and read
     * the adapter's current dynamicsBean when they fire.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder{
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

        /**
         * Uses the two-column grid case; refreshData only swaps the list, so setAdapter is called
         * again to make the grid reload.
         */
        public void refreshGv1Adapter(List<DynamicsBean.LittlePic> picList){
            gv1Adapter.refreshData(picList);
            gv1.setAdapter(gv1Adapter);
        }

        public void refreshGv2Adapter(List<DynamicsBean.LittlePic> picList){
            gv2Adapter.refreshData(picList);
            gv2.setAdapter(gv2Adapter);
        }

        /**
         * A tap on any cell of either grid opens ImageScaleActivity with dynamicsBean.pic, a
         * separate list from litpic, and the scale-in animation; the tapped position is not
         * passed.
         */
        public AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ImageScaleActivity.class);
                intent.putStringArrayListExtra("picList", dynamicsBean.pic);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.img_scale_in, 0);
            }
        };

        /**
         * One listener shared by the single image, the praise button and the comment button, told
         * apart by view id.
         */
        public View.OnClickListener myOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_alone:
                        Intent intent = new Intent(activity, ImageScaleActivity.class);
                        intent.putStringArrayListExtra("picList", dynamicsBean.pic);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.img_scale_in, 0);
                        break;
                    case R.id.zan:
                        // The praise button is disabled while the request is pending so repeat
                        // taps cannot send more requests; it is enabled again in the finally block
                        // or the error listener, so both success and failure restore it.
                        zan.setClickable(false);
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("token", SpUtil.get("token", ""));
                        map.put("wid",dynamicsBean.wid);
                        // The POST carries the saved token and the post's wid; the response is
                        // handled on Volley's delivery thread, which lets the listener update
                        // views directly.
                        NormalPostRequest jor = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_PRAISE), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.d("zan","----------------" + response.toString());
                                try{
                                    switch (response.getString("code")){
                                        // "10000" is the success code: is_zan "0" becomes "1" and
                                        // praise goes up by one, otherwise is_zan becomes "0" and
                                        // praise goes down by one, so praise "5" with is_zan "0"
                                        // becomes "6" and "1".
                                        case "10000":
                                            ToastUtil.showShort(response.getString("message"));
                                            if("0".equals(dynamicsBean.is_zan)){
                                                dynamicsBean.praise = String.valueOf(Integer.valueOf(dynamicsBean.praise)+1);
                                                dynamicsBean.is_zan = "1";
                                                zan.setText(dynamicsBean.praise);
                                            }else{
                                                dynamicsBean.praise = String.valueOf(Integer.valueOf(dynamicsBean.praise)-1);
                                                dynamicsBean.is_zan = "0";
                                                zan.setText(dynamicsBean.praise);
                                            }
                                            // The new values are copied onto the activity so it
                                            // holds the same praise state as the bean.
                                            activity.praise = dynamicsBean.praise;
                                            activity.is_zan = dynamicsBean.is_zan;
                                            break;
                                        // Any other code only shows the server's message; the
                                        // count is left as it was.
                                        default:
                                            ToastUtil.showShort(response.getString("message"));
                                            break;
                                    }
                                }catch (JSONException e){
                                    LogUtil.e("JSONException","-----------"+e.getMessage());
                                }finally {
                                    zan.setClickable(true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.e("点赞","----------------" + error.getMessage());
                                zan.setClickable(true);
                            }
                        }, map);
                        BuildingApplication.getRequestQueue().add(jor);
                        break;
                    case R.id.comment:
                        // The comment button answers the post itself: no rid and the author's
                        // nickname as the hint.
                        prepareToReplyId = null;
                        prepareToReplyName = dynamicsBean.nickname;
                        activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.setMessageHint(prepareToReplyName);
                        break;
                }
            }
        };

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

            gv1Adapter = new MyFixedGridViewAdapter();
            gv2Adapter = new MyFixedGridViewAdapter();

            // The delete icon starts hidden and is shown by onBindViewHolder only for the post's
            // owner.
            iv_delete.setVisibility(View.GONE);
            zan.setOnClickListener(myOnclickListener);
            comment.setOnClickListener(myOnclickListener);
            iv_alone.setOnClickListener(myOnclickListener);
            gv1.setOnItemClickListener(myOnItemClickListener);
            gv2.setOnItemClickListener(myOnItemClickListener);
        }
    }

    /**
     * Holds one comment row; position is written by onBindViewHolder and is the adapter position,
     * one more than the comment's index.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{
        public CircleNetworkImageView head;
        public TextView nickname;
        public TextView tv_comment_time;
        public TextView tv_comment_content;
        public LinearLayout reply_container;
        public LinearLayout ll_reply;
        public int position;
        public int position2;


        public View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareToReplyId = comments.get(position-1).rid;
                prepareToReplyName = comments.get(position-1).fusername;
                activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                activity.setMessageHint(prepareToReplyName);
            }
        };

        public ItemHolder(View itemView) {
            super(itemView);
            head = (CircleNetworkImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            reply_container = (LinearLayout) itemView.findViewById(R.id.reply_container);
            ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            // Tapping the reply area targets the comment at position - 1 with its rid and
            // zusername, using the position from the latest bind.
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
     * Draws the span in the paint's link colour without an underline; its click handler is empty.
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
     * Opens the address with ACTION_VIEW, read from the clicked TextView's tag, so
     * showVideoAddress must set the tag before a tap can work.
     */
    private class VideoClickSpan extends ClickableSpan {
        String text;
        public VideoClickSpan(String text) {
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
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse((String)widget.getTag());
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

    /**
     * Feeds picture cells to a MyFixedGridView; it starts with an empty list, so getCount is 0
     * until refreshData is called.
     */
    class MyFixedGridViewAdapter extends BaseAdapter {
        private List<DynamicsBean.LittlePic> picList = new ArrayList<>();

        /**
         * Keeps the caller's list reference and does not notify; callers set the adapter again on
         * the grid to make it reload.
         */
        public void refreshData(List<DynamicsBean.LittlePic> picList){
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
            ViewHolder viewHolder;
            if(convertView==null){
                // Cells are inflated with the application context and no parent; the ViewHolder is
                // stored as the tag so a recycled convertView skips the findViewById calls.
                convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_dynamics, null);
                viewHolder = new ViewHolder(convertView);
                // 相当于给view对象设置了一个标签
                convertView.setTag(viewHolder);
            }else{
                //复用旧的视图
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty litpic path requests no image for that cell.
            if(!TextUtils.isEmpty(picList.get(position).litpic)){
                viewHolder.pic.setImageUrl(MyUrlUtil.getFullURL(picList.get(position).litpic), imageLoader);
            }
            return convertView;
        }

        private class ViewHolder {
            public FixedFramelayout container;
            public NetworkImageView pic;
            public ViewHolder(View view) {
                container = (FixedFramelayout) view.findViewById(R.id.container);
                pic = (NetworkImageView) view.findViewById(R.id.pic);
                container.setRatio(1.0f);
            }
        }
    }
}
