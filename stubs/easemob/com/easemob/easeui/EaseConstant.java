/*
 * Stand-in for EaseUI's constants holder (EaseUI cannot be had). The app's hx.Constant extends it;
 * the key the app's chat screen reads is its user id extra.
 */
package com.easemob.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
