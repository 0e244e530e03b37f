/*
 * Holds a reservation record: id and name can only be written, while tag can also be read back.
 */
package com.renleno.live.android.entity;

/**
 * 预约记录
 */
public class AlarmEntity {

	private int id;
	private String name;
	private int tag;

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}

}
