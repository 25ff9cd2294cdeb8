/*
 * Pairs each forward or back Activity move with slide animations from the app's anim resources.
 */
package com.velderel.buildinglife.util;

import android.app.Activity;
import android.content.Intent;

import com.velderel.buildinglife.R;

/**
 * 页面跳转动画工具类
 */
public final class AnimUtil {

    private AnimUtil() {
    }

    /**
     * 打开下一个页面（从右侧滑入），当前页面不关闭
     */
    public static void jump2NextPage(Activity from, Class<?> target) {
        from.startActivity(new Intent(from, target));
        // This call must come right after startActivity for the animation to apply to this
        // transition.
        from.overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    /**
     * 关闭当前页面，返回上一个页面（向右侧滑出）。Finishing an activity that is already finishing
     * is harmless.
     */
    public static void jump2PrePage(Activity activity) {
        activity.finish();
        // The same ordering rule applies here, after finish.
        activity.overridePendingTransition(R.anim.translate_to_right_in, R.anim.translate_to_right_out);
    }
}
