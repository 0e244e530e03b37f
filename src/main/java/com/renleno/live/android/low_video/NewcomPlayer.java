/*
 * Plays a live stream full screen in a Vitamio VideoView. onCreate reads the stream URL, channel
 * and title from the launching Intent, and initData picks the current VideoInfo and playlist from
 * the Intent or from saved state. A non-empty channel starts a NetWorkTask whose result arrives in
 * bindData, which replaces url and calls toPlay to attach the path, controller and listeners. Once
 * the video is prepared, the controller's exit, title and volume views are wired up, and on
 * completion mHandler either replays the stream or finishes the activity. Volume is kept in
 * currentVolume and isSilent and applied to the music stream through updateVolume, from both the
 * slider and the hardware keys.
 */
package com.renleno.live.android.low_video;

import android.app.Activity;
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

import com.ixtato.activity.R;
import com.renleno.live.android.connect.task.NetWorkTask;
import com.renleno.live.android.entity.LiveEntity;
import com.renleno.live.android.interfaces.IBindData;
import com.renleno.live.android.video.VerticalSeekBar;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class NewcomPlayer extends Activity implements IBindData
{
	private static final String TAG = "NewPlayer";
	/**
	 * Message codes handled by mHandler: EXIT and REPEAT are posted with delays, and EXIT_FromUser
	 * is sent by the back key.
	 */
	protected static final int REPEAT = 11;

	private static final int EXIT = 8;

	private static final int EXIT_FromUser = 88;

	private ArrayList<VideoInfo> mCurrentPlayList;

	private int position;

	private Intent mIntent;

	private VideoView mVideoView;

	private FrameLayout loading_view;

	// 缩放手势处理
	private GestureDetector mGestureDetector = null;
	private AudioManager mAudioManager = null;
	private AnimationController animationController = new AnimationController();
	private NewMediaController mediaController;

	private VideoInfo videoInfo;

	/**
	 * Position captured in onPause and kept in saved state so that onResume can seek back to it.
	 */
	private long mMediacurrentTime = 0;

	/**
	 * Counts completions of a video whose flags equal 1, and onPrepared sets it back to 0.
	 */
	private int completionCount;

	private ImageButton mExitButton;
	private ImageView img_full;

	private PhoneStateListener mPhoneStateListener;

	private TelephonyManager mTelephonyManager;
	private String channel_live;
	private String url;
	private TextView title_tex;
	private String title;

	protected TextView jianjieText;
	protected ImageButton mJieshaoButton;
	protected ImageButton mPlayerVolume;
	private VerticalSeekBar mSeekBarvolume;
	private int state = 0;

	@Override
	protected void onPause()
	{
		// mVideoView stays null when onCreate returns early after the Vitamio check, so the
		// lifecycle methods check it before use.
		if (mVideoView != null)
		{
			mMediacurrentTime = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		if (mVideoView != null)
		{

			mVideoView.start();
		}
		// Videos whose flags equal 1 are only restarted, while any other video also seeks to the
		// position stored in onPause.
		if (videoInfo != null && videoInfo.getFlags() != 1)
			mVideoView.seekTo(mMediacurrentTime);

		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Reads the same four keys written by onSaveInstanceState, and position defaults to 0 when
		// it is absent.
		mMediacurrentTime = savedInstanceState.getLong("mMediacurrentTime");
		videoInfo = (VideoInfo) savedInstanceState.getSerializable("VideoInfo");
		mCurrentPlayList = (ArrayList<VideoInfo>) savedInstanceState.getSerializable("VideoPlayList");
		position = savedInstanceState.getInt("VideoPlayListPos", 0);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onRestoreInstanceState and in the fallback branch
		// of initData.
		outState.putLong("mMediacurrentTime", mMediacurrentTime);
		outState.putSerializable("VideoInfo", videoInfo);
		outState.putSerializable("VideoPlayList", mCurrentPlayList);
		outState.putInt("VideoPlayListPos", position);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the Vitamio libraries are not ready, setup stops here, so the views, audio manager
		// and intent fields stay null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_player2);
		url = getIntent().getStringExtra("url");
		channel_live = getIntent().getStringExtra("channel_live");
		title = getIntent().getStringExtra("title");

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Seeds currentVolume from the music stream so that the slider and the volume keys start
		// from the device's current level.
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		loading_view = (FrameLayout) findViewById(R.id.loading_view);
		mIntent = getIntent();

		initData(savedInstanceState);
	}

	private void initData(Bundle savedInstanceState)
	{
		// Intent extras take priority. Example: an Intent with a three-item playlist,
		// VideoPlayListPos 2 and no VideoInfo selects the third item (index 2).
		videoInfo = (VideoInfo) mIntent.getSerializableExtra("VideoInfo");
		mCurrentPlayList = (ArrayList<VideoInfo>) mIntent.getSerializableExtra("VideoPlayList");
		position = mIntent.getIntExtra("VideoPlayListPos", 0);
		if (videoInfo == null && mCurrentPlayList != null && mCurrentPlayList.size() > 0)
		{
			videoInfo = mCurrentPlayList.get(position);
		}
		// This fallback runs only when a saved bundle exists; with no bundle and no VideoInfo,
		// setup continues with videoInfo null.
		if (videoInfo == null && savedInstanceState != null)
		{
			videoInfo = (VideoInfo) savedInstanceState.getSerializable("VideoInfo");
			mCurrentPlayList = (ArrayList<VideoInfo>) savedInstanceState.getSerializable("VideoPlayList");
			position = savedInstanceState.getInt("VideoPlayListPos", 0);
			if (videoInfo == null && mCurrentPlayList != null && mCurrentPlayList.size() > 0)
			{
				videoInfo = mCurrentPlayList.get(position);
			}
			// 都为空，则进行退出，避免出错
			if (videoInfo == null)
			{
				// The finish happens about 1.5 seconds later through mHandler, and the live URL
				// request below is skipped.
				mHandler.sendEmptyMessageDelayed(EXIT, 1500);
				return;
			}
		}

		// Playback depends on this request, because in this class toPlay is called only from
		// bindData.
		if (channel_live != null && !channel_live.equals(""))
		{
			// 获取直播地址，结果回调到 bindData
			new NetWorkTask().execute(this, 8, "http://vdn.apps.example/api/getLiveUrlCommonApi.do?channel=" + channel_live);
		}
	}

	/**
	 * Needs url to be set first. Each call sets the path, creates a new NewMediaController for the
	 * view and registers the prepare and completion listeners in settings.
	 */
	void toPlay()
	{
				Log.d("zzzzzzzzzzzzzzzzzzzzzzzzzzzzz", "  " + url);
		mVideoView.setVideoPath(url);
		mediaController = new NewMediaController(NewcomPlayer.this);

		mediaController.setAnimationStyle(R.style.AnimationFade);
		mVideoView.setMediaController(mediaController);
		mVideoView.requestFocus();

		settings();
	}

	private void settings()
	{
		// The controller's child views are looked up only after preparation and kept in fields
		// that updateVolume and the click listener read, so those fields are null before this
		// runs.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
             private ImageButton mShouCangButton;

			@Override
			public void onPrepared(MediaPlayer mediaPlayer)
			{
				hideLoadingView();
				mVideoView.start();
				completionCount = 0;
				View vv = mediaController.getMview();
				// The controller shows the VideoInfo title when there is one, else the Intent
				// title, while title_live_low always gets the Intent title.
				mediaController.setFileName(videoInfo != null ? videoInfo.getTitle() : title);
				mExitButton = (ImageButton) vv.findViewById(R.id.btn_exit);
				  title_tex= (TextView) vv.findViewById(R.id.title_live_low);
				
				title_tex.setText(title);
				  mExitButton.setOnClickListener(mOnClickListener);
				  img_full= (ImageView) vv.findViewById(R.id.full_screan);  		
				  mSeekBarvolume = (VerticalSeekBar) vv.findViewById( R.id.seekBar_volume);
				  mPlayerVolume=(ImageButton) vv.findViewById(R.id.player_button_Volume);
				  mPlayerVolume.setOnClickListener(mOnClickListener);

				  // Slider values are music stream volume steps, starting at the level read in
				  // onCreate.
				  mSeekBarvolume.setProgress(currentVolume);
				  mSeekBarvolume.setMax(mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC));
				  mSeekBarvolume.setOnSeekBarChangeListener(seekBarlistner);// 设置监听器

			
				if (videoInfo != null && videoInfo.getFlags() == 1)
				{
					mediaController.hideNextBtn();
					mediaController.hidePreBtn();
				}

			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// 如果为广播类型则重新播放，最多三次
				if (videoInfo != null && videoInfo.getFlags() == 1)
				{
					// The post-increment compares the old count: counts 0, 1 and 2 schedule REPEAT
					// after 2 seconds, and at 3 control falls through to EXIT.
					if (completionCount++ < 3)
					{
						mHandler.sendEmptyMessageDelayed(REPEAT, 2000);
						return;
					}

				}
				// Every other completion finishes the activity after 1.5 seconds.
				mHandler.sendEmptyMessageDelayed(EXIT, 1500);

			}

		});
	}

	private void hideLoadingView()
	{
		// Skips the slide animation when the overlay is missing or not shown.
		if (loading_view != null && loading_view.isShown())
		{
			animationController.slideOut(loading_view, 350, 0);
		}
	}

	private void pressbackExit()
	{
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.v(TAG, " onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Applies index to STREAM_MUSIC with flags 0. When isSilent is set, the stream and slider go
	 * to 0 and the button shows speaker_bottom_two. currentVolume still becomes index, so isSilent
	 * true with index 4 leaves the stream at 0 but sets currentVolume to 4.
	 */
	private void updateVolume(int index){  
	   //设置音量值  
	   if(mAudioManager != null){
	       if(isSilent){
	           if (mPlayerVolume != null)
	               mPlayerVolume.setImageResource(R.drawable.speaker_bottom_two);
	           mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);  
	           if (mSeekBarvolume != null)
	               mSeekBarvolume.setProgress(0);
	       }else{
	           if (mPlayerVolume != null)
	               mPlayerVolume.setImageResource(R.drawable.speaker_bottom_one);
	           mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	           if (mSeekBarvolume != null)
	               mSeekBarvolume.setProgress(index);
	       }
	       currentVolume=index;
	    }
	} 

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.player_button_Volume:
                // The volume button only toggles the slider's visibility and does not change the
                // volume.
                if (mSeekBarvolume.isShown()) {
                    mSeekBarvolume.setVisibility(View.INVISIBLE); 

                } else {
                    mSeekBarvolume.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.btn_exit:
                // The exit button finishes the activity at once, without the 1.5 second delay used
                // elsewhere.
                mHandler.sendEmptyMessage(EXIT);
                break;

            default:
                break;
            }
            }
    };
    VerticalSeekBar.OnSeekBarChangeListener seekBarlistner = new VerticalSeekBar.OnSeekBarChangeListener() { 
        public void onStopTrackingTouch(VerticalSeekBar vBar) { 
        } 
        public void onStartTrackingTouch(VerticalSeekBar vBar) { 
            // Asks the controller to show with a 6000 timeout while the slider is being dragged.
            mediaController.show(6000);
        } 
        public void onProgressChanged(VerticalSeekBar vBar, int progress, boolean fromUser) { 
         // 音量限制在0到15之间，0为静音
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);   
            // Example: progress 20 applies 15 with mute off, progress 0 sets mute and applies 0,
            // and progress 7 applies 7 with mute off.
            if(progress >= 15){  
                isSilent = false;  
                updateVolume(15);  
            }else if (progress <= 0) { 
                isSilent = true; 
                updateVolume(0); 
            }else{  
                isSilent = false;  
                updateVolume(progress);         
            }  
       } 
    }; 
    
    //  处理退出和重播消息
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // EXIT_FromUser and EXIT both end in finish, and REPEAT reloads url into the VideoView
            // when a VideoInfo is present.
            switch (msg.what)
            {
            case EXIT_FromUser:
                pressbackExit();
                break;
            case EXIT:
                finish();
                break;
			case REPEAT:
				if (videoInfo != null)
				{
					mVideoView.setVideoPath(url);
				}

			default:
                break;
            }
        };
    };

	 private long exitTime = 0;
	    /**
	     * Set only by the slider listener, so the volume keys keep whatever mute state the slider
	     * left.
	     */
	    private boolean isSilent=false;
	    private int currentVolume=0;
	    
	// 后退键退出，音量键调节音量
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only the first back event posts EXIT_FromUser and consumes the key, while auto-repeated
        // back events fall through and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mHandler.sendEmptyMessage(EXIT_FromUser);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The volume keys step currentVolume by one within 0 to 15 and apply it, then still
            // run super.onKeyDown, whose result is returned.
            if (currentVolume >= 1) {
                currentVolume--;
            }
           updateVolume(currentVolume);
            handle = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (currentVolume < 15) {
                currentVolume++;
            }
            updateVolume(currentVolume);
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

	@Override
	public void bindData(int tag, Object object)
	{
		Log.d("zzzzzzzzzzzzzzzzzzzzzzzzzzzzz", tag+" "+ "  " );
		// Starts playback only for tag 8, the request code passed in initData, when the result is
		// a LiveEntity, and ignores other results.
		if (tag == 8 && object != null && object instanceof LiveEntity)
		{
			LiveEntity liveEntity = (LiveEntity) object;
			// The entity's getIpad value becomes the stream URL that toPlay loads.
			String live_url = liveEntity.getIpad();
			
			Log.d("zzzzzzzzzzzzzzzzzzzzzzzzzzzzz", tag+" "+ "  " + live_url);
			
			url = live_url;
			toPlay();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops playback after the superclass teardown, and is skipped when onCreate stopped early
		// and left the view null.
		if (mVideoView != null)
		{
			mVideoView.stopPlayback();
		}
	}

}
