/*
 * Paints a header over the top of the list that shows the group of the first visible row. The
 * adapter must implement PinnedHeaderListAdapter, which says for each position whether the header
 * is hidden, shown or being pushed up, and fills the header in. onPinnedHeaderScroll places the
 * header and sets its alpha, and dispatchDraw paints it after the rows.
 */
package com.renleno.live.android.livenavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定显示当前分组标题(日期)的列表.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderListAdapter {
		/** 隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 显示 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 被下一组的标题推上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderListAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private boolean mDynamicAlpha;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setEnabledPinnedHeaderDynamicAlphaEffect(boolean enabled) {
		mDynamicAlpha = enabled;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for an adapter that does not implement
		// PinnedHeaderListAdapter.
		mAdapter = (PinnedHeaderListAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, and its size is kept for every
			// later layout call.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Re-runs header placement after each layout, so the header matches the rows even
			// without a scroll event.
			onPinnedHeaderScroll(getFirstVisiblePosition());
		}
	}

	/** 列表滚动时按第一个可见项更新顶部标题 */
	public void onPinnedHeaderScroll(int position) {
		// A position past the adapter's end hides the header; an empty list at position 0 is one
		// such case.
		if (mHeaderView == null || mAdapter == null || position >= ((ListAdapter) mAdapter).getCount()) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderListAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderListAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
			// y is how far the header must rise: with a 40 px header and the first row's bottom at
			// 25, y is -15, so the header spans -15 to 25 and ends where the next row begins.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			int alpha = MAX_ALPHA;
			if (mDynamicAlpha && mHeaderViewHeight > 0) {
				// With dynamic alpha the header fades as it rises: for y of -15 on a 40 px header,
				// alpha is 255 * 25 / 40 = 159.
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderView.setAlpha(alpha / (float) MAX_ALPHA);
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawing the header after super.dispatchDraw puts it over the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
