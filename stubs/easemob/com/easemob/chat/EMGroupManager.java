/*
 * Stand-in for the Easemob chat SDK's group manager (the SDK cannot be had). The app creates and
 * joins no groups, so the stand-in keeps none.
 */
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Nothing to load: the stand-in holds no groups. */
    public void loadAllGroups() {
        // no groups are kept by the stand-in
    }
}
