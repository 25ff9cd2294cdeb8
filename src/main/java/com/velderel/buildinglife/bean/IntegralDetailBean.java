package com.velderel.buildinglife.bean;

/**
 * One record of the points history (INTEGRAL_DETAIL): content is the reason, num the points
 * gained or spent as the server writes them (e.g. "+10", "-200").
 */
public class IntegralDetailBean {
	public String content;
	public String num;
	public String addtime;
}
