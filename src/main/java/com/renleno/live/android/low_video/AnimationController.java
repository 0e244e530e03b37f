/*
 * Slides a view left by its own width after a delay, then hides it once the slide has had time to
 * end.
 */
package com.renleno.live.android.low_video;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 视图的进出动画
 */
public class AnimationController {

	/** 把视图向左滑出, 之后隐藏它 */
	public void slideOut(final View view, int duration, int delay) {
		TranslateAnimation animation = new TranslateAnimation(0, -view.getWidth(), 0, 0);
		animation.setDuration(duration);
		animation.setStartOffset(delay);
		view.startAnimation(animation);
		// Hiding is timed to delay plus duration, e.g. 200 + 300 gives 500 ms.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, delay + duration);
	}
}
