/*
 * Pull-to-refresh list: a header bar (child 0, inflated in the constructor) sits above a ListView
 * (child 1, from the layout XML), and both are shifted together, so dragging down at the top of
 * the list reveals the bar. Touches go through dispatchTouchEvent into a GestureDetector, whose
 * onScroll calls move. Lifting the finger calls release, and FlingRunnable then animates the bar
 * either back to hidden or fully open, where a refresh starts. mPading holds the bar's top and
 * drives onLayout. mState is shared by pull refresh, footer load-more and the animations, so the
 * owner has to call onRefreshComplete or onLoadMoreComplete after each listener callback.
 */
package com.renleno.live.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixtato.activity.R;

/**
 * It implements the gesture and animation listener interfaces itself; of the gesture callbacks,
 * only onScroll does real work.
 */
public class PullDownListView extends FrameLayout implements
		GestureDetector.OnGestureListener, Animation.AnimationListener {
	private static final int CLOSEDELAY = 400;
	private static final int REFRESHDELAY = 400;
	private FlingRunnable mFlinger;
	private GestureDetector mDetector;
	/**
	 * Bar height in pixels, read from a dimension resource in init; it is static, so every
	 * instance writes and reads the same value.
	 */
	public static int MAX_LENGHT = 0;
	/**
	 * Current top of the bar, kept equal to mFirstChild.getTop() after every offset so that a
	 * relayout puts both children back where they were dragged.
	 */
	private int mPading;
	public static final double SCALE = 0.55;
	private int mState;// 当前状态
	/**
	 * Values of mState: ready, refreshing (a pull refresh or a load-more in progress), animating
	 * closed, and animating open; move compares the last one as the literal 3.
	 */
	public static final int STATE_READEY = -1;
	public static final int STATE_REFRESH = 1;
	public static final int SCROLL_TO_CLOSE = 2;
	public static final int SCROLL_TO_REFRESH = 3;
	private RelativeLayout mUpdateContent;
	private TextView mTitle;
	private String mDate;

	/**
	 * Target top of the current animation (0 when opening, -MAX_LENGHT when closing); move clamps
	 * automatic steps so the bar never passes it.
	 */
	private int mDestPading;

	public ListView mListView;

	private LinearLayout mFirstChild;// 最顶部的可滑动view
	private Animation mAnimationUp;
	private Animation mAnimationDown;
	private ProgressBar mProgressBar;
	private int mLastTop;
	private ProgressBar mFootProgressBar;

	private ImageView mArrow;
	private String releasetorefresh;
	private String pulldowntorefresh;
	private String loading;

	private OnRefreshListioner mRefreshListioner;
	LinearLayout footer_layout, header;
	LinearLayout foot;
	private TextView more;
	private boolean isAutoLoadMore = true;// 是否自动加载更多
	private boolean hasMore = true;// 是否要分页加载
	/**
	 * Set by the scroll listener when the last visible row is within one row of the end.
	 */
	private boolean isEnd = true;
	private boolean listviewDoScroll = false;
	/**
	 * While true, dispatchTouchEvent drops every touch; it is cleared by onRefreshComplete or
	 * setDefaultLoad.
	 */
	private boolean isFirstLoading = true;
	/**
	 * Lets the long-press check be removed only once per gesture, on the first MOVE.
	 */
	private boolean mPendingRemoved = false;
	/**
	 * When true, onScroll never moves the bar, so pulling is disabled.
	 */
	private boolean mIsIntercepted = false;
	Rect r = new Rect();
	View view;
	private MotionEvent downEvent;

	public PullDownListView(Context context) {
		super(context);
		mDetector = new GestureDetector(context, this);
		mFlinger = new FlingRunnable();
		init();
		addRefreshBar();
	}

	public PullDownListView(Context context, AttributeSet att) {
		super(context, att);
		// Reads the attribute with no namespace and defaults to true; it decides in
		// onFinishInflate whether the empty-state header row is added.
		useempty = att.getAttributeBooleanValue(null, "useempty", true);
		mDetector = new GestureDetector(this);
		mFlinger = new FlingRunnable();
		init();
		// Adding the bar before the XML children are attached makes it child 0, which
		// onFinishInflate and onScroll rely on.
		addRefreshBar();
	}

	/**
	 * 添加更新banner
	 */
	private void addRefreshBar() {
		mAnimationUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_down_in);
		mAnimationUp.setAnimationListener(this);
		mAnimationDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_down_out);
		mAnimationDown.setAnimationListener(this);
		view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_bar,
				null);
		addView(view);
		// mFirstChild and getChildAt(0) are the same view, so the root of the inflated layout has
		// to be a LinearLayout.
		mFirstChild = (LinearLayout) view;
		mUpdateContent = (RelativeLayout) getChildAt(0).findViewById(
				R.id.iv_content);
		mArrow = (ImageView) mUpdateContent
				.findViewById(R.id.refresh_list_header_pull_down);
		mProgressBar = (ProgressBar) mUpdateContent
				.findViewById(R.id.refresh_list_header_progressbar_re);
		mTitle = (TextView) findViewById(R.id.tv_title);
	}

	public void setGone() {
		mTitle.setVisibility(View.GONE);
		mUpdateContent.setVisibility(View.GONE);
	}

	/**
	 * 添加listview布局文件
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The list must be the second child, right after the bar; any other type or order fails
		// this cast.
		mListView = (ListView) getChildAt(1);
		// footer_layout stays in the list as a permanent footer, and the clickable foot row is put
		// into or taken out of it by addFoot and removeFoot.
		footer_layout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.empty_main, null);
		foot = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.ref2, null);
		foot.setOnClickListener(moreOnClickListener);
		more = (TextView) foot.findViewById(R.id.ref);
		mFootProgressBar = (ProgressBar) foot.findViewById(R.id.refbar);
		mFootProgressBar.setVisibility(View.GONE);

		// The header row exists only when useempty is true; addEmptyHeaderView and
		// removeEmptyHeaderView work on it.
		if (useempty) {
			header = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.empty_main, null);
			mListView.addHeaderView(header);
			mListView.setHeaderDividersEnabled(false);
		}

		mListView.addFooterView(footer_layout);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isEnd
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& hasMore && isAutoLoadMore && mState != STATE_REFRESH) { // not while loading
					onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isAutoLoadMore) {
					// This counts as the end when the last visible row reaches the next-to-last
					// index or beyond: first 10, visible 9 and total 20 give 19 >= 19. The total
					// includes header and footer rows.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
						isEnd = true;
					} else {
						isEnd = false;
					}

				}
			}
		});
	}

	private View emptyHeaderView;

	public void setEmptyHeaderView(View empty) {
		emptyHeaderView = empty;
	}

	public void addEmptyHeaderView() {
		// The header is cleared before re-adding, so repeated calls never hold the empty view
		// twice.
		header.removeAllViews();
		if (emptyHeaderView != null)
			header.addView(emptyHeaderView);
	}

	public void removeEmptyHeaderView() {
		if (emptyHeaderView != null)
			header.removeView(emptyHeaderView);
	}

	/**
	 * 初始化
	 */
	private void init() {
		MAX_LENGHT = getResources().getDimensionPixelSize(
				R.dimen.updatebar_height);
		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		setClipChildren(false);
		mDetector.setIsLongpressEnabled(false);
		// Both start at minus the bar height, which lays the bar out fully above the frame,
		// hidden.
		mPading = -(MAX_LENGHT);
		mLastTop = -(MAX_LENGHT);
		pulldowntorefresh = getContext().getText(
				R.string.pull_to_refresh_pull_label).toString();
		releasetorefresh = getContext().getText(
				R.string.pull_to_refresh_release_label).toString();
		loading = getContext().getText(R.string.pull_to_refresh_refreshing_label)
				.toString();
	}

	/**
	 * 移动列表
	 * 
	 * @param distance 移动距离
	 * @param dir 是否为自动滚动
	 * @return 是否已移动
	 */
	private boolean move(float distance, boolean dir) {
		boolean rtn = false;
		// Moving up while the bar is already fully hidden changes nothing and returns false, so
		// dispatchTouchEvent hands the move to the list.
		if (distance > 0 && mFirstChild.getTop() == -MAX_LENGHT) {
			mPading = -MAX_LENGHT;
		} else {
			/**
			 * 滚动时移动
			 */
			if (dir) {

				// In an automatic step, the distance is cut so the bar stops exactly on
				// mDestPading: top 5, distance 20 and destination 0 give distance 5, and the bar
				// lands on 0.
				if (mFirstChild.getTop() - distance < mDestPading) {
					distance = mFirstChild.getTop() - mDestPading;
				}
				mFirstChild.offsetTopAndBottom((int) -distance);
				mListView.offsetTopAndBottom((int) -distance);
				mPading = mFirstChild.getTop();
				// Reaching top 0 during an open animation starts the refresh; onRefresh changes
				// mState, so this fires only once.
				if (mDestPading == 0 && mFirstChild.getTop() == 0 && mState == 3)
					onRefresh();
				invalidate();
				updateView();
				rtn = true;
			} else {
				// During a finger drag the bar moves freely outside refresh; while refreshing, it
				// moves freely only upward.
				if (mState != STATE_REFRESH
						|| (mState == STATE_REFRESH && distance > 0)) {
					mFirstChild.offsetTopAndBottom((int) -distance);
					mListView.offsetTopAndBottom((int) -distance);
					mPading = mFirstChild.getTop();
				} else if (mState == STATE_REFRESH && distance < 0
						&& mFirstChild.getTop() <= 0) {// 正在刷新向下拉动
					// A downward drag while refreshing is capped so the bar stops at top 0.
					if (mFirstChild.getTop() - distance > 0) {
						distance = mFirstChild.getTop();
					}
					mFirstChild.offsetTopAndBottom((int) -distance);
					mListView.offsetTopAndBottom((int) -distance);
					mPading = mFirstChild.getTop();
				}

				if (distance > 0 && mFirstChild.getTop() <= -MAX_LENGHT) {// 回复到最初位置时不在下拉
					mPading = -MAX_LENGHT;
					// An upward overshoot snaps back: top -MAX_LENGHT-5 gives distance 5, which
					// puts the bar exactly on -MAX_LENGHT, and the false result lets the list take
					// over scrolling.
					distance = -MAX_LENGHT - mFirstChild.getTop();
					mFirstChild.offsetTopAndBottom((int) distance);
					mListView.offsetTopAndBottom((int) distance);
					mPading = mFirstChild.getTop();
					updateView();
					invalidate();
				} else {
					updateView();
					invalidate();
					rtn = true;
				}
			}
		}
		return rtn;
	}

	/**
	 * 更新图标 监听文字 松开刷新 向下滑动时
	 */
	private void updateView() {
		String date = "";
		if (mState != STATE_REFRESH) {
			// Labels change only outside refresh. A negative top means the bar is partly shown
			// (pull label), a positive top means it is pulled past its full height (release
			// label), and exactly 0 keeps the last label.
			if (mFirstChild.getTop() < 0) {
				mArrow.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mTitle.setText(pulldowntorefresh + date);
			}
			if (mFirstChild.getTop() > 0) {// 所滑动到的位置是否回复最初位置
				mTitle.setText(releasetorefresh + date);
				mProgressBar.setVisibility(View.GONE);
				mArrow.setVisibility(View.VISIBLE);
			}
		}
		mLastTop = mFirstChild.getTop();
	}

	/**
	 * 滚动到 当listview不滚动时
	 * 
	 * @return 是否为listview自身的滚动
	 */
	private boolean release() {
		boolean rtn = false;
		// Returns true only when listviewDoScroll was set, and clears it. Otherwise a bar pulled
		// past its full height opens and refreshes, and any smaller pull closes.
		if (listviewDoScroll) {
			listviewDoScroll = false;
			rtn = true;
		} else {
			if (mFirstChild.getTop() > 0) {// 判断滑动到哪里
				scrollToUpdate(false);
			} else {
				scrollToClose();
			}
			invalidate();
		}
		return rtn;
	}

	/**
	 * 滑动到 最顶部
	 */
	private void scrollToClose() {
		// Scrolls the full bar height upward; move clamps the last step at -MAX_LENGHT, so a
		// partly open bar also ends exactly hidden.
		mDestPading = -MAX_LENGHT;
		mFlinger.startUsingDistance(MAX_LENGHT, CLOSEDELAY);
	}

	/**
	 * 滚动到 刷新界面 传入 是否立即刷新 false为滑动
	 */
	public void scrollToUpdate(boolean isNow) {
		mState = SCROLL_TO_REFRESH;
		mDestPading = 0;
		// With isNow, startUsingDistance turns the 0 into -1, and on the first frame move's clamp
		// jumps the bar to top 0 from wherever it is. Otherwise the scroll spans the current top,
		// so the bar glides down to 0.
		if (isNow) {
			mFlinger.startUsingDistance(0, REFRESHDELAY);
		} else {
			mFlinger.startUsingDistance(mFirstChild.getTop(), REFRESHDELAY);
		}
	}

	/*
	 * 刷新 listview
	 */
	private void onRefresh() {
		// Disabling the footer and setting the refreshing state stops load-more from starting. The
		// bar is not moved here, so setDefaultLoad refreshes with the bar still hidden.
		foot.setEnabled(false);
		mState = STATE_REFRESH;
		String str = loading;
		if (mDate != null)
			str += "\n" + mDate;
		mTitle.setText(str);
		mProgressBar.setVisibility(View.VISIBLE);
		mArrow.setVisibility(View.GONE);
		if (mRefreshListioner != null)
			mRefreshListioner.onRefresh();
	}

	/**
	 * 刷新完成 滚动listview更新listviews
	 */
	public void onRefreshComplete() {
		// The first completion unlocks touch handling in dispatchTouchEvent.
		if (isFirstLoading)
			isFirstLoading = false;
		if (hasMore)
			addFoot();
		else
			removeFoot();
		// This state lasts until the close animation ends, when FlingRunnable sets STATE_READEY.
		mState = SCROLL_TO_CLOSE;
		mArrow.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mFootProgressBar.setVisibility(View.INVISIBLE);
		updateCommon();
		scrollToClose();
	}

	private boolean useempty = true;

	private void updateCommon() {
		// No data rows means the count holds only headers and footers, e.g. 1 header + 1 footer =
		// 2 for an empty adapter.
		if (mListView.getCount() == mListView.getHeaderViewsCount()
				+ mListView.getFooterViewsCount()) {
			if (useempty)
				addEmptyHeaderView();
			more.setText(R.string.not_get_data);
			foot.setEnabled(false);
		} else {
			removeEmptyHeaderView();
			mListView.setFooterDividersEnabled(false);
			foot.setEnabled(true);
			if (hasMore)
				more.setText(R.string.click_load_more);
			else
				more.setText(R.string.all_loaded);
		}
	}

	public void setFootVisible(int visible) {
		footer_layout.setVisibility(visible);
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		foot.setEnabled(false);
		// Reusing the refreshing state stops release from opening a pull refresh, and stops
		// another load-more, until onLoadMoreComplete.
		mState = STATE_REFRESH;
		mFootProgressBar.setVisibility(View.VISIBLE);
		more.setText(R.string.loading_more_text);
		if (mRefreshListioner != null)
			mRefreshListioner.onLoadMore();
	}

	/**
	 * 加载更多完成
	 */

	public void onLoadMoreComplete(String date) {
		// Returns straight to ready; unlike onRefreshComplete, no animation runs.
		mState = STATE_READEY;
		mFootProgressBar.setVisibility(View.INVISIBLE);
		if (hasMore)
			addFoot();
		else
			removeFoot();
		updateCommon();
	}

	public void onLoadMoreComplete() {
		onLoadMoreComplete(null);
	}

	// listview移动时 判断是否向下拉 如果最外层可以才拉动 否则listview滚动
	private float lastY;
	private boolean mLongPressing;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean rtn = false;
		// Until the first refresh completes, every touch is dropped without reaching the list.
		if (isFirstLoading) {
			rtn = false;
			Log.v("PullDownListView", "---dispatchTouchEvent---:" + rtn);
		} else {
			float curY = ev.getY();
			int action = ev.getAction();
			// After a synthetic long-press CANCEL, the rest of the gesture is dropped until the
			// next DOWN.
			if (mLongPressing && action != MotionEvent.ACTION_DOWN) {
				rtn = false;
				Log.v("PullDownListView", "---dispatchTouchEvent---:" + rtn);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_DOWN)
					mLongPressing = true;
				// On MOVE the detector's result is onScroll's, which is true when the bar moved.
				boolean isAction = mDetector.onTouchEvent(ev);
				boolean check = true;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downEvent = MotionEvent.obtain(ev); // a copy: the framework recycles ev
					mLongPressing = false;
					// If the finger stays down past the system long-press timeout plus 100 ms,
					// with no MOVE in between, CheckForLongPress runs.
					postDelayed(mPendingCheckForLongPress,
							ViewConfiguration.getLongPressTimeout() + 100);
					mPendingRemoved = false;
					super.dispatchTouchEvent(ev);

					break;
				case MotionEvent.ACTION_UP:
					boolean inList = mListView.getTop() <= ev.getY()
							&& ev.getY() <= mListView.getBottom();
					// Release runs only outside refresh, and only if the gesture moved the bar,
					// the bar is not hidden, or the finger lifted outside the list's vertical
					// bounds.
					if ((isAction || mFirstChild.getTop() != -MAX_LENGHT
							|| mState == PullDownListView.STATE_REFRESH || !inList)
							&& mState != PullDownListView.STATE_REFRESH)
						check = release();
					super.dispatchTouchEvent(ev);
					break;

				case MotionEvent.ACTION_CANCEL:
					check = release();
					super.dispatchTouchEvent(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					float gap = lastY - curY;
					lastY = curY;
					if (!mPendingRemoved) {
						removeCallbacks(mPendingCheckForLongPress);
						mPendingRemoved = true;
					}
					// When the bar is hidden and not being pulled, the list scrolls normally and
					// its result is returned as is.
					if (!isAction && mFirstChild.getTop() == -MAX_LENGHT) {
						try {
							rtn = super.dispatchTouchEvent(ev);
							Log.v("PullDownListView", "---dispatchTouchEvent---:"
									+ rtn);
							return rtn;
						} catch (Exception e) {
							e.printStackTrace();
							Log.v("PullDownListView", "---dispatchTouchEvent---:"
									+ check);
							return check;
						}
					}
					// While the bar is pulled down, the list gets a CANCEL so it drops its own
					// touch handling; ev itself is changed in place.
					if (isAction && mListView.getTop() > 0 && gap < 0) {
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(ev);
					}
					break;
				}
				rtn = true;
				Log.v("PullDownListView", "---dispatchTouchEvent---:" + rtn);
			}
		}
		return rtn;
	}

	OnClickListener moreOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// This is manual load-more only; in auto mode the scroll listener loads, and only when
			// scrolling stops.
			if (!isAutoLoadMore && mState == STATE_READEY)
				onLoadMore();
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ev = super.onInterceptTouchEvent(event);
		Log.v("PullDownListView", "---onInterceptTouchEvent---:" + ev);
		return ev;
	}

	/**
	 * 动画结束时显示 图标隐藏进度条
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		mArrow.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ev = super.onTouchEvent(event);
		Log.v("PullDownListView", "---onTouchEvent---:" + ev);
		return ev;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = mPading;
		final int width = getMeasuredWidth();
		final int scrollViewWidth = width;
		// The bar spans mPading to mPading+MAX_LENGHT, and the list starts right below it at full
		// height. With mPading -MAX_LENGHT the list fills the frame from 0; with mPading 0 it is
		// pushed down by the bar height and runs past the bottom.
		mFirstChild.layout(0, mPading, scrollViewWidth, mPading + MAX_LENGHT);
		int listHeight = getMeasuredHeight() + mPading + MAX_LENGHT;
		mListView.layout(0, top + MAX_LENGHT, scrollViewWidth, listHeight);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The drag is damped: a raw -20 px moves the bar -11 px. distanceY is previous Y minus
		// current Y, so it is negative while the finger moves down.
		distanceY = (float) (distanceY * SCALE);
		boolean rtn = false;

		if (mIsIntercepted) {
			rtn = false;
		} else {
			boolean falg = false;
			// The list is at its top when it is empty, or when row 0 is visible with its top at 0.
			if (mListView.getCount() == 0) {
				falg = true;
			} else {
				View view = mListView.getChildAt(0);
				if (mListView.getFirstVisiblePosition() == 0 && view != null
						&& view.getTop() == 0)
					falg = true;
			}
			// The bar follows a downward move at the top, and once it is out of its hidden
			// position it follows moves in both directions.
			if (distanceY < 0 && falg
					|| getChildAt(0).getTop() > -MAX_LENGHT) {
				rtn = move(distanceY, false);
			} else {
				rtn = false;
			}
		}
		return rtn;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			AdapterView.OnItemLongClickListener listener = mListView
					.getOnItemLongClickListener();
			// Only a list with an item long-click listener gets the extra CANCEL, 100 ms later.
			if (null != listener) {
				postDelayed(mPendingCancelForLongPress, 100);
			}
		}
	}

	private CheckForLongPress mPendingCheckForLongPress = new CheckForLongPress();

	private class CancelForLongPress implements Runnable {

		@Override
		public void run() {
			mLongPressing = true;
			// Builds a CANCEL at the DOWN position, timed one long-press timeout after it, and
			// sends it through the superclass dispatch straight to the children.
			MotionEvent cancle = MotionEvent.obtain(downEvent.getDownTime(),
					downEvent.getEventTime()
							+ ViewConfiguration.getLongPressTimeout(),
					MotionEvent.ACTION_CANCEL, downEvent.getX(),
					downEvent.getY(), downEvent.getMetaState());
			PullDownListView.super.dispatchTouchEvent(cancle);
		}
	}

	private CancelForLongPress mPendingCancelForLongPress = new CancelForLongPress();

	class FlingRunnable implements Runnable {

		private int mLastFlingY;
		private Scroller mScroller;

		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		private void startCommon() {
			// Drops any pending frame so that a new animation replaces the current one instead of
			// running alongside it.
			removeCallbacks(this);
		}

		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			// Each frame moves by the change since the last frame, so the total moved equals the
			// scroll distance unless move clamps it.
			int delta = y - mLastFlingY;
			if (more) {
				PullDownListView.this.move(delta, true);
				mLastFlingY = y;
				post(this);
			} else {
				PullDownListView.this.removeCallbacks(this);
				// Only a close animation settles the state to ready; for an open animation, move
				// changes the state when the bar reaches 0.
				if (mState == SCROLL_TO_CLOSE)
					mState = STATE_READEY;
			}
		}

		public void startUsingDistance(int distance, int duration) {
			// A zero distance becomes -1, one pixel downward. The scroller always starts at 0,
			// which is why mLastFlingY is reset.
			int destination = distance == 0 ? distance - 1 : distance;
			startCommon();
			mLastFlingY = 0;
			mScroller.startScroll(0, 0, 0, destination, duration);
			post(this);
		}
	}

	public interface OnRefreshListioner {
		public void onRefresh();

		public void onLoadMore();
	}

	public void setRefreshListioner(OnRefreshListioner refreshListioner) {
		mRefreshListioner = refreshListioner;
	}

	public boolean isAutoLoadMore() {
		return isAutoLoadMore;
	}

	public void setAutoLoadMore(boolean isAutoLoadMore) {
		this.isAutoLoadMore = isAutoLoadMore;
		if (!isAutoLoadMore) {
			// Manual mode makes the foot row clickable and turns off scroll-driven loading.
			foot.setOnClickListener(moreOnClickListener);
			mListView.setOnScrollListener(null);
		} else {
			// Auto mode reinstalls the end-of-list listener without the isAutoLoadMore checks,
			// since the flag is true here, and removes the foot click.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if (isEnd
							&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& hasMore && mState != STATE_REFRESH) {
						onLoadMore();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
						isEnd = true;
					} else {
						isEnd = false;
					}
				}
			});
			foot.setOnClickListener(null);
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void removeFoot() {
		footer_layout.removeAllViews();
	}

	public void addFoot() {
		// footer_layout stays in the list and only its content changes; clearing first keeps foot
		// from being added twice.
		footer_layout.removeAllViews();
		footer_layout.addView(foot);
	}

	public void setDefaultLoad() {
		// Starts a refresh from code and unlocks touches; the bar is not animated open.
		isFirstLoading = false;
		onRefresh();
	}

	public boolean isIntercepted() {
		return mIsIntercepted;
	}

	public void setIsIntercepted(boolean mIsIntercepted) {
		this.mIsIntercepted = mIsIntercepted;
	}
}
