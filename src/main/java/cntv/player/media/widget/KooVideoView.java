/*
 * A SurfaceView that plays a path through the platform MediaPlayer and turns touches into either a
 * click or a slide in one direction. setVideoPath releases any old player, wires the new player's
 * callbacks to the IMediaPlayer listeners and prepares asynchronously. Until onPrepared sets
 * mPrepared, start and seekTo only record intent in mStartWhenPrepared and mSeekWhenPrepared,
 * which onPrepared then applies. The surface callback attaches or detaches the display whenever
 * the surface comes or goes, so the player may be created before or after the surface exists.
 * stopPlayback resets all of this state.
 */
package cntv.player.media.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import cntv.player.media.player.IMediaPlayer;

/**
 * 视频播放控件: 用系统MediaPlayer播放, 自己识别点击与滑动.
 * 滑动方向 400 无, 401 右, 402 左, 403 上, 404 下; 距离左右为秒(整屏宽 SEEK_SECONDS 秒), 上下为音量格(整屏高为最大音量, 向上为负).
 * 各监听器的IMediaPlayer参数为null: 播放器由本控件持有.
 */
public class KooVideoView extends SurfaceView implements CntvPlayerControl {

	/**
	 * Seconds of seeking produced by one full-width horizontal slide.
	 */
	private static final int SEEK_SECONDS = 120;
	private MediaPlayer mPlayer;
	/**
	 * True between onPrepared and either an error or stopPlayback; start, pause, seekTo, isPlaying
	 * and the duration and position getters check it before touching the player.
	 */
	private boolean mPrepared;
	/**
	 * Set by start while unprepared and acted on by onPrepared.
	 */
	private boolean mStartWhenPrepared;
	/**
	 * Target in milliseconds from a seekTo made while unprepared; onPrepared applies it only when
	 * it is above 0.
	 */
	private long mSeekWhenPrepared;
	/**
	 * Last percentage reported by the player; 0 after stopPlayback.
	 */
	private int mBufferPercentage;
	/**
	 * Set only through setAdPlaying; this class merely stores the value for isAdPlaying.
	 */
	private boolean mAdPlaying;
	/**
	 * Touch-down point that every move and the release are measured from.
	 */
	private float mDownX, mDownY;
	/**
	 * One of the 400 to 404 codes from the class comment. It is fixed at the first move beyond the
	 * touch slop and kept until the next touch-down.
	 */
	private int mSlideDirection;

	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private IMediaPlayer.OnSurfaceListener mOnSurfaceListener;
	private IMediaPlayer.OnVideoClickListener mOnVideoClickListener;
	private IMediaPlayer.OnSlideListener mOnSlideListener;

	public KooVideoView(Context context) {
		this(context, null);
	}

	/**
	 * The surface callback is registered once and keeps working across players, because it reads
	 * mPlayer only when it fires.
	 */
	public KooVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A player created before the surface existed gets its display here.
				if (mPlayer != null) {
					mPlayer.setDisplay(holder);
				}
				if (mOnSurfaceListener != null) {
					mOnSurfaceListener.onSurfaceCreate();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mPlayer != null) {
					// Detaches the display so the player no longer holds the destroyed surface.
					mPlayer.setDisplay(null);
				}
				if (mOnSurfaceListener != null) {
					mOnSurfaceListener.onSurfaceDestroyed();
				}
			}
		});
	}

	public void setVideoPath(String path) {
		// Releases any previous player first, so only one MediaPlayer is alive; a start or seek
		// still pending for the old source is dropped.
		stopPlayback();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mOnPreparedListener != null) {
					// Listeners receive null instead of a player, as the class comment says.
					mOnPreparedListener.onPrepared(null);
				}
				// A seek requested before preparation is issued before start.
				if (mSeekWhenPrepared > 0) {
					seekTo(mSeekWhenPrepared);
				}
				if (mStartWhenPrepared) {
					start();
				}
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(null);
				}
			}
		});
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mBufferPercentage = percent;
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(null, percent);
				}
			}
		});
		mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (mOnVideoSizeChangedListener != null) {
					// The sample aspect is passed as 1:1, since the platform callback supplies
					// only width and height.
					mOnVideoSizeChangedListener.onVideoSizeChanged(null, width, height, 1, 1);
				}
			}
		});
		mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Returns false when no listener is set, leaving the info event unhandled.
				return mOnInfoListener != null && mOnInfoListener.onInfo(null, what, extra);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Marks the player unusable, so the guarded calls stop touching it until a new
				// path is set.
				mPrepared = false;
				// Returning false, as happens when no listener is set, makes the platform
				// MediaPlayer call onCompletion next.
				return mOnErrorListener != null && mOnErrorListener.onError(null, what, extra);
			}
		});
		mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (mOnSeekCompleteListener != null) {
					mOnSeekCompleteListener.onSeekComplete(null);
				}
			}
		});
		try {
			mPlayer.setDataSource(path);
			// The display is attached here only if the surface already exists; otherwise
			// surfaceCreated attaches it later.
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
				mPlayer.setDisplay(getHolder());
			}
			// Asynchronous: onPrepared or onError arrives later.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// Any failure while setting the source is reported as MEDIA_ERROR_IO with extra 0. The
			// failed player stays in mPlayer until the next stopPlayback.
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(null, IMediaPlayer.MEDIA_ERROR_IO, 0);
			}
		}
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// The flags are reset even when there is no player, so a later setVideoPath starts clean.
		mPrepared = false;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		mBufferPercentage = 0;
	}

	@Override
	public void start() {
		if (mPrepared) {
			mPlayer.start();
		}
		// The request is remembered only while unprepared. Because setVideoPath clears it through
		// stopPlayback, start must be called after setVideoPath to take effect on preparation.
		mStartWhenPrepared = !mPrepared;
	}

	@Override
	public void pause() {
		if (mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		// Also cancels a start that is still waiting for preparation.
		mStartWhenPrepared = false;
	}

	@Override
	public long getDuration() {
		// Reports 0 until prepared.
		return mPrepared ? mPlayer.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		// Before preparation this reports the pending seek target, so a seek bar shows where
		// playback will begin.
		return mPrepared ? mPlayer.getCurrentPosition() : mSeekWhenPrepared;
	}

	@Override
	public void seekTo(long pos) {
		if (mPrepared) {
			// The long position is narrowed to the int that MediaPlayer.seekTo takes.
			mPlayer.seekTo((int) pos);
			mSeekWhenPrepared = 0;
		} else {
			// Stored for onPrepared; a value of 0 or less means no seek.
			mSeekWhenPrepared = pos;
		}
	}

	@Override
	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	@Override
	public boolean canPause() {
		// Pause and seeking in both directions are always reported as allowed, whatever the
		// source.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// Returns 0 when no player exists.
		return mPlayer == null ? 0 : mPlayer.getAudioSessionId();
	}

	@Override
	public boolean isAdPlaying() {
		return mAdPlaying;
	}

	public void setAdPlaying(boolean isAdPlaying) {
		mAdPlaying = isAdPlaying;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Offsets from the last touch-down point; on ACTION_DOWN they are measured against the
		// previous gesture and are not used.
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mSlideDirection = 400;
				break;
			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// The direction is chosen once per gesture, on the first move where either offset
				// exceeds the system touch slop.
				if (mSlideDirection == 400 && Math.max(Math.abs(dx), Math.abs(dy)) > slop) {
					// The larger axis wins, and screen y grows downward; e.g. dx 30 and dy -50
					// past a slop of 16 give 403, which is up.
					mSlideDirection = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 401 : 402) : (dy < 0 ? 403 : 404);
					if (mOnSlideListener != null) {
						mOnSlideListener.onSlideStart(mSlideDirection);
					}
				}
				// Each further move reports the total distance from touch-down, not the change
				// since the previous move.
				if (mSlideDirection != 400 && mOnSlideListener != null) {
					mOnSlideListener.onSliding(mSlideDirection, slideDistance(dx, dy));
				}
				break;
			case MotionEvent.ACTION_UP:
				// A gesture that never passed the slop counts as a click.
				if (mSlideDirection == 400 && mOnVideoClickListener != null) {
					mOnVideoClickListener.onVideoClick();
				}
				if (mOnSlideListener != null) {
					// onSlideEnd is sent for clicks too, with direction 400 and distance 0.
					mOnSlideListener.onSlideEnd(mSlideDirection, mSlideDirection == 400 ? 0 : slideDistance(dx, dy));
				}
				break;
		}
		// Consumes every event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	private int slideDistance(float dx, float dy) {
		if (mSlideDirection == 401 || mSlideDirection == 402) {
			// dx is scaled so that the full view width equals SEEK_SECONDS; e.g. 270 px on a 1080
			// px view gives 270*120/1080 = 30, and the result is negative for leftward slides. A
			// view with width 0 gives 0.
			return getWidth() == 0 ? 0 : (int) (dx * SEEK_SECONDS / getWidth());
		}
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// dy is scaled so that the full view height equals the music stream's maximum volume; e.g.
		// -480 px on a 960 px view with a maximum of 15 gives -7, truncated toward zero. Upward
		// slides are negative.
		return getHeight() == 0 ? 0 : (int) (dy * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / getHeight());
	}

	/**
	 * Listeners may be set before or after setVideoPath, because the player callbacks read these
	 * fields only when they fire.
	 */
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}

	public void setOnSurfaceListener(IMediaPlayer.OnSurfaceListener l) {
		mOnSurfaceListener = l;
	}

	public void setOnVideoClickListener(IMediaPlayer.OnVideoClickListener l) {
		mOnVideoClickListener = l;
	}

	public void setOnSlideListener(IMediaPlayer.OnSlideListener l) {
		mOnSlideListener = l;
	}
}
