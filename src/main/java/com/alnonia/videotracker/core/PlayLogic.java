/*
 * Records statistics for one video play session and sends them periodically. The constructor
 * builds the shared GeneralStatisticsVideoResult and the initial state handler. After that,
 * callers report loading, open success or failure, metadata, player state changes, events,
 * visibility and the end. A java.util.Timer calls DataSendingTimer_Tick or
 * DataSendingTimer_AscendTick, which lead to SendGeneralStatistics. That method skips a non-forced
 * send within 20 s of the last one and passes the result to DataSender, whose returned string is
 * kept for the next send. openSuccess must run before state changes are handled, and setMetaData
 * must run before getCurrentBitrate or getTotalTime.
 */
package com.alnonia.videotracker.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.entity.ActionInfo;
import com.alnonia.videotracker.entity.MetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.provider.IInfoProvider;
import com.alnonia.videotracker.provider.IShiftInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.alnonia.videotracker.store.CookieStore;
import com.alnonia.videotracker.util.HashMapSerialize;
import com.alnonia.videotracker.util.TrackerLog;
import com.alnonia.videotracker.util.UniqueIDGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses the lint hint that suggests a SparseArray in place of actionList's HashMap with
 * Integer keys.
 */
@SuppressLint("UseSparseArrays")
public class PlayLogic {
	
	/**
	 * Built once by initGeneralStatistics during construction. Nearly every method reads or
	 * changes it, and each send passes it to DataSender; resetPlayer resets it in place rather
	 * than replacing it.
	 */
	protected GeneralStatisticsVideoResult _videoResult = null;
	protected VideoInfo _videoInfo = null;//Video信息
	/**
	 * Zero means the count has not yet been loaded from the cookie store; getPlayedCount fills it
	 * in on its first call and caches it.
	 */
	protected int _playedCount = 0;//当前视频的累计播放次数（按照视频粒度关联）
	/**
	 * The last state passed to a handler. It starts as "initialized" to match the handler begun in
	 * the constructor, and HandleVideoStateChanged compares each new state against it.
	 */
	protected String _oldVideoState = null;//目前播放器状态
	protected VideoStateHandler _currentHandler = null;//视频播放器状态处理类
	/**
	 * The timer and its task are replaced together by initDataSendingTimer and
	 * DataSendingTimer_AscendTick, and end cancels both.
	 */
	protected Timer _dataSendingTimer = null;//定时发送数据的定时器
	protected TimerTask _dataSendingTimerTask = null;//定时发送数据的定时器任务

	protected String _playID = null;//视频播放过程ID（按照播放过程粒度关联）
	protected String _parentPlayID = null;//父播放过程ID
	protected String _vdProfileID = null;//VD ProfileID
	protected String _sdProfileID = null;//SD ProfileID
	/**
	 * Used as the CookieStore key, so played counts are kept per VD/SD profile pair; for example,
	 * "a" and "b" give "a--b".
	 */
	protected String _profileKey = null;//VD和SD ID结合产生的Key
	protected  MetaInfo _metaData = null;//视频的Meta Data
	/**
	 * Stays -1 until openSuccess runs, or until openFailed is given a positive time.
	 */
	protected int _loadingTime = -1;//视频初始加载时的等待时间

	protected IInfoProvider _infoProvider = null;
	protected  String _currentState = null;//记录当前状态
	/**
	 * The constructor backdates this and the SD timestamp by their minimum intervals, so the first
	 * send passes both checks.
	 */
	protected Date _previousSendGeneralStatisticsTime = null;//初始化上次发送数据的时间
	protected Date _previousSDDataSendTime = null;//上次发送SD数据的时间
	protected Boolean _isVideoReady = false;//播放器是否创建无误
	protected  Boolean _isSuccessfullyEnd = false;//播放器是顺利播放完之后停止的吗
	/**
	 * The string returned by the previous DataSender call, handed to the next DataSender;
	 * resetPlayer clears it to null.
	 */
	protected String _previousData = null;
	protected String _playCmd = "vopl";//播放类型标记："vopl"-VodPlay; "lvpl"-LivePlay; "sfpl"-ShiftPlay; "adpl"-AdPlay.


	
	/**
	 * In milliseconds: the minimum gap between non-forced sends, the fixed Timer period set up in
	 * initDataSendingTimer, and the first step of the growing interval.
	 */
	protected final int _minDataSendInterval = 20000;
	/**
	 * SD data goes out at most once per 30 s, even when general statistics are sent more often.
	 */
	protected final int _minSDDataSendInterval = 30000;	
	private final int _initInterval = 20000;		//增长算法中第一个发送数据的间隔20s
	/**
	 * Doubled on each ascending tick until it reaches _targetInterval, which then becomes the
	 * fixed period.
	 */
	private int _currentInterval = _initInterval;	//当前的发送数据间隔	
	private int _targetInterval = _initInterval;	//直播之外的播放器所计算得出的数据发送间隔
	private Context _context;
	//内容页可见性，并进行计时，如果超过30分钟，重置播放ID，其他的数据清零
	private int visibility = 1;	//0-不可见，1-可见
	/**
	 * Set when the page becomes hidden and cleared when it is shown again; DataSendingTimer_Tick
	 * and setVisibility reset the play after 30 hidden minutes.
	 */
	private Date invisibleTime = null; //内容页不可见的时间
	/**
	 * Start of the current play ID. It is the base for totalPlayTime and for the 24-hour reset,
	 * and resetPlayer sets it again.
	 */
	private Date playerCreateTime = null; //内容页创建时间
	/**
	 * Timed events started by beginEvent and not yet ended, keyed by the id that beginEvent
	 * returned.
	 */
	private HashMap<Integer, ActionInfo> actionList = null;
	/**
	 * Next id for beginEvent. It starts at 1 and advances only on success, so it never equals the
	 * -1 failure result.
	 */
	private  int eventId = 1; //messageId
	
	/**
	 * 根据不同的视频播放过程，进行统计分析初始化
	 * @param playID		播放过程ID
	 * @param parentPlayID	该播放隶属于父播放过程，若为空，即为该播放本身即为父播放过程
	 * @param vdProfileID	VD Profile
	 * @param sdProfileID	SD Profile
	 * @param videoInfo		视频信息
	 * @param infoProvider	视频信息提供器
	 * @param playCmd		分析类型，直播为"lvpl"，时移为"sfpl"，点播为"vopl", 广告为"adpl".
	 */
	public PlayLogic(String playID, String parentPlayID, String vdProfileID, String sdProfileID, VideoInfo videoInfo, IInfoProvider infoProvider, String playCmd, Context context)
	{
		_context =  context;
		_playID = playID;
		_parentPlayID = parentPlayID;
		_vdProfileID = vdProfileID;
		_sdProfileID = sdProfileID;
		// String concatenation turns a null ID into the text "null", so the key is still built
		// when a profile ID is missing.
		_profileKey = _vdProfileID + "--" + _sdProfileID;
		_isVideoReady = false;
		_videoInfo = videoInfo;
		_infoProvider = infoProvider;

		_oldVideoState = "initialized";
		// The play starts in the initial handler, and this begin call matches the _oldVideoState
		// value set just above.
		_currentHandler = new InitialVideoStateHandler(this);
		_currentHandler.beginHandle("initialized");
		
		// One interval in the past, so the first non-forced send is not held back by the 20 s
		// check.
		_previousSendGeneralStatisticsTime = new Date();
		_previousSendGeneralStatisticsTime.setTime(_previousSendGeneralStatisticsTime.getTime() - _minDataSendInterval);
		_previousSDDataSendTime = new Date();
		_previousSDDataSendTime.setTime(_previousSDDataSendTime.getTime() - _minSDDataSendInterval);
		
		_playCmd = playCmd;

		actionList = new HashMap<Integer, ActionInfo>();
		playerCreateTime = new Date();
		TrackerLog.i("Info", _playID + " is " + _playCmd);
		// Runs last because it reads _playCmd, _playID, _parentPlayID and _videoInfo, and through
		// getPlayedCount it needs _profileKey and _context, all set above.
		this.initGeneralStatistics();
	}
	
	/**
	 * 再次写入视频信息（只能设置一次，且VideoID必须与原有的一致）
	 * 
	 * @param videoInfo 再次写入的视频信息
	 */
	private Boolean _isVideoInfoSetted = false;
	
	/**
	 * Accepts new info only once and only when its VideoID equals the one already held. It
	 * replaces the result's vidInfo, while _videoInfo keeps the original object. Each rejected
	 * call only logs and leaves the flag unset, so another call can still succeed.
	 */
	public void setVideoInfo(VideoInfo videoInfo)
	{
		if (_isVideoInfoSetted == false)
		{
			if (videoInfo == null)
	        	TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] Parameter pVideoInfo should not be NULL");
	        else if (videoInfo.VideoID == null)
	        	TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] pVideoInfo->lpszVideoID should not be NULL.");
	        else if (_videoResult.vidInfo.VideoID == null)
	        	TrackerLog.e("Error", "[CPlayLogic.SetVideoInfo] Original VideoID should not be NULL.");
	        else if ( videoInfo.VideoID.equals(_videoResult.vidInfo.VideoID) )
	        {
	        	_videoResult.vidInfo = videoInfo; 
	        	this._isVideoInfoSetted = true;
	        }
	        else
	        	TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] VideoID conflicts.");
		}
		else {
			TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] VideoInfo cannot be set more than once.");
		}

	}
	
	/*
	 * 获取累计播放次数
	 */
	public int getPlayedCount()
	{
		// On the first call it loads the serialized per-video count map from the cookie store and
		// raises this video's count by one, or starts it at 1. It then writes the map back. Once
		// the count is nonzero it is cached, so later calls, including the one in resetPlayer,
		// neither read nor write the store.
		if (_playedCount == 0)
		{
			String playedCountDictObject =CookieStore.getInstance(_profileKey,_context).getValue("_GVD_TRACKER_PlayedCountKey");
			if (playedCountDictObject == null)
			{
				//如果不存在，则初始化
				HashMap<String,Integer> playedCountDict = new HashMap<String,Integer>();
				// No map is stored yet, so this video starts at 1 and the new map is saved;
				// control then reaches the final return.
				playedCountDict.put(_videoInfo.VideoID, 1);
				_playedCount = 1;
				CookieStore.getInstance(_profileKey,_context).addOrSetValue("_GVD_TRACKER_PlayedCountKey",HashMapSerialize.Serialize(playedCountDict));
			}
			else
			{
				HashMap<String,Integer> playedCountDict = HashMapSerialize.Deserialize(playedCountDictObject);
				if (playedCountDict.containsKey(_videoInfo.VideoID))
				{
					// Example: a stored count of 3 gives a played count of 4, which is written
					// back.
					_playedCount = playedCountDict.get(_videoInfo.VideoID) + 1;
					playedCountDict.put(_videoInfo.VideoID, _playedCount);
				}
				else
				{
					// The map holds at most 40 videos: when a new video arrives and 40 or more are
					// stored, one randomly chosen entry is removed before the insert.
					int keyCount = playedCountDict.size();
					//如果记录视频数小于40，则直接插入
					if (keyCount >= 40)
					{
						//大于40则随机删除其中一条
						int delKeyIndex = (int) Math.floor(Math.random() * keyCount);//取一个随机数在keyCount长度里
						// Math.random() is below 1, so the floor normally stays under keyCount;
						// this check keeps the index in range anyway.
						if (delKeyIndex == keyCount)
						{
							delKeyIndex--;
						}
						//删除index号的元素
						Iterator<String> keyIterator = playedCountDict.keySet().iterator();
						// Walks the key set in HashMap order to the chosen position. For example,
						// index 20 out of 40 removes the 21st key reached. The break right after
						// remove is needed because a further next() on a map changed outside the
						// iterator would throw ConcurrentModificationException.
						while (keyIterator.hasNext() == true)
						{
							String key = keyIterator.next();
							if (delKeyIndex <= 0)
							{
								playedCountDict.remove(key);
								break;
							}
							delKeyIndex--;
						}
					}
					
					playedCountDict.put(_videoInfo.VideoID, 1);
					_playedCount = 1;
				}
				//添加/修改可序列化对象，并写入Cookie
				CookieStore.getInstance(_profileKey,_context).addOrSetValue("_GVD_TRACKER_PlayedCountKey",HashMapSerialize.Serialize(playedCountDict));
				TrackerLog.i("PlayedCount","PlayedCount:" + _playedCount);
				return _playedCount;
			}
		}
		else
		{
			TrackerLog.i("PlayedCount","PlayedCount:" + _playedCount);
			return _playedCount;
		}
		return _playedCount;
	}
	
	/*
	 * 获取播放逻辑的视频位置
	 */
	public double getVideoPosition()
	{
        // Vod and ad plays return the provider's position directly. A shift play turns the
        // provider's Date into seconds since midnight, so 01:02:03 gives 3723. Live plays and a
        // missing provider give -1.
        if (_infoProvider!=null)
        {
            if ("vopl".equals(_playCmd) || "adpl".equals(_playCmd))
            {
                return  ((IVodInfoProvider) _infoProvider).getPosition();
            }
            else if ("sfpl".equals(_playCmd))
            {
                Date posDate = ((IShiftInfoProvider) _infoProvider).getPosition();
                return posDate.getHours()*3600+posDate.getMinutes()*60+posDate.getSeconds();
            }
        }
		return -1.0;
	}
	
	/*
	 * 获取播放逻辑的视频当前码率
	 */
	public int getCurrentBitrate()
	{		
		// Requires setMetaData to have run, since _metaData is dereferenced first. The live
		// bitrate is used only when the metadata marks it changeable and a provider exists.
		return _metaData.getIsBitrateChangeable() && _infoProvider != null
        		? (int)_infoProvider.getBitrate()
        		: _metaData.getBitrateKbps();
                
	}
	
	/*
	 * 获取播放逻辑的视频总时长
	 */
	public double getTotalTime()
	{
		// Only vod and ad plays have a duration, read by casting the metadata to VodMetaInfo;
		// other play types give -1.
		return "vopl".equals(_playCmd) || "adpl".equals(_playCmd)
			? ((VodMetaInfo)_metaData).videoDuration
			: -1.0;
	}
	
	/*
	 * 获取当前视频播放日期（仅时移）
	 */
	public Date getVideoDate()
	{
		if ("sfpl".equals(_playCmd))
		{
			Date d = ((IShiftInfoProvider)_infoProvider).getPosition();
			// The deprecated Date constructor keeps only year, month and day, giving local
			// midnight of the shifted position.
			return new Date(d.getYear(), d.getMonth(), d.getDate());
		}
		return null;
	}
	
	/*
	 * 视频开始缓冲
	 */
	public void beginLoading(Date beginTime)
	{
		// Starts the timer here; metadata is usually unset at this point, so the loading schedule
		// of plain 20 s ticks is used.
		_videoResult.loadingBeginTime = beginTime;
		TrackerLog.i("Info", "beginLoading");
        // 在此位置进行定时器的初始化，使定时器进入等待状态
		TrackerLog.i("Info", "beginLoading准备初始化数据发送");
        this.initDataSendingTimer();
	}
	
	/*
	 * 设置播放逻辑的视频Meta Data
	 */
	public void setMetaData(MetaInfo metaInfo)
	{
		_metaData = metaInfo;
		_videoResult.setMetaData(_metaData);
		
		// Clip views are created only for vod and shift plays, which is where bounce detection
		// uses them.
		if ("vopl".equals(_playCmd) || "sfpl".equals(_playCmd))
        {
            _videoResult.createClipViews();
        }
	}
	
	/*
	 * 设置页面网址
	 */
	public void setPageUrl( String url)
	{
		_videoResult.hostingPageUrl = url;
	}
	
	/*
	 * 设置页面标题
	 */
	public void setPageTitle( String title)
	{
		_videoResult.hostingPageTitle = title;
	}
	
	/*
	 * 标记初始缓冲已结束
	 */
	public void openSuccess(int loadingTime)
	{
		// Acts only on the first call. It records the loading time, marks the open as not failed
		// and restarts the timer, which can now pick the metadata-based schedule. It then replays
		// any state that OnCurrentStateChanged stored before the player was ready.
		if (_isVideoReady == false)
		{
			_isVideoReady = true;
	        _loadingTime = loadingTime;
	        //设置初始加载成功
	        this._videoResult.isPlayFailed = 0;
			_videoResult.loadingTime = _loadingTime;  
            TrackerLog.i("Info", "opensuccess init timer");
			 //通知定时器开启数据上传
			this.initDataSendingTimer();
	        // 在此位置触发状态变化（如果在初始化函数进行，数据未填充，可能出现null）。
	        if (_currentState !=null && _currentState !="" )
	        {
	        	OnCurrentStateChanged(_currentState); // 同时完成了状态改变的SendGeneralStatistics
				TrackerLog.i("Info", "openSuccess into state:" + _currentState);
	        }
		}
		else {
			TrackerLog.i("Info", "openSuccess function should not be executed more than once.");
		}
		
	}
	
	/*
	 * 标记打开失败
	 */
	public void openFailed(int loadingTime)
	{
		// A loading time of zero or less keeps the earlier value. end(false) then forces a final
		// send and stops the timers.
		if (loadingTime > 0)
		{
			_loadingTime = loadingTime;
		}
		//设置初始加载失败
		this._videoResult.isPlayFailed = 1;
		this.end(false);
	}
	
	
	
	/*
	 * 标记为无缓冲的事件
	 */
	public Boolean traceEvent(String action, String category, String label, int value)
	{
		// Each string is limited to 32 characters; a longer one records nothing and returns false.
		// A null argument throws when its length is read.
		if (action.length() > 32 || category.length() > 32 || label.length() > 32)
			return false;
		else{
			this._videoResult.addUserAction(action, category, label, value);
			return true;
		}
	}
	
	/*
	 * 设置错误事件
	 */
	public Boolean onError(String error)
	{
		if (error.length() > 32)
		{
			return false;
		}
		else {
			this._videoResult.addError(error);
			return true;
		}
	}
	
	/**
	 * Stores the start time under a new id and returns that id for endEvent, or -1 when any string
	 * is longer than 32 characters.
	 */
	public int beginEvent(String action, String category, String label, int value){
		if (action.length() > 32 || category.length() > 32 || label.length() > 32) {
			return -1;
		} else {
			ActionInfo actionInfo = new ActionInfo(action, category, label, value);
			actionInfo.setDate(new Date());
			actionList.put(eventId, actionInfo);
			this._videoResult.beginAction(eventId, actionInfo);
			return eventId++;
		}
	}
	
	/**
	 * The duration is measured in milliseconds from the stored start time; for example, a start at
	 * 1000 and an end at 4500 record 3500. An unknown or already ended id returns false.
	 */
	public boolean endEvent(int messageId){
		ActionInfo actionInfo = actionList.get(messageId);
		if (actionInfo != null) {
			Date date = new Date();
			long durTime = date.getTime() - actionInfo.getDate().getTime();
			this._videoResult.addUserAction(actionInfo, durTime);
			actionList.remove(messageId);
			this._videoResult.endAction(messageId);
			return true;
		} else {
			return false;
		}
	}
	/*
	 * 初始化数据发送Timer
	 */
	private void initDataSendingTimer()
	{
		// Cancels any running timer first, so calling from beginLoading and then from openSuccess
		// leaves only one timer.
		if(_dataSendingTimer != null){
			_dataSendingTimer.cancel();
			_dataSendingTimer = null;
		}
		
		// Without metadata, plain ticks run every 20 s. Vod plays also use plain ticks at the
		// fixed 20 s period. All other play types with metadata use the ascending schedule.
		if (_videoResult.getMetaData() == null) // 尚未设置Meta Data（加载阶段）
        {
			_dataSendingTimer = new Timer();
			_dataSendingTimerTask = new TimerTask(){
                @Override
                public void run() {
                    DataSendingTimer_Tick();
                }
            };        
            TrackerLog.i("Info", "使用Loading的数据发送间隔");
            TrackerLog.d("Debug", "使用Loading的数据发送间隔");
        }
        else if ("vopl".equals(_playCmd)) // 点播情况
        {
            // The duration in whole seconds is passed to the config to compute a target interval
            // in seconds, which is then converted to milliseconds.
            int videoTotalTime = (int)((VodMetaInfo)this._videoResult.getMetaData()).videoDuration;
            TrackerLog.i("Info", "VodMetaInfo.videoDuration = " + videoTotalTime);
            _currentInterval = _minDataSendInterval;
            _targetInterval = (int)(VideoTrackerConfig.getGeneralDataSendingInterval( videoTotalTime)*1000);
            _dataSendingTimer = new Timer();
			_dataSendingTimerTask = new TimerTask(){
                @Override
                public void run() {
                    DataSendingTimer_Tick();
                }
            };
            TrackerLog.d("Debug", "使用VodPlay的数据发送间隔，间隔为" + _minDataSendInterval);
        }
        else
        {            
            _currentInterval = _minDataSendInterval;
            _targetInterval = (int)(VideoTrackerConfig.getGeneralDataSendingInterval()*1000);
            _dataSendingTimer = new Timer();
			_dataSendingTimerTask = new TimerTask(){
                @Override
                public void run() {
                    DataSendingTimer_AscendTick();
                }
            };
            TrackerLog.d("Debug", "使用直播的数据发送间隔，间隔为" + _minDataSendInterval);
        }
		// A delay of 0 makes the first tick run at once on the timer thread. In the ascending case
		// that first tick replaces this schedule with its own.
		_dataSendingTimer.schedule(_dataSendingTimerTask, 0, _minDataSendInterval);		
	}
	
	/*
	 * 初始化当前视频的GeneralStatisticsVideoResult对象
	 */
	private void initGeneralStatistics()
	{
		// Fills in identity fields, hosting page fields, platform and environment fields, and the
		// played count of the new result.
		this._videoResult = new GeneralStatisticsVideoResult(this._playCmd);
		VideoTracker videoTracker=VideoTracker.getInstance(_vdProfileID,_sdProfileID, _context);
		this._videoResult.setCookieID(videoTracker.getCookieID());
		this._videoResult.setVdProfileID(_vdProfileID);
		this._videoResult.setSdProfileID(_sdProfileID);
		this._videoResult.setPlayID(_playID);
		this._videoResult.setParentPlayID(_parentPlayID);
		HostingPageInfoProvider hostingPageInfoProvider = new HostingPageInfoProvider(this._context);
		if (this._videoResult.hostingPageTitle == "" ||
			this._videoResult.hostingPageTitle == null ||
			this._videoResult.hostingPageTitle == "-")
		{
            this._videoResult.hostingPageTitle = hostingPageInfoProvider.getCurrentHostingPageTitle();
		}
	
		this._videoResult.hostingPageOriginalUrl = hostingPageInfoProvider.getHostingPageURL();
		if (this._videoResult.hostingPageUrl == "" ||
			this._videoResult.hostingPageUrl == null ||
			this._videoResult.hostingPageUrl == "-")
		{
			this._videoResult.hostingPageUrl = this._videoResult.hostingPageOriginalUrl;
		}
    
        // 获取操作系统名称
		this._videoResult.os = BrowserOSInfoProvider.getOSName();
    	
        // 获取浏览器名称
		this._videoResult.browser = BrowserOSInfoProvider.getBrowserName();

		//平台
		this._videoResult.platform = VideoTracker.getPlatform();
        // 获取当地时区
		this._videoResult.clientTimeZone = TimeZoneProvider.getTimeZone();
		TrackerLog.i("Info", "TimeZone is " + this._videoResult.clientTimeZone);
        // 填充VideoInfo
		this._videoResult.vidInfo = this._videoInfo;
		// Each new PlayLogic therefore increments this video's stored played count once.
		this._videoResult.playedCount = this.getPlayedCount();
	
	}
	
	/*
	 * 增长算法的时钟Tick响应方法，用于点播以外的情况。
	 */
	private void DataSendingTimer_AscendTick()
	{
		// Sends first, then rebuilds the timer, because a java.util.Timer's period cannot be
		// changed and a cancelled TimerTask cannot be scheduled again.
		this.DataSendingTimer_Tick();
        
        _dataSendingTimer.cancel();
		_dataSendingTimer = null;
		_dataSendingTimerTask.cancel();
		_dataSendingTimerTask = null;
		_dataSendingTimer = new Timer();
        // Example with a target of 120000: the gaps run 20 s, 40 s and 80 s. The interval then
        // reaches 160000, which is at or above the target, so plain ticks repeat every 120 s from
        // then on.
        if (_currentInterval < _targetInterval)
        {
        	_dataSendingTimerTask = new TimerTask(){
                @Override
                public void run() {
                    DataSendingTimer_AscendTick();
                }
            };
            _dataSendingTimer.schedule(_dataSendingTimerTask, _currentInterval, _currentInterval); 
            _currentInterval *= 2;
        }
        else
        {
        	_dataSendingTimerTask = new TimerTask(){
                @Override
                public void run() {
                    DataSendingTimer_Tick();
                }
            };
            _dataSendingTimer.schedule(_dataSendingTimerTask, _targetInterval, _targetInterval); 
        }
	}
	/*
	 * 定时器Tick响应方法
	 */
	private void DataSendingTimer_Tick()
	{
		// A reset triggered by either check refreshes both timestamps, so the two checks do not
		// both reset in the same tick.
		Date currentTime = new Date(); 
        if (invisibleTime != null) {
            if (currentTime.getTime() - invisibleTime.getTime() > 1000 * 60 * 30) {
                //大于30分钟，重置播放器
                resetPlayer();
            }
        }

        if (playerCreateTime != null) {
            if (currentTime.getTime() - playerCreateTime.getTime() > 1000 * 60 * 60 * 24) {
                //大于24小时，重置播放器
                resetPlayer();
            }
        }
        TrackerLog.i("Info", "开始非强制性发送数据");
		// Non-forced, so the 20 s check and the visibility check in SendGeneralStatistics may skip
		// it.
		SendGeneralStatistics(false);
	}
	/*
	 * 发送统计信息
	 */
	public void SendGeneralStatistics( Boolean forceSend)
	{
		TrackerLog.i("Info", "以强制值为 " + forceSend + "发送数据");
		// Nothing is sent unless the config selects this cookie ID, and forceSend does not
		// override that.
		if (this._videoResult != null && VideoTrackerConfig.getIsSelected(this._videoResult.getCookieID()))
        {
        	TrackerLog.i("Info", "统计信息存在");
                // 第一个条件（合并判断以加快速度）：
                //  1. 是不是强迫发送？是 - 则跳过下列检查
                //  2. 检查是否可视，如果不可视，则不进行发送
                // 第二个条件（合并判断以加快速度）：
                //  1.是不是强迫发送？是 -则跳过下列检查
                //  2.如果当前的时间戳与前一次发送数据的时间戳相减后不小于最小发送间隔，则进行发送，其他情况不进行发送
            	Date currentTime = new Date();
                // A forced send skips both checks. Otherwise the page must be visible and at least
                // 20 s must have passed. For example, after a state-change send at 5 s, a tick at
                // 20 s is skipped and the tick at 40 s sends.
                if (
                    (forceSend || this.visibility == 1) && 
                    (forceSend || currentTime.getTime() - _previousSendGeneralStatisticsTime.getTime() >= this._minDataSendInterval)
                )
                {
                    // The timestamp is updated before sending, so any later call within the
                    // interval is held back whatever the outcome.
                    _previousSendGeneralStatisticsTime = currentTime;            
                    this.postLogData();
                    // 判定是否是AdInmovie的状况,如果是则直接执行AdInfo发送，不进行直播和bounce的判定
                    if ("adpl".equals(_playCmd)) 
                    {                    	
                        // Ad plays skip the bounce, bitrate, geography and SD steps; the end flag
                        // goes to DataSender with the result.
                        DataSender dataSender = new DataSender(this._previousData);    
                        _previousData = dataSender.SendAdInfo( this._videoResult , this._isSuccessfullyEnd);
                    }
                    else // VodClipPlay / ShiftPlay / LivePlay
                    {
                    	// 进行bounce的判定
                    	BounceInfoProvider bounceInfoProvider = new BounceInfoProvider();
                    	// Stays true for any play type not tested below.
                    	Boolean isBounce = true;
                        if ("vopl".equals(_playCmd))
                        {
                            isBounce = bounceInfoProvider.getVodVideoIsBounce(this._videoResult.getClipViews(), this._videoResult.getPlayingTime());
                        }
                        else if ("lvpl".equals(_playCmd))
                        {
                            isBounce = bounceInfoProvider.getLiveVideoIsBounce(this._videoResult.getPlayingTime());
                        }
                        else if ("sfpl".equals(_playCmd))
                        {
                            isBounce = bounceInfoProvider.getShiftVideoIsBounce(this._videoResult.getPlayingTime());
                        }
                        this._videoResult.isBounce = isBounce;
                        // Bitrate comes from the live provider if present, then from the metadata,
                        // and otherwise is 0.
                        if ( this._infoProvider != null)
                        {
                            this._videoResult.currentBitrateKbps = this._infoProvider.getBitrate();                                                    
                        }
                        else if (this._videoResult.getMetaData() != null)
                        {
                            this._videoResult.currentBitrateKbps = this._videoResult.getMetaData().getBitrateKbps();                            
                        }
                        else
                        {
                            this._videoResult.currentBitrateKbps = 0;
                        }
                        // Whole seconds since the current play ID began, not since the video was
                        // opened.
                        this._videoResult.totalPlayTime = (int)(currentTime.getTime()-playerCreateTime.getTime())/1000;
                        this._videoResult.geography = GeographyProvider.getGeographyInfo(this._context);
                            
                        // 数据获取过程完成，进行数据构造和脚本请求的发送
                        TrackerLog.i("Info", "数据获取过程结束，构造URL，并等待发送");
                        Boolean enableSendSDData = false;
                        // SD data is included only when 30 s have passed since it was last
                        // included; only then is its timestamp moved forward.
                        if (currentTime.getTime() - _previousSDDataSendTime.getTime() >= this._minSDDataSendInterval)
                        {
                        	enableSendSDData = true;
                            _previousSDDataSendTime = currentTime;
                        }
                        DataSender dataSender = new DataSender(_previousData);
                        _previousData = dataSender.SendGeneralStatistics( this._videoResult, enableSendSDData);
                        // When the sender sets cvcsCheck, the play continues under a new play ID
                        // with its result reset.
                        if (dataSender.cvcsCheck) {
                            //cvcs检查触发时重置播放器
                            this.resetPlayer();
                        }
                    }                            
                }
        }
	}
	/**
	 * 将统计信息输出到日志回调
	 */
	private void postLogData() {
		// Writes a readable snapshot of the result to the optional log callback before each send;
		// nothing is produced without a callback.
		if(VideoTracker.onLogPost != null){
			VideoTracker.OnLogPost _log = VideoTracker.onLogPost;
			
			VideoInfo v =  this._videoResult.vidInfo;
			
			if(this._videoResult.getVdProfileID() != null)
				_log.log("VD Profile:" + this._videoResult.getVdProfileID());
			
			if(this._videoResult.getSdProfileID() != null)
				_log.log("SD Profile:" + this._videoResult.getSdProfileID());
			_log.log("采样率:" + VideoTrackerConfig.getSamplingRate());
			
			_log.log("视频原始名称:" + v.VideoOriginalName);
			_log.log("视频名称:" + v.VideoName);
			_log.log("频道名称:" + v.VideoTVChannel);
			_log.log("网站栏目:" + v.VideoWebChannel);
			_log.log("专题:" + v.VideoFocus);
			_log.log("标签:" + v.VideoTag);
			_log.log("CDN:" + v.Cdn);
			
			if(this._videoResult.getVdProfileID() != null &&
			this._videoResult.getMetaData() != null){
				
				if(!this._videoResult.getMetaData().getIsBitrateChangeable())
					_log.log("比特率" +
						this._videoResult.getMetaData().getBitrateKbps());
				_log.log("帧率：" +
					this._videoResult.getMetaData().getFramesPerSecond());
			}
	
			_log.log("播放次数:" + this._videoResult.playedCount);
			_log.log("加载时间:" + this._videoResult.getLoadingTime());
			_log.log("播放长度:" + Math.round(this._videoResult.getPlayingTime()));
			_log.log("是否播放失败:" + String.valueOf(this._videoResult.isPlayFailed != 0));
	
			_log.log("缓冲次数:" + this._videoResult.getStickTimes());
			_log.log("缓冲时长:" + this._videoResult.getTotalStickDuration());
	
	    }
	}
	/**
	 * 结束播放并发送最后一段信息
	 * @param isSuccessful 播放是否顺利结束
	 */
	public void end( Boolean isSuccessful)
	{
		// The flag is stored first so the forced send can use it. That send still needs sampling
		// selection, and the timers are stopped only after it.
		this._isSuccessfullyEnd = isSuccessful;
		this.SendGeneralStatistics(true);
		// 关闭定时器
		if (this._dataSendingTimer != null)
		{
			this._dataSendingTimer.cancel();
			this._dataSendingTimer = null;
		}
		if (this._dataSendingTimerTask != null)
		{
			this._dataSendingTimerTask.cancel();
			this._dataSendingTimerTask = null;
		}
	}
	/**
	 * 处理当前状态改变事件，根据新状态进行相应的被动式信息获取操作
	 * @param newState 新状态
	 */
	public void OnCurrentStateChanged( String newState)
	{
		// The state is always stored so that openSuccess can replay it. Before the player is
		// ready, nothing else happens.
		this._currentState = newState;
		// 如果OpenSuccess没有执行过，那么不进行状态处理。此操作可能出现在如Buffering等动作均在打开视频成功（open success）前执行。
		// 如果先出现了打开失败（open failed）的情况，那么此次函数执行同样不会执行任何操作。
		if (this.getIsVideoReady())
		{           
			// OnCurrentStateChanged内部包含了SendGeneralStatistics
			this.SendGeneralStatistics(false);
			// The throttled send happens before the handler switch.
			this.HandleVideoStateChanged(newState);
		}
	}
	
	/*
	 * 处理Handler对象，处理当前状态改变事件，根据新状态进行相应的主动式信息获取操作
	 */
	private void HandleVideoStateChanged(String newState)
	{
		// 确定具体状态，并进行相应的信息获取动作。
		// 将规则限定为只针对场景改变进行响应处理，而不会对新场景的首次出现进行响应处理。因为所有需要进行处理的场景对于数据获取只进行初次数据获取，所以不存在同场景处理的问题。
		if ((_oldVideoState != newState) && 
			(_oldVideoState != "seeking" || newState != "buffering"))
		{
			// The switch runs only when the state differs from the last handled one, and a
			// seeking-to-buffering change is ignored, so _oldVideoState stays "seeking". The old
			// handler ends with the new state before the new handler begins, and _oldVideoState is
			// updated last.
			VideoStateHandler newHandler = VideoStateHandler.getInstance(this, newState);
			_currentHandler.endHandle(newState);
			_currentHandler = newHandler;
			_currentHandler.beginHandle(newState);
			_oldVideoState = newState;         
		}
	}
	
	/**
	 *  getIsVideoReady
	 * @returns 获取播放是否创建无误
	 */
	public Boolean getIsVideoReady()
	{
		return _isVideoReady;
	}
	
	/**
	 * 
	 * @return 获取当前视频的视频结果
	 */
	public GeneralStatisticsVideoResult getVideoResult()
	{
		return this._videoResult;
	}
	
	/*
	 *  getPreviousData
	 *  获取前一数据
	 */
	public String getPreviousData()
	{
		return this._previousData;
	}

    /*
     * 获取播放类型
     */
    public String getPlayCmd()
    {
        return _playCmd;
    }
	
	/** 将新创建的广告对象的引用加入到ownedAdvs中（该函数主要服务于广告对象中自身发送数据）
	 * @param advStatusInfo 新创建的广告对象
	 */
	public void addAdvertismentInfo( AdvStatusInfo advStatusInfo)
	{
		// Appends the ad to the result's owned list, then attempts a throttled send.
		this._videoResult.ownedAdvs.add(advStatusInfo);
		this.SendGeneralStatistics(false); 
	}
	
	
	/**
	 * 当广告播放完毕或者出现Error或者被用户中断时，该广告对象将自身的“顺利播放完成”标记为true
	 * @param advPlayID 指定结束的广告的播放ID
	 * @param isSuccessful 该广告是否被顺利播放完毕
	 * @return 内部是否有此广告的存在
	 */
	public Boolean notifyAdvEnd( String advPlayID, Boolean isSuccessful)
	{
		// Finds the first owned ad with this play ID, stores the success flag and attempts a
		// throttled send; returns false when no ad matches.
		int length = this._videoResult.ownedAdvs.size();
        for (int i=0; i<length; i++)
        {
            if (this._videoResult.ownedAdvs.get(i).advPlayID == advPlayID)
            {
                this._videoResult.ownedAdvs.get(i).isFinished = isSuccessful;
                this.SendGeneralStatistics(false);
                return true;
            }
        }
        return false;
	}
	 
	/**
	 * 进行帧率的获取，并将帧率累加，同时累加检测次数
	 */
	public void checkFramerate()
	{
		// Only positive readings are added, so framerateTotal divided by framerateCheckTimes
		// ignores zero readings; for example, readings of 25, 0 and 30 give 55 over 2 checks.
		if (_infoProvider != null)
        {
             double currentFPS = _infoProvider.getFramesPerSecond();
             if (currentFPS > 0)
             {
                 this._videoResult.framerateTotal += currentFPS;
                 this._videoResult.framerateCheckTimes ++;
             }
        }
	}
	
	/**
	 * 设置页面可见性
	 * @param visible 页面是否可见
	 */
	public void setVisibility(boolean visible) {
		// On show, the play resets if it was hidden for more than 30 minutes, and the hidden time
		// is cleared. On hide, the time is recorded and a send is forced, because a non-forced
		// send would be blocked once visibility is 0.
		if (visible) {
			Date currentTime = new Date();
			if (this.invisibleTime != null) {
				if (currentTime.getTime() - this.invisibleTime.getTime() > 1000 * 60 * 30) {
					//大于30分钟，重置播放器
					resetPlayer();
				}
			}
			this.visibility = 1;
			this.invisibleTime = null;	
		} else {
			this.visibility = 0;
			this.invisibleTime = new Date();
			SendGeneralStatistics(true);
		}
	}

	/**
	 * 重置播放器
	 */
	private void resetPlayer() {
		TrackerLog.i("Info", "重置播放器");
		// Starts a new play ID in the same result. It restarts the 24-hour clock and, if the page
		// is hidden, the 30-minute clock, and clears the previous data. It sets the send timestamp
		// to now, so the next non-forced send waits 20 s.
		this._playID = UniqueIDGenerator.Generate();
	  	this._videoResult.setPlayID(this._playID);
	  	this.playerCreateTime = new Date();
	  	if (this.invisibleTime != null) {
	  		this.invisibleTime = new Date();
	  	}
	  	this._videoResult.playedCount = this.getPlayedCount();
	  	this._videoResult.resetVideoResult();
	  	this._previousData = null;
	  	this._previousSendGeneralStatisticsTime = new Date();
	}
}
