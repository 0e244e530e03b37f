/*
 * Callback interface whose one method receives an int view position.
 */
package com.renleno.live.android.tools;

public interface OnViewChangeListener {
	public void onViewChange(int nViewPosition);
}
