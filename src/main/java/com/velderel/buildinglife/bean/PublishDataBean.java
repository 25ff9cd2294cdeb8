package com.velderel.buildinglife.bean;

import java.util.List;

/**
 * One published post from PUBLISH_DATA / FAVOR. Field names are the JSON keys (misspellings such as
 * "moblie" included). status: "1" device, "2" project, "3", "4" team, "5" auxiliary (ptype "0"
 * vender, "1" business).
 */
public class PublishDataBean {
	public String pid;
	public String uid;
	public String status;
	public String ptype;
	public String title;
	public String addtime;
	public String type;
	public String renzheng;
	public String collect;
	public String username;
	public String moblie;
	public String hxname;
	public String address;
	public String num;
	public String age1;
	public String age2;
	public String price;
	public String price2;
	public String appchange;
	public String model;
	public String driver;
	public String power;
	public String shopname;
	public List<String> content;
	public List<String> pic;
	public List<String> terracepic;
	public List<AreaBean> area;
	public List<CraftBean> craft;
	public List<CraftBean> device;
	public List<CraftBean> mold;
	public List<CraftBean> alcor;
	/** Local only: the row's check mark in delete mode. */
	public boolean isChecked;
}
