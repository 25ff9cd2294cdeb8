package com.velderel.buildinglife.ui.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * 使用support Fragment的页面的基类
 */
public class MyFragmentActivity extends FragmentActivity {
}
