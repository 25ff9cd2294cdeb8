/*
 * Shows a one-to-one text conversation with the chat user named in the Constant.EXTRA_USER_ID
 * extra, and sends new text messages to that user. onCreate first requires a stored token and a
 * signed-in chat user, then a non-empty partner name. Only after both checks are the layout set
 * and the conversation fetched, so initView and refresh can rely on them. The title starts as
 * whatever name UserProfileManager knows and is updated once a missing profile has been read.
 * After each successful send, refresh() reloads the message list from the conversation, marks it
 * read and scrolls to the newest entry.
 */
package com.velderel.buildinglife.hx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseTitleBar;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.hx.Constant;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.ui.activity.LoginAndRegisterActivity;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 聊天页
 * One-to-one chat with the user whose hx name comes in the extra "userId": the messages oldest
 * first, a text field and a send button. A signed-out user is sent to the login page.
 */
public class ChatActivity extends MyAppCompatActivity {
    /**
     * The partner's hx name. It names the conversation, and in the adapter it decides which side
     * each message is drawn on.
     */
    private String toChatUsername;
    private EMConversation conversation;
    /**
     * Replaced as a whole by refresh() rather than edited. The adapter reads this field on every
     * call, so it shows whichever list was assigned last.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EaseTitleBar titleBar;
    private ListView lvMessage;
    private EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
        // Both the app login (token) and the chat login are required. finish() removes this page,
        // so going back from the login page does not return to an empty chat.
        if (TextUtils.isEmpty(SpUtil.get("token", "")) || !HxHelper.getInstance().isLoggedIn()) {
            ToastUtil.showShort("请先登录");
            AnimUtil.jump2NextPage(this, LoginAndRegisterActivity.class);
            finish();
            return;
        }
        // Tested after the login check, so a signed-out user is sent to login even when no partner
        // was given.
        if (TextUtils.isEmpty(toChatUsername)) {
            ToastUtil.showShort("无法与该用户聊天");
            finish();
            return;
        }
        setContentView(R.layout.activity_chat);
        // Fetched only after the checks, so conversation is never looked up with an empty name.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        initView();
    }

    private void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        lvMessage = (ListView) findViewById(R.id.lv_message);
        etMessage = (EditText) findViewById(R.id.et_message);
        Button btnSend = (Button) findViewById(R.id.btn_send);

        // While the profile is unknown, getNick returns the hx name, so the title is never empty
        // for a valid partner.
        titleBar.setTitle(HxHelper.getInstance().getUserProfileManager().getNick(toChatUsername));
        titleBar.setLeftImageResource(R.drawable.hx_title_back);
        titleBar.setLeftText("返回");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtil.jump2PrePage(ChatActivity.this);
            }
        });
        // Only an unknown profile is requested. The callback runs on the main thread, where Volley
        // delivers, and only if the server returns a record. If a lookup of the same user is
        // already under way, no request is made and this callback never runs.
        if (HxHelper.getInstance().getUserProfileManager().getUserInfo(toChatUsername) == null) {
            HxHelper.getInstance().getUserProfileManager().asyncGetUserInfo(toChatUsername, new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(HxHelper.getInstance().getUserProfileManager().getNick(toChatUsername));
                }
            });
        }

        adapter = new MessageAdapter();
        lvMessage.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        refresh();
    }

    private void sendText() {
        // The text is sent as typed: only the blank test trims it, so " hi " keeps its spaces.
        String content = etMessage.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showShort("不能发送空白消息");
            return;
        }
        // The callbacks pass their UI work to CommonUtil.runOnUIThread, so the views are touched
        // on the main thread whatever thread the SDK calls back on.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is cleared only after a successful send, so the text of a
                        // failed message stays for another try.
                        etMessage.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort("发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /** Reloads the messages, marks them read and scrolls to the newest. */
    private void refresh() {
        // The list is read again from the conversation. refresh runs when the page opens and after
        // each successful send.
        messages = conversation.getAllMessages();
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Selecting the last index brings the newest message into view; with 12 messages, index 11
        // is selected.
        lvMessage.setSelection(messages.size() - 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message, parent, false);
            }
            EMMessage message = messages.get(position);
            // A message is drawn as mine whenever its sender is not the partner. In a one-to-one
            // conversation the only other sender is the signed-in user.
            boolean mine = !toChatUsername.equals(message.getFrom());
            LinearLayout llMessage = (LinearLayout) convertView.findViewById(R.id.ll_message);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            // Rows are recycled, so gravity and background are set on every bind, for both sides.
            llMessage.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            tvContent.setBackgroundResource(mine ? R.color.hx_bubble_mine : R.color.hx_bubble_other);
            tvContent.setText(message.getBody().getMessage());
            return convertView;
        }
    }
}
