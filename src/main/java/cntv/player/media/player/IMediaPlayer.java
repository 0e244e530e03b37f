package cntv.player.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/** 
 * IMediaPlayer，播放器接口类
 * 一个播放器接口只能播放一个数据源，当切换数据源时，需要通过 reset方法来重置数据源
 * 且reset之后的播放器状态会进入idle状态，这时候调用start方法系统会抛出异常
 */
public interface IMediaPlayer {

	public static final int 	MEDIA_PLAYER_DEFAULT = 300;
	public static final int 	MEDIA_PLAYER_KOO = 0x012c;
	public static final int 	MEDIA_PLAYER_SYSTEM = 0x012d;
	public static final int 	MEDIA_PLAYER_VITAMIO = 0x012e;
	
	//播放器错误代码
    /**
     * Unspecified media player error.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public final static int MEDIA_ERROR_UNKNOWN = 1;
    /**
     * Media server died. In this case, the application must release the
     * MediaPlayer object and instantiate a new one.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public final static int MEDIA_ERROR_SERVER_DIED = 100;    
    /**
     * The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public final static int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_TIMED_OUT =  -110;
	public static final int MEDIA_ERROR_MALFORMED = -1007;
	public static final int MEDIA_ERROR_IO =  		-1004;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	/**
     * 播放器信息
     */
	/**
     * Unspecified media player info.
     * @see android.media.MediaPlayer.OnInfoListener
     */
	public final static int MEDIA_INFO_UNKNOWN = 1;
    public final static int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public final static int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /*
     * The video is too complex for the decoder: it can't decode frames fast
     * enough. Possibly only the audio plays fine at this stage.
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /*
     * MediaPlayer is temporarily pausing playback internally in order to
     * buffer more data.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;

    /*
     * MediaPlayer is resuming playback after filling buffers.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /*
     * Bad interleaving means that a media has been improperly interleaved or
     * not interleaved at all, e.g has all the video samples first then all the
     * audio ones. Video is playing but a lot of disk seeks may be happening.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /*
     * The media is not seekable (e.g live stream).
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    /*
     * New media metadata is available.
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	/**
	 * Media滑动事件
	 */
	public static final int SLIDE_STATE_NONE = 400;	  // 无滑动手势事件

	public static final int SLIDE_STATE_LEFT = 402;	                    // 很左滑动事件
	public static final int SLIDE_STATE_RIGHT = 401;	// 很右滑动事件
	public static final int SLIDE_STATE_UP = 403;	    // 很上滑动事件
	public static final int SLIDE_STATE_DOWN = 404;	// 很下滑动事件
	public static final int SLIDE_STATE_HORIZONRAL = 405;	// 水平滑动事件
	public static final int SLIDE_STATE_VERTICAL = 406;// 垂直滑动事件
	
	
    /**
     * 相关事件监听
     */
    public void setOnPreparedListener(OnPreparedListener listener);

    /**
     * Register a callback to be invoked when the end of a media source
     * has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param listener the callback that will be run
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    /**
     * Register a callback to be invoked when the video size is
     * known or updated.
     *
     * @param listener the callback that will be run
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * Register a callback to be invoked when an error occurs
     * during playback or setup.
     *
     * @param listener The callback that will be run
     */
    public void setOnErrorListener(OnErrorListener listener);

    /**
     * Register a callback to be invoked when an informational event
     * occurs during playback or setup.
     *
     * @param listener The callback that will be run
     */
    public void setOnInfoListener(OnInfoListener listener);
    
    
    /**
     * 字幕监听
     * @hide 
     */
    public static interface OnTimedTextListener
    {
        void onTimedText(String text);
        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    public static interface OnSurfaceListener
    {
        void onSurfaceCreate();
        void onSurfaceDestroyed();
    }
    
    public static interface OnPreparedListener
    {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }
    
    public static interface OnCompletionListener
    {
        /**
         * Called when the end of a media source has been reached
         * during playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }
    
    public static interface OnBufferingUpdateListener
    {
        /**
         * Called to update status in buffering a media stream received through
         * progressive HTTP download. The received buffering percentage
         * indicates how much of the content has been buffered or played.
         * For example a buffering update of 80 percent when half the content
         * has already been played indicates that the next 30 percent of the
         * content to play has been buffered.
         *
         * @param mp      the MediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content
         *                that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
    public static interface OnSeekCompleteListener
    {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the MediaPlayer that issued the seek operation
         */
        public void onSeekComplete(IMediaPlayer mp);
    }
    
    public static interface OnVideoSizeChangedListener
    {
        /**
         * Called to indicate the video size
         *
         * The video size (width and height) could be 0 if there was no video,
         * no display surface was set, or the value was not determined yet.
         *
         * @param mp        the MediaPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         * @param sarNum    the numerator of the sample aspect ratio of the video, if known
         * @param sarDen    the denominator of the sample aspect ratio of the video, if known
         */
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
    
    public static interface OnErrorListener
    {
        /**
         * Called to indicate an error.
         *
         * @param mp      the MediaPlayer the error pertains to
         * @param what    the type of error that has occurred:
         * <li>{@link #MEDIA_ERROR_UNKNOWN}
         * <li>{@link #MEDIA_ERROR_SERVER_DIED}
         * @param extra an extra code, specific to the error.  Typically
         * implementation dependant.
         * <li>{@link #MEDIA_ERROR_IO}
         * <li>{@link #MEDIA_ERROR_MALFORMED}
         * <li>{@link #MEDIA_ERROR_UNSUPPORTED}
         * <li>{@link #MEDIA_ERROR_TIMED_OUT}
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
    
    public static interface OnInfoListener
    {
        public boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * 视频点击事件
     */
    public static interface OnVideoClickListener
    {
        void onVideoClick();
    }

    /**
     * slide状态监听
     */
    public static interface OnSlideListener
    {
        void onSlideStart(int slideState);
        void onSliding(int deltaX, int deltaY);	// 滑动中，保持
        void onSlideEnd(int deltaX, int deltaY);	// 滑动停止
    }
    

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had
     * been stopped, or never started before, playback will start at the
     * beginning.
     * 
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void start() throws IllegalStateException;

    /**
     * Stops playback after playback has been stopped or paused.
     * 
     * @throws IllegalStateException
     *             if the internal player engine has not been initialized.
     */
    public void stop() throws IllegalStateException;

    /**
     * Pauses playback. Call start() to resume.
     * 
     * @throws IllegalStateException
     *             if the internal player engine has not been initialized.
     */
    public void pause() throws IllegalStateException;

    /**
     * Prepares the player for playback, asynchronously. After setting
     * the datasource and the display surface, you need to call
     * prepareAsync(), which returns immediately, rather than blocking
     * until enough data has been buffered.
     * 
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void prepareAsync() throws IllegalStateException;

    /**
     * Seeks to specified time position.
     * 
     * @param msec
     *            the offset in milliseconds from the start to seek to
     * @throws IllegalStateException
     *             if the internal player engine has not been initialized
     */
    public void seekTo(long msec) throws IllegalStateException;

    /**
     * Releases resources associated with this MediaPlayer object.
     */
    public void release();

    /**
     * Resets the MediaPlayer to its uninitialized state. After calling
     * this method, you will have to initialize it again by setting the
     * data source and preparing it.
     */
    public void reset();
    public long getCurrentPosition();
    public long getDuration();
    
    /*以下是IMeadiaPlayer扩展属性  和方法
     */
    /**
     * 设置音频流类型
     * @param type
     */
    void 				setAudioStreamType(int type);
	String 				getDataSource();
	/**
	 * 设置视频数据
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	void 				setDataSource(String source) throws IOException,IllegalArgumentException, SecurityException, IllegalStateException;
	/**
	 * 防止播放器在屏幕熄灭的时候停止播放
	 * @param on
	 */
	void 				setScreenOnWhilePlaying(boolean on);
	@TargetApi(Build.VERSION_CODES.BASE)
	void 				setSurface(Surface surface);
	/**
	 * 设置surfaceholder;
	 * 该类提供了一个接口，你可以通过该接口在任意surface上画东西
	 * */
	void 				setDisplay(SurfaceHolder surfaceholder);
	/**
	 * 设置一个描述机器环境的上下文并传递给播放器
	 * @param context
	 */
	@Deprecated
	void 				setWakeMode(Context context, int mode);
	/**
	 * 是否开启log库
	 * @param isEnabled
	 */
	void 				setLogEnabled(boolean isEnabled);
	
	/**
	 * 视频正在播放中？
	 * @return true 正在播放中，否则返回false */
	boolean 			isPlaying();
	/**
	 * 视频已就绪？
	 * @return 视频就绪状态 否则返回false */
	boolean 			isPlayable();
	
	/** 是否后台保持播放，需要上层处理状态和显示*/
	void 				setKeepInBackground(boolean isInBackground);
	/**
	 *  返回媒体文件的信息  */
	MediaInfo 			getMediaInfo();

	int 				getVideoWidth();
	int 				getVideoHeight();
	int 				getVideoSarNum();
	int 				getVideoSarDen();
	float 				getVideoAspectRatio();
	
    
}
