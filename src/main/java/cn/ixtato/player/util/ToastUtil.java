package cn.ixtato.player.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
	private static Toast mToast;
	private static Handler handler = new Handler();
	private static Runnable run = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	/**
	 * 提示短,1秒
	 */
	public static final int LENGTH_SHORT = 0;
	/**
	 * 提示长,3秒
	 */
	public static final int LENGTH_LONG = 1;

	private static void toast(Context context, CharSequence msg, int duration) {
		if (context == null) {
			return;
		}

		handler.removeCallbacks(run);
		switch (duration) {
		case LENGTH_SHORT:
			duration = 1000;
			break;

		case LENGTH_LONG:
			duration = 3000;
			break;

		default:
			break;
		}
		if (mToast != null) {
			mToast.setText(msg);
		} else {
			mToast = Toast.makeText(context, msg, duration);
		}

		handler.postDelayed(run, duration);
		mToast.show();
	}

	/**
	 * Shows a toast, reusing the existing one if present. Negative durations
	 * are treated as {@link #LENGTH_SHORT}.
	 * 
	 * @param context
	 * @param msg
	 *            The message.
	 * @see {@link #LENGTH_SHORT},{@link #LENGTH_LONG}
	 */
	public static void showToast(Context context, CharSequence msg, int duration) {
		if (context == null) {
			return;
		}
		toast(context, msg, duration < 0 ? LENGTH_SHORT : duration);
	}

	/**
	 * Shows a toast with a string resource, reusing the existing one if
	 * present. Negative durations are treated as {@link #LENGTH_SHORT}.
	 * 
	 * @param context
	 * @param resId
	 * @param duration
	 */
	public static void showToast(Context context, int resId, int duration) {
		if (context == null) {
			return;
		}
		duration = duration < 0 ? LENGTH_SHORT : duration;
		toast(context, context.getResources().getString(resId), duration);
	}
}
