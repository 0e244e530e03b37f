/* Stand-in for afinal's displayer: what FinalBitmap does with a loaded or failed image. */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
	void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config);

	void loadFailDisplay(View view, Bitmap bitmap);
}
