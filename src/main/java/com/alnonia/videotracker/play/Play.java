/*
 * Represents one tracked video play and passes nearly every call on to its PlayLogic, while
 * reporting lifecycle events to the VideoTracker instance keyed by the two profile IDs. A caller
 * marks the start and end of loading with beginPerparing and then generalEndPerparing, and traces
 * events in between. It can also create ad plays, which are registered both with the tracker and
 * as pending ads in the PlayLogic. endPlay finishes the play: it marks the play ended and notifies
 * the tracker before the logic.
 */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.core.AdvStatusInfo;
import com.alnonia.videotracker.core.PlayLogic;
import com.alnonia.videotracker.entity.MetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.alnonia.videotracker.util.TrackerLog;
import com.alnonia.videotracker.util.UniqueIDGenerator;

import java.util.Date;

public class Play {

	/**
	 * Set by beginPerparing and read by generalEndPerparing; stays null if preparing was never
	 * started.
	 */
	private Date _beginLoadingTime = null;
	/**
	 * Last measured loading duration in milliseconds; stays -1 until generalEndPerparing runs.
	 */
	protected int _loadingTime = -1;
	private String _playID = null;
	private String _parentPlayID = null;
	private String _vdProfileID = null;
	private String _sdProfileID = null;
	/**
	 * Set only by endPlay and reported by getIsEnded; no method checks it before delegating.
	 */
	private Boolean _disposed = false;
	protected PlayLogic _playLogic = null;
	private Context _context = null;
	
	
	/**
	 * A null videoInfo is only logged; construction continues and the given PlayLogic is kept.
	 */
	public Play(String playID, String parentPlayID, String vdProfileID
			, String sdProfileID, VideoInfo videoInfo, PlayLogic playLogic, Context context) {
		if (videoInfo == null)
		{
			TrackerLog.e("Error", "Parameter videoInfo should not be null.");
		}
		
		_playID = playID;
		_parentPlayID = parentPlayID;		
		_vdProfileID = vdProfileID;
		_sdProfileID = sdProfileID;
		_playLogic = playLogic;
		_context = context;
	}
	
	public void setVideoInfo(VideoInfo videoInfo) {
		_playLogic.setVideoInfo(videoInfo);
	}
	
	/**
	 * Creates a child play whose parent ID is this play's ID and registers it with the tracker
	 * under a fresh ID. It also queues an unfinished AdvStatusInfo with that ID in the PlayLogic;
	 * the same ID later returns through notifyChildPlayEnd. A null videoInfo is logged, not
	 * rejected.
	 */
	public VideoAdPlay newVideoAdPlay(VideoInfo videoInfo, IVodInfoProvider infoProvider, int videoAdType) {
		if (videoInfo == null)
		{
			TrackerLog.e("Error", "NewVideoAdPlay's parameter:VideoInfo should not be null.");
		}
		String advPlayID = UniqueIDGenerator.Generate();
		VideoAdPlay advPlay = new VideoAdPlay(
				advPlayID, _playID, _vdProfileID, _sdProfileID, videoInfo, infoProvider, _context);
		
		VideoTracker.getInstance(_vdProfileID, _sdProfileID, _context).addPlay(advPlayID, advPlay);
		// 设片头广告
		AdvStatusInfo advStatus = new AdvStatusInfo();
		advStatus.advPlayID = advPlayID;
		advStatus.videoInfo = videoInfo;
		advStatus.isFinished = false;
		_playLogic.addAdvertismentInfo(advStatus);
		return advPlay;
	}
	
	/**
	 * Starts the loading clock only while the video is not yet ready, so a call made after a
	 * successful open leaves the earlier start time unchanged.
	 */
	public void beginPerparing() {	
		if (!_playLogic.getIsVideoReady()) {
			_beginLoadingTime = new Date();
			_playLogic.beginLoading(_beginLoadingTime);
		}
	}
	
	/**
	 * Needs an earlier beginPerparing that set _beginLoadingTime. The loading time is the gap in
	 * milliseconds: a start at 5,000 ms and an end at 5,350 ms give 350. Success with metadata, or
	 * failure, is reported only if the video is still not ready, but _loadingTime is updated
	 * either way.
	 */
	public void generalEndPerparing(Boolean isSuccessful, MetaInfo metaData) {
		Date endLoadingTime = new Date();
		_loadingTime = (int)Math.round((endLoadingTime.getTime()
				- _beginLoadingTime.getTime()));
		if (!_playLogic.getIsVideoReady()) { 
			if (isSuccessful) {
				_playLogic.setMetaData(metaData);
				_playLogic.openSuccess(_loadingTime);
			}
			else
				_playLogic.openFailed(_loadingTime);
		}
	}
	
	public Boolean getIsVideoReady() {
		return _playLogic.getIsVideoReady();
	}
	
	public void onStateChanged(String state) {
		 _playLogic.OnCurrentStateChanged(state);
	}
	
	public void setVisibility(boolean visible) {
		 _playLogic.setVisibility(visible);
	}
	
	public void setPageUrl(String url) {
		 _playLogic.setPageUrl(url);
	}
	
	public void setPageTitle(String title) {
		 _playLogic.setPageTitle(title);
	}
	
	/**
	 * Records the behaviour as an event with category and label "-" and value 1.
	 */
	public Boolean onBehavior(String behavior) {
		return 	_playLogic.traceEvent(behavior, "-", "-", 1);
	}
	
	/**
	 * Trace event.
	 * @param actionName The name of action.
	 * @param category The category of action.
	 * @param label The label of action.
	 * @param value The value of action.
	 */
	public boolean traceEvent(String actionName, 
			String category, String label, int value) {
		return _playLogic.traceEvent(
				 actionName, category, label, value);
	}
	
	/**
	 * Trace event.
	 * @param actionName The name of action.
	 * @param category The category of action.
	 */
	public boolean traceEvent(String actionName, String category) {
		// The missing label defaults to "-" and the value to 1, the same defaults the other
		// overloads use.
		return _playLogic.traceEvent(
				 actionName, category, "-", 1);
	}
	
	/**
	 * Trace event.
	 * @param actionName The name of action.
	 * @param value The value of action.
	 */
	public boolean traceEvent(String actionName, int value) {
		return _playLogic.traceEvent(
				 actionName, "-", "-", value);
	}
	
	/**
	 * Trace event.
	 * @param actionName The name of action.
	 */
	public boolean traceEvent(String actionName) {
		return _playLogic.traceEvent(
				 actionName, "-", "-", 1);
	}
	
	/**
	 * Record a event which will be used to calculate the duration.
	 * @param actionName The name of action.
	 * @param category The category of action.
	 * @param label The label of action.
	 * @param value The value of action.
	 * @return The id of event which will be used in endEvent.
	 */
	public int beginEvent(String actionName, 
			String category, String label, int value) {
		// The returned ID is the only handle endEvent accepts, so callers must keep it to close
		// the duration.
		return _playLogic.beginEvent(
				 actionName, category, label, value);
	}
	
	/**
	 * Record a event which will be used to calculate the duration.
	 * @param actionName The name of action.
	 * @param value The value of action.
	 */
	public int beginEvent(String actionName, int value) {
		return _playLogic.beginEvent(
				 actionName, "-", "-", value);
	}
	
	/**
	 * Record a event which will be used to calculate the duration.
	 * @param actionName The name of action.
	 * @return The id of event which will be used in endEvent.
	 */
	public int beginEvent(String actionName) {
		return _playLogic.beginEvent(
				 actionName, "-", "-", 1);
	}

	/**
	 * Record a event which will be used to calculate the duration.
	 * @param actionName The name of action.
	 * @param category The category of action.
	 * @return The id of event which will be used in endEvent.
	 */
	public int beginEvent(String actionName, String category) {
		return _playLogic.beginEvent(
				 actionName, category, "-", 1);
	}
	
	/**
	 * Record a event which stop to calculate the duration.
	 * @param eventId The id of event returned by beginEvent.
	 */
	public boolean endEvent(int eventId) {
		return _playLogic.endEvent(eventId);
	}
	
	/**
	 * Record a error event.
	 * @param errorName The name of error.
	 */
	public Boolean onError(String errorName) {
		return _playLogic.onError(errorName);
	}
	
	/**
	 * childPlayID is the advPlayID generated in newVideoAdPlay, passed on to the PlayLogic's
	 * ad-end handling together with the outcome.
	 */
	public void notifyChildPlayEnd(String childPlayID, Boolean isSuccessful) {
		_playLogic.notifyAdvEnd(childPlayID, isSuccessful);
	}
	
	/**
	 * Stop statistics of current video play.
	 */
	public void endPlay() {
		// Treats the play as having ended successfully.
		endPlay(true);
	}
	
	/**
	 * Stop statistics of current video play.
	 * @param isSuccessful Is this play end successfully.
	 */
	public void endPlay(Boolean isSuccessful) {
		// Marks the play ended first, then notifies the tracker with this play's ID and its
		// parent's ID, and only then ends the logic. As a result, getIsEnded already returns true
		// during both calls.
		_disposed = true;
		VideoTracker.getInstance(_vdProfileID, _sdProfileID, _context).notifyPlayEnd(_playID, _parentPlayID, isSuccessful);
		_playLogic.end(isSuccessful);
	}
	
	/**
	 * Get the flag whether the statistics of current play has been stopped. 
	 */
	public Boolean getIsEnded() {
		return _disposed;
	}
	
	public String getPlayID() {
		return _playID;
	}
}
