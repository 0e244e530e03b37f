/*
 * Moves the second child (host) right to uncover the first (menu), or back to cover it, with a 250
 * ms animation. A mostly horizontal swipe in the allowed direction toggles once per gesture, and
 * after that the gesture is taken from the children.
 */
package com.renleno.live.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 子View "Menu" 在下, "Host" 盖在上面. Host 展开(盖住菜单)时菜单收起;
 * 向右滑 Host 露出菜单, 向左滑或 animateToggle() 再盖上.
 */
public class FlyInMenu extends FrameLayout {

	private static final int ANIMATION_DURATION = 250;

	/**
	 * True while the host covers the menu, which is the starting state.
	 */
	private boolean mExpanded = true;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiped;

	public FlyInMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Host 是否盖住菜单(菜单收起) */
	public boolean getMExpanded() {
		return mExpanded;
	}

	public void animateToggle() {
		mExpanded = !mExpanded;
		View host = getChildAt(1);
		View menu = getChildAt(0);
		// Example: a menu 300 px wide is uncovered by moving the host 240 px, four fifths of its
		// width.
		host.animate().translationX(mExpanded ? 0 : menu.getWidth() * 4 / 5f).setDuration(ANIMATION_DURATION);
	}

	/** 横向滑动: 右滑打开菜单, 左滑收起, 每次手势只切换一次 */
	private boolean checkSwipe(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// The swipe must pass the touch slop, be over twice its vertical travel, and go right
			// only when covered, left only when open.
			if (!mSwiped && Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(ev.getY() - mDownY)
					&& (dx > 0) == mExpanded) {
				mSwiped = true;
				animateToggle();
			}
			break;
		}
		return mSwiped;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return checkSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		checkSwipe(event);
		return true;
	}
}
