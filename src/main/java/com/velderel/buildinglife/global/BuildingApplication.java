package com.velderel.buildinglife.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.velderel.buildinglife.hx.HxHelper;

/**
 * 全局对象：应用Context、主线程Handler和Volley请求队列，由应用启动时的{@link App}创建。
 * <p>
 * The Application itself is the nested class App (manifest name ".global.BuildingApplication$App"):
 * the framework jar this is compiled against declares an instance method getMainThreadHandler() on
 * every Context, which a static getMainThreadHandler() in a Context subclass may not hide.
 */
public final class BuildingApplication {

    private static Context context;
    private static Handler mainThreadHandler;
    private static RequestQueue requestQueue;

    /** 当前首页（MainActivity），未打开时为null */
    public static Activity mainActivity;
    /** 当前用户的聊天昵称 */
    public static String currentUserNick = "";

    private BuildingApplication() {
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * 应用的Application：启动时创建全局对象，并初始化地图和聊天SDK
     */
    public static class App extends Application {

        @Override
        public void onCreate() {
            super.onCreate();
            context = getApplicationContext();
            mainThreadHandler = new Handler(Looper.getMainLooper());
            requestQueue = Volley.newRequestQueue(context);
            // 地图SDK须在创建MapView之前初始化
            SDKInitializer.initialize(context);
            // 初始化聊天SDK（恢复上次登录的聊天用户）
            HxHelper.getInstance().init(context);
        }
    }
}
