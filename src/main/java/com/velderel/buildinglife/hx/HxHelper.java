package com.velderel.buildinglife.hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * Chat helper (singleton): starts the chat SDK once per application, tells whether a chat user is
 * signed in, keeps the user profiles and logs out.
 */
public class HxHelper {
    private static HxHelper instance;

    private Context appContext;
    private UserProfileManager userProfileManager = new UserProfileManager();
    private BroadcastReceiver contactReceiver;

    private HxHelper() {
    }

    public static synchronized HxHelper getInstance() {
        if (instance == null) {
            instance = new HxHelper();
        }
        return instance;
    }

    /**
     * Called by BuildingApplication.onCreate. Starts the chat SDK, which signs in again the user of
     * the last run. Once per application.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == appContext) {
            return;
        }
        appContext = app;
        contactReceiver = null;
        userProfileManager = new UserProfileManager();
        EMChat.getInstance().init(appContext);
    }

    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    /** The signed-in chat user name, or null. */
    public String getCurrentUser() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /**
     * Friends are kept by the app server. The screens that change them (add, accept, remove)
     * announce it with the local broadcast Constant.ACTION_CONTACT_CHANAGED; from now on that
     * drops the cached profiles, so names and avatars are read again. The app has no groups.
     */
    public synchronized void registerGroupAndContactListener() {
        if (contactReceiver != null || appContext == null) {
            return;
        }
        contactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                userProfileManager.clearOthers();
            }
        };
        LocalBroadcastManager.getInstance(appContext).registerReceiver(contactReceiver,
                new IntentFilter(Constant.ACTION_CONTACT_CHANAGED));
    }

    /** Sends Constant.ACTION_CONTACT_CHANAGED to the open lists and the listener above. */
    public void notifyContactChanged() {
        if (appContext != null) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(Constant.ACTION_CONTACT_CHANAGED));
        }
    }

    /** Signs out of the chat; on success the profiles of the old user are forgotten. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                userProfileManager.reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
