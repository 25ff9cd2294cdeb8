package com.velderel.buildinglife.bean;

/**
 * A selectable category: craft, device, project type or service type.
 */
public class CraftBean {
	public String cid;
	public String name;
}
