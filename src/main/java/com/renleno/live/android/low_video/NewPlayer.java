/*
 * Full-screen Vitamio video player activity. onCreate reads the url and title extras, then
 * initData picks a VideoInfo and calls toPlay, which attaches a NewMediaController and registers
 * the prepare and completion listeners. Once the stream is prepared, the controller's view
 * supplies the exit button, title text and volume widgets, which share one click listener and one
 * seek bar listener. The exit button, the back key and playback completion all go through mHandler
 * messages: EXIT and EXIT_FromUser finish the activity, and REPEAT reloads the url. Volume is
 * tracked in currentVolume and written to the music stream by updateVolume.
 */
package com.renleno.live.android.low_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.renleno.live.android.video.VerticalSeekBar;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class NewPlayer extends Activity {
	/**
	 * Message codes handled by mHandler; REPEAT is posted after a completion to reload the same
	 * url.
	 */
	protected static final int REPEAT = 11;
	private static final String TAG = "NewPlayer";
	private GestureDetector mGestureDetector = null;
	private AudioManager mAudioManager = null;
	private static final int EXIT = 8;

	private AnimationController animationController = new AnimationController();

	private static final int EXIT_FromUser = 88;

	private int completionCount;
	private VerticalSeekBar mSeekBarvolume;
	private TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneStateListener;
	private ImageView img_full;
	protected ImageButton mPlayerVolume;
	private ImageButton mExitButton;
	protected TextView jianjieText;
	/**
	 * Position captured in onPause and saved with the instance state; onResume seeks back to it
	 * for items whose flag is not 1.
	 */
	private long mMediacurrentTime = 0;
	private int state = 0;
	private NewMediaController c;
	private FrameLayout loading_view;
	protected ImageButton mJieshaoButton;
	private Intent mIntent;
	private VideoView mVideoView;
	private VideoInfo videoInfo;
	private ArrayList<VideoInfo> mCurrentPlayList;
	private int position;
	private String url;
	private String title;
	private TextView title_tex;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The widgets used here are looked up in onPrepared, so this listener is attached only
			// after the first successful prepare.
			switch (v.getId()) {
			case R.id.player_button_Volume:
				if (!mSeekBarvolume.isShown()) {
					mSeekBarvolume.setVisibility(View.VISIBLE);
				} else {
					mSeekBarvolume.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.btn_exit:
				mHandler.sendEmptyMessage(EXIT);
				break;

			default:
				break;
			}

		}
	};
	private int currentVolume;

	@Override
	protected void onPause() {
		if (mVideoView != null) {
			mMediacurrentTime = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (NewPlayer.this.mVideoView != null) {
			NewPlayer.this.mVideoView.start();
		}
		if (videoInfo != null && videoInfo.getFlags() != 1)
			mVideoView.seekTo(mMediacurrentTime);
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so these values replace what initData read from the intent,
		// but playback is not restarted here.
		mMediacurrentTime = savedInstanceState.getLong("mMediacurrentTime");
		videoInfo = (VideoInfo) savedInstanceState.getSerializable("VideoInfo");
		mCurrentPlayList = (ArrayList<VideoInfo>) savedInstanceState.getSerializable("VideoPlayList");
		position = savedInstanceState.getInt("VideoPlayListPos", 0);
		super.onRestoreInstanceState(savedInstanceState);
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mMediacurrentTime", mMediacurrentTime);
		outState.putSerializable("VideoInfo", videoInfo);
		outState.putSerializable("VideoPlayList", mCurrentPlayList);
		outState.putInt("VideoPlayListPos", position);
		super.onSaveInstanceState(outState);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Vitamio libraries are not ready, onCreate stops here and mVideoView stays null;
		// the null checks in onPause, onResume and onDestroy handle that case.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_player2);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Starting volume; it seeds the seek bar in onPrepared and is the base for the volume key
		// steps.
		currentVolume = mAudioManager.getStreamVolume(3);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mVideoView = (VideoView) findViewById(R.id.surface_view);
		loading_view = (FrameLayout) findViewById(R.id.loading_view);
		mIntent = getIntent();
		initData(savedInstanceState);
	}

	/**
	 * Sources are tried in order: the VideoInfo extra, then the playlist extra at
	 * VideoPlayListPos, then the same keys in saved state. For example, a three-item list with
	 * position 2 plays the third item.
	 */
	private void initData(Bundle savedInstanceState) {
		videoInfo = (VideoInfo) mIntent.getSerializableExtra("VideoInfo");
		mCurrentPlayList = (ArrayList<VideoInfo>) mIntent
				.getSerializableExtra("VideoPlayList");
		position = mIntent.getIntExtra("VideoPlayListPos", 0);
		if (videoInfo == null && mCurrentPlayList != null
				&& mCurrentPlayList.size() > 0) {
			videoInfo = mCurrentPlayList.get(position);
		}
		if (videoInfo == null && savedInstanceState != null) {
			videoInfo = (VideoInfo) savedInstanceState
					.getSerializable("VideoInfo");
			mCurrentPlayList = (ArrayList<VideoInfo>) savedInstanceState
					.getSerializable("VideoPlayList");
			position = savedInstanceState.getInt("VideoPlayListPos", 0);
			if (videoInfo == null && mCurrentPlayList != null
					&& mCurrentPlayList.size() > 0) {
				videoInfo = mCurrentPlayList.get(position);
			}
			// If no source yields a video, the activity closes after 1.5 seconds.
			if (videoInfo == null) {
				mHandler.sendEmptyMessageDelayed(EXIT, 1500);
				return;
			}
		}

		// Playback starts only for flag 1 items whose url contains ".m3u8"; for any other item
		// nothing is played.
		if (videoInfo.getFlags() == 1
				&& ((url != null && url.indexOf(".m3u8") != -1))) {
			toPlay();
		}
	}

	void toPlay() {
		if (url == "") {
			Toast.makeText(this, "视频地址不正确", Toast.LENGTH_LONG).show();
			mHandler.sendEmptyMessageDelayed(EXIT, 1500);
		} else {
			mVideoView.setVideoPath(url);
			c = new NewMediaController(this);
			c.setAnimationStyle(R.style.AnimationFade);
			mVideoView.setMediaController(c);
			mVideoView.requestFocus();
			settings();
		}
	}

	private void settings() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			private ImageButton mShouCangButton;

			public void onPrepared(MediaPlayer mediaPlayer) {
				hideLoadingView();
				mVideoView.start();
				// The count restarts at every prepare, so the retry limit in onCompletion counts
				// only completions since the last successful prepare.
				completionCount = 0;
				View vv = c.getMview();
				c.setFileName(videoInfo.getTitle());
				mExitButton = (ImageButton) vv
						.findViewById(R.id.btn_exit);
				title_tex = (TextView) vv
						.findViewById(R.id.title_live_low);
				title_tex.setText(NewPlayer.this.title);
				mExitButton.setOnClickListener(mOnClickListener);
				img_full = (ImageView) vv
						.findViewById(R.id.full_screan);
				mSeekBarvolume = (VerticalSeekBar) vv
						.findViewById(R.id.seekBar_volume);
				mPlayerVolume = (ImageButton) vv
						.findViewById(R.id.player_button_Volume);
				mPlayerVolume.setOnClickListener(mOnClickListener);
				// The bar starts at the volume read in onCreate, and its maximum is the music
				// stream's maximum.
				mSeekBarvolume.setProgress(currentVolume);
				mSeekBarvolume.setMax(mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				mSeekBarvolume.setOnSeekBarChangeListener(seekBarlistner);
				
				if (videoInfo.getFlags() == 1) {
					c.hideNextBtn();
					c.hidePreBtn();
				}
			}

			
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// The post-increment tests the old count. At 0, 1 and 2 a REPEAT is posted after 2
				// seconds; the fourth completion without a prepare in between posts EXIT instead.
				if (videoInfo != null
						&& videoInfo.getFlags() == 1
						&& completionCount++ < 3) {
					mHandler.sendEmptyMessageDelayed(REPEAT, 2000);
				} else {
					mHandler.sendEmptyMessageDelayed(EXIT, 1500);
				}
			}

		});
	}

	/**
	 * The overlay slides out only while it is still shown, so prepares triggered later by REPEAT
	 * do not animate it again.
	 */
	private void hideLoadingView() {
		if (loading_view != null && loading_view.isShown()) {
			animationController.slideOut(loading_view, 350, 0);
		}
	}

	/**
	 * Exits and retries, including the delayed ones, are posted as messages and handled here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT:
				finish();
				break;
			case EXIT_FromUser:
				pressbackExit();
				break;
			case REPEAT:
				// Setting the same path again reloads the stream, which leads back to onPrepared
				// and its start call.
				if (videoInfo != null) {
					mVideoView.setVideoPath(url);
				}
				break;
			default:
				break;
			}
		}

	};
	private long exitTime = 0;
	/**
	 * Set by the seek bar listener when progress reaches 0; updateVolume then writes 0 to the
	 * stream and shows the muted speaker icon.
	 */
	private boolean isSilent = false;

	private void pressbackExit() {
		finish();
	}

	/**
	 * Writes index to the music stream with no flags, updates the icon and the seek bar, and
	 * stores index in currentVolume even when muting writes 0.
	 */
	private void updateVolume(int index) {
		if (mAudioManager != null) {
			if (isSilent) {// 静音时将音量设为0
				if (mPlayerVolume != null)
					mPlayerVolume
						.setImageResource(R.drawable.speaker_bottom_two);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				if (mSeekBarvolume != null)
					mSeekBarvolume.setProgress(0);
			} else {
				if (mPlayerVolume != null)
					mPlayerVolume
						.setImageResource(R.drawable.speaker_bottom_one);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
						0);
				if (mSeekBarvolume != null)
					mSeekBarvolume.setProgress(index);
			}
			currentVolume = index;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Only the first back event finishes the activity; repeated back events return true and do
		// nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mHandler.sendEmptyMessage(EXIT_FromUser);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// The volume keys move currentVolume by one within 0 to 15, apply it, and then also
			// pass the key to the superclass. For example, VOLUME_UP at 15 stays at 15.
			if (currentVolume >= 1) {
				currentVolume = currentVolume - 1;
			}
			updateVolume(currentVolume);
			b = super.onKeyDown(keyCode, event);

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (currentVolume < 15) {
				currentVolume = currentVolume + 1;
			}
			updateVolume(currentVolume);
			b = super.onKeyDown(keyCode, event);

		} else {
			b = false;
		}

		return b;
	}

	VerticalSeekBar.OnSeekBarChangeListener seekBarlistner = new VerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar vBar) {
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar vBar) {
			// Touching the bar keeps the controller on screen for 6000 ms.
			c.show(6000);
		}

		public void onProgressChanged(VerticalSeekBar vBar, int progress,
				boolean fromUser) {
			// The stream volume is read again, then progress is clamped: 20 becomes 15 and
			// unmutes, 0 mutes, and 7 is applied unchanged.
			currentVolume = mAudioManager.getStreamVolume(3);
			if (progress >= 15) {
				isSilent = false;
				updateVolume(15);
			} else if (progress <= 0) {
				isSilent = true;
				updateVolume(0);
			} else {
				isSilent = false;
				updateVolume(progress);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This only logs; it is called only for changes the activity declares it handles itself.
		Log.v(TAG, " onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

}
