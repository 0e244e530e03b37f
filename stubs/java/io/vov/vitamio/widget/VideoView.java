/*
 * Stand-in for Vitamio's VideoView (a native player SDK, not rebuilt here): it plays the given path through
 * Android's own MediaPlayer on its surface, and a tap shows or hides its controller.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

	private android.media.MediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaController controller;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		stopPlayback();
		player = new android.media.MediaPlayer();
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				prepared = true;
				if (seekWhenPrepared > 0) {
					mp.seekTo((int) seekWhenPrepared);
				}
				if (onPrepared != null) {
					// The prepared listener gets a new, separate MediaPlayer in this stub rather
					// than the player doing the playback, as Vitamio passes, so calls made on that
					// argument do not reach the video being played.
					onPrepared.onPrepared(new MediaPlayer());
				}
				if (startWhenPrepared) {
					start();
				}
			}
		});
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				if (onCompletion != null) {
					// The completion listener likewise gets a new, separate MediaPlayer here, not
					// the player that played the video.
					onCompletion.onCompletion(new MediaPlayer());
				}
			}
		});
		try {
			player.setDataSource(path);
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
				player.setDisplay(getHolder());
			}
			player.prepareAsync();
		} catch (IOException e) {
			stopPlayback();
		}
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
		controller.setAnchorView(this);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPrepared = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletion = listener;
	}

	public void start() {
		if (prepared) {
			player.start();
		}
		startWhenPrepared = !prepared;
	}

	public void pause() {
		if (prepared && player.isPlaying()) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	public void seekTo(long msec) {
		if (prepared) {
			player.seekTo((int) msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (controller.isShowing()) {
				controller.hide();
			} else {
				controller.show(3000);
			}
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
