package com.velderel.buildinglife.util;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;

/**
 * 拼接完整的请求地址。The base URL is the string resource base_url. Paths with or without a leading
 * slash get exactly one slash between base and path. A path that is already an http(s) URL is
 * returned as it is; a null path counts as empty.
 */
public final class MyUrlUtil {

    private MyUrlUtil() {
    }

    public static String getFullURL(String path) {
        String p = path == null ? "" : path.trim();
        String lower = p.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return p;
        }
        String base = BuildingApplication.getContext().getString(R.string.base_url);
        int end = base.length();
        while (end > 0 && base.charAt(end - 1) == '/') {
            end--;
        }
        int start = 0;
        while (start < p.length() && p.charAt(start) == '/') {
            start++;
        }
        return base.substring(0, end) + "/" + p.substring(start);
    }
}
