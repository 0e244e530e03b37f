/*
 * Converts dp to pixels by the screen density, rounding half up: 3 dp at density 1.5 is 4.5 and
 * becomes 5.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public class DensityUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
