/*
 * Full-screen playback control overlay that is attached to an anchor ViewGroup and driven by a
 * CntvPlayerControl. setAnchorView builds or reuses the root view, creates the click and seek
 * listeners and then binds the child widgets. setMediaPlayer stores the player and, when it is a
 * VideoView, registers size-change and buffering listeners on it. All timed work runs through one
 * Handler: show adds the root to the anchor and schedules an auto-hide plus progress refreshes,
 * and hide animates the panels out and removes the root once the bottom animation ends. The seek
 * bar works on a 0 to 1000 scale that is mapped to player positions through mDuration.
 */
package com.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.util.AnimController;
import cn.ixtato.player.util.StringUtil;

/**
 * 自定义媒体播放控制器[全屏]
 * 
 */
public class MediaController extends FrameLayout implements CntvController {
	private static final String			TAG				= "NewMediaController";
	private RelativeLayout				mRlTop;
	private LinearLayout				mLlLeft;
	private LinearLayout				mLlRight;
	private LinearLayout				mLlBottom;
	private LinearLayout				mLlTimeShiftAdjust;
	private CntvPlayerControl			mPlayer;

	private Context						mContext;
	private ViewGroup					mAnchor;								// 显示该项view
	private View						mRoot;									// 该项view下的root，包含子项
	private ProgressBar					mScheduleProgress;					// 播放进度的滚动条
	private ProgressBar					bufferProgressBar;					// 缓冲进度条
	private View						mLoadingView;
	private TextView					mEndTime, mCurrentTime, mFileName;
	/**
	 * Total length in the player's position units, used to map seek-bar values to positions;
	 * refreshed from the player on each progress update, set by setDuration and reset to 0 by
	 * clear.
	 */
	private long						mDuration;
	/**
	 * True from show's attach until hide; guards both so the add, remove and animations run once
	 * per transition, and stops updatePlayProgress from rescheduling itself once false.
	 */
	public boolean						mShowing;
	/**
	 * When set, show skips the play and buffer progress refreshes.
	 */
	private boolean						isLiveFlag;							// 判断开始直播还是录播的标志
	/**
	 * Derived from the seek bar during a drag and passed to seekTo on release.
	 */
	protected long						newPosition;							// 跳转的那个位置
	protected String					newTime;
	protected long						bufferTime;
	protected int						newPercent;
	private ImageButton					mBtnExit;
	private ImageButton					mPrevButton;							// 上一个
	private ImageButton					mNextButton;							// 下一个
	/**
	 * Delay before FADE_OUT hides the controller, in milliseconds as Handler delays are.
	 */
	public static final int				sDefaultTimeout	= 5000;
	/**
	 * Message codes handled by mHandler; each show, hide and progress step is posted as one of
	 * these so pending steps can be cancelled with removeMessages.
	 */
	private static final int			FADE_OUT		= 1;
	private static final int			SHOW_PLAY_PROGRESS	= 2;
	private static final int			SHOW_BUFFER_PROGRESS	= 3;
	private static final int			SHOW_PROGRESS	= 4;					// 显示加载标志
	private static final int			HIDE_PROGRESS	= 5;					// 隐藏加载标志
	private static final int			REMOVE_CONTROLLER	= 6;
	private static final int			WHAT_SEEK_SUCCEED	= 7;
	private OnHiddenListener			mHiddenListener;
	private OnShownListener				mShownListener;
	private int							mAnimStyle;
	protected long						nowPosition;							// 开始拖动时的播放位置
	/**
	 * Last seek-bar value seen in onProgressChanged, 0 to 1000; 1000 is treated as playback
	 * complete both there and in show.
	 */
	private int							mProgress;
	private VideoView					mVideoView;
	/**
	 * Written only by the buffering listener, which sets it to 100; updateBufferProgress scales it
	 * by 10 onto the seek bar.
	 */
	private int							mCurrentBufferPercentage;				// 当前的缓冲百分比
	private OnVideoPlayListener			mOnVideoPlayListener;					// 播放状态监听器
	private OnClickPauseListener		mOnClickPauseListener;					// 播放暂停监听器
	private PlayListener.OnVideoSizeChangedListener	mOnVideoSizeChangedListener;
	private PlayListener.OnBufferingUpdateListener	mOnBufferingUpdateListener;
	private LinearLayout				mLlPlayMode;
	private LinearLayout				mLlVerticalVolume;
	private String						mTitle			= "i am not been set!";
	private ImageButton					mPauseButton;
	private View.OnClickListener		mPauseListener;
	private android.widget.SeekBar.OnSeekBarChangeListener	mSeekListener;

	/**
	 * Created with the no-argument Handler constructor, so messages run on the Looper of the
	 * thread that constructed the controller.
	 */
	private Handler						mHandler		= new Handler() {
															public void handleMessage(Message msg) {
																switch (msg.what) {
																case FADE_OUT:
																	hide();
																	break;
																case SHOW_PLAY_PROGRESS:
																	updatePlayProgress();
																	break;
																case SHOW_BUFFER_PROGRESS:
																	updateBufferProgress();
																	break;
																case REMOVE_CONTROLLER:
																	mAnchor.removeView(mRoot);
																	break;
																case SHOW_PROGRESS:
																	getLoadingView().setVisibility(View.VISIBLE);
																	break;
																case HIDE_PROGRESS:
																	getLoadingView().setVisibility(View.GONE);
																	break;
																case WHAT_SEEK_SUCCEED:
																	// 轮询直到播放位置到达跳转位置附近
																	int seekPosition = mPlayer.getCurrentPosition();
																	// The seek counts as done when the position has
																	// moved more than 5000 from where the drag began,
																	// differs from the target and lies within 15000 of
																	// it. Example: drag from 10000 to 60000, player
																	// reports 58000: 48000 > 5000 and 2000 < 15000, so
																	// loading is hidden and the controller shown;
																	// otherwise it polls again after 1000.
																	if (Math.abs(seekPosition - nowPosition) > 5000
																		&& seekPosition != newPosition
																		&& Math.abs(seekPosition - newPosition) < 15000) {
																		mHandler.sendEmptyMessage(HIDE_PROGRESS);
																		mVideoView.requestLayout();
																		show();
																	} else {
																		mHandler.sendEmptyMessageDelayed(WHAT_SEEK_SUCCEED, 1000);
																	}
																}
															}
														};

	/**
	 * Inflation constructor: the view itself is the root, so onFinishInflate binds its children.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mRoot = this;
	}

	/**
	 * Programmatic constructor: mRoot stays null, so getControllerView inflates the layout into
	 * this view on first use.
	 */
	public MediaController(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Listeners do not exist yet at this point; setAnchorView binds the children again after
	 * creating them.
	 */
	public void onFinishInflate() {
		if (mRoot != null) {
			initControllerView(mRoot);
		}
	}

	/**
	 * Inflating with this view as the parent attaches the layout and returns the parent, so the
	 * result is this controller itself.
	 */
	protected View makeControllerView() {
		return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_control_vod_fullscreen, this);
	}

	/**
	 * The old root is detached from the anchor first so it does not stay on screen; call before
	 * setAnchorView, which binds the children of whatever mRoot is then.
	 */
	public void setControllerView(View view) {
		if (mAnchor != null) {
			mAnchor.removeView(mRoot);
		}
		mRoot = view;
	}

	@Override
	public void setAnchorView(ViewGroup view) {
		mAnchor = view;
		mRoot = getControllerView();
		hideUnusedViews(mRoot);
		setViewListeners();
		initControllerView(mRoot);
	}

	/**
	 * Uses GONE so the buttons take no space, whereas hidePreBtn and hideNextBtn use INVISIBLE,
	 * which keeps it.
	 */
	private void hideUnusedViews(View rootView) {
		View next = rootView.findViewById(R.id.ibtn_play_next);
		if (next != null) {
			next.setVisibility(GONE);
		}
		View pre = rootView.findViewById(R.id.ibtn_play_pre);
		if (pre != null) {
			pre.setVisibility(GONE);
		}
	}

	public View getAnchorView() {
		return mAnchor;
	}

	/**
	 * 初始化所有的view控件
	 * 
	 */
	private void initControllerView(View rootView) {
		// A missing id yields null; the button, text and progress helpers below check for that
		// before use.
		mRlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
		mLlBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		mLlLeft = (LinearLayout)rootView.findViewById(R.id.ll_left);
		mLlRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
		mLlPlayMode = (LinearLayout) rootView.findViewById(R.id.ll_play_mode);
		mLlVerticalVolume = (LinearLayout) rootView.findViewById(R.id.ll_vetical_volume);
		mLlTimeShiftAdjust = (LinearLayout) rootView.findViewById(R.id.ll_time_shift_layout);

		mPauseButton = (ImageButton) rootView.findViewById(R.id.ibtn_play_pause);
		if (mPauseButton != null) {
			mPauseButton.setOnClickListener(mPauseListener);
		}
		// 进度条
		mScheduleProgress = (ProgressBar) rootView.findViewById(R.id.sb_player_seekbar);
		bufferProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_progressBar);
		// Play and buffer progress share this bar: primary is position per mille, secondary is
		// buffer percent times 10.
		if (mScheduleProgress != null) {
			if (mScheduleProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mScheduleProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
				seeker.setThumbOffset(1); // 设置小圆心按钮不让它存在左、右边距（这里设为1px）
			}
			// 进度最大值设为1000
			mScheduleProgress.setMax(1000);
		}
		mEndTime = (TextView) rootView.findViewById(R.id.tv_total_time);
		mCurrentTime = (TextView) rootView.findViewById(R.id.tv_current_time);
		mFileName = (TextView) rootView.findViewById(R.id.tv_video_name);
		if (mFileName != null) {
			mFileName.setText(mTitle);
		}
		// When called from setAnchorView, hideUnusedViews has already set these buttons GONE.
		mPrevButton = (ImageButton) rootView.findViewById(R.id.ibtn_play_pre);
		mNextButton = (ImageButton) rootView.findViewById(R.id.ibtn_play_next);
	}

	@Override
	public void setMediaPlayer(CntvPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		if (mPlayer instanceof VideoView) {
			mVideoView = (VideoView) mPlayer;
		}
		setPlayerListeners();

	}

	/**
	 * 给播放器设置监听器
	 * 
	 */
	private void setPlayerListeners() {
		// The CntvPlayer overload does nothing; the MediaPlayer overload treats a size report as
		// playback having started.
		mOnVideoSizeChangedListener = new PlayListener.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(CntvPlayer mp, int width, int height) {
			}

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// mVideoView is non-null here because the listener is only registered once it is
				// set.
				if (!mVideoView.isAdPlaying()) {
					mHandler.sendEmptyMessage(HIDE_PROGRESS);
				}
				if (mOnVideoPlayListener != null) {
					mOnVideoPlayListener.onVideoPlay();
				}
			}
		};

		mOnBufferingUpdateListener = new PlayListener.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(CntvPlayer mp, int percent) {
				// Only a 100 percent report acts: it marks buffering full, hides loading unless an
				// ad is playing and signals onVideoPlay; lower values are ignored.
				if (percent == 100) {
					Log.i("zl","缓冲完成，开始播放....");
					mCurrentBufferPercentage = 100;
					if (!mVideoView.isAdPlaying()) {
						mHandler.sendEmptyMessage(HIDE_PROGRESS);
					}
					if (mOnVideoPlayListener != null) {
						mOnVideoPlayListener.onVideoPlay();
					}
				}

			}

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Log.i("zl","MediaPlayer,percent = "+percent);	
				
			}
		};

		if (mVideoView != null) {
			mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
			mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		}

	}

	/**
	 * 给view添加监听器
	 */
	private void setViewListeners() {
		// Checks the id so only the pause button reacts; doPauseResume runs before the external
		// callback, so the callback sees the new state.
		mPauseListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.ibtn_play_pause) {
					doPauseResume();
					if (mOnClickPauseListener != null) {
						mOnClickPauseListener.onClickPause();
					}
				}
			}
		};

		mSeekListener = new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar bar) {
				// Seek-bar units to position: duration 120000 at progress 250 gives 30000. The
				// seek-complete poll uses this to tell that the position has moved away.
				nowPosition = (mDuration * bar.getProgress()) / 1000;
				// Keeps the panel up without refreshes and cancels the pending refresh and
				// auto-hide so the thumb is not moved under the finger; show re-arms the auto-hide
				// once the seek-complete poll succeeds.
				show(sDefaultTimeout, false);
				mHandler.removeMessages(SHOW_PLAY_PROGRESS);
				mHandler.removeMessages(FADE_OUT);
			}

			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				mProgress = progress;
				// Runs before the fromuser check, so reaching 1000 reports completion whether the
				// bar was dragged or moved by updatePlayProgress.
				if (mProgress == 1000 && mOnVideoPlayListener !=null) {
					mOnVideoPlayListener.onVideoPlayComplete();;
				}
				if (!fromuser) {
					// We're not interested in programmatically generated
					// changes to
					// the progress bar's position.
					return;
				}
				// 设置已经播放时间
				newPosition = (mDuration * progress) / 1000;				
				newPercent = mPlayer.getBufferPercentage();
				// The label shows the drag target before release, so the user sees where the seek
				// will land.
				newTime = StringUtil.generateTime(newPosition);
				if (mCurrentTime != null) {
					mCurrentTime.setText(newTime);
				}
			}

			public void onStopTrackingTouch(SeekBar bar) {
				// Seeks once on release, shows the loading view, then polls WHAT_SEEK_SUCCEED
				// every second until the position lands near the target.
				mPlayer.seekTo((int) newPosition);
				mHandler.sendEmptyMessage(SHOW_PROGRESS);

				mHandler.sendEmptyMessageDelayed(WHAT_SEEK_SUCCEED, 1000);
			}
		};
	}

	/**
	 * Stores the title even before the views exist; initControllerView applies it when the label
	 * is bound.
	 */
	public void setFileName(String name) {
		mTitle = name;
		if (mFileName != null) {
			mFileName.setText(mTitle);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	public void show() {
		show(sDefaultTimeout);
	}

	public void show(int timeout) {
		show(timeout, true);
	}

	/**
	 * Attaching happens only on a hidden-to-shown transition with an anchor set; every call still
	 * refreshes the icon and restarts the auto-hide timer, so repeated calls extend visibility by
	 * timeout.
	 */
	public void show(int timeout, boolean isUpdateProgress) {
		if (!mShowing && mAnchor != null) {
			mShowing = true;
			// Removing first avoids adding a view that is still attached, such as while hide's
			// exit animation has not finished.
			mAnchor.removeView(mRoot);
			ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
			mAnchor.addView(mRoot, tlp);

			if (mFileName != null) {
				mFileName.requestFocus();
			}
			if (mShownListener != null) {
				mShownListener.onShown();
			}

			//动画
			Animation upInAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_up_in);
			Animation bottomInAni = AnimationUtils.loadAnimation(mContext, 
					R.anim.base_push_down_in);
			Animation leftInAni = AnimationUtils.loadAnimation(mContext, 
					R.anim.base_push_left_in);
			if (mRlTop !=null) {
				mRlTop.startAnimation(upInAni);
			}
			if (mLlBottom != null) {
				mLlBottom.startAnimation(bottomInAni);
			}
			if (mLlLeft != null) {
				mLlLeft.startAnimation(leftInAni);
			}
		}
		updatePausePlay();
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
		// isUpdateProgress is false during a drag and while paused so the bar is not moved.
		if (isUpdateProgress && !isLiveFlag) {
			mHandler.sendEmptyMessage(SHOW_PLAY_PROGRESS);
			mHandler.sendEmptyMessage(SHOW_BUFFER_PROGRESS);
		}
		if (mProgress == 1000 && mOnVideoPlayListener !=null) {
			mOnVideoPlayListener.onVideoPlayComplete();
		}
	}

	/**
	 * 隐藏界面：播放退出动画，动画结束后从mAnchor中移除mRoot，
	 * 并回调onHidden方法
	 */
	@Override
	public void hide() {
		if (mAnchor == null) {
			return;
		}

		// Cancels the fade and both refresh messages so nothing updates the view after hiding.
		if (mShowing) {
		 
			mShowing = false;
			mHandler.removeMessages(FADE_OUT);
			mHandler.removeMessages(SHOW_PLAY_PROGRESS);
			mHandler.removeMessages(SHOW_BUFFER_PROGRESS);
			
			//关闭view逐渐缩小消失的动画
			AnimController.getInstance().scaleOut(mLlPlayMode, 200, 0);
			AnimController.getInstance().scaleOut(mLlVerticalVolume, 200, 0);
			AnimController.getInstance().slideBottomOut(mLlTimeShiftAdjust, 350, 0);
			AnimController.getInstance().slideRightOut(mLlRight, 350, 0);
			if (mHiddenListener != null) {
				mHiddenListener.onHidden();
			}
			
			//动画
			Animation upOutAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_up_out);
			Animation bottomOutAni = AnimationUtils.loadAnimation(mContext, 
					R.anim.base_push_down_out);
			Animation leftOutAni = AnimationUtils.loadAnimation(mContext, 
					R.anim.base_push_left_out);
			//动画监听器
			bottomOutAni.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal waits only for the bottom panel's animation; the top and left
					// animations are not waited on.
					mHandler.sendEmptyMessage(REMOVE_CONTROLLER);
				}
			});
			if (mRlTop != null) {
				mRlTop.startAnimation(upOutAni);
			}
			if (mLlBottom != null) {
				mLlBottom.startAnimation(bottomOutAni);
			}
			if (mLlLeft != null) {
				mLlLeft.startAnimation(leftOutAni);
			}
		}
	}

	/**
	 * Called from show each time the root is attached.
	 */
	public interface OnShownListener {
		public void onShown();
	}

	/**
	 * Called from hide when the exit animations start, before the root is removed.
	 */
	public interface OnHiddenListener {
		public void onHidden();
	}

	/**
	 * Called after a pause-button click has toggled playback.
	 */
	public interface OnClickPauseListener {
		public void onClickPause();
	}

	/**
	 * onVideoPlay fires on a video size change or a full buffering report; onVideoPlayComplete
	 * when the seek-bar value reaches 1000.
	 */
	public interface OnVideoPlayListener {
		public void onVideoPlay();

		public void onVideoPlayComplete(); // 播放完毕
	}

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	public void setOnClickPauseListener(OnClickPauseListener mOnClickPauseListener) {
		this.mOnClickPauseListener = mOnClickPauseListener;
	}

	public void setOnVideoPlayListener(OnVideoPlayListener mVideoPlayListener) {
		this.mOnVideoPlayListener = mVideoPlayListener;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	/**
	 * 更新缓冲进度条
	 * 
	 */
	private void updateBufferProgress() {

		if (mPlayer == null) {
			return;
		}

		int progress = mCurrentBufferPercentage;

		if (mScheduleProgress != null) {
			// Percent to per mille: 100 becomes 1000, a full secondary bar.
			mScheduleProgress.setSecondaryProgress(progress * 10);
		}

	}

	/**
	 * Overwritten by the player's duration on the next updatePlayProgress.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * Resets seek and progress bookkeeping, so mProgress no longer reads as complete in show.
	 */
	public void clear() {
		newPosition = 0;
		nowPosition = 0;
		mDuration = 0;
		newPercent = 0;
		mProgress = 0;
	}

	/**
	 * 更新播放进度条
	 * 
	 */
	private void updatePlayProgress() {
		if (mPlayer == null) {
			return;
		}

		int total = mPlayer.getDuration();
		int position = mPlayer.getCurrentPosition();
		mDuration = total;

		 System.out.println("updatePlayProgress:position = "+position);

		// 更新播放进度
		if (mScheduleProgress != null) {
			// A zero duration leaves the bar unchanged and avoids division by zero. Example:
			// position 45000 of 180000 gives 1000 * 45000 / 180000 = 250.
			if (mDuration > 0) {

				// use long to avoid overflow
				int pos = (int) (1000L * position / mDuration);
				mScheduleProgress.setProgress(pos);

			}
		}

		if (mCurrentTime != null) {// 最大就是显示总时间
			mCurrentTime.setText(StringUtil.generateTime(position > mDuration ? mDuration : position));
		}

		if (mEndTime != null) {
			mEndTime.setText(StringUtil.generateTime(mDuration));
		}
		if (mShowing) {
			updatePausePlay();
			// Reschedules itself only while shown, aligned to the next whole second: position
			// 45300 waits 1000 - 300 = 700.
			mHandler.sendEmptyMessageDelayed(SHOW_PLAY_PROGRESS, 1000 - (position % 1000));
		}
	}

	/**
	 * 分发事件
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Play/pause keys toggle only on the first ACTION_DOWN, so auto-repeat and the matching
		// ACTION_UP do not toggle again. Stop, back and menu keys are consumed on every action;
		// any other key re-shows the controller and is passed on.
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
			&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK 
			|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
			|| keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			hide();
			
			return true;
		} else {
			show(sDefaultTimeout);
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 更新Pause键变Play键
	 */
	private void updatePausePlay() {
		// Does nothing until the root, the button and the player all exist.
		if (mRoot == null || mPauseButton == null || mPlayer == null) {
			return;
		}

		if (mPlayer.isPlaying()) {
			mPauseButton.setImageResource(R.drawable.player_pause);
		} else {
			mPauseButton.setImageResource(R.drawable.player_play);
		}
	}

	/**
	 * 暂停键的处理
	 */
	private void doPauseResume() {
		// Pausing stops progress refreshes and shows without them; resuming shows with them so the
		// bar starts moving again.
		if (mPlayer == null) {
			return;
		}

		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mHandler.removeMessages(SHOW_PLAY_PROGRESS);
			show(sDefaultTimeout, false);
		} else {
			mPlayer.start();
			show(sDefaultTimeout, true);
		}
		updatePausePlay();
	}

	/**
	 * Inflates the layout into this view only when neither XML inflation nor setControllerView has
	 * supplied a root.
	 */
	public View getControllerView() {
		if (mRoot == null) {
			mRoot = makeControllerView();
		}
		return mRoot;
	}

	/**
	 * Falls back to the buffering bar when no custom loading view was set; SHOW_PROGRESS and
	 * HIDE_PROGRESS toggle whatever this returns.
	 */
	public View getLoadingView() {
		if (mLoadingView == null) {
			mLoadingView = bufferProgressBar;
		}
		return mLoadingView;
	}

	/**
	 * Hides the built-in buffering bar and shows the given view at once; loadingView must be
	 * non-null because setVisibility is called on it.
	 */
	public void setLoadingView(View loadingView) {
		if (bufferProgressBar != null) {
			bufferProgressBar.setVisibility(View.GONE);
		}
		this.mLoadingView = loadingView;
		this.mLoadingView.setVisibility(View.VISIBLE);
	}

	public void setLiveFlag(boolean isLiveFlag) {
		this.isLiveFlag = isLiveFlag;
	}

	/**
	 * 显示前一个按钮
	 * 
	 */
	public void showPreBtn() {
		if (mPrevButton != null) {
			mPrevButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏前一个按钮
	 * 
	 */
	public void hidePreBtn() {
		if (mPrevButton != null) {
			mPrevButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示下一个按钮
	 * 
	 */
	public void showNextBtn() {
		if (mNextButton != null) {
			mNextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏下一个按钮
	 * 
	 */
	public void hideNextBtn() {
		if (mNextButton != null) {
			mNextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides only the seek bar; its progress keeps being updated while the controller is shown.
	 */
	public void hideProgressBar() {
		if (mScheduleProgress != null) {
			mScheduleProgress.setVisibility(View.INVISIBLE);
		}
	}

	public void showProgressBar() {
		if (mScheduleProgress != null) {
			mScheduleProgress.setVisibility(View.VISIBLE);
		}
	}

}
