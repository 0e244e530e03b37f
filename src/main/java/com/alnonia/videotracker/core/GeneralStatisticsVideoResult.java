/*
 * Collects the statistics of one playback session: stall durations and their times, seconds spent
 * per bitrate, merged user actions, error counts, owned ads, frame rate samples, a play-time
 * timer, and clip views that split the position timeline into segments. The command string picks
 * the segmentation: "vopl" divides the known video duration into 50, 100 or 200 segments, "sfpl"
 * uses 60-second clips in a window that grows in either direction, and "lvpl" has none. Fluency
 * and stall queries hand the stall lists and the timer's play seconds to FluencyInfoProvider. For
 * "vopl", setMetaData must be given a VodMetaInfo and createClipViews must run before
 * GetClipViewByPosition; resetVideoResult clears collected data but keeps the IDs, metadata and
 * command.
 */
package com.alnonia.videotracker.core;

import android.annotation.SuppressLint;

import com.alnonia.videotracker.entity.ActionInfo;
import com.alnonia.videotracker.entity.MetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.tools.StopWatch;
import com.alnonia.videotracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// <summary>
// GeneralStatisticsVideoResult 类
// 用于追踪VideoTracker的数据
// </summary>
@SuppressLint("UseSparseArrays")
class GeneralStatisticsVideoResult {
	private MetaInfo _metaData;
	/**
	 * Duration thresholds in seconds: under the first gives 50 segments, under the second 100,
	 * otherwise 200.
	 */
	private final int _100classificationSeconds = 300;
	private final int _200classificationSeconds = 600;
	private final int _shiftClipLength = 60;

	// cliplength is get in initial.
	private double _clipLength = -1;

	private String _cmd;
	public Date loadingBeginTime;

	private ClipView[] _clipViews = null;
	public Date clipViewDate = null;
	/**
	 * For "sfpl", the absolute clip index held in _clipViews[0].
	 */
	public int clipViewBegin = 0;

	/**
	 * Wall-clock start of the open play interval, checked against _stopWatch when the interval is
	 * closed or read.
	 */
	private Date _playingTimerStartTime = null;
	/**
	 * Closed play time in milliseconds; getPlayingTime divides by 1000.
	 */
	private double _playTime = 0;
	private Boolean _isPlayingTimerStarted = false;
	/**
	 * Parallel to _stickTimeSpansDate: AddStickTimeSpan appends to both, so the same index is the
	 * same stall until the date list is pruned.
	 */
	private ArrayList<Double> _stickTimeSpans = null;
	private ArrayList<Date> _stickTimeSpansDate = null;
	private String _cookieID = null;
	private String _playID = null;
	private String _parentPlayID = null;
	private String _vdProfileID = null;
	private String _sdProfileID = null;
	private HashMap<Integer, Double> _bitrates = null;
	private ArrayList<ActionInfo> _userAction = null;
	private HashMap<Integer, ActionInfo> _actionList = null;
	private HashMap<String, Integer> _errors = null;

	// others
	public Boolean isBounce = false;
	public VideoInfo vidInfo = null;
	public int loadingTime = -1;
	public int serialNumber = 1;
	public int totalPlayTime = 0;
	/**
	 * -1 makes getLoadingTime report live elapsed time since loadingBeginTime rather than the
	 * stored loadingTime.
	 */
	public int isPlayFailed = -1;
	public String hostingPageUrl = null;
	public String hostingPageOriginalUrl = null;
	public String hostingPageTitle = null;
	public int clientTimeZone = 0;
	public String platform = null;
	public double currentBitrateKbps = 0;
	public double framerateTotal = 0;
	public int framerateCheckTimes = 0;
	public String geography = "-";
	public String os = null;
	public String browser = null;
	public int playedCount = 1;
	public ArrayList<AdvStatusInfo> ownedAdvs = null;
	
	private StopWatch _stopWatch = null;
	
	public GeneralStatisticsVideoResult(String cmd) {
		isPlayFailed = -1;
		serialNumber = 1;
		_stickTimeSpans = new ArrayList<Double>();
		_stickTimeSpansDate = new ArrayList<Date>();
		_isPlayingTimerStarted = false;
		_playingTimerStartTime = new Date();
		_playTime = 0;
		_bitrates = new HashMap<Integer, Double>();
		_userAction = new ArrayList<ActionInfo>();
		_actionList = new HashMap<Integer, ActionInfo>();
		_errors = new HashMap<String, Integer>();
		ownedAdvs = new ArrayList<AdvStatusInfo>();
		_cmd = cmd;
		// "sfpl" always uses 60-second clips; "vopl" gets its length from createClipViews.
		if ("sfpl".equals(_cmd)) {
			_clipLength = 60;
		}
		_stopWatch=new StopWatch();
	}

	// 根据广告ID获取广告信息实体
	public AdvStatusInfo getAdvStatusInfo(String advPlayID) {
		if (this.ownedAdvs != null) {
			for (AdvStatusInfo advStatusInfo : this.ownedAdvs) {
				if (advStatusInfo.advPlayID.equals(advPlayID)) {
					return advStatusInfo;
				}
			}
		}
		return null;
	}

	// 根据播放的秒数，获取放在哪个数值范围内
	public ClipView GetClipViewByPosition(double currentTime) {
		ClipView cpview = null;
		if ("lvpl".equals(_cmd)) {
			cpview = null;
		} else if ("vopl".equals(_cmd)) {
			int nowflag = (int) Math.floor(currentTime / _clipLength);

			// An index equal to the array length is let through because a position exactly at the
			// video's end floors to one past the last segment.
			if (nowflag < 0 || nowflag > _clipViews.length) {
				cpview = null;
			} else {
				// Positions within 10 seconds of the duration go to the last clip; otherwise, or
				// with a zero duration, the result stays null.
				if (nowflag == _clipViews.length) {
					VodMetaInfo videoFullMetaInfo = (VodMetaInfo) _metaData;
					double exVideoDuration = videoFullMetaInfo.videoDuration;
					if (exVideoDuration == 0)
						cpview = null;
					else if (Math.abs(currentTime - exVideoDuration) < 10) {
						// 因为最后一小段片段的耗时关系
						// 选择在最后一个clipView中记录
						cpview = this._clipViews[nowflag - 1];
					}
				} else {
					cpview = this._clipViews[nowflag];
				}
			}
		} else if ("sfpl".equals(_cmd)) {
			int nowflag = (int) Math.floor(currentTime / _clipLength);
			// The view index is relative to the window start; e.g. clipViewBegin 5 at 400s gives
			// absolute 6 and slot 1.
			int shiftFlag = nowflag - this.clipViewBegin;
			if (shiftFlag >= 0 && shiftFlag < this._clipViews.length)
				cpview = this._clipViews[shiftFlag];
			else if (shiftFlag < 0) {
				// Before the window: the array grows by the gap and old views move up; e.g. begin
				// 5 at 180s gives shift -2, old slot 0 moves to 2, clipViewBegin becomes 3 and
				// slot 0 is returned.
				int shiftIndex = Math.abs(shiftFlag);
				int numToLeng = this._clipViews.length + shiftIndex;
				ClipView[] newClipViews = new ClipView[numToLeng];
				for (int i = shiftIndex; i < numToLeng
						&& i - shiftIndex < this._clipViews.length; ++i) {
					newClipViews[i] = this._clipViews[i - shiftIndex];
				}
				for (int i = 0; i < shiftIndex; ++i) {
					newClipViews[i] = new ClipView(i);
				}

				this._clipViews = newClipViews;
				this.clipViewBegin = nowflag;
				cpview = this._clipViews[0];
			} else {
				// After the window, the array grows to shiftFlag + 30 slots, keeping 30 spare;
				// e.g. 30 slots and shift 35 give 65. Absolute indexes from 1440 upward, 24 hours
				// of 60-second clips, return null.
				if (nowflag < 1440) {
					int numToLeng = shiftFlag + 30;
					ClipView[] newClipViews = new ClipView[numToLeng];

					for (int i = 0; i < this._clipViews.length; ++i) {
						newClipViews[i] = this._clipViews[i];
					}
					for (int i = this._clipViews.length; i < numToLeng; ++i) {
						newClipViews[i] = new ClipView(i);
					}

					this._clipViews = newClipViews;
					cpview = this._clipViews[shiftFlag];
				} else
					cpview = null;
			}
		}
		return cpview;
	}

	// 根据索引获取clipView
	public ClipView GetClipViewByIndex(int flag) {
		// Null when no views were built, as for "lvpl", or when the index is outside the array.
		if (this._clipViews == null)
			return null;
		else if (flag < 0 || flag >= this._clipViews.length)
			return null;

		return this._clipViews[flag];
	}

	public String getCmd() {
		return this._cmd;
	}

	public String getPlayID() {
		return this._playID;
	}

	public void setPlayID(String v) {
		this._playID = v;
	}

	public String getParentPlayID() {
		return this._parentPlayID;
	}

	public void setParentPlayID(String v) {
		this._parentPlayID = v;
	}

	public String getCookieID() {
		return this._cookieID;
	}

	public void setCookieID(String v) {
		this._cookieID = v;
	}

	public String getVdProfileID() {
		return this._vdProfileID;
	}

	public void setVdProfileID(String v) {
		this._vdProfileID = v;
	}

	public String getSdProfileID() {
		return this._sdProfileID;
	}

	public void setSdProfileID(String v) {
		this._sdProfileID = v;
	}

	public double getClipLength() {
		return this._clipLength;
	}

	public MetaInfo getMetaData() {
		return this._metaData;
	}

	public void setMetaData(MetaInfo v) {
		this._metaData = v;
	}

	// 记录码率值
	public void addBitrateKbps(int bitrateKbps, double duration) {
		// Adds the duration to the running total for that bitrate, so repeated samples accumulate.
		if (_bitrates.containsKey(bitrateKbps))
			_bitrates.put(bitrateKbps, _bitrates.get(bitrateKbps) + duration);
		else
			_bitrates.put(bitrateKbps, duration);
	}

	// 获取所有码率值
	public HashMap<Integer, Double> getAllBitrates() {
		return _bitrates;
	}

	// 记录开始行为
	public void beginAction(int targetId, ActionInfo actionInfo) {
		// Open actions are keyed by target; a second begin for the same target replaces the first,
		// and getUserActions reports open ones until endAction drops them.
		_actionList.put(targetId, actionInfo);
	}

	// 记录结束行为
	public void endAction(int targetId) {
		_actionList.remove(targetId);
	}

	// 记录用户行为
	public void addUserAction(ActionInfo actionInfo,long duration) {
		addUserAction(actionInfo.getActionName(), actionInfo.getCategory(),
				actionInfo.getLabel(), actionInfo.getValue(),duration);
	}

	// 记录用户行为
	public void addUserAction(String actionName, String category, String label,
			int value,long duration) {
		// A match by ActionInfo.equals is replaced by the new object carrying its count plus one
		// and its summed duration, and moves to the list end.
		ActionInfo actionInfo = new ActionInfo(actionName, category, label, value,duration);
		boolean existInList=false;
		for (int i = 0; i < _userAction.size(); i++) {
			if (_userAction.get(i).equals(actionInfo)) 
			{
				actionInfo.setTimes(_userAction.get(i).getTimes()+1);
				actionInfo.setDuration(_userAction.get(i).getDuration()+duration);
				_userAction.remove(i);
				_userAction.add(actionInfo);
				existInList=true;
				break;
			}
		}
		if(!existInList)
			_userAction.add(actionInfo);
	}

	// 记录用户行为
	public void addUserAction(String actionName, String category, String label,
			int value) {
		// Same merge as the overload above, but only the count is carried over.
		ActionInfo actionInfo = new ActionInfo(actionName, category, label, value);
		boolean existInList=false;
		for (int i = 0; i < _userAction.size(); i++) {
			if (_userAction.get(i).equals(actionInfo)) 
			{
				actionInfo.setTimes(_userAction.get(i).getTimes()+1);
				_userAction.remove(i);
				_userAction.add(actionInfo);
				existInList=true;
				break;
			}
		}
		if(!existInList)
			_userAction.add(actionInfo);
	}

	// 获取所有用户行为
	public ArrayList<ActionInfo> getUserActions() {
		// Works on a copy so open actions never enter _userAction, but each open ActionInfo is
		// still updated in place with its time since start and any merged count.
		ArrayList<ActionInfo> tempUserActions = new ArrayList<ActionInfo>(_userAction);
		for(Map.Entry<Integer, ActionInfo> element:_actionList.entrySet())
		{
			ActionInfo actionInfo = element.getValue();
			long duration=(new Date()).getTime()-actionInfo.getDate().getTime();
			actionInfo.setDuration(duration);
			boolean existInList=false;
			for(int j=0;j<tempUserActions.size();j++)
			{
				if(tempUserActions.get(j).equals(actionInfo))
				{
					actionInfo.setTimes(tempUserActions.get(j).getTimes()+1);
					actionInfo.setDuration(tempUserActions.get(j).getDuration()+duration);
					tempUserActions.remove(j);
					tempUserActions.add(actionInfo);
					existInList=true;
					break;
					
				}
			}
			if(!existInList)
				tempUserActions.add(actionInfo);
		}
		return tempUserActions;
	}

	// 记录错误
	public void addError(String errorString) {
		// Counts occurrences per distinct error string.
		if (_errors.containsKey(errorString)) {
			int errorTimes = _errors.get(errorString) + 1;
			_errors.put(errorString, errorTimes);
		} else {
			_errors.put(errorString, 1);
		}
	}

	// 获取所有错误
	public HashMap<String, Integer> getErrors() {
		return _errors;
	}

	// 记录单次卡顿时间跨度
	public void AddStickTimeSpan(double stickTimeSpan) {
		_stickTimeSpans.add(stickTimeSpan);
		_stickTimeSpansDate.add(new Date());
	}

	/**
	 * Lengthens the newest stall without adding a count or date, and does nothing when no stall
	 * exists yet.
	 */
	public void AddToLastStickTime(double stickTimeSpan) {
		if (_stickTimeSpans != null && _stickTimeSpans.size() > 0) {
			int index = _stickTimeSpans.size() - 1;
			double value = _stickTimeSpans.get(index) + stickTimeSpan;
			_stickTimeSpans.set(index, value);
		}
	}

	public ArrayList<Double> getStickTimeSpans() {
		return this._stickTimeSpans;
	}

	// 获取缓冲次数
	public int getStickTimes() {
		return FluencyInfoProvider.getStickTimes(_stickTimeSpans);
	}

	// 获取最近卡的次数
	public int getRecentStickTimes(int recentLength) {
		return FluencyInfoProvider.getRecentStickTimes(_stickTimeSpansDate, recentLength);
	}

	// 获取最近卡顿的时长
	public int getRecentStickDuration(int recentStick) {
        // Rounds up to whole seconds, e.g. 2.1s reports 3.
        int recentTotalStickDuration = (int)Math.ceil(FluencyInfoProvider.getRecentTotalStickDuration(_stickTimeSpans, recentStick));
        return recentTotalStickDuration;
	}

	// 获取最总卡顿时长
	public int getTotalStickDuration() {
		int totalStickDuration = (int)Math.ceil(FluencyInfoProvider
				.getTotalStickDuration(_stickTimeSpans));
		return totalStickDuration;
	}

	// 计算流畅度
	public int getFluency() {
		int spendTime = getPlayingTime();
		return FluencyInfoProvider.getFluency(_stickTimeSpans, spendTime);
	}

	// 获取最近的流畅度
	public int getRecentFluency(int recentLength) {
		// Pruning the date list here sets the count; the durations come from the newest entries of
		// the unpruned span list.
		int recentStickTime=getRecentStickTimes(recentLength);
		int spendTime = getPlayingTime();
		// Play time is capped at the window length, e.g. a 5-minute window after 900s played uses
		// 300s.
		if(recentLength*60<spendTime)
			spendTime = recentLength*60;			
		double doubleSpendTime = spendTime;
        int recentFluency = FluencyInfoProvider.getRecentFluency(this._stickTimeSpans, recentStickTime, doubleSpendTime);
        return recentFluency;
	}

	public ClipView[] getClipViews() {
		return _clipViews;
	}

	public void createClipViews() {
		if ("lvpl".equals(_cmd))
			return;
		else if ("vopl".equals(_cmd)) {
			// The metadata must be a VodMetaInfo or the cast throws; views already built are kept.
			double videoDuration = ((VodMetaInfo) this._metaData).videoDuration;
			if (this._clipViews == null) {
				// The floor keeps _clipLength above zero for the division in
				// GetClipViewByPosition.
				if (videoDuration < 0.1)
					videoDuration = 0.1;

				int segNumber = 50;

				if (videoDuration < _100classificationSeconds)
					segNumber = 50;
				else if (videoDuration < _200classificationSeconds)
					segNumber = 100;
				else
					segNumber = 200;

				// E.g. 450s falls in the 100-segment band, giving 4.5-second clips.
				_clipLength = videoDuration / segNumber;
				ClipView[] clipViews = new ClipView[segNumber];

				for (int i = 0; i < clipViews.length; ++i) {
					clipViews[i] = new ClipView(i);
				}

				this._clipViews = clipViews;
			}
		} else if ("sfpl".equals(_cmd)) {
			// Rebuilds 30 fresh views on every call but leaves clipViewBegin unchanged.
			int shiftSegNumber = 30;
			ClipView[] clipViews = new ClipView[shiftSegNumber];
			for (int i = 0; i < clipViews.length; ++i) {
				clipViews[i] = new ClipView(i);
			}

			this._clipViews = clipViews;
		}
	}

	// 开始建立播放计时器
	public void startPlayingTimer() {
		// A second start while running is ignored, so the open interval keeps its original start.
		if (!this._isPlayingTimerStarted) {
			this._isPlayingTimerStarted = true;
			this._playingTimerStartTime = new Date();
			this._stopWatch.resetWatch();
			this._stopWatch.startWatch();
			TrackerLog.i("Info","开始播放计时");
		}
	}
	
	// 结束播放计时
	public void stopPlayingTimer() {
		if (this._isPlayingTimerStarted) {
			Date stopTime = new Date();
			this._stopWatch.pauseWatch();
			double longTimeSpan = stopTime.getTime() - this._playingTimerStartTime.getTime();
			// The wall-clock span is replaced by the stopwatch count when negative or off by more
			// than 100% of it; e.g. stopwatch 10000 and wall 25000 differ by 1.5 times, so 10000
			// is added.
			if(longTimeSpan < 0 || Math.abs(longTimeSpan - this._stopWatch.getTimeCount()) / this._stopWatch.getTimeCount() > 1)
			{
				longTimeSpan = this._stopWatch.getTimeCount();
			}
			this._playTime += longTimeSpan;
			this._isPlayingTimerStarted = false;
			TrackerLog.i("Info","结束播放计时");
		}
	}

	//获取播放时长
	public int getPlayingTime() {
		double totalSpendTime = 0;
		if (this._isPlayingTimerStarted == false) {
			TrackerLog.i("Info","获取播放时长，目前状态不是Playing");
			// Closed milliseconds rounded to whole seconds.
			totalSpendTime = Math.round(this._playTime / 1000.0);
		} else {
			TrackerLog.i("Info","获取播放时长，目前状态：Playing");
			Date stopTime = new Date();
			double shortTimeSpan = stopTime.getTime()
					- this._playingTimerStartTime.getTime();
			double longTimeSpan=this._stopWatch.getTimeCount();
			// The same plausibility check as in stopPlayingTimer, applied to the open interval
			// before adding it.
			if(shortTimeSpan < 0 || Math.abs(shortTimeSpan - longTimeSpan) / longTimeSpan > 1)
			{
				shortTimeSpan = longTimeSpan;
			}
			totalSpendTime = Math.round((this._playTime + shortTimeSpan)/1000.0);
		}

		return (int)totalSpendTime;
	}

	// 获取加载时间
	public int getLoadingTime() {
		int totalLoadingTime = 0;

		// While loading is unresolved, reports milliseconds since loadingBeginTime, or 0 if it was
		// never set.
		if (this.isPlayFailed == -1) {
			if (this.loadingBeginTime != null) {
				Date nowDate = new Date();
				totalLoadingTime = (int)(nowDate.getTime() - this.loadingBeginTime.getTime());
			}
		} else
			totalLoadingTime = this.loadingTime;

		return totalLoadingTime;
	}

	// 判断广告是否跳出
	public int getIsAdvBounced() {
		int isAdvBounced = 0;
		int cnt = this.ownedAdvs.size();
		for (int i = 0; i < cnt; ++i) {
			// Any unfinished owned ad counts as a bounce, giving 1.
			if (!this.ownedAdvs.get(i).isFinished) {
				isAdvBounced = 1;
				break;
			}
		}

		return isAdvBounced;
	}

	// 返回跳出的广告ID
	public String getBouncedAdvID() {
		String bouncedAdvID = "-";
		int cnt = this.ownedAdvs.size();
		for (int i = 0; i < cnt; ++i) {
			// The first unfinished ad in list order is reported; "-" means none.
			if (!this.ownedAdvs.get(i).isFinished) {
				bouncedAdvID = this.ownedAdvs.get(i).videoInfo.VideoID;
				break;
			}
		}

		return bouncedAdvID;
	}

	// 获取平均帧率
	public double getAverageFramerate() {
		// Zero samples return 0 rather than dividing by zero.
		if (this.framerateCheckTimes <= 0)
			return 0;

		return framerateTotal / this.framerateCheckTimes;
	}

	// 获取编辑界面的扩展属性
	public String getEditorListString() {
		// Always ten "~"-terminated fields, "-" standing for a missing value.
		if (vidInfo == null)
			return "-~-~-~-~-~-~-~-~-~-~";

		return standardString(vidInfo.extendProperty1) + "~"
				+ standardString(vidInfo.extendProperty2) + "~"
				+ standardString(vidInfo.extendProperty3) + "~"
				+ standardString(vidInfo.extendProperty4) + "~"
				+ standardString(vidInfo.extendProperty5) + "~"
				+ standardString(vidInfo.extendProperty6) + "~"
				+ standardString(vidInfo.extendProperty7) + "~"
				+ standardString(vidInfo.extendProperty8) + "~"
				+ standardString(vidInfo.extendProperty9) + "~"
				+ standardString(vidInfo.extendProperty10) + "~";
	}

	// 解析字符串
	private String standardString(String value) {
		if (value == null || value.isEmpty())
			return "-";

		return value;
	}

	// 重置返回结果实体信息
	public void resetVideoResult() {
		this.serialNumber = 1;

		this._stickTimeSpans.clear();
		this._stickTimeSpansDate.clear();

		this._actionList.clear();
		this._userAction.clear();
		this._errors.clear();
		this.loadingTime = 0;

		this._bitrates.clear();

		this.framerateTotal = 0;
		this.framerateCheckTimes = 0;

		this.ownedAdvs.clear();

		// Stopping first adds the open interval to _playTime, which is then zeroed; restarting
		// keeps a running playback counting from now.
		if (this._isPlayingTimerStarted) {
			this.stopPlayingTimer();
			this._playTime = 0;
			this.startPlayingTimer();
		} else {
			this._playTime = 0;
		}

		// Views are rebuilt only if they existed; for "vopl" clearing first makes createClipViews
		// recompute them.
		if (this._clipViews != null) {
			this._clipViews = null;
			this.createClipViews();
		}
	}
}
