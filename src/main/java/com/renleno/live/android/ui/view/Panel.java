/*
 * Shows or hides its second child when the first is clicked and tells a listener after each
 * change; openness is read straight from the content's visibility.
 */
package com.renleno.live.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开收起的面板(搜索栏): 第一个子View是把手, 点击展开或收起; 第二个子View是内容.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);
	}

	private View mHandle;
	private View mContent;
	private OnPanelListener mListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Expects at least two children from the layout; the content starts hidden.
		mHandle = getChildAt(0);
		mContent = getChildAt(1);
		mContent.setVisibility(GONE);
		mHandle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen(), true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener listener) {
		mListener = listener;
	}

	public boolean isOpen() {
		return mContent.getVisibility() == VISIBLE;
	}

	public void setOpen(boolean open, boolean animate) {
		// A call with the current state does nothing and fires no callback.
		if (isOpen() == open) {
			return;
		}
		mContent.setVisibility(open ? VISIBLE : GONE);
		// The listener hears of the change after the visibility is already set.
		if (mListener != null) {
			if (open) {
				mListener.onPanelOpened(this);
			} else {
				mListener.onPanelClosed(this);
			}
		}
	}
}
