/*
 * Stand-in for afinal's image loader (afinal is not served by the registry): it hands the loading and caching on
 * to Universal Image Loader and gives the result to its displayer.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

import java.io.File;

public class FinalBitmap {
	private final Context context;
	private String diskCachePath;
	private Displayer displayer = new SimpleDisplayer();

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** Where images are kept, if the app has not set up the loader itself. */
	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public void display(final ImageView view, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
			if (diskCachePath != null) {
				config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			}
			loader.init(config.build());
		}
		final Displayer shown = displayer;
		loader.loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				shown.loadCompletedisplay(view, bitmap, null);
			}

			@Override
			public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
				shown.loadFailDisplay(view, null);
			}
		});
	}

	public void clearMemoryCache(String url) {
		if (ImageLoader.getInstance().isInited()) {
			MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
		}
	}
}
