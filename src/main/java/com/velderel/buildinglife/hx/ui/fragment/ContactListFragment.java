/*
 * Lists the signed-in user's friends and the friend requests waiting for that user, both read from
 * the app server. A tap on a friend opens a chat, and a long press removes the friend after a
 * confirm. load() posts the token to SEARCH_FRIENDS and splits the records by status. show() then
 * builds the rows as an optional header and the requests, followed by the friends, and assigns
 * rows and requestNames together before notifying the adapter. isFriend and the adapter both read
 * requestNames, so header and request rows are neither chat targets nor deletable, and only
 * request rows show the accept button. Accepting and deleting both go through post(); a success
 * broadcasts ACTION_CONTACT_CHANAGED, and the receiver registered here then runs load() again.
 */
package com.velderel.buildinglife.hx.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseTitleBar;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.Constant;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.hx.UserProfileManager;
import com.velderel.buildinglife.hx.ui.ChatActivity;
import com.velderel.buildinglife.lib.volley.LruImageCache;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @title 通讯录
 * The friends from the app server (SEARCH_FRIENDS) and, under a "新的朋友" row
 * (Constant.NEW_FRIENDS_USERNAME), the friend requests waiting for this user, each with an accept
 * button (AGREE_FRIENDS). A tap on a friend opens the chat; a long press removes the friend after a
 * confirm (DELETE_FRIENDS). Reloaded when shown and on Constant.ACTION_CONTACT_CHANAGED.
 */
public class ContactListFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so the views, adapter and receiver are set up once per
     * fragment instance and the same root is returned each time.
     */
    private View rootView;
    private EaseTitleBar titleBar;
    /**
     * Stored by setTopButtonLayoutClickListener. The title bar reads them at click time, so a
     * change takes effect on the next tap.
     */
    private View.OnClickListener leftLayoutClickListener;
    private View.OnClickListener rightLayoutClickListener;
    /**
     * The rows in display order. show() replaces the whole list; the adapter and both item
     * listeners index into it.
     */
    private List<EaseUser> rows = new ArrayList<>();
    /**
     * Hx names of the pending requests among the current rows. It decides which rows show the
     * accept button and which rows isFriend rejects.
     */
    private Set<String> requestNames = new HashSet<>();
    private ContactAdapter adapter;
    private ImageLoader imageLoader = new ImageLoader(BuildingApplication.getRequestQueue(), LruImageCache.instance());
    /**
     * Created with the fragment, registered once in onCreateView and unregistered in onDestroy.
     * Every contact-change broadcast reloads the list.
     */
    private BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Runs only while rootView is null, so init() and the registration below happen once
            // per instance.
            rootView = inflater.inflate(R.layout.fragment_contact_list, null);
            init();
            // Registered through the application context. It stays registered while the kept
            // rootView is detached and reattached, and only onDestroy removes it.
            LocalBroadcastManager.getInstance(BuildingApplication.getContext()).registerReceiver(contactReceiver,
                    new IntentFilter(Constant.ACTION_CONTACT_CHANAGED));
        }
        return rootView;
    }

    private void init() {
        titleBar = (EaseTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle("通讯录");
        titleBar.setLeftImageResource(R.drawable.hx_title_back);
        titleBar.setLeftText("消息");
        titleBar.setRightImageResource(R.drawable.hx_title_add);
        titleBar.setRightText("添加");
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

        ListView lv = (ListView) rootView.findViewById(R.id.lv_contact);
        adapter = new ContactAdapter();
        lv.setAdapter(adapter);
        // Shown whenever rows is empty, for example when no token is stored.
        lv.setEmptyView(rootView.findViewById(R.id.tv_empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUser user = rows.get(position);
                // The header and request rows do nothing on tap.
                if (isFriend(user)) {
                    startActivity(new Intent(getActivity(), ChatActivity.class)
                            .putExtra(Constant.EXTRA_USER_ID, user.getUsername()));
                    getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUser user = rows.get(position);
                if (!isFriend(user)) {
                    // Returning false on the header and request rows leaves the long press
                    // unhandled.
                    return false;
                }
                confirmDelete(user);
                return true;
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
        // Only a visible fragment reloads. A fragment kept hidden among tabs reloads in
        // onHiddenChanged once it is shown.
        if (!isHidden()) {
            load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the single registration in onCreateView.
        LocalBroadcastManager.getInstance(BuildingApplication.getContext()).unregisterReceiver(contactReceiver);
    }

    private boolean isFriend(EaseUser user) {
        // Any row that is neither the header nor a pending request counts as a friend.
        return !Constant.NEW_FRIENDS_USERNAME.equals(user.getUsername()) && !requestNames.contains(user.getUsername());
    }

    /** Reads the friends and the waiting requests: status "1" is a friend, "0" a request to me. */
    private void load() {
        // The adapter is made in init(), so until onCreateView has run there is nothing to fill
        // and no request is sent.
        if (adapter == null) {
            return;
        }
        // Without a token no request is sent and the list is emptied.
        if (TextUtils.isEmpty(SpUtil.get("token", ""))) {
            show(new ArrayList<EaseUser>(), new ArrayList<EaseUser>());
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.SEARCH_FRIENDS), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("好友列表", "----------------" + response.optString("code"));
                try {
                    // On a non-success code the previous rows stay and the server's message is
                    // shown.
                    if (!ServerConfig.SUCCESS.equals(response.getString("code"))) {
                        ToastUtil.showShort(response.getString("message"));
                        return;
                    }
                    JSONArray array = response.getJSONArray("resultCode");
                    List<EaseUser> friends = new ArrayList<>();
                    List<EaseUser> requests = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        // A record without hxname becomes a user with an empty name.
                        EaseUser user = UserProfileManager.toUser(json, "");
                        // Records with any other status are dropped. For example, records with
                        // status "1", "0" and "2" give one friend and one request.
                        if ("1".equals(json.optString("status"))) {
                            friends.add(user);
                        } else if ("0".equals(json.optString("status"))) {
                            requests.add(user);
                        }
                    }
                    show(friends, requests);
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("好友列表", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /**
     * Builds a new list and a new name set and assigns both before notifying, so the adapter never
     * pairs rows from one load with requestNames from another. For example, 2 requests and 3
     * friends give 6 rows: the header "新的朋友（2）", the 2 requests, then the 3 friends.
     */
    private void show(List<EaseUser> friends, List<EaseUser> requests) {
        List<EaseUser> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        if (!requests.isEmpty()) {
            // The header is a placeholder EaseUser named Constant.NEW_FRIENDS_USERNAME. Its nick
            // carries the label and the request count, and its name keeps it out of requestNames.
            EaseUser header = new EaseUser(Constant.NEW_FRIENDS_USERNAME);
            header.setNick("新的朋友（" + requests.size() + "）");
            list.add(header);
            for (EaseUser user : requests) {
                list.add(user);
                names.add(user.getUsername());
            }
        }
        list.addAll(friends);
        rows = list;
        requestNames = names;
        adapter.notifyDataSetChanged();
    }

    private void confirmDelete(final EaseUser user) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定删除好友" + nameOf(user) + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The rows are not edited here. The list reloads from the broadcast that
                        // post() sends once the server reports success.
                        post(ServerConfig.DELETE_FRIENDS, user);
                    }
                })
                .show();
    }

    /** Accepts or removes a friend on the server; on success the lists are told to reload. */
    private void post(final String path, EaseUser user) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("hxname", user.getUsername());
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(path), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server's message is shown on success and on failure alike. On a network
                    // error, path serves as the log tag.
                    ToastUtil.showShort(response.getString("message"));
                    if (ServerConfig.SUCCESS.equals(response.getString("code"))) {
                        // Reaches this fragment's own receiver, so an accepted request or a
                        // removed friend appears after load() runs again. HxHelper's listener also
                        // drops the cached profiles of other users.
                        HxHelper.getInstance().notifyContactChanged();
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(path, "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    private static String nameOf(EaseUser user) {
        // An empty nickname shows the hx name instead. For the header row, the nick is its label.
        return TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view property below is set on each bind, for header,
            // request and friend rows alike.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            }
            final EaseUser user = rows.get(position);
            boolean header = Constant.NEW_FRIENDS_USERNAME.equals(user.getUsername());
            NetworkImageView ivAvatar = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            // The header row has no avatar.
            ivAvatar.setVisibility(header ? View.GONE : View.VISIBLE);
            ivAvatar.setDefaultImageResId(R.drawable.em_default_avatar);
            // Passing null clears a recycled view's old image and shows the default avatar.
            ivAvatar.setImageUrl(header || TextUtils.isEmpty(user.getAvatar()) ? null : MyUrlUtil.getFullURL(user.getAvatar()), imageLoader);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(nameOf(user));
            Button btnAgree = (Button) convertView.findViewById(R.id.btn_agree);
            // The accept button's visibility and listener are set on every bind, so a recycled
            // button acts for the row now shown.
            btnAgree.setVisibility(requestNames.contains(user.getUsername()) ? View.VISIBLE : View.GONE);
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the hx name of this row's user. On success, post() broadcasts the
                    // change and the list reloads.
                    post(ServerConfig.AGREE_FRIENDS, user);
                }
            });
            return convertView;
        }
    }
}
