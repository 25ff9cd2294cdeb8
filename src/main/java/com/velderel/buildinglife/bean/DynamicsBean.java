package com.velderel.buildinglife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One workmate post (or, in the "about me" list, a like/comment on one). Serializable because it
 * is passed between screens as the "dynamicsBean" extra.
 */
public class DynamicsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String wid;
	public String userid;
	public String nickname;
	public String upic;
	public String content;
	public String video;
	public String addtime;
	public String address;
	public String praise;
	public String is_zan;
	public String share;
	public String replycount;
	public String type;
	public String wcontent;
	public String rid;
	public ArrayList<String> pic;
	public List<LittlePic> litpic;
	public List<Comments> reply;

	/** Thumbnail of one picture; width and height are integer strings. */
	public static class LittlePic implements Serializable {
		private static final long serialVersionUID = 1L;

		public String litpic;
		public String width;
		public String height;
	}
}
