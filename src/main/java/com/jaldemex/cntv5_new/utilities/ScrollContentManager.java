/*
 * Owns the single child of a pull-to-refresh ScrollView. Each updateView() inflates a new layout,
 * builds a ScheduleViewLoader for it, starts the first load and puts the layout in place of the
 * previous one.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.ixtato.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ScrollContentManager {
	private View currentScrollContent;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView mainScrollView;
	private Context context;
	private ScrollContentLoader mCurrentContentLoader;

	public ScrollContentManager(Context context,
			PullToRefreshScrollView pullToRefreshScrollView) {
		this.context = context;
		this.mainScrollView = pullToRefreshScrollView.getRefreshableView();
		this.pullToRefreshScrollView = pullToRefreshScrollView;
	}

	public void updateView(String mleagueName, String date, int isEnd,
			String mtype) {
		currentScrollContent = LayoutInflater.from(context).inflate(
				R.layout.schedule_fragment_view_two, null, false);
		mCurrentContentLoader = new ScheduleViewLoader(context, mleagueName,
				date, mtype, isEnd, pullToRefreshScrollView);
		mCurrentContentLoader.setView(currentScrollContent);
		// reload() runs before the view is attached, so the first request is already under way
		// when the content appears.
		mCurrentContentLoader.reload();
		// A ScrollView accepts only one child, so an existing child is removed before the new
		// content is added.
		if (mainScrollView.getChildCount() == 1) {
			mainScrollView.removeViewAt(0);
			mainScrollView.addView(currentScrollContent);
		} else if (mainScrollView.getChildCount() == 0) {
			mainScrollView.addView(currentScrollContent);
		}
	}

	/**
	 * Despite its name, this only releases the current loader's adapters through destroy().
	 */
	public void getmorespace() {
		if (getScrollContentLoader() != null) {
			getScrollContentLoader().destroy();
		}

	}

	public  ScrollContentLoader getScrollContentLoader() {
		return mCurrentContentLoader;
	}

}
