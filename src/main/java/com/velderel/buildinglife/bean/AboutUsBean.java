package com.velderel.buildinglife.bean;

import java.util.List;

/**
 * ABOUT_US result; content holds the paragraphs of the introduction.
 */
public class AboutUsBean {
	public String pic;
	public String username;
	public String moblie;
	public String weixin;
	public String mail;
	public String address;
	public List<String> content;
}
