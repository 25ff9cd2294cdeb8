package com.velderel.buildinglife.bean;

/**
 * A hot search word.
 */
public class SearchHotBean {
	public String name;
}
