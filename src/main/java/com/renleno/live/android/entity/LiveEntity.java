/*
 * Holds a live stream's code and name plus three more strings, ipad, ack and iphone. All five are
 * set from outside, but only ipad has a getter, so it is the only value other code can read.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

/**
 * 直播地址
 */
public class LiveEntity implements IPageList {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String ipad;
	private String ack;
	private String iphone;

	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIpad() {
		return ipad;
	}
	public void setIpad(String ipad) {
		this.ipad = ipad;
	}
	public void setAck(String ack) {
		this.ack = ack;
	}
	public void setIphone(String iphone) {
		this.iphone = iphone;
	}

}
