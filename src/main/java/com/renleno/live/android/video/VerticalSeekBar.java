/*
 * Draws a normal SeekBar turned a quarter turn and handles touch itself, so progress grows from
 * the bottom up. Measuring and size changes swap width and height before reaching the superclass,
 * and drawing rotates the canvas to match. Touches set progress from the touch height and report
 * to this class's own listener.
 */
package com.renleno.live.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条: 底部为0, 顶部为最大值.
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar vBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar vBar);

		void onStopTrackingTouch(VerticalSeekBar vBar);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnSeekBarChangeListener mListener;

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures as if lying flat; the result is then swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree turn the drawing would land above the view; moving by the height
		// brings it back, with progress 0 at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the swapped size update so the superclass places the thumb again for the new
		// progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			trackTouch(event);
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/** 按触点的高度设置进度, 并告诉监听者这是用户的操作 */
	private void trackTouch(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: height 200, no padding, max 100; a touch 50 px from the top gives y = 150 and
		// progress 75.
		float y = Math.max(0, Math.min(height, getHeight() - getPaddingBottom() - event.getY()));
		int progress = height > 0 ? Math.round(getMax() * y / height) : 0;
		if (progress != getProgress()) {
			setProgress(progress);
			if (mListener != null) {
				mListener.onProgressChanged(this, progress, true);
			}
		}
	}
}
