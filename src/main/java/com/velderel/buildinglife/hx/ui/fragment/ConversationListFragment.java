/*
 * Shows the chat conversations that have at least one message and keeps that list current.
 * refresh() builds a new sorted list from the chat manager and swaps it into the conversations
 * field. The adapter, the row click handler and the counts all read that one field. refresh() runs
 * whenever the fragment becomes visible, through onResume or onHiddenChanged. Rows fill in avatar
 * and nickname from the user profile manager. When a profile is not yet known, they request it and
 * redraw once it arrives.
 */
package com.velderel.buildinglife.hx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseTitleBar;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.hx.Constant;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.hx.UserProfileManager;
import com.velderel.buildinglife.hx.ui.ChatActivity;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.util.MyUrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @title 会话列表
 * The signed-in user's conversations, newest first, each with the other user's nickname, the last
 * message and the unread count. A tap opens the chat.
 */
public class ConversationListFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so the layout and its list are built only once per fragment
     * instance.
     */
    private View rootView;
    private EaseTitleBar titleBar;
    private View.OnClickListener leftLayoutClickListener;
    private View.OnClickListener rightLayoutClickListener;
    /**
     * Replaced as a whole by refresh and never changed in place; adapter positions and click
     * positions both index this list, so they match the rows on screen after notifyDataSetChanged.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    /**
     * Shares the application request queue and the process-wide memory cache, so avatars loaded
     * here are reused by other screens.
     */
    private ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conversation_list, null);
            // Runs only on first inflation; from then on adapter is non-null, which refresh relies
            // on.
            init();
        }
        return rootView;
    }

    private void init() {
        titleBar = (EaseTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle("消息");
        titleBar.setRightImageResource(R.drawable.hx_title_contacts);
        titleBar.setRightText("通讯录");
        // Forwarded at click time, so listeners may be set before or after the view exists.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftLayoutClickListener != null) {
                    leftLayoutClickListener.onClick(v);
                }
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightLayoutClickListener != null) {
                    rightLayoutClickListener.onClick(v);
                }
            }
        });

        ListView lv = (ListView) rootView.findViewById(R.id.lv_conversation);
        adapter = new ConversationAdapter();
        lv.setAdapter(adapter);
        // Shown whenever the adapter count is zero, both before the first refresh and when no
        // conversation holds a message.
        lv.setEmptyView(rootView.findViewById(R.id.tv_empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conversation's user name is passed as the chat target for the tapped row.
                startActivity(new Intent(getActivity(), ChatActivity.class)
                        .putExtra(Constant.EXTRA_USER_ID, conversations.get(position).getUserName()));
                // Must follow startActivity directly to apply to that transition.
                getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
            }
        });
    }

    /**
     * Either listener may be null. Calling this again replaces both.
     */
    public void setTopButtonLayoutClickListener(View.OnClickListener leftLayoutClickListener,
                                                View.OnClickListener rightLayoutClickListener) {
        this.leftLayoutClickListener = leftLayoutClickListener;
        this.rightLayoutClickListener = rightLayoutClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is hidden behind another; the check skips that
        // case, and onHiddenChanged refreshes when it is shown instead.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /** Reloads the conversations that hold messages, newest last message first. */
    public void refresh() {
        // refresh can be called before the view exists; it does nothing then, and the next
        // onResume loads the list.
        if (adapter == null) {
            return;
        }
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Skipping conversations with no last message also lets the comparator and getView
            // call getLastMessage without a null check.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // Arguments in reversed order give descending time: with c1 at 100 and c2 at 200
                // this returns 1, so c2 comes first. Long.compare avoids the overflow that
                // subtracting two longs could cause.
                return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
            }
        });
        // Sorting a separate list and then assigning it means the adapter never sees a half-built
        // list.
        conversations = list;
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across a refresh that reorders rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            String username = conversation.getUserName();
            UserProfileManager profiles = HxHelper.getInstance().getUserProfileManager();
            EaseUser user = profiles.getUserInfo(username);
            // An unknown profile is fetched in the background; its callback redraws all rows so
            // this one picks up the name and avatar.
            if (user == null) {
                profiles.asyncGetUserInfo(username, new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            NetworkImageView ivAvatar = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            ivAvatar.setDefaultImageResId(R.drawable.em_default_avatar);
            // A recycled row gets either this user's URL or null; Volley's NetworkImageView shows
            // the default image for a null URL, so an old avatar is not left on a reused view.
            ivAvatar.setImageUrl(user == null || user.getAvatar() == null || user.getAvatar().isEmpty()
                    ? null : MyUrlUtil.getFullURL(user.getAvatar()), imageLoader);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(profiles.getNick(username));
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(conversation.getLastMessage().getBody().getMessage());
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
            int unread = conversation.getUnreadMsgCount();
            // The badge is hidden at zero unread; its text is still set, so it is correct when it
            // becomes visible.
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tvUnread.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
