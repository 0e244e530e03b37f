/*
 * Receives the index of the chosen alert option as an int.
 */
package com.renleno.live.android.interfaces;

public interface OnAlertSelectListener {

	public void onClick(int which);
	
}
