/*
 * Stand-in for the pull-to-refresh library's scroll view (see PullToRefreshBase).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshScrollView extends PullToRefreshBase<ExtendedScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExtendedScrollView createRefreshableView(Context context) {
		return new ExtendedScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View content = getRefreshableView().getChildAt(0);
		return content != null
				&& getRefreshableView().getScrollY() + getRefreshableView().getHeight() >= content.getHeight();
	}
}
