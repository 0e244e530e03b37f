/*
 * Supplies the live player's control bar from its own layout in place of the default controller
 * view, and keeps that view for callers.
 */
package com.renleno.live.android.low_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtato.activity.R;

import io.vov.vitamio.widget.MediaController;

/**
 * 直播播放器的控制层: 标题、退出、全屏标志和音量.
 */
public class NewMediaController extends MediaController {

	private View mView;

	public NewMediaController(Context context) {
		super(context);
	}

	@Override
	protected View makeControllerView() {
		// Inflated with no parent; mView stays null until this method has run.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.new_media_controller, null);
		return mView;
	}

	public View getMview() {
		return mView;
	}

	/** 直播没有下一个, 控制层里也没有这个按钮 */
	public void hideNextBtn() {
	}

	/** 直播没有上一个, 控制层里也没有这个按钮 */
	public void hidePreBtn() {
	}
}
