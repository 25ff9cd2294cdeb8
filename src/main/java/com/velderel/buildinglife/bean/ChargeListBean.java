package com.velderel.buildinglife.bean;

import java.util.List;

/**
 * CHARGE_LIST result: the totals (price 应付总额, jprice 借支总额, surplus) and the entries.
 */
public class ChargeListBean {
	public String price;
	public String jprice;
	public String surplus;
	public String overtime;
	public String overday;
	public List<ChargeListItemBean> list;

	/** One entry; status "1" 点工, "2" 包工, "3" 借支. */
	public static class ChargeListItemBean {
		public String cid;
		public String fuid;
		public String name;
		public String price;
		public String jprice;
		public String surplus;
		public String startime;
		public String endtime;
		public String status;
	}
}
