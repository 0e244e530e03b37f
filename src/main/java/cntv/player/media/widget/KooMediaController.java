/*
 * Provides a video playback controller overlay that is attached to an anchor ViewGroup and shows a
 * play/pause button, a seek bar scaled 0 to 1000, time labels and a title, plus optional
 * gesture-seek and volume panels. The owner calls setControllerView (optional), then
 * setAnchorView, then setMediaPlayer; the last one registers size, info, buffering, seek and slide
 * listeners when the player is a KooVideoView. Showing adds the root view to the anchor and
 * animates it in, while a private Handler drives the timed hide, the per-second progress refresh,
 * the buffer refresh and the volume panel fade. The flags mShowing, mIsAnimShowing and
 * mIsAnimHiding are shared by show, hide and the Handler so that enter and exit animations do not
 * overlap, and isVideoPlay gates every gesture so it acts only while playback is running.
 */
package cntv.player.media.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.util.AnimController;
import cn.ixtato.player.util.LogUtil;
import cn.ixtato.player.util.StringUtil;
import com.renleno.live.android.video.VerticalSeekBar;

import cntv.player.media.player.IMediaPlayer;

/**
 * 带缓冲对控制器
 *
 */
public class KooMediaController extends FrameLayout implements CntvController {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "zl";
    private Context mContext;
    private CntvPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private View mRoot;
    private View mGestureView;// 手势
    private View mVolumeView;// 音量滚动条
    /**
     * When true, show posts no progress or buffer refreshes and horizontal seek gestures are
     * ignored.
     */
    private boolean isLiveFlag = false; // 直播点播标志
    /**
     * True from the start of an animated show until the bottom group's enter animation ends; while
     * set, further show calls return early.
     */
    public boolean mIsAnimShowing = false;
    /**
     * Set when the bottom group's exit animation starts and cleared by the REMOVE_CONTROLLER
     * message, so hide cannot start a second exit meanwhile.
     */
    public boolean mIsAnimHiding = false;
    /**
     * Becomes true only when the bottom enter animation ends, not when the view is added; hide
     * does nothing until then.
     */
    public boolean mShowing = false;
    /**
     * Cleared by the first info event; while still true, a video size change starts playback and
     * reports onVideoPlay. clear() sets it back for the next video.
     */
    protected boolean isFirstPlay = true;
    /**
     * Result of the last doPauseResume toggle; it alone picks the pause button icon.
     */
    private boolean isPaused;
    /**
     * Copy of isPaused taken only after a button click, so updatePause can tell a pause the user
     * chose from other pauses.
     */
    private boolean isVideoPaused;
    /**
     * While true, show does nothing and clicks on the pause button are ignored.
     */
    private boolean isAdPlaying; // 广告对播放标志
    /**
     * Message codes for mHandler; each one selects a branch in handleMessage.
     */
    private static final int REMOVE_CONTROLLER = 6;   //区别Handler消息
    /**
     * Default auto-hide delay in milliseconds used by show().
     */
    public static final int mDefaultTimeout = 5000;
    private static final int FADE_OUT_CONTROLLER = 1;	//区别Handler消息
    private static final int SHOW_PLAY_PROGRESS = 2;    //区别Handler消息
    private static final int SHOW_BUFFER_PROGRESS = 3;  // 显示缓冲进度
    private static final int FADE_OUT_VOLUME = 4;   //区别Handler消息

    // group fullscreen
    private LinearLayout mLlPlayMode = null;
    private LinearLayout mLlVerticalVolume = null;
    private LinearLayout mLlTimeShiftAdjust;
    private LinearLayout mLlLeft = null;
    private LinearLayout mLlBottom = null;
    private LinearLayout mLlRight = null;
    private RelativeLayout mRlTop = null;
    private ImageButton mPauseButton = null;
    private VerticalSeekBar mVsbVolume;
    private SeekBar mScheduleProgress = null;
    private TextView mEndTime = null;
    private TextView mCurrentTime = null;
    private TextView mFileName = null;
    /**
     * Last seek bar value, 0 to 1000, recorded for both user and code changes; show treats 1000 as
     * the end of playback.
     */
    private int mProgress;
    private int mCurrentBufferPercentage;
    private String mTitle = "i am not been set!";
    /**
     * Duration in milliseconds, overwritten from the player on each progress tick and filled
     * lazily while sliding; zero blocks gesture seeks.
     */
    private long mDuration;
    private long mCurrentSeekPosition;

    private View.OnClickListener mPauseListener;
    private SeekBar.OnSeekBarChangeListener mSeekListener;

    /* 音量手势调节 */
    private AudioManager mAudioManager;
    private int mMaxVolume, mCurrentVolume;
    private KooVideoView mVideoView;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnSlideListener mOnSlideListener;
    private RelativeLayout mRlRootGesture;
    private ImageView ivGestureDirection;
    private TextView tvGestureCur;
    private TextView tvGestureTotal;
    /**
     * Position at the start of a horizontal gesture; targets are computed as nowPosition +
     * distance * 1000.
     */
    protected long nowPosition;
    /**
     * Seek target in milliseconds, written by the seek bar and by gestures and read when the drag
     * or gesture ends.
     */
    protected long newPosition;
    protected int newPercent;
    protected String newTime;

    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    private OnClickPauseListener mOnClickPauseListener;
    private OnVideoPlayListener mOnVideoPlayListener;
    protected long bufferTime;
    protected boolean isVideoPlay;

    /**
     * Created with no looper argument, so it runs on the thread that builds the controller; all
     * timed UI work goes through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT_CONTROLLER:
                    hide();
                    break;
                case SHOW_PLAY_PROGRESS:
                    updatePlayProgress();
                    break;
                case SHOW_BUFFER_PROGRESS:
                    updateBufferProgress();
                    break;
                case FADE_OUT_VOLUME:
                    // Fades the volume panel out over 350 ms; posted two seconds after a volume
                    // gesture ends or at once when a tap gesture ends.
                    AnimController.getInstance().fadeOut(mLlVerticalVolume, 350, 0);
                    break;
                // Final step of an animated hide: the root is detached only after the exit
                // animation ends, and the flags are reset here.
                case REMOVE_CONTROLLER:
                    if (mAnchor != null) {
                        mAnchor.removeView(mRoot);
                        mIsAnimHiding = false;
                        mShowing = false;
                        LogUtil.i(TAG, "MediaController hide mAnchor.removeView(mRoot)...");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnClickPauseListener {
        void onClickPause(boolean isPause);
    }

    /**
     * 视频播放接口
     *
     */
    public interface OnVideoPlayListener {
        void onVideoPlay();

        void onVideoLoading();

        void onVideoPlayComplete();
    }


    /**
     * Reads the music stream's maximum and current volume once; the volume seek bar and setVolume
     * clamp against mMaxVolume.
     */
    public KooMediaController(Context context) {
        super(context);
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public KooMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onFinishInflate() {
        // Only wires views when a root is already known; otherwise wiring happens in
        // setAnchorView.
        if (mRoot != null)
            initControllerView(mRoot);
    }

    /**
     * 创建一个View控制器对象，用于留给使用者自定义设置的
     * @param view mRoot
     */
    @Override
    public void setAnchorView(ViewGroup view) {
        // Order matters: the root must exist before listeners are built, and setViewListeners must
        // run before initControllerView, which attaches mPauseListener and mSeekListener to the
        // looked-up views and would attach null listeners otherwise.
        mAnchor = view;
        mRoot = getControllerView();
        setViewListeners();  //for mPauseButton
        initControllerView(mRoot); // for mplayMode
    }

    public View getAnchorView() {
        return mAnchor;
    }

    protected View makeControllerView() {
        // Inflating with this as parent attaches the layout to the controller itself, and
        // LayoutInflater then returns that parent, so mRoot is this FrameLayout.
        return LayoutInflater.from(mContext).inflate(R.layout.player_control_vod_fullscreen, this);
    }

    /**
     * 设置只能用自已传进来的view，前提时，已经保证自已传进来的view里面拥有按钮，且按钮iD全部和自定义的一致
     */
    public void setControllerView(View view) {
        // if mAnchor is set via setAnchorView(View anchorView)
        if (mAnchor != null) {
            // Detaches the old root from the anchor and resets the show/hide flags so the next
            // show starts from a clean state with the new view. This must come before
            // setAnchorView, because getControllerView inflates the default layout only when mRoot
            // is null.
            mAnchor.removeView(mRoot);
            mShowing = false;
            mIsAnimShowing = false;
            mIsAnimHiding = false;
        }
        mRoot = view;
    }

    /**
     * 设置手势布局，前提：类必须是RootGestureView，且iD和自定义一致
     * @param view mGestureView
     */
    public void setGestureView(View view) {
        mGestureView = view;
        // The gesture views are looked up at once, so the given view must already contain the
        // expected ids.
        initGestureView(mGestureView);

    }

    /**
     * 音量控制布局
     * @param view
     */
    public void setVolumeView(View view) {
        mVolumeView = view;
        initVolumeView(mVolumeView);
    }

    private void initVolumeView(View rootView) {
        mLlVerticalVolume = (LinearLayout) rootView.findViewById(R.id.ll_vetical_volume);
        mVsbVolume = (VerticalSeekBar) rootView.findViewById(R.id.vsb_volume);
        // The bar's range equals the stream's volume steps, so a progress value is directly a
        // volume index.
        mVsbVolume.setMax(mMaxVolume);
        mVsbVolume.setProgress(mCurrentVolume);
    }

    /**
     * 控制横向手势调节进度,用自定义的时候，其他的也要自定义
     */
    private void initGestureView(View rootView) {
        //只用初始化 playerGestureView，其他的自定义只能把iD跟系统的一样
        mRlRootGesture = (RelativeLayout) rootView.findViewById(R.id.rl_root_gesture);
        ivGestureDirection = (ImageView) rootView
                .findViewById(R.id.iv_gesture_direction);
        // Looks up the same ids as the controller's time labels, but inside the gesture view, so
        // these are separate TextViews.
        tvGestureCur = (TextView) rootView.findViewById(R.id.tv_current_time);
        tvGestureTotal = (TextView) rootView.findViewById(R.id.tv_total_time);
    }

    /**
     * 是否竖屏
     * @return
     */
    public boolean isPortraitScreen() {
        // 获取当前屏幕方向
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, counts as not portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 可用自定义控制器，前提：类必须为LinearLayout，iD和自定义一致
     */
    private void initControllerView(View rootView) {
        // group top
        mRlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        //group bottom
        mLlBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        //group time shift
        mLlLeft = (LinearLayout) rootView.findViewById(R.id.ll_left);
        //group play mode
        mLlRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
        mLlPlayMode = (LinearLayout) rootView.findViewById(R.id.ll_play_mode);
        // Any of these lookups may return null when a custom layout lacks the id; later code
        // checks most of them before use.
        mLlTimeShiftAdjust = (LinearLayout) rootView.findViewById(R.id.ll_time_shift_layout);
        // initialize buttons
        mPauseButton = (ImageButton) rootView.findViewById(R.id.ibtn_play_pause);
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }

        // initialize schedule
        mScheduleProgress = (SeekBar) rootView.findViewById(R.id.sb_player_seekbar);
        if (mScheduleProgress != null) {
            if (mScheduleProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mScheduleProgress; //custom seekbar, for example
                seeker.setOnSeekBarChangeListener(mSeekListener);
                // Max 1000 makes progress a per-mille fraction of the duration; for example 30 s
                // of a 120 s video is 250.
                seeker.setThumbOffset(1);
            }
            mScheduleProgress.setMax(1000);
        }
        //time
        mEndTime = (TextView) rootView.findViewById(R.id.tv_total_time);

        mCurrentTime = (TextView) rootView.findViewById(R.id.tv_current_time);

        //title
        mFileName = (TextView) rootView.findViewById(R.id.tv_video_name);
        if (mFileName != null) {
            // Applies a title set through setFileName before the views existed.
            mFileName.setText(mTitle);
        }
    }

    @Override
    public void setMediaPlayer(CntvPlayerControl player) {
        mPlayer = player;
        // Nothing changes yet unless the root and pause button are already wired.
        updatePauseButton();
        // Player listeners are only attached when the player is a KooVideoView; for other players
        // the listener objects are built but never registered.
        if (mPlayer instanceof KooVideoView) {
            mVideoView = (KooVideoView) mPlayer;
        }
        setPlayerListeners();
    }

    /**
     * 初始化播放器的监听器
     */
    private void setPlayerListeners() {
        mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                           int sar_num, int sar_den) {

                // First-play start: while no info event has arrived and a play listener exists,
                // the first size change starts playback and marks it as playing, which enables
                // gestures.
                if (isFirstPlay && mOnVideoPlayListener != null) {
                    isVideoPlay = true;
                    mPlayer.start();
                    mOnVideoPlayListener.onVideoPlay();
                    LogUtil.i(TAG, "KooMediaController onVideoSizeChanged... mOnVideoPlayListener.onVideoPlay()");
                }
                // Calling show again while visible reschedules the hide timer and restarts
                // progress refreshes.
                if (isShowing()) {
                    show();
                }
            }
        };
        mOnSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                LogUtil.i(TAG, "KooMediaController onSeekComplete + percent = "
                        + mVideoView.getBufferPercentage());
            }
        };
        mOnInfoListener = new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The first info event only ends the first-play phase and is otherwise ignored,
                // whatever its code.
                if (isFirstPlay) {
                    isFirstPlay = false;
                } else {
                    switch (what) {
                        // Buffering pauses the player and reports loading; isVideoPlay false also
                        // disables gestures until buffering ends.
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            LogUtil.i(TAG, "MEDIA_INFO_BUFFERING_START ");
                            if (mOnVideoPlayListener != null) {
                                isVideoPlay = false;
                                mPlayer.pause();
                                mOnVideoPlayListener.onVideoLoading();
                            }
                            break;
                        // In this class, this branch and the first size change are the places
                        // where playback is restarted after a seek or buffering stall.
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if (mOnVideoPlayListener != null) {
                                isVideoPlay = true;
                                mPlayer.start();
                                mOnVideoPlayListener.onVideoPlay();
                                LogUtil.i(TAG,
                                        "KooMediaController MEDIA_INFO_BUFFERING_END... mOnVideoPlayListener.onVideoPlay()");
                            }
                            if (isShowing()) {
                                show();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Always reports the info event as handled.
                return true;
            }
        };
        // 缓冲进度不在此处更新
        mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        };
        mOnSlideListener = new IMediaPlayer.OnSlideListener() {

            @Override
            public void onSlideStart(int direction) {
                // 只有当视频正常播放的时候才会响应手势
                if (isVideoPlay && mPlayer != null) {
                    switch (direction) {
                        // left or right
                        case 401:
                        case 402:
                            if (mGestureView != null && !isLiveFlag) { // 直播不需要响应手势
                                if (mLlVerticalVolume != null) {
                                    mLlVerticalVolume.setVisibility(View.GONE);
                                    mHandler.removeMessages(FADE_OUT_VOLUME);
                                }
                                mRlRootGesture.setVisibility(View.VISIBLE);
                                nowPosition = mPlayer.getCurrentPosition();
                                if (isShowing()) {
                                    mHandler.removeMessages(SHOW_PLAY_PROGRESS);
                                    mHandler.removeMessages(FADE_OUT_CONTROLLER);
                                }
                            }
                            break;
                        // up or down
                        case 403:
                        // Up or down: show the volume panel, refresh the base volume from the
                        // system since it may have changed outside this class, and keep the
                        // controller from hiding or refreshing mid-gesture.
                        case 404:
                            if (mLlVerticalVolume != null) {
                                mLlVerticalVolume.setVisibility(View.VISIBLE);
                                mCurrentVolume = mAudioManager
                                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                                mVsbVolume.setProgress(mCurrentVolume);
                                mHandler.removeMessages(FADE_OUT_VOLUME);
                                if (isShowing()) {
                                    mHandler.removeMessages(SHOW_PLAY_PROGRESS);
                                    mHandler.removeMessages(FADE_OUT_CONTROLLER);
                                }
                            }
                            break;

                    }
                }
            }

            @Override
            public void onSlideEnd(int direction, int distance) {
                // 只有当视频正常播放的时候才会响应手势
                if (isVideoPlay && mPlayer != null) {
                    switch (direction) {
                        // Code 400 is the one logged as SLIDE_STATE_NONE; it posts an immediate
                        // volume fade, hides the gesture panel and shows the controller.
                        case 400:
                            mHandler.sendEmptyMessage(FADE_OUT_VOLUME);
                            if (mRlRootGesture != null) {
                                mRlRootGesture.setVisibility(View.GONE);
                            }
                            show();
                            break;
                        // left or right：松手后跳转到目标位置
                        case 401:
                        case 402:
                            if (mGestureView != null && !isLiveFlag) { // 直播不需要响应手势
                                mRlRootGesture.setVisibility(View.GONE);
                                // The target is computed from the base taken at gesture start,
                                // then the base is refreshed. Example with duration 60000 ms: base
                                // 55000 and distance 10 give 65000, clamped to 60000 and then to
                                // 59000, so a target at or past the end lands one second before
                                // it.
                                newPosition = nowPosition + distance * 1000;
                                nowPosition = mPlayer.getCurrentPosition();
                                // A zero duration means it is unknown, and the gesture ends
                                // without seeking.
                                if (mDuration != 0) {
                                    if (newPosition <= 0) {
                                        newPosition = 0;
                                    }
                                    if (newPosition >= mDuration) {
                                        newPosition = mDuration;
                                    }
                                    if (newPosition >= mDuration) {
                                        newPosition = mDuration - 1000L;
                                    }
                                    mPlayer.seekTo(newPosition);
                                    // Like a seek bar drag, a gesture seek pauses and reports
                                    // loading; only the info listener's buffering-end branch or a
                                    // size change during first play restarts playback.
                                    if (mOnVideoPlayListener != null) {
                                        isVideoPlay = false;
                                        mPlayer.pause();
                                        mOnVideoPlayListener.onVideoLoading();
                                    }
                                }
                            }
                            break;
                        // up or down
                        case 403:
                        case 404:
                            if (mLlVerticalVolume != null) {
                                // If the controller is hidden, the volume panel fades two seconds
                                // later; if it is visible, show restarts the controller's own hide
                                // timer.
                                if (!isShowing()) {
                                    mHandler.sendEmptyMessageDelayed(FADE_OUT_VOLUME, 2000L);
                                } else {
                                    show();
                                }
                                // onSliding sets the volume to mCurrentVolume - distance with
                                // mCurrentVolume fixed for the gesture, so distance is cumulative;
                                // this stores the level reached as the base for the next gesture.
                                mCurrentVolume = mCurrentVolume - distance;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onSliding(int direction, int distance) {
                // 只有当视频正常播放的时候才会响应手势
                if (isVideoPlay && mPlayer != null) {
                    switch (direction) {
                        case 400:
                            LogUtil.i(TAG, "SLIDE_STATE_NONE distance = " + distance);
                            break;
                        case 401:
                            if (mGestureView != null && !isLiveFlag) { // 直播不需要响应手势
                                ivGestureDirection.setBackgroundResource(R.drawable.player_next);
                                // Falls back to the player's duration when none is known yet.
                                mDuration = mDuration == 0 ? mPlayer.getDuration() : mDuration;
                                tvGestureTotal.setText(StringUtil.generateTime(mDuration));
                                long rigthToPosition = nowPosition + distance * 1000;
                                // The labels clamp at the duration, but the bar is set from the
                                // unclamped target; SeekBar clamps values above its max of 1000.
                                if (rigthToPosition > mDuration) {
                                    mCurrentTime.setText(StringUtil.generateTime(mDuration));
                                    tvGestureCur.setText(StringUtil.generateTime(mDuration));
                                } else {
                                    mCurrentTime.setText(StringUtil.generateTime(rigthToPosition));
                                    tvGestureCur.setText(StringUtil.generateTime(rigthToPosition));
                                }
                                if (mDuration > 0) {
                                    // Example: base 20000, distance 15 and duration 100000 give a
                                    // target of 35000 and a bar value of 350.
                                    int pos = (int) (1000L * rigthToPosition / mDuration);
                                    mScheduleProgress.setProgress(pos);
                                }
                            }
                            break;
                        case 402:
                            if (mGestureView != null && !isLiveFlag) { // 直播不需要响应手势
                                ivGestureDirection.setBackgroundResource(R.drawable.player_previous);
                                mDuration = mDuration == 0 ? mPlayer.getDuration() : mDuration;
                                tvGestureTotal.setText(StringUtil.generateTime(mDuration));
                                // Distance may be negative here, so the target can drop below
                                // zero; the labels show it as computed, and the bar is only moved
                                // for targets of zero or more.
                                long leftToPosition = nowPosition + distance * 1000;
                                tvGestureCur.setText(StringUtil.generateTime(leftToPosition));
                                mCurrentTime.setText(StringUtil.generateTime(leftToPosition));
                                if (mDuration > 0 && leftToPosition >= 0) {
                                    int pos = (int) (1000L * leftToPosition / mDuration);
                                    mScheduleProgress.setProgress(pos);
                                }
                            }
                            break;
                        case 403:
                            // Up and down both go through setVolume, which clamps to the valid
                            // range.
                            setVolume(mCurrentVolume - distance);
                            break;
                        case 404:
                            setVolume(mCurrentVolume - distance);
                            break;
                    }
                }
            }
        };
        // Registered only for a KooVideoView; these calls give the video view its listeners.
        if (mVideoView != null) {
            mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mVideoView.setOnInfoListener(mOnInfoListener);
            mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mVideoView.setOnSlideListener(mOnSlideListener);
        }
    }

    /*
     * 实例化事件监听
     */
    private void setViewListeners() {
        mPauseListener = new OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ibtn_play_pause) {
                    // Clicks do nothing while an ad is playing.
                    if (isAdPlaying){
                        return;
                    }
                    doPauseResume();
                    // Records the user's choice so updatePause will not resume or re-pause a video
                    // the user paused by hand.
                    isVideoPaused = isPaused;
                    if (mOnClickPauseListener != null) {
                        mOnClickPauseListener.onClickPause(isPaused);
                    }
                }
            }
        };

        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar bar) {
                // While dragging, the controller is shown without starting progress refreshes, and
                // both the tick and the hide timer are cancelled, so the playback tick cannot move
                // the thumb and the controller stays up. The hide timer is only posted again by a
                // later show call.
                show(5000, false);
                mHandler.removeMessages(SHOW_PLAY_PROGRESS);
                mHandler.removeMessages(FADE_OUT_CONTROLLER);
            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Stored before the user check so code-driven updates also keep mProgress current
                // for the end-of-playback check in show.
                mProgress = progress;
                if (!fromuser || mPlayer == null) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                // Converts per-mille back to milliseconds; for example a duration of 200000 and
                // progress 250 give 50000. Only the label is updated during the drag; the seek
                // waits for the finger to lift.
                newPosition = mDuration * progress / 1000L;
                newPercent = mPlayer.getBufferPercentage();
                newTime = StringUtil.generateTime(newPosition);
                if (mCurrentTime != null) {
                    mCurrentTime.setText(newTime);
                }
            }

            // 拖动结束后跳转到目标位置
            public void onStopTrackingTouch(SeekBar bar) {
                if (mPlayer != null) {
                    // Seeks to the last target from onProgressChanged, then pauses and reports
                    // loading until buffering ends.
                    nowPosition = mPlayer.getCurrentPosition();
                    mPlayer.seekTo(newPosition);
                    if (mOnVideoPlayListener != null) {
                        isVideoPlay = false;
                        mPlayer.pause();
                        mOnVideoPlayListener.onVideoLoading();
                    }
                }
            }
        };
    }

    @Override
    public void setFileName(String name) {
        // Kept in mTitle so initControllerView can apply it if the label does not exist yet.
        mTitle = name;
        if (mFileName != null) {
            mFileName.setText(mTitle);
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void show() {
        show(mDefaultTimeout);
    }

    /**
     * @param timeout the time hold when controller show 控制器多久自动消失
     */
    @Override
    public void show(int timeout) {
        show(timeout, true);
    }

    public void show(int timeout, boolean isUpdateProgress) {
        // During an ad every show call does nothing: no view is added and no timer is touched.
        if (!isAdPlaying) {
            if (!mShowing && mAnchor != null) {
                // A second show while the enter animation runs is dropped entirely, including the
                // timer reset below.
                if (mIsAnimShowing) {
                    // 控制器正在动画显示中，则消息指令无效
                    return;
                } else {
                    ViewParent rootParent = mRoot.getParent();
                    // If an earlier animated hide has not yet run REMOVE_CONTROLLER, the root
                    // still has a parent; it is detached at once and this call returns without
                    // showing, so a later show call is needed. The REMOVE_CONTROLLER message stays
                    // queued and will still clear the hiding and showing flags.
                    if (rootParent != null && rootParent instanceof ViewGroup) {
                        // 控制器可能会出现滞后移除的情况，强制去无动画移除控制器
                        LogUtil.i(TAG, "MediaController show rootParent is not null...");
                        ViewGroup rootParentView = (ViewGroup) rootParent;
                        rootParentView.removeView(mRoot);
                        return;
                    } else {
                        mIsAnimShowing = true;
                    }
                }

                ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The root fills the anchor; adding it while it still had a parent would throw,
                // which the branch above prevents.
                mAnchor.addView(mRoot, tlp);
                if (mFileName != null)
                    mFileName.requestFocus();

                if (mShownListener != null) {
                    mShownListener.onShown();
                }

                Animation upInAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_up_in);
                Animation bottomInAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_down_in);
                Animation leftInAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_left_in);

                // Only the bottom group's animation ends the showing phase; if the bottom group is
                // not visible its animation never runs and mShowing is not set by this path.
                bottomInAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsAnimShowing = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsAnimShowing = false;
                        mShowing = true;
                    }
                });
                if (mRlTop != null && mRlTop.isShown())
                    mRlTop.startAnimation(upInAni);
                if (mLlBottom != null && mLlBottom.isShown())
                    mLlBottom.startAnimation(bottomInAni);
                if (mLlLeft != null && mLlLeft.isShown())
                    mLlLeft.startAnimation(leftInAni);
            }

            // Runs for every call while not in an ad, even when already showing: refresh the icon,
            // cancel a pending volume fade and restart the hide timer.
            updatePauseButton();
            mHandler.removeMessages(FADE_OUT_VOLUME);
            mHandler.removeMessages(FADE_OUT_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(FADE_OUT_CONTROLLER, timeout);
            // Live streams get no position or buffer refresh.
            if (isUpdateProgress && !isLiveFlag) {
                mHandler.sendEmptyMessage(SHOW_PLAY_PROGRESS);
                mHandler.sendEmptyMessage(SHOW_BUFFER_PROGRESS);
            }
            // A bar at 1000 means playback reached the end, so each show in that state reports
            // completion again.
            if (mProgress == 1000 && mOnVideoPlayListener != null) {
                mOnVideoPlayListener.onVideoPlayComplete();
            }
        }
    }

    /**
     * 隐藏视频控制器，带动画隐藏
     */
    @Override
    public void hide() {
        hide(true);
    }

    public void hide(boolean isAnimation) {
        // Without an anchor there is nothing to detach.
        if (mAnchor == null) {
            return;
        }
        // Only a fully shown controller that is not already leaving can be hidden; during the
        // enter animation this does nothing.
        if (mShowing && !mIsAnimHiding) {
            mHandler.removeMessages(FADE_OUT_CONTROLLER);
            mHandler.removeMessages(SHOW_PLAY_PROGRESS);
            mHandler.removeMessages(SHOW_BUFFER_PROGRESS);
            // Side panels are animated out by AnimController; the root is detached below or when
            // the bottom exit animation ends.
            AnimController.getInstance().scaleOut(mLlPlayMode, 200, 0);
            AnimController.getInstance().scaleOut(mLlVerticalVolume, 200, 0);
            AnimController.getInstance().slideBottomOut(mLlTimeShiftAdjust, 350, 0);
            AnimController.getInstance().slideRightOut(mLlRight, 350, 0);

            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }

            // Non-animated path: detaches at once and clears mShowing; the anchor check repeats
            // the guard above.
            if (!isAnimation && mAnchor != null) {
                mAnchor.removeView(mRoot); //for multiMediaController mAnchor
                mShowing = false;
                return;
            }

            Animation upOutAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_up_out);
            Animation bottomOutAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_down_out);
            Animation leftOutAni = AnimationUtils.loadAnimation(mContext, R.anim.base_push_left_out);

            bottomOutAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimHiding = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is deferred through the Handler instead of being done inside the
                    // animation callback.
                    mHandler.sendEmptyMessage(REMOVE_CONTROLLER);
                }
            });
            if (mRlTop != null && mRlTop.isShown())
                mRlTop.startAnimation(upOutAni);
            if (mLlBottom != null && mLlBottom.isShown())
                mLlBottom.startAnimation(bottomOutAni);
            if (mLlLeft != null && mLlLeft.isShown())
                mLlLeft.startAnimation(leftOutAni);
        }
    }

    public void setOnShownListener(KooMediaController.OnShownListener l) {
        mShownListener = l;
    }

    public void setOnClickPauseListener(
            KooMediaController.OnClickPauseListener mOnClickPauseListener) {
        this.mOnClickPauseListener = mOnClickPauseListener;
    }

    public void setOnVideoPlayListener(
            KooMediaController.OnVideoPlayListener mVideoPlayListener) {
        this.mOnVideoPlayListener = mVideoPlayListener;
    }

    public void setOnHiddenListener(
            KooMediaController.OnHiddenListener l) {
        mHiddenListener = l;
    }

    private void updateBufferProgress() {
        if (mPlayer == null) {
            return;
        }
        // Buffer refresh runs once per show; unlike the play progress it does not reschedule
        // itself. Percent is scaled to the 0 to 1000 bar, so 45 becomes 450.
        int percent = mCurrentBufferPercentage = mPlayer.getBufferPercentage();
        if (mScheduleProgress != null) {
            mScheduleProgress.setSecondaryProgress(percent * 10);
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Resets per-video state: first-play mode returns, so the next size change starts playback,
     * and gestures stay off until then.
     */
    public void clear() {
        nowPosition = 0;
        mDuration = 0;
        newPosition = 0;
        newPercent = 0;
        mProgress = 0;
        isFirstPlay = true;
        isVideoPlay = false;
        isPaused = false;
        isVideoPaused = false;
        LogUtil.i(TAG, "Mediacontroller clear isVideoPlay = " + isVideoPlay);
        if (mScheduleProgress != null) {
            mScheduleProgress.setProgress(0);
            mScheduleProgress.setSecondaryProgress(0);
        }
    }

    private void updatePlayProgress() {
        if (mPlayer == null) {
            return;
        }

        long position;
        // The duration is read on every tick, replacing any value set by setDuration or gestures.
        long duration = mPlayer.getDuration();
        position = mPlayer.getCurrentPosition();

        // 设置当前的最大时间
        mDuration = duration;

        // 设置当前播放进度
        if (mScheduleProgress != null && mDuration > 0) {
            // Per-mille progress, for example 30000 of 120000 gives 250; skipped while the
            // duration is zero to avoid dividing by zero.
            long pos = 1000L * position / mDuration;
            mScheduleProgress.setProgress((int) pos);
        }

        // 设置已播放时间
        if (mCurrentTime != null) {
            // The elapsed label never exceeds the duration, even if the reported position does.
            mCurrentTime.setText(StringUtil.generateTime(position > mDuration ? mDuration : position));
        }

        // 设置总时间
        if (mEndTime != null) {
            mEndTime.setText(StringUtil.generateTime(mDuration));
        }

        // Keeps ticking only while shown or animating in; hide removes pending ticks, which ends
        // the loop.
        if (mShowing || mIsAnimShowing) {
            // 一直刷新当前播放进度
            updatePauseButton();
            // Aligns the next tick to the next whole second of position; at 12345 ms the delay is
            // 655 ms.
            mHandler.sendEmptyMessageDelayed(SHOW_PLAY_PROGRESS, 1000L - position % 1000L);
        }
    }

    public void setVolume(int index) {
        // Does nothing unless a volume view was set.
        if (mLlVerticalVolume != null) {
            if (index < 0) {
                index = 0;
            } else if (index > mMaxVolume) {
                index = mMaxVolume;
            }
            if (mAudioManager != null) {
                // FLAG_SHOW_UI also shows the system's volume indicator.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
                if (mVsbVolume != null) {
                    mVsbVolume.setProgress(index);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first key-down of the headset hook, play/pause and space keys toggles playback;
        // repeats and key-ups of those keys fall through to the branch that shows the controller.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            if (mPauseButton != null)
                mPauseButton.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePauseButton();
            }
        } else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            show(5000);
            return super.dispatchKeyEvent(event);
        } else {
            // Back and menu hide the controller and are consumed.
            hide();
            return true;
        }
        return true;
    }

    private void updatePauseButton() {
        // Needs a wired root, a pause button and a player; otherwise the icon stays as it is.
        if (mRoot == null || mPauseButton == null || mPlayer == null)
            return;
        if (!isPaused) {
            mPauseButton.setImageResource(R.drawable.player_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.player_play);
        }
    }

    public void updatePause() {
        // Toggles on behalf of the caller unless the user paused by hand.
        if (mPlayer == null || isVideoPaused) {
            return;
        }
        doPauseResume();
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // Pausing stops the progress tick and shows the controller without restarting it; resuming
        // shows it with refreshes.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            isPaused = true;
            mHandler.removeMessages(SHOW_PLAY_PROGRESS);
            show(5000, false);
        } else {
            // Show the progress, do remove the fading message for
            // FADE_OUT_CONTROLLER
            mPlayer.start();
            isPaused = false;
            show(5000);
        }
        updatePauseButton();
    }

    public View getControllerView() {
        if (mRoot == null) {
            // Lazily inflates the default layout only when no custom view was set.
            mRoot = makeControllerView();
        }
        return mRoot;
    }

    public void setLiveFlag(boolean isLiveFlag) {
        this.isLiveFlag = isLiveFlag;
    }

    public void setAdPlaying(boolean isPlaying) {
        isAdPlaying = isPlaying;
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public void hideProgressBar(){
        if (mScheduleProgress != null) {
            mScheduleProgress.setVisibility(View.INVISIBLE);
        }
    }
    public void showProgressBar(){
        if (mScheduleProgress != null) {
            mScheduleProgress.setVisibility(View.VISIBLE);
        }
    }


}
