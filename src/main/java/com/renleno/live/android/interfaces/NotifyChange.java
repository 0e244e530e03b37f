/*
 * Declares three callbacks: a refresh status, an activity change, and a page string.
 */
package com.renleno.live.android.interfaces;

/**
 * 通知页面数据改变的接口
 */
public interface NotifyChange {

	public void onHeaderRefreshChanged(int status);
	public void onActivityChanged();
	public void dateChanged(String page);
}
