/*
 * Plain stand-in for ShareSDK (only on the vendor's own repository): third-party sign-in and share
 * without the real platforms. Written from the app's call sites.
 *
 * Settings (Java system properties, read at each sign-in):
 *   sharesdk.userId    the user id every platform reports after sign-in   (default "5A1B2C3D4E5F")
 *   sharesdk.userName  the user name every platform reports after sign-in (default "张三")
 *
 * Platforms: SinaWeibo (id 1), Wechat (id 4), QQ (id 7), the ids of the app's platform config.
 * Results reach the PlatformActionListener on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    private static Map<String, Platform> platforms;

    /** Sets up the platforms once; later calls keep them, with their sign-ins. */
    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            for (Platform p : new Platform[]{new Wechat(), new QQ(), new SinaWeibo()}) {
                platforms.put(p.getName(), p);
            }
            Log.d("ShareSDK", "stand-in ready for " + context.getPackageName() + ": " + platforms.keySet());
        }
    }

    /** The platform of that name, or null before initSDK or for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        return platforms == null ? null : platforms.get(name);
    }

    /** All platforms, in the order a share list shows them (empty before initSDK). */
    public static synchronized Platform[] getPlatformList() {
        return platforms == null ? new Platform[0] : platforms.values().toArray(new Platform[0]);
    }
}
