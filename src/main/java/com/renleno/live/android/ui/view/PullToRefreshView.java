/*
 * Wraps a list placed after a header it adds itself; the header sits above the top, hidden by a
 * negative top margin equal to its height. A drag past the touch slop is taken from the list when
 * it is at its top (pull down) or bottom (pull up). Pulling down lowers the header by half the
 * drag and, if it is fully shown on release, enters the refreshing state and calls the header
 * listener; the caller must then call onHeaderRefreshComplete. Pulling up only calls the footer
 * listener on release.
 */
package com.renleno.live.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtato.activity.R;

/**
 * 包着一个列表的布局: 列表在顶部时下拉, 松开后通知刷新(已加载过时为加载回看);
 * 列表在底部时上拉, 松开后通知加载更多.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mLastY;
	/**
	 * Chosen in onInterceptTouchEvent on a move, read in onTouchEvent, and cleared after each
	 * release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * While true, touches are neither intercepted nor handled, so no new pull starts until
	 * onHeaderRefreshComplete clears it.
	 */
	private boolean mRefreshing;
	private int mCounter;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		// Index 0 makes the layout's own first child index 1, which getAdapterView reads.
		addView(mHeaderView, 0, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 已成功加载的次数: 加载过之后下拉加载的是回看 */
	public void setCounter(int counter) {
		mCounter = counter;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
	}

	private AdapterView<?> getAdapterView() {
		View child = getChildAt(1);
		return child instanceof AdapterView ? (AdapterView<?>) child : null;
	}

	private boolean isAtTop() {
		AdapterView<?> list = getAdapterView();
		// With no list, or an empty one, pulling down is allowed and pulling up is not.
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean isAtBottom() {
		AdapterView<?> list = getAdapterView();
		if (list == null || list.getChildCount() == 0) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter item must be visible with its bottom inside the list.
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point stays the origin for every later distance in this gesture.
			mLastY = ev.getRawY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			if (dy > mTouchSlop && isAtTop()) {
				mPullState = PULL_DOWN;
			} else if (dy < -mTouchSlop && isAtBottom()) {
				mPullState = PULL_UP;
			}
			// Once a direction is set, returning true takes the rest of the gesture away from the
			// list.
			return mPullState != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing || mPullState == PULL_NONE) {
			return super.onTouchEvent(event);
		}
		float dy = event.getRawY() - mLastY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN) {
				// Half the drag moves the header. Example with a 60 px header: a 100 px drag gives
				// -10 and the pull label; 140 px gives 10 and the release label.
				int margin = Math.max(-mHeaderHeight, (int) (dy / 2) - mHeaderHeight);
				setHeaderTopMargin(margin);
				int release = mCounter > 0 ? R.string.pull_to_refresh_release_label_back : R.string.pull_to_refresh_release_label;
				mHeaderView.setText(margin >= 0 ? release : R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pull down that ends short of the full header springs back to hidden; a pull up
			// with no footer listener does nothing.
			if (mPullState == PULL_DOWN && getHeaderTopMargin() >= 0) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderView.setText(R.string.pull_to_refresh_refreshing_label);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && mOnFooterRefreshListener != null) {
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else if (mPullState == PULL_DOWN) {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}
}
