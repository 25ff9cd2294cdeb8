/*
 * Plain stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.ShareSDK); platform id 7.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, 7);
    }
}
