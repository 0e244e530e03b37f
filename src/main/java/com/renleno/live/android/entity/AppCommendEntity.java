/*
 * Carries one recommended app as an IPageList item with seven private fields, from id and name to
 * android_url and android_identifier. Each has only a setter, so ResultApp inherits the setters
 * but cannot read the values either.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 推荐应用
 */
public class AppCommendEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String icon;
	private String desc;
	private String unique_name;
	private String android_url;
	private String android_identifier;

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setUnique_name(String unique_name) {
		this.unique_name = unique_name;
	}
	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}
	public void setAndroid_identifier(String android_identifier) {
		this.android_identifier = android_identifier;
	}

}
