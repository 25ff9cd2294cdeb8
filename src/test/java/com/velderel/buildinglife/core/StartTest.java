/*
 * Launches the app as a returning user and checks two things: the splash screen comes first, and
 * after about four seconds the main screen shows its tab labels and two home entries.
 */
package com.velderel.buildinglife.core;

import com.velderel.buildinglife.host.AppCase;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.ui.activity.SplashActivity;
import com.velderel.buildinglife.util.SpUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppCase {
    @Test
    public void launcherOpensSplashThenHomeWithItsFiveTabs() {
        SpUtil.put("is_first_start", false);
        assertEquals(SplashActivity.class, phone.launch().getClass());
        // Gives the splash's delayed switch to MainActivity time to run.
        phone.settle(4000);
        assertEquals(MainActivity.class, phone.current().getClass());
        String screen = phone.texts();
        for (String shown : new String[]{"首页", "工友圈", "好友", "记工", "我的", "队找人", "设备出租"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
    }
}
