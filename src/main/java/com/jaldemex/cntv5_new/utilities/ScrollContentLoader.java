/*
 * Defines the contract a scrolling content loader must meet: bind a view, reload, load more and
 * release its resources. It also provides helpers that post visibility changes to the main looper,
 * so they can be called from any thread.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.os.Handler;
import android.view.View;


public abstract class ScrollContentLoader {
	protected View mMainView;
	/**
	 * Both helpers read this field's main looper, so it must be set before either one is called.
	 */
	protected Context mContext; 

	public abstract void setView(View view);

	public abstract void reload();
	
	public abstract void loadMore();
	public abstract View getView();
	 public abstract void destroy();

	/**
	 * 用于在主线程中安全地设置View的可视状态
	 * @param views 任意数量的View
	 */
	protected void setViewCollapse(final View... views) {
		Handler mainHandler = new Handler(mContext.getMainLooper());
		Runnable myRunnable = new Runnable() {
		    public void run() {
		    	for (View v : views) {
		    		v.setVisibility(View.GONE);
				}
		    } 
		};
		mainHandler.post(myRunnable);
	}
	
	/**
	 * 用于在主线程中安全地设置View的可视状态
	 * @param views 任意数量的View
	 */
	protected void setViewVisible(final View... views) {
		Handler mainHandler = new Handler(mContext.getMainLooper());
		Runnable myRunnable = new Runnable() {
		    public void run() {
		    	for (View v : views) {
		    		v.setVisibility(View.VISIBLE);
				}
		    } 
		};
		mainHandler.post(myRunnable);
	}

}
