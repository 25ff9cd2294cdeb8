package com.velderel.buildinglife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a DynamicsBean: zusername wrote it, fusername is the one replied to; reply holds the
 * answers to it.
 */
public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;

	public String rid;
	public String zusername;
	public String zuserpic;
	public String fusername;
	public String content;
	public String addtime;
	public List<Comments> reply;
}
