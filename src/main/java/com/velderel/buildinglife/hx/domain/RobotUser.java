/*
 * An EaseUser subtype with no added state; its constructor only passes the username up.
 */
package com.velderel.buildinglife.hx.domain;

import com.easemob.easeui.domain.EaseUser;

/**
 * robot user
 *
 */
public class RobotUser extends EaseUser{

	public RobotUser(String username) {
		super(username);
	}

}
