/*
 * Plays exit animations on views through one lazily created shared instance, and hides each view
 * with GONE when its animation ends. The four public methods only build the animation. out applies
 * the duration and start delay, and skips the animation entirely for a view that is not shown.
 */
package cn.ixtato.player.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 控件退出动画: 动画结束后隐藏控件
 */
public class AnimController {

	private static AnimController instance;

	public static AnimController getInstance() {
		if (instance == null) {
			instance = new AnimController();
		}
		return instance;
	}

	public void fadeOut(View v, int duration, int delay) {
		out(v, new AlphaAnimation(1f, 0f), duration, delay);
	}

	public void scaleOut(View v, int duration, int delay) {
		// Shrinks to nothing around the view's centre, with the pivot at 0.5 and 0.5 of its own
		// size.
		out(v, new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f),
				duration, delay);
	}

	public void slideBottomOut(View v, int duration, int delay) {
		// Moves the view down by its own full height, so it ends just below where it started.
		out(v, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f), duration, delay);
	}

	public void slideRightOut(View v, int duration, int delay) {
		out(v, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0), duration, delay);
	}

	private void out(final View v, Animation anim, int duration, int delay) {
		if (v == null) {
			return;
		}
		// isShown also checks ancestors, so a view inside a hidden parent is set to GONE at once
		// instead of being animated unseen.
		if (!v.isShown()) {
			v.setVisibility(View.GONE);
			return;
		}
		anim.setDuration(duration);
		anim.setStartOffset(delay);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only at the end because an Animation does not change the view's real
				// visibility; without this line the view would reappear.
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(anim);
	}
}
