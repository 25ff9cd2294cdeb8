/*
 * Plain stand-in for ShareSDK's Platform (see ShareSDK for the settings). Sign-in takes the user
 * from the system properties sharesdk.userId / sharesdk.userName; a share is only logged. Either
 * reports onComplete to the listener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final int id;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once a sign-in has stored a user. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through a web page instead of the platform's app (single sign-on). */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Signs in if needed, then reports the user (account null: the signed-in user). */
    public void showUser(String account) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isAuthValid()) {
                    db.put(System.getProperty("sharesdk.userId", "5A1B2C3D4E5F"),
                            System.getProperty("sharesdk.userName", "张三"));
                    Log.d("ShareSDK", name + " signed in " + (ssoDisabled ? "by web page" : "by SSO"));
                }
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", db.getUserId());
                res.put("nickname", db.getUserName());
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /** Shares the content; the result holds the shared fields. */
    public void share(final ShareParams params) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Log.d("ShareSDK", name + " shared " + params);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<>(params));
                }
            }
        });
    }

    /** The fields of one share (title, titleUrl, text, imageUrl, url, site, siteUrl). */
    public static class ShareParams extends HashMap<String, Object> {
        public ShareParams(HashMap<String, Object> fields) {
            super(fields);
        }
    }
}
