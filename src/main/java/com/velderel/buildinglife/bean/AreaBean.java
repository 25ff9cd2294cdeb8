package com.velderel.buildinglife.bean;

/**
 * One node of the province/city/district tree; area_deep is "1", "2" or "3".
 */
public class AreaBean {
	public String area_id;
	public String area_name;
	public String area_parent_id;
	public String area_sort;
	public String area_deep;
	public String area_s;
}
