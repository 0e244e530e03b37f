package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.jaldemex.cntv5_new.service.ServiceManager;
import com.renleno.live.android.low_video.NewPlayer;
import com.renleno.live.android.low_video.VideoInfo;

/**
 * 取得一路直播或一段集锦的播放地址, 用播放器播放.
 */
public class VideoLoader {

	private Context mContext;
	private Handler mHandler = new Handler();

	public VideoLoader(Context context) {
		mContext = context;
	}

	/**
	 * @param id the live channel or the highlight's id
	 * @param title shown in the player
	 * @param isLive a live channel or a highlight; both play in the live player, which plays what it is given
	 */
	public void loadVideo(final String id, final String title, String image, final boolean isLive) {
		new Thread() {
			public void run() {
				String url = null;
				try {
					url = ServiceManager.getLiveURL(mContext, id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String stream = url;
				mHandler.post(new Runnable() {
					public void run() {
						play(stream, title);
					}
				});
			}
		}.start();
	}

	private void play(String url, String title) {
		if (url == null) {
			Toast.makeText(mContext, "未获取到视频地址", Toast.LENGTH_SHORT).show();
			return;
		}
		mContext.startActivity(playerIntent(mContext, url, title));
	}

	/** 在直播播放器里播放一个地址 */
	public static Intent playerIntent(Context context, String url, String title) {
		VideoInfo info = new VideoInfo();
		info.setFlags(1);
		info.setTitle(title);
		info.setUrl(url);
		return new Intent(context, NewPlayer.class).putExtra("url", url).putExtra("title", title)
				.putExtra("VideoInfo", info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
