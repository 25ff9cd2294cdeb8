package com.velderel.buildinglife.bean;

/**
 * UPGRADE result: versions is the latest version code, download the server path of the APK.
 */
public class AppInfoBean {
	public String versions;
	public String download;
}
