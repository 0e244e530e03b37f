/*
 * Holds a single int online status. Until it is set it stays 0, so an explicit 0 looks the same as
 * an unset value.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

public class SinaWeiBoCancelEntity implements IPageList {

	private static final long serialVersionUID = -4582230907966415522L;
	private int online_status;

	public int getOnline_status() {
		return online_status;
	}

	public void setOnline_status(int online_status) {
		this.online_status = online_status;
	}
	
}
