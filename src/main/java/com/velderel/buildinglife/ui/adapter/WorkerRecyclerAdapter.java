/*
 * Binds a list of DynamicsBean posts into a RecyclerView, choosing one of seven row layouts from
 * whether a post has text and how many pictures it has. getItemViewType picks the type,
 * onCreateViewHolder hides the widgets that type does not use, and onBindViewHolder fills the
 * rest, sizing a single picture or handing two or more to a grid adapter. Each ItemHolder keeps
 * listeners that are pointed at the bound position on every bind. They post like and delete
 * requests through the application's Volley queue and open ImageScaleActivity for pictures. The
 * list, the shared ImageLoader and the hosting Activity are read by the outer class and by all
 * inner classes.
 */
package com.velderel.buildinglife.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * The adapter is also the click listener for every row's root view, and forwards the clicked view
 * to the registered item listener.
 */
public class WorkerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced by the constructor and by updateData. Every method reads rows from whichever list
     * is current, so it must stay non-null.
     */
    private List<DynamicsBean> dynamicsList = new ArrayList<DynamicsBean>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//RecyclerView的item点击回调接口
    /**
     * One loader, backed by the application's request queue and the LruImageCache singleton,
     * serves avatars, single pictures and grid cells alike, so they share one memory cache.
     */
    ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
    /**
     * Used as the context for the delete dialog and for starting the picture viewer, and it
     * receives the transition animation.
     */
    private Activity activity;

    /**
     * Keeps the caller's list itself, not a copy, so later changes by the caller appear at the
     * next bind or notify.
     */
    public WorkerRecyclerAdapter(List<DynamicsBean> dynamicsList, Activity activity) {
        this.dynamicsList = dynamicsList;
        this.activity = activity;
    }

    /**
     * Returns the live list the adapter draws from, as a raw List.
     */
    public List getDynamicsList() {
        return dynamicsList;
    }

    /**
     * Swaps in a new list and rebinds all rows. If a list is changed in place instead, the caller
     * has to notify.
     */
    public void updateData(List<DynamicsBean> dynamicsList) {
        this.dynamicsList = dynamicsList;
        notifyDataSetChanged();
    }

    /**
     * Receives the row's root view, not a position, so the listener has to find the row from the
     * view itself.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View ItemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for text only, 1 to 3 for pictures without text, and 4 to 6 for text with
        // pictures. Within each group the type grows with the picture count: 1, 2, or 3 and above.
        // The count is taken from pic. For example, empty content with 5 entries in pic gives 3,
        // and content with 2 entries gives 5.
        if ((!TextUtils.isEmpty(dynamicsList.get(position).content)) && (dynamicsList.get(position).pic == null || dynamicsList.get(position).pic.size() == 0)) {
            //仅有文字不带图

            return 0;
        } else if ((TextUtils.isEmpty(dynamicsList.get(position).content)) && (dynamicsList.get(position).pic != null) && (dynamicsList.get(position).pic.size() > 0)) {
            //文字没有带图
            if (dynamicsList.get(position).pic.size() == 1) {
                //带图共1张

                return 1;
            } else if (dynamicsList.get(position).pic.size() == 2) {
                //带图共2张

                return 2;
            } else if (dynamicsList.get(position).pic.size() > 2) {
                //带图3张及以上

                return 3;
            }

        }else if ((!TextUtils.isEmpty(dynamicsList.get(position).content)) && (dynamicsList.get(position).pic != null) && (dynamicsList.get(position).pic.size() > 0)) {
            //文字带图
            if (dynamicsList.get(position).pic.size() == 1) {
                //带图共1张

                return 4;
            } else if (dynamicsList.get(position).pic.size() == 2) {
                //带图共2张

                return 5;
            } else if (dynamicsList.get(position).pic.size() > 2) {
                //带图3张及以上

                return 6;
            }

        }
        // Also reached when content is empty and pic is null or empty, so such a post is laid out
        // as text-only.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {//创建新View，被LayoutManager所调用
        // Every type inflates the same layout. The types differ only in which children are hidden
        // below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_worker, viewGroup, false);
        ItemHolder myViewHolder = new ItemHolder(view);
        // The root click goes to this adapter's onClick, while the inner widgets get the holder's
        // own listeners.
        view.setOnClickListener(this);

        // RecyclerView reuses a holder only for rows of its own view type, so the visibility set
        // here once stays valid for every later bind of this holder. Type 0 hides the whole
        // picture area.
        if (viewType == 0) {
            //不带图
            myViewHolder.pic_container.setVisibility(View.GONE);
        }else{

            // Each picture type keeps just one of iv_alone (one picture), gv1 (two) and gv2 (three
            // or more). Types 1 to 3 also hide content, while types 4 to 6 keep it.
            switch (viewType){
                case 1:

                    myViewHolder.content.setVisibility(View.GONE);
                    myViewHolder.gv1.setVisibility(View.GONE);
                    myViewHolder.gv2.setVisibility(View.GONE);
                    break;
                case 2:
                    myViewHolder.content.setVisibility(View.GONE);
                    myViewHolder.iv_alone.setVisibility(View.GONE);
                    myViewHolder.gv2.setVisibility(View.GONE);
                    break;
                case 3:
                    myViewHolder.content.setVisibility(View.GONE);
                    myViewHolder.iv_alone.setVisibility(View.GONE);
                    myViewHolder.gv1.setVisibility(View.GONE);
                    break;
                case 4:
                    myViewHolder.gv1.setVisibility(View.GONE);
                    myViewHolder.gv2.setVisibility(View.GONE);
                    break;
                case 5:
                    myViewHolder.iv_alone.setVisibility(View.GONE);
                    myViewHolder.gv2.setVisibility(View.GONE);
                    break;
                case 6:
                    myViewHolder.iv_alone.setVisibility(View.GONE);
                    myViewHolder.gv1.setVisibility(View.GONE);
                    break;
            }
        }
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {//数据重新与界面UI进行绑定
        final ItemHolder itemHolder = (ItemHolder) viewHolder;
        // Set first so that the holder's like, delete and picture listeners act on this row's
        // position.
        itemHolder.setPosition(position);

        // A non-empty upic is made into a full URL by MyUrlUtil before loading.
        if (!TextUtils.isEmpty(dynamicsList.get(position).upic)) {
            itemHolder.head.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).upic), imageLoader);
        } else {
            itemHolder.head.setDefaultImageResId(R.drawable.em_default_avatar);
            // A null URL makes the NetworkImageView drop any avatar a recycled holder still shows
            // and fall back to the default resource. That is why the default is set on the line
            // above first.
            itemHolder.head.setImageUrl(null, imageLoader);
        }

        if (!TextUtils.isEmpty(dynamicsList.get(position).nickname)) {
            itemHolder.name.setText(dynamicsList.get(position).nickname);
        } else {
            itemHolder.name.setText("用户未设置昵称");
        }

        // Both addtime and address must be non-null, since concat is called on addtime and throws
        // on a null argument. For example, "10:30" and "Block A" display as "10:30 Block A".
        itemHolder.tv_add_time.setText(dynamicsList.get(position).addtime.concat(" ").concat(dynamicsList.get(position).address));

        // The delete icon shows only when the post's userid equals the uid stored in SpUtil, which
        // defaults to an empty string. userid must be non-null.
        if (dynamicsList.get(position).userid.equals(SpUtil.get("uid", ""))) {
            itemHolder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iv_delete.setVisibility(View.GONE);
        }

        // The share, like and reply counts are shown as the strings the bean holds, with no
        // formatting.
        itemHolder.share.setText(dynamicsList.get(position).share);
        itemHolder.zan.setText(dynamicsList.get(position).praise);
        itemHolder.comment.setText(dynamicsList.get(position).replycount);

        // The type that chose the layout also decides what to fill here, so only the widgets left
        // visible in onCreateViewHolder get data. Pictures are drawn from litpic, while the type
        // was counted from pic.
        if (getItemViewType(position) == 0) {
            //仅有文字不带图
            itemHolder.content.setText(dynamicsList.get(position).content);

        }else if (getItemViewType(position) == 1) {
            //只带一张图
            float fWidth = Integer.valueOf(dynamicsList.get(position).litpic.get(0).width);
            // width and height are strings that must parse as integers; otherwise Integer.valueOf
            // throws NumberFormatException.
            float fHeight = Integer.valueOf(dynamicsList.get(position).litpic.get(0).height);
            // radio is width over height. It stays fixed while one side is clamped, so the picture
            // keeps its shape.
            float radio = fWidth / fHeight;
            // Landscape or square images are capped at the display width, and portrait ones at a
            // height of 400. For example, 1440x720 on a 1080-wide display gives ratio 2, so width
            // 1080 and height 540. A 600x900 image gives height 400 and width 400 times 0.667,
            // which rounds to 267.
            if (fWidth >= fHeight) {
                // 横图
                if (fWidth > DisplayUtil.getDisplayWidth()) {// 图过长则固定显示宽度，高度自适应
                    fWidth = DisplayUtil.getDisplayWidth();
                    fHeight = fWidth / radio;
                }
            } else {
                // 竖图
                if (fHeight > (float)400) {
                    fHeight = (float)400;
                    fWidth = fHeight * radio;
                }
            }
            // New layout params are set on every bind, because a recycled holder would otherwise
            // keep the size from its previous row.
            itemHolder.iv_alone.setLayoutParams(new FrameLayout.LayoutParams(Math.round(fWidth), Math.round(fHeight)));
            itemHolder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).litpic.get(0).litpic), imageLoader);
        } else if (getItemViewType(position) == 2) {
            //带图共2张
            itemHolder.refreshGv1Adapter(dynamicsList.get(position).litpic);
        }  else if (getItemViewType(position) == 3) {
            //带图3张及以上
            itemHolder.refreshGv2Adapter(dynamicsList.get(position).litpic);
        } else if (getItemViewType(position) == 4) {
            //文字带一张图
            itemHolder.content.setText(dynamicsList.get(position).content);
            // Same sizing as type 1. This type also fills the text.
            float fWidth = Integer.valueOf(dynamicsList.get(position).litpic.get(0).width);
            float fHeight = Integer.valueOf(dynamicsList.get(position).litpic.get(0).height);
            float radio = fWidth / fHeight;
            if (fWidth >= fHeight) {
                // 横图
                if (fWidth > DisplayUtil.getDisplayWidth()) {// 图过长则固定显示宽度，高度自适应
                    fWidth = DisplayUtil.getDisplayWidth();
                    fHeight = fWidth / radio;
                }
            } else {
                // 竖图
                if (fHeight > (float)400) {
                    fHeight = (float)400;
                    fWidth = fHeight * radio;
                }
            }
            itemHolder.iv_alone.setLayoutParams(new FrameLayout.LayoutParams(Math.round(fWidth), Math.round(fHeight)));
            itemHolder.iv_alone.setImageUrl(MyUrlUtil.getFullURL(dynamicsList.get(position).litpic.get(0).litpic), imageLoader);
        } else if (getItemViewType(position) == 5) {
            //文字带图共2张
            itemHolder.content.setText(dynamicsList.get(position).content);
            // Text plus the two-picture grid.
            itemHolder.refreshGv1Adapter(dynamicsList.get(position).litpic);
        }  else if (getItemViewType(position) == 6) {
            //文字带图3张及以上
            itemHolder.content.setText(dynamicsList.get(position).content);
            // Text plus the grid for three or more pictures.
            itemHolder.refreshGv2Adapter(dynamicsList.get(position).litpic);
        }
    }

    @Override
    public int getItemCount() {//返回数据总条数
        // Positions passed to bind and getItemViewType index into the current list, so the count
        // has to come from that same list.
        return dynamicsList.size();
    }

    //RecyclerView的onItemClick
    @Override
    public void onClick(View v) {
        // With no listener set, taps on a row body are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Grid adapter for two or more thumbnails. Each ItemHolder owns two of them, one per grid, and
     * both load through the outer adapter's imageLoader.
     */
    class MyFixedGridViewAdapter extends BaseAdapter {
        private List<DynamicsBean.LittlePic> picList = new ArrayList<>();

        public MyFixedGridViewAdapter() {

        }

        /**
         * Only replaces the list and does not notify. The grid picks up the new data because the
         * holder calls setAdapter right after.
         */
        public void refreshData(List<DynamicsBean.LittlePic> picList) {
            this.picList = picList;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int i) {
            return picList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the cell's position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses a cell's view together with the holder stored in its tag. Only a new view is
            // inflated, from the application context with no parent.
            if (view == null) {
                view = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_dynamics, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // An empty litpic sets no URL for this cell.
            if (!TextUtils.isEmpty(picList.get(i).litpic)) {
                viewHolder.pic.setImageUrl(MyUrlUtil.getFullURL(picList.get(i).litpic), imageLoader);
            }
            return view;
        }

        private class ViewHolder {
            private FixedFramelayout container;
            private NetworkImageView pic;

            public ViewHolder(View view) {
                container = (FixedFramelayout) view.findViewById(R.id.container);
                pic = (NetworkImageView) view.findViewById(R.id.pic);
                // The ratio 1.0 is set once per inflated cell, before any image is bound.
                container.setRatio((float) 1.0);
            }
        }
    }

    /**
     * Looks up every child once and builds one grid adapter per grid plus one instance of each
     * listener. The listeners stay attached for the holder's whole life; only their position
     * changes at each bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{
        public CircleNetworkImageView head;
        public TextView name;
        public TextView tv_add_time;
        public ImageView iv_delete;
        public TextView share;
        public TextView zan;
        public TextView comment;
        public TextView content;
        public FrameLayout pic_container;
        public NetworkImageView iv_alone;
        public MyFixedGridView gv1;
        public MyFixedGridView gv2;
        public MyFixedGridViewAdapter gv1Adapter;
        public MyFixedGridViewAdapter gv2Adapter;
        public MyOnclickListener myOnclickListener;
        public MyOnItemClickListener myOnItemClickListener;

        public ItemHolder(View itemView) {
            super(itemView);
            this.head = (CircleNetworkImageView) itemView.findViewById(R.id.head);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.tv_add_time = (TextView) itemView.findViewById(R.id.tv_add_time);
            this.iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.share = (TextView) itemView.findViewById(R.id.share);
            this.zan = (TextView) itemView.findViewById(R.id.zan);
            this.comment = (TextView) itemView.findViewById(R.id.comment);
            this.pic_container = (FrameLayout) itemView.findViewById(R.id.pic_container);
            this.iv_alone = (NetworkImageView) itemView.findViewById(R.id.iv_alone);
            this.gv1 = (MyFixedGridView) itemView.findViewById(R.id.gv1);
            this.gv2 = (MyFixedGridView) itemView.findViewById(R.id.gv2);

            gv1Adapter = new MyFixedGridViewAdapter();
            gv2Adapter = new MyFixedGridViewAdapter();

            myOnclickListener = new MyOnclickListener();
            myOnItemClickListener = new MyOnItemClickListener();

            // zan, iv_delete and iv_alone share one listener that branches on view id, and both
            // grids share one item listener.
            this.zan.setOnClickListener(myOnclickListener);
            this.iv_delete.setOnClickListener(myOnclickListener);
            this.iv_alone.setOnClickListener(myOnclickListener);
            this.gv1.setOnItemClickListener(myOnItemClickListener);
            this.gv2.setOnItemClickListener(myOnItemClickListener);
        }

        /**
         * Called for types 2 and 5.
         */
        public void refreshGv1Adapter(List<DynamicsBean.LittlePic> picList) {
            gv1Adapter.refreshData(picList);
            gv1.setAdapter(gv1Adapter);
        }

        /**
         * Called for types 3 and 6.
         */
        public void refreshGv2Adapter(List<DynamicsBean.LittlePic> picList) {
            gv2Adapter.refreshData(picList);
            gv2.setAdapter(gv2Adapter);
        }

        /**
         * Both listeners read mPosition when tapped, so this must run at every bind, and
         * onBindViewHolder calls it first.
         */
        public void setPosition(int position) {
            myOnclickListener.setPosition(position);
            myOnItemClickListener.setPosition(position);
        }

        private class MyOnclickListener implements View.OnClickListener {
            /**
             * Index into dynamicsList from the last bind. It is read at tap time and read again
             * when a response arrives.
             */
            private int mPosition;

            public void setPosition(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.zan:
                        // Stays disabled until the response or error callback re-enables it, so a
                        // second tap cannot send another like request for this row in the
                        // meantime.
                        zan.setClickable(false);
                        // The bean is captured now, so the count changes on this post even if the
                        // holder has been rebound by the time the reply arrives.
                        final DynamicsBean zanBean = dynamicsList.get(mPosition);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", SpUtil.get("token", ""));
                        params.put("wid", dynamicsList.get(mPosition).wid);
                        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.WORKMATE_PRAISE), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtil.d("zan", "----------------"+response.toString());
                                try {
                                    switch (response.getString("code")){
                                        // Code "10000" marks success. Any other code only shows
                                        // the server's message.
                                        case "10000":
                                            ToastUtil.showShort(response.getString("message"));
                                            // The request toggles the like. is_zan "0" means not
                                            // yet liked, so praise goes up, for example from "12"
                                            // to "13", and is_zan becomes "1". Any other is_zan
                                            // lowers the count and resets it to "0". praise must
                                            // parse as an integer.
                                            if ("0".equals(zanBean.is_zan)) {
                                                zanBean.praise = String.valueOf(Integer.valueOf(zanBean.praise)+1);
                                                zanBean.is_zan = "1";
                                            } else {
                                                zanBean.praise = String.valueOf(Integer.valueOf(zanBean.praise)-1);
                                                zanBean.is_zan = "0";
                                            }
                                            // The text is updated only if this holder still shows
                                            // the same post. Otherwise the bean's new count
                                            // appears at its next bind.
                                            if (dynamicsList.indexOf(zanBean) == mPosition) {
                                                zan.setText(zanBean.praise);
                                            }
                                            break;
                                        default:
                                            ToastUtil.showShort(response.getString("message"));
                                            break;
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("JSONException", "-----------"+e.getMessage());
                                } finally {
                                    // finally re-enables the button after success, other codes and
                                    // malformed JSON alike. The error listener below covers
                                    // network failures.
                                    zan.setClickable(true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtil.e("点赞", "----------------" + error.getMessage());
                                zan.setClickable(true);
                            }
                        }, params);
                        BuildingApplication.getRequestQueue().add(request);
                        break;
                    case R.id.iv_delete:
                        // Deletion asks for confirmation first. The negative button does nothing
                        // beyond the dialog closing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("是否确认删除该动态？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Disabled while the request runs and re-enabled in finally or on
                                // error, the same pattern the like uses.
                                iv_delete.setClickable(false);
                                // Captured when the user confirms, so the success handler removes
                                // this exact post even if positions have shifted since.
                                final DynamicsBean delBean = dynamicsList.get(mPosition);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", SpUtil.get("token", ""));
                                params.put("wid", dynamicsList.get(mPosition).wid);
                                NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.DELETE_DYNAMICS), new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        LogUtil.d("del", "----------------"+response.toString());
                                        try {
                                            switch (response.getString("code")){
                                                case "10000":
                                                    // The post confirmed for deletion is removed by
                                                    // reference. notifyDataSetChanged rebinds every visible
                                                    // row, which also refreshes the stored positions in
                                                    // every holder after the removal.
                                                    dynamicsList.remove(delBean);
                                                    notifyDataSetChanged();
                                                    ToastUtil.showShort(response.getString("message"));
                                                    break;
                                                default:
                                                    ToastUtil.showShort(response.getString("message"));
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            LogUtil.e("JSONException", "-----------"+e.getMessage());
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
                                }, params);
                                BuildingApplication.getRequestQueue().add(request);
                            }
                        });
                        builder.show();
                        break;
                    case R.id.iv_alone:

                        Intent intent = new Intent(activity, ImageScaleActivity.class);
                        // The viewer gets the row's full pic list, not litpic, and no starting
                        // index.
                        intent.putStringArrayListExtra("picList", dynamicsList.get(mPosition).pic);
                        activity.startActivity(intent);
                        // Uses img_scale_in as the viewer's enter animation and 0, meaning none,
                        // for the outgoing screen.
                        activity.overridePendingTransition(R.anim.img_scale_in,0);
                        break;
                }
            }
        }

        /**
         * Shared by both grids. The tapped cell's index i is not used, so every cell opens the
         * viewer with the row's whole pic list.
         */
        private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
            private int mPosition;

            public void setPosition(int position) {
                mPosition = position;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, ImageScaleActivity.class);
                intent.putStringArrayListExtra("picList", dynamicsList.get(mPosition).pic);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.img_scale_in,0);
            }
        }
    }
}
