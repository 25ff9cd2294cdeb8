package com.velderel.buildinglife.bean;

/**
 * One points exchange: content is the product, num the points spent.
 */
public class IntegralExchangeHistoryBean {
	public String pic;
	public String content;
	public String num;
	public String addtime;
	/** Local only: the row's check mark in delete mode. */
	public boolean isChecked;
}
