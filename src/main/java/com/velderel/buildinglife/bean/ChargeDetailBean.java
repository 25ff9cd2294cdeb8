package com.velderel.buildinglife.bean;

/**
 * One ledger entry from CHARGE_DETAIL, loaded into the edit forms.
 */
public class ChargeDetailBean {
	public String startime;
	public String endtime;
	public String price;
	public String overtime;
	public String square;
	public String content;
}
