/*
 * Receives the chosen option index together with the content to share.
 */
package com.renleno.live.android.interfaces;

public interface OnAlertSharedSelectListener {

	public void onClick(int which,String shared_content);
	
}
