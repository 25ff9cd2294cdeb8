package com.velderel.buildinglife.util;

import android.content.Context;
import android.os.Environment;

import com.velderel.buildinglife.global.BuildingApplication;

import java.io.File;

/**
 * 文件目录工具类。Directories are the app's own folders on external storage (internal storage when
 * that is not available); they are created when missing. Paths carry no trailing slash.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return 图片目录
     */
    public static String getPicPath() {
        return getDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * @return 下载文件目录
     */
    public static String getFilePath() {
        return getDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private static String getDir(String type) {
        Context context = BuildingApplication.getContext();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("FileUtils", "---cannot create " + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }
}
