package com.velderel.buildinglife.bean;

import java.util.List;

/**
 * Account and profile from LOGIN / GET_USER_MESSAGE. sex is "1" male or "2" female; jifen is the
 * point balance.
 */
public class User {
	public String uid;
	public String token;
	public String mobile;
	public String hxname;
	public String nickname;
	public String pic;
	public String jifen;
	public String name;
	public String idcard;
	public String renzheng;
	public String type;
	public String enterprisepic;
	public String cardzpic;
	public String cardfpic;
	public String chusheng;
	public String sex;
	public String address;
	public List<Craft> craft;

	/** One of the user's crafts; the key is "id" here, not "cid" as in CraftBean. */
	public static class Craft {
		public String id;
		public String name;
	}
}
