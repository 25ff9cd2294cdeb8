package com.velderel.buildinglife.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-key share panel on top of ShareSDK: collects the share fields, lists the platforms in a
 * dialog and shares through the one the user picks. Callers run ShareSDK.initSDK first.
 * A share of the app itself (isSharingApp) earns the user share points (OBTAIN_SHARE_INTEGRAL).
 */
public class OnekeyShare implements PlatformActionListener {
    /** Set for the invite share of the app: a completed share then asks the server for points. */
    public boolean isSharingApp;

    private final HashMap<String, Object> fields = new HashMap<>();
    private boolean disableSSO;
    private boolean dialogMode;

    /** Platforms are authorised through a web page, not their single sign-on app. */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    /** The panel floats as a dialog that a touch outside closes. */
    public void setDialogMode() {
        dialogMode = true;
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = label(platforms[i].getName());
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(dialogMode);
        dialog.show();
    }

    private static String label(String platformName) {
        switch (platformName) {
            case "Wechat":
                return "微信";
            case "SinaWeibo":
                return "新浪微博";
            default:
                return platformName;
        }
    }

    private void share(Platform platform) {
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(this);
        platform.share(new Platform.ShareParams(fields));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastUtil.showShort("分享成功");
        if (isSharingApp) {
            obtainShareIntegral();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        ToastUtil.showShort("分享失败");
        LogUtil.e("share", "-----------" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtil.showShort("取消分享");
    }

    /** Asks the server for the points a shared invite earns; only a refusal is shown. */
    private void obtainShareIntegral() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        NormalPostRequest npr = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.OBTAIN_SHARE_INTEGRAL), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("shareIntegral", "----------------" + response.toString());
                try {
                    if (!"10000".equals(response.getString("code"))) {
                        ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("VolleyError", "-----------" + volleyError.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(npr);
    }
}
