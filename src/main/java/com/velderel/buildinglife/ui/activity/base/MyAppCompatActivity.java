package com.velderel.buildinglife.ui.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 使用AppCompat和support Fragment的页面的基类
 */
public class MyAppCompatActivity extends AppCompatActivity {
}
