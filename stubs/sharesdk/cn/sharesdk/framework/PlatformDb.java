/*
 * Plain stand-in for ShareSDK's PlatformDb: the signed-in user of one platform, kept in memory for
 * the life of the process.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    void put(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
