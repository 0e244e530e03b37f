/*
 * Declares one no-argument callback for showing the no-data state.
 */
package com.renleno.live.android.interfaces;

/**
 * 显示无数据提示图标的接口
 */
public interface LiveAdapterNoDataTipsCallback {

	public void showNoDataStatus();
	
}
