package com.velderel.buildinglife.hx;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Nicknames and avatars of chat users, read from the app server (GET_NICKNAME by hx name) and kept
 * in memory. Lookups run on the main thread (Volley delivers there).
 */
public class UserProfileManager {
    private final Map<String, EaseUser> users = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    /** The profile of a chat user if it was read already, else null. */
    public EaseUser getUserInfo(String username) {
        return users.get(username);
    }

    /** The nickname to show for a chat user: the server's when known and not empty, else the user name. */
    public String getNick(String username) {
        EaseUser user = users.get(username);
        return user == null || TextUtils.isEmpty(user.getNick()) ? username : user.getNick();
    }

    /** Reads the signed-in user's nickname and avatar and hands the nickname to the chat SDK. */
    public void asyncGetCurrentUserInfo() {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(me)) {
            return;
        }
        asyncGetUserInfo(me, new Runnable() {
            @Override
            public void run() {
                EaseUser user = users.get(EMChatManager.getInstance().getCurrentUser());
                if (user != null && user.getNick() != null) {
                    BuildingApplication.currentUserNick = user.getNick();
                    EMChatManager.getInstance().updateCurrentUserNick(user.getNick());
                }
            }
        });
    }

    /**
     * Reads one user's profile from the server; onLoaded runs after it is stored. A lookup of the
     * same user already under way is not repeated.
     */
    public void asyncGetUserInfo(final String username, final Runnable onLoaded) {
        if (TextUtils.isEmpty(username) || !loading.add(username)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("hxname", username);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.GET_NICKNAME), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.remove(username);
                try {
                    if (ServerConfig.SUCCESS.equals(response.getString("code"))) {
                        JSONArray array = response.getJSONArray("resultCode");
                        if (array.length() > 0) {
                            users.put(username, toUser(array.getJSONObject(0), username));
                            if (onLoaded != null) {
                                onLoaded.run();
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("UserProfileManager", "---" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.remove(username);
                LogUtil.e("UserProfileManager", "---" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(request);
    }

    /** A user object of the server (hxname, nickname, pic) as an EaseUser. */
    public static EaseUser toUser(JSONObject json, String fallbackName) {
        EaseUser user = new EaseUser(json.optString("hxname", fallbackName));
        user.setNick(json.optString("nickname"));
        user.setAvatar(json.optString("pic"));
        return user;
    }

    /** Forgets every profile but the signed-in user's. */
    void clearOthers() {
        EaseUser me = users.get(EMChatManager.getInstance().getCurrentUser());
        users.clear();
        if (me != null) {
            users.put(me.getUsername(), me);
        }
    }

    void reset() {
        users.clear();
    }
}
