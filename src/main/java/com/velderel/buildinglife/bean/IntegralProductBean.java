package com.velderel.buildinglife.bean;

/**
 * A product of the points mall: num is the stock, snum the remaining count, integral the price in
 * points.
 */
public class IntegralProductBean {
	public String pid;
	public String title;
	public String pic;
	public String num;
	public String snum;
	public String integral;
}
