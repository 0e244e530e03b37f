package com.jaldemex.cntv5_new;

import com.ixtato.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ut.UT;
import com.pelvania.c2u.PushEngine;
import com.pelvania.c2u.Service.OAidlService;

import cn.ixtato.encapsulation.AfmobiUtil;

/**
 * The app's Application: sets up the image loader and the push client, and registers for pushes.
 */
public class CNTVApp extends PushEngine {

	/** Image options of the schedule lists (team flags). */
	public static DisplayImageOptions OptionsSch;

	@Override
	public void onCreate() {
		super.onCreate();
		OptionsSch = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(OptionsSch).build());
		UT.init(this, getString(R.string.ut_app_key), getString(R.string.ut_app_secret), getString(R.string.ut_channel));
		OAidlService.getInstance().bindAidlService(this, getString(R.string.push_app_id));
		AfmobiUtil.startPushService(this);
	}
}
