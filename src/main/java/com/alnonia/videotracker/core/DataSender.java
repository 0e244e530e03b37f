/*
 * Builds URL query strings from a GeneralStatisticsVideoResult and, when warranted, sends them by
 * HTTP GET. SendGeneralStatistics writes the full playback report and SendAdInfo writes a shorter
 * ad report; each joins key=value pairs with "&" after a leading "?". A report goes out only when
 * at least one profile ID is present and isEqual finds it differs from the data string given at
 * construction, ignoring the sn value. Sending runs on a new thread to every configured
 * destination, and the caller's serialNumber is incremented at once. The other private helpers
 * encode values, format numbers, events and bitrates, derive the failure code and build the
 * clip-view string.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.entity.ActionInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.util.StringCompresser;
import com.alnonia.videotracker.util.TrackerLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DataSender {
	/**
	 * Maps one clip's view count to a single character. Counts are clamped to 0..19, so any count
	 * of 19 or more becomes "J" and a negative count becomes "0".
	 */
	private static final String[] _cvcsViewCount = {
		"0",
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"A",
		"B",
		"C",
		"D",
		"E",
		"F",
		"G",
		"H",
		"I",
		"J"
	};
	/**
	 * Assigned only in the constructor; each new query string is compared against it to suppress
	 * duplicate sends.
	 */
	private String _previousData = null;
	/**
	 * Set to true once any clip-view string exceeds 200 characters; nothing in this class resets
	 * it.
	 */
	public  boolean cvcsCheck = false;
	public DataSender(String previousData) {
		_previousData = previousData;
	}
	
	/**
	 * The "?" prefix lets Send append the string directly to each destination URL. enableSD gates
	 * only the sp parameter; the rs/rss/rf and cr blocks check the SD profile ID alone. The built
	 * string is returned whether or not it was sent.
	 */
	public String SendGeneralStatistics(GeneralStatisticsVideoResult videoResult,Boolean enableSD) {
		TrackerLog.i("Info", "准备发送数据，等待测试点");

		StringBuilder dataBuilder = new StringBuilder();
		dataBuilder.append("?");
		dataBuilder.append("gsve=" + encodeUrl(VideoTrackerConfig.getVersion()));
		dataBuilder.append("&");
		// Counts vp and sp. When it stays zero, nothing is sent.
		int profileCount = 0;
		TrackerLog.i("Info","VdProfileID:"+videoResult.getVdProfileID()+"SDProfileID:"+videoResult.getSdProfileID());
		if (videoResult.getVdProfileID()!=null && !videoResult.getVdProfileID().equals("")) {
			dataBuilder.append("vp=" + encodeUrl(videoResult.getVdProfileID()));
			dataBuilder.append("&");
			profileCount++;
		}

		if (videoResult.getSdProfileID()!=null && !videoResult.getSdProfileID().equals("") && enableSD) {
			dataBuilder.append("sp=" + encodeUrl(videoResult.getSdProfileID()));
			dataBuilder.append("&");
			profileCount++;
		}
		
		String command = videoResult.getCmd();
		
		dataBuilder.append("gscm=" + encodeUrl(command));
		dataBuilder.append("&");

		// Two decimals, so a sampling rate of 0.5 is written as "0.50".
		dataBuilder.append("sr=" + DoubleToFixed(VideoTrackerConfig.getSamplingRate(),2));
		dataBuilder.append("&");

		// isEqual locates this key and the "&" after it to skip the value. encodeUrl turns "="
		// into "%3D", so no earlier encoded value can contain "sn=".
		dataBuilder.append("sn=" + encodeUrl(String.valueOf(videoResult.serialNumber)));
		dataBuilder.append("&");
        TrackerLog.i("Info","serialNumber = "+videoResult.serialNumber);
		dataBuilder.append("v=" + encodeUrl(videoResult.getCookieID()));
		dataBuilder.append("&");
		
		dataBuilder.append("p=" + encodeUrl(videoResult.getPlayID()));
		dataBuilder.append("&");

		// Only vopl also reports the viewed rate. sfpl sends the clip-view string alone, and other
		// commands send neither.
		if("vopl".equals(videoResult.getCmd())){
			String cvcsString = GetCVCSSendingFormat(videoResult);
			if(cvcsString.length() > 200)
				cvcsCheck = true;
			dataBuilder.append("cv=" + encodeUrl(cvcsString));
			dataBuilder.append("&");			
			dataBuilder.append("vr=" + encodeUrl(String.valueOf(GetViewedRate(videoResult))));
			dataBuilder.append("&");
		}
		else if("sfpl".equals(videoResult.getCmd())){
			String cvcsString = GetCVCSSendingFormat(videoResult);
			if(cvcsString.length() > 200)
				cvcsCheck = true;
			dataBuilder.append("cv=" + encodeUrl(cvcsString));
			dataBuilder.append("&");
		}
		
		// These four values are appended without encodeUrl.
		dataBuilder.append("adc=" + videoResult.ownedAdvs.size());
		dataBuilder.append("&");

		dataBuilder.append("ab=" + videoResult.getIsAdvBounced());
		dataBuilder.append("&");
		
		dataBuilder.append("ba=" + videoResult.getBouncedAdvID());
		dataBuilder.append("&");
		
		dataBuilder.append("l=" + videoResult.getLoadingTime());
		dataBuilder.append("&");
		TrackerLog.i("Info","LoadingTime = "+videoResult.getLoadingTime());
		
		dataBuilder.append("f=" + encodeUrl(String.valueOf(getFailedFormat(videoResult))));
		dataBuilder.append("&");
		
		dataBuilder.append("at=" + encodeUrl(String.valueOf(videoResult.totalPlayTime)));
		dataBuilder.append("&");
		
		// Stick counts, durations and fluency are reported only with a VD profile.
		if(videoResult.getVdProfileID() !=null && !videoResult.getVdProfileID().equals("")){
		dataBuilder.append("s=" + encodeUrl(String.valueOf(videoResult.getStickTimes())));
		dataBuilder.append("&");
		
		dataBuilder.append("ss=" + encodeUrl(String.valueOf(videoResult.getTotalStickDuration())));
		dataBuilder.append("&");
		
		dataBuilder.append("fl=" + encodeUrl(String.valueOf(videoResult.getFluency())));
		dataBuilder.append("&");
		}
		if(videoResult.getSdProfileID()!=null && !videoResult.getSdProfileID().equals("")){
			// The same count is passed to getRecentStickDuration, so rss describes exactly the
			// stalls reported in rs.
			int recentStickTimes = videoResult.getRecentStickTimes(VideoTrackerConfig.getRecentLength());
			dataBuilder.append("rs=" + recentStickTimes);
			dataBuilder.append("&");
			
			dataBuilder.append("rss=" + videoResult.getRecentStickDuration(recentStickTimes));
			dataBuilder.append("&");
			
			dataBuilder.append("rf=" + encodeUrl(String.valueOf(videoResult.getRecentFluency(VideoTrackerConfig.getRecentLength()))));
			dataBuilder.append("&");
		}
		dataBuilder.append("b=" + (videoResult.isBounce ? "1" : "0"));
		dataBuilder.append("&");
		
		dataBuilder.append("tz=" + encodeUrl(String.valueOf(videoResult.clientTimeZone)));
		dataBuilder.append("&");
		
		dataBuilder.append("ge=" + encodeUrl(videoResult.geography));
		dataBuilder.append("&");
		TrackerLog.i("Info","geography = "+videoResult.geography);

		VideoInfo videoInfo = videoResult.vidInfo;
		
		dataBuilder.append("vd=" + encodeUrl(videoInfo.VideoID));
		dataBuilder.append("&");
		
		dataBuilder.append("on=" + encodeUrl(videoInfo.VideoOriginalName));
		dataBuilder.append("&");

		dataBuilder.append("n=" + encodeUrl(videoInfo.VideoName));
		dataBuilder.append("&");

		dataBuilder.append("ch=" + encodeUrl(videoInfo.VideoTVChannel));
		dataBuilder.append("&");
		
		// Slashes become "~" before encoding. A null channel goes to encodeUrl, which writes "-".
		dataBuilder.append("wch=" + encodeUrl(videoInfo.VideoWebChannel != null ? videoInfo.VideoWebChannel.replace('/','~') : null));
		dataBuilder.append("&");

		dataBuilder.append("fo=" + encodeUrl(videoInfo.VideoFocus));
		dataBuilder.append("&");
		
		dataBuilder.append("tg=" + encodeUrl(videoInfo.VideoTag != null ? videoInfo.VideoTag.replace('/','~') : null));
		dataBuilder.append("&");
		
		dataBuilder.append("ed=" + encodeUrl(videoResult.getEditorListString()));
		dataBuilder.append("&");
		
		dataBuilder.append("pc=" + encodeUrl(String.valueOf(videoResult.playedCount)));
		dataBuilder.append("&");
		
		dataBuilder.append("cdn=" + encodeUrl(videoInfo.Cdn));
		dataBuilder.append("&");
		
		int roundDuration = Math.round(videoResult.getPlayingTime());
		dataBuilder.append("pt=" + encodeUrl(String.valueOf(roundDuration)));
		dataBuilder.append("&");
		TrackerLog.i("Info","播放时长 = "+roundDuration);
		if (videoResult.getMetaData() != null) {
			
			// For vopl the metadata is read as a VodMetaInfo, so any other metadata type throws
			// ClassCastException here.
			if (videoResult.getCmd().equals("vopl")) {
				//record video length
				Double duration = ((VodMetaInfo) videoResult.getMetaData()).videoDuration;
				int roundedDuration = (int) Math.round(duration);
				dataBuilder.append("d=" + encodeUrl(String.valueOf(roundedDuration)));
				dataBuilder.append("&");
			}
			
			if (videoResult.getVdProfileID() != null && !videoResult.getVdProfileID().equals("")) {
				//record all bitrate value in a video
				if (videoResult.getMetaData().getIsBitrateChangeable())
					dataBuilder.append("r=" + GetBitrateSendingFormat(videoResult.getAllBitrates()));
				
				//when bitrate is unable to change, send a single segment covering the playing time
				else
					dataBuilder.append("r=" + videoResult.getMetaData().getBitrateKbps() + "!" + videoResult.getPlayingTime() + "~");
					
				dataBuilder.append("&");
			}
			
			if (videoResult.getSdProfileID()!=null && !videoResult.getSdProfileID().equals("")){
				//current bitrate in Kbps
				if (videoResult.getMetaData().getIsBitrateChangeable()) {
					dataBuilder.append("cr=" + videoResult.currentBitrateKbps);
				}
				else {
					 dataBuilder.append("cr=" + videoResult.getMetaData().getBitrateKbps());
				}
				
				dataBuilder.append("&");
			}
			
			// Frame rate and average frame rate are sent whenever metadata exists, regardless of
			// profile.
			dataBuilder.append("fr=" + videoResult.getMetaData().getFramesPerSecond());
			dataBuilder.append("&");
			
			//average framerate
			dataBuilder.append("af=" + DoubleToFixed(videoResult.getAverageFramerate(),2));
			dataBuilder.append("&");
			
		}
		
		dataBuilder.append("pf=" + encodeUrl(videoResult.platform));
		dataBuilder.append("&");
		
		// Each list is flattened by a GetEventListSendingFormat overload and then URL-encoded as a
		// whole.
		dataBuilder.append("ac=" + encodeUrl(GetEventListSendingFormat(videoResult.getUserActions())));
		dataBuilder.append("&");

		dataBuilder.append("e=" + encodeUrl(GetEventListSendingFormat(videoResult.getErrors())));
		dataBuilder.append("&");
		
		dataBuilder.append("os=" + encodeUrl(videoResult.os));
		dataBuilder.append("&");
		
		dataBuilder.append("bs=" + encodeUrl(videoResult.browser));
		dataBuilder.append("&");
		
		dataBuilder.append("t=" + encodeUrl(videoResult.hostingPageTitle));
		dataBuilder.append("&");

		dataBuilder.append("u=" + encodeUrl(videoInfo.VideoUrl));
		dataBuilder.append("&");

		// pu carries no trailing "&", and o is added only when the original page URL differs, so
		// the query never ends in "&". A null hostingPageUrl throws NullPointerException at the
		// equals call.
		dataBuilder.append("pu=" + encodeUrl(videoResult.hostingPageUrl));
		if(!videoResult.hostingPageUrl.equals(videoResult.hostingPageOriginalUrl)){
		dataBuilder.append("&");
		dataBuilder.append("o=" + encodeUrl(videoResult.hostingPageOriginalUrl));
		}
		
		TrackerLog.i("Info","profileCount="+profileCount);
		
		if (profileCount > 0 && !isLocal()) {
			TrackerLog.i("Info", "这是一次网络运行");
			// A non-empty SD profile forces a send even when the data matches _previousData.
			if (!isEqual(_previousData, dataBuilder.toString())||(videoResult.getSdProfileID()!=null&&!videoResult.getSdProfileID().equals(""))) {

				// The string is captured before the thread starts. The request then completes
				// after this method has returned, and the sent data carries the serial number as
				// it was before the increment below.
				final String sendString = dataBuilder.toString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Send(sendString);
					}
				}).start();
				
				videoResult.serialNumber += 1;
			}
		}
		return dataBuilder.toString();
	}
	
	/**
	 * Unlike SendGeneralStatistics, gscm is not URL-encoded, sr is fixed at 1, and sp is added
	 * whenever an SD profile exists. The duplicate check here has no SD override.
	 */
	public String SendAdInfo(GeneralStatisticsVideoResult videoResult, Boolean isAllFinished) {
		String dataBuilder = "?";
		dataBuilder += "gsve=" + encodeUrl(VideoTrackerConfig.getVersion());
		dataBuilder += "&";
		int profileCount = 0;
		TrackerLog.i("Info","VdProfileID:"+videoResult.getVdProfileID()+"SDProfileID:"+videoResult.getSdProfileID());
		if (videoResult.getVdProfileID()!=null && !videoResult.getVdProfileID().equals("")) {
			dataBuilder += "vp=" + encodeUrl(videoResult.getVdProfileID());
			dataBuilder += "&";
			profileCount++;
		}
		
		if (videoResult.getSdProfileID()!=null && !videoResult.getSdProfileID().equals("")) {
			dataBuilder += "sp=" + encodeUrl(videoResult.getSdProfileID());
			dataBuilder += "&";
			profileCount++;
		}
		
		dataBuilder += "gscm=" + videoResult.getCmd();
		dataBuilder += "&";

		dataBuilder += "sr=1&";

		dataBuilder += "sn=" + encodeUrl(String.valueOf(videoResult.serialNumber));
		dataBuilder += "&";

		dataBuilder += "v=" + encodeUrl(videoResult.getCookieID());
		dataBuilder += "&";
		
		dataBuilder += "p=" + encodeUrl(videoResult.getPlayID());
		dataBuilder += "&";
		
		dataBuilder += "pp=" + encodeUrl(videoResult.getParentPlayID());
		dataBuilder += "&";
		
		dataBuilder += "l=" + videoResult.getLoadingTime();
		dataBuilder += "&";
		
		dataBuilder += "f=" + encodeUrl(String.valueOf(getFailedFormat(videoResult))); 
		dataBuilder += "&";
		
		// Inverted flag: "0" when every ad finished, "1" otherwise.
		dataBuilder += "b=" + (isAllFinished ? "0" : "1");
		dataBuilder += "&";
		
		dataBuilder += "vd=" + encodeUrl(videoResult.vidInfo.VideoID);
		dataBuilder += "&";
		
		dataBuilder += "on=" + encodeUrl(videoResult.vidInfo.VideoOriginalName);
		dataBuilder += "&";		
		
		dataBuilder += "tg=" + encodeUrl(videoResult.vidInfo.VideoTag);
		dataBuilder += "&";
		
		dataBuilder += "u=" + encodeUrl(videoResult.vidInfo.VideoUrl);
		dataBuilder += "&";
		
		// Falls back to "-"; encodeUrl also maps a null or empty Cdn to "-".
		String cdn = "-";
		if(videoResult!= null && videoResult.vidInfo != null)
				cdn = videoResult.vidInfo.Cdn;
		
		dataBuilder += "cdn=" + encodeUrl(cdn);
		dataBuilder += "&";
		
		if (videoResult.getMetaData() != null) {
			// Written as the raw Double text, for example "d=120.5", unrounded and unencoded. It
			// has no trailing "&", so without metadata the string ends in "&".
			dataBuilder += "d=" + ((VodMetaInfo) videoResult.getMetaData()).videoDuration;
		}
		if(profileCount > 0 && !isLocal()){
			TrackerLog.i("Info", "这是一次网络运行");
			if (!isEqual(_previousData, dataBuilder)) {

				final String sendString = dataBuilder;
				new Thread(new Runnable() {
					@Override
					public void run() {
						Send(sendString);
					}
				}).start();
				
				videoResult.serialNumber += 1;
			}
		}
		return dataBuilder;
	}
	
	/**
	 * Always false, so it never blocks a send.
	 */
	private Boolean isLocal() {
		return false;
	}

	//compares two data strings, ignoring the serial number value
	private Boolean isEqual(String oldData, String newData) {
		Boolean result = false;
		if (oldData != null && newData != null) {
			int oldEIndex = oldData.indexOf("sn=");
			int newEIndex = newData.indexOf("sn=");
			
			String oldSubString = oldData.substring(0, oldEIndex);
			String newSubString = newData.substring(0, newEIndex);
			
			oldEIndex = oldData.indexOf("&", oldEIndex);
			newEIndex = newData.indexOf("&", newEIndex);
			
			String oldSuffix = oldData.substring(oldEIndex);
			String newSuffix = newData.substring(newEIndex);
			
			if (oldSubString.equals(newSubString) && oldSuffix.equals(newSuffix)) {
				TrackerLog.i("Info", "此次发送的信息和上次相同");
				result = true;
			}
			else
			{
				TrackerLog.i("Info", "此次发送的是新信息");
				result = false;
			}
		}
		else
		{
			TrackerLog.i("Info", "此次发送的是新信息");
			result = false;
		}
		
		return result;
	}

	/**
	 * Null or empty becomes "-" before encoding. URLEncoder uses form encoding, so spaces become
	 * "+". If UTF-8 is unsupported, the result stays "-".
	 */
	private String encodeUrl(String oldStr) {
		if(oldStr==null||oldStr.equals(""))
			oldStr="-";
		String result = "-";
		try {
			result = URLEncoder.encode(oldStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			TrackerLog.e("Error", e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * A new client is created for each destination. It returns true if any destination answered
	 * 200. An exception on one destination skips all later ones and returns false. The
	 * thread-based callers discard the result.
	 */
	private Boolean Send(String data) {
		Boolean ret = false;
		try {
			TrackerLog.i("发送信息", data);
			for (String url : VideoTrackerConfig.getDestinationAddress()) {
					
				HttpGet method = new HttpGet(url + data);
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(method);
				
				int code = response.getStatusLine().getStatusCode();
				if (code == 200)
				{
					TrackerLog.i("Info", "地址" + url + "发送信息结束");
					ret = true;
				}
				else
					TrackerLog.e("Error", "地址" + url + "发送Get请求失败:" + code);
			}
		}catch (Exception ex) {
			TrackerLog.e("Send Error", ex.getLocalizedMessage());
			ret = false;
		}
		return ret;
	}

	/**
	 * Writes "key!count~" per entry, so {"play":2} gives "play!2~". Entry order follows HashMap
	 * iteration and is unspecified.
	 */
	private String GetEventListSendingFormat(HashMap<String, Integer> actions) {
		String result = "";
		for (String key : actions.keySet()) {
			result += key + "!" + actions.get(key) + "~";
		}
		return result;
	}
	
	/**
	 * Seven fields joined by "!" and closed by "~". Duration is divided by 1000 and given two
	 * decimals, so 2000 becomes "2.00"; a zero duration is written as "0", not "0.00".
	 */
	private String GetEventListSendingFormat(ArrayList<ActionInfo> arrayList) {
		StringBuilder result = new StringBuilder("");
		for (int i = 0; i < arrayList.size(); ++i) {
			ActionInfo actionInfo = arrayList.get(i);
			
			String duration = "0";
			if (actionInfo.getDuration() != 0)
				duration = DoubleToFixed(actionInfo.getDuration() / 1000, 2);
			
			result.append(actionInfo.getActionName() + "!" + actionInfo.getCategory() + "!"+actionInfo.getLabel() + "!" + actionInfo.getValue() + "!"
					 + actionInfo.getType() + "!" + duration + "!" + actionInfo.getTimes() + "~");
		}
		
		return result.toString();
	}
	
	//double, keep p decimal places. 
	private String DoubleToFixed(double num, int p) { 
		DecimalFormat dFormat = new DecimalFormat();
		String format = "#0.";
		
		for (int i = 0; i < p; ++i)
			format = format + "0";
		dFormat.applyPattern(format);
		return dFormat.format(num);
    } 
	
	private String GetBitrateSendingFormat(HashMap<Integer, Double> bitrates) {
		String result = "";
		for (int key : bitrates.keySet()) {
			DecimalFormat dFormat = new DecimalFormat();
	        dFormat.applyPattern("#0.0");
	        String dur = dFormat.format(bitrates.get(key));
	        result = result + key + "!" + dur + "~";
		}
		return result;
	}
	
	//get failed format.
	//0: isPlayFailed is 0
	//2: isPlayFailed is 1
	//otherwise 1, plus 4 if loading exceeded the SD timeout
	//and plus 8 if loading exceeded the VD timeout
	private int getFailedFormat(GeneralStatisticsVideoResult videoResult) {
		int ret = 1;
		int isPlayFailed = videoResult.isPlayFailed;
		int loadTime = videoResult.getLoadingTime() / 1000;
		
		if (isPlayFailed == 0)
		{
			ret = 0;
		}
		else if (isPlayFailed == 1) {
			ret = 2;
		}
		else {
			if (loadTime > VideoTrackerConfig.getSDLoadingTimeout())
				ret += 4; 
			if (loadTime > VideoTrackerConfig.getVDLoadingTimeout())
				ret += 8;
		}
		
		return ret;
	}
	
	private String GetCVCSSendingFormat(GeneralStatisticsVideoResult videoResult){
		ClipView[] cvcsArray = videoResult.getClipViews();
		
		
		StringBuilder cvStringBuilder = new StringBuilder();		
		// An empty or missing clip array yields "0~0" without compression.
		if(null == cvcsArray || cvcsArray.length == 0)
			return "0~0";
		
		int beginIndex;
		if("vopl".equals(videoResult.getCmd()))
		{
			beginIndex = 0;
		} else {
			beginIndex = videoResult.clipViewBegin;
		}
		
		int length = cvcsArray.length;
		int maxSeconds = _cvcsViewCount.length;
		
		int forBegin = 0;
		// Each skipped leading clip advances beginIndex, so the index still points at the first
		// written clip.
		if("sfpl".equals(videoResult.getCmd())){			
			//skip leading clips that were not viewed
			while(forBegin < length && cvcsArray[forBegin].getViewCount() <= 0)
			{
				forBegin++; 
				beginIndex++;
			}
		}
		for(int i = forBegin; i < length; i++) 
		{
			int seconds = cvcsArray[i].getViewCount();
			
			
			if(seconds < 0)
				seconds = 0;			
			else if(seconds >= maxSeconds)
				seconds = maxSeconds - 1;
			cvStringBuilder.append(_cvcsViewCount[seconds]);
		}
		TrackerLog.d("cv", cvStringBuilder.toString());
		// Result is "beginIndex~" plus the compressed characters. For sfpl with clipViewBegin 10
		// and counts [0, 0, 3, 25, -1], two clips are skipped, giving "12~" + compress("3J0").
		cvStringBuilder = new StringBuilder(String.valueOf(beginIndex)).append("~").append(StringCompresser.compress(cvStringBuilder.toString()));
		return cvStringBuilder.toString();
	}
	
	/**
	 * Fraction of clips viewed at least once, so 3 viewed of 4 gives 0.75. No clips gives 0.
	 */
	private double GetViewedRate(GeneralStatisticsVideoResult videoResult) {
		ClipView[] cvcsArray = videoResult.getClipViews();
		
		if(null == cvcsArray || cvcsArray.length == 0)
			return 0;
		
		int viewedClips = 0;
		int length = cvcsArray.length;
		
		for(int i = 0; i < length; i++) 
		{
			int seconds = cvcsArray[i].getViewCount();
			if(seconds > 0)	
				viewedClips++;		
		}
		return (double)viewedClips/(double)length;
	}
}
