/* Stand-in for afinal's default displayer: puts the image in the ImageView, or as the view's background. */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class SimpleDisplayer implements Displayer {
	@Override
	public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	@Override
	public void loadFailDisplay(View view, Bitmap bitmap) {
		if (bitmap != null) {
			loadCompletedisplay(view, bitmap, null);
		}
	}
}
