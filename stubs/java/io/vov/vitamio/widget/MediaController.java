/*
 * Stand-in for Vitamio's MediaController (a native player SDK, not rebuilt here): an overlay over the video view
 * that shows the view makeControllerView() gives, for a while or until hidden.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	private final Runnable hider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MediaController(Context context) {
		super(context);
		View view = makeControllerView();
		if (view != null) {
			addView(view);
		}
		setVisibility(GONE);
	}

	/** The controls; a subclass gives its own. */
	protected View makeControllerView() {
		return null;
	}

	/** Lays the controller over the anchor, in the anchor's parent. */
	public void setAnchorView(View anchor) {
		if (getParent() == null) {
			((ViewGroup) anchor.getParent()).addView(this,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** The animation of Vitamio's pop-up; this overlay has none. */
	public void setAnimationStyle(int animationStyle) {
	}

	/** Vitamio shows the name in its own controls; a subclass with its own controls shows it there. */
	public void setFileName(String name) {
	}

	public void show(int timeout) {
		setVisibility(VISIBLE);
		removeCallbacks(hider);
		if (timeout > 0) {
			postDelayed(hider, timeout);
		}
	}

	public void hide() {
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
