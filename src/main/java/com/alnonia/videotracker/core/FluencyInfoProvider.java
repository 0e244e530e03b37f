/*
 * Scores playback fluency from 0 to 100 from a list of stall durations in seconds and the seconds
 * of play time; a higher stall count or longer stalls lowers the score. getFluency scores the
 * whole list using getStickTimes and getTotalStickDuration. getRecentFluency instead takes a stall
 * count, usually from getRecentStickTimes, which prunes a parallel list of stall dates in place,
 * and sums only that many of the newest durations through getRecentTotalStickDuration. The recent
 * path therefore needs the duration and date lists to be appended in step, oldest first.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;

// <summary>
// FluencyInfoProvider 类
// 提供计算流畅度的流畅度信息
// </summary>
class FluencyInfoProvider {
	public FluencyInfoProvider() {
	}

	//根据卡顿信息和实际播放信息，计算流畅度。
	public static int getFluency(ArrayList<Double> stickTimeSpans,double spendTime) {
		// Clamping to one second keeps the denominator positive, so zero play time with no stalls
		// yields 100 instead of 0/0.
		if(spendTime<1)
			spendTime=1;
		
		int stickTimes = getStickTimes(stickTimeSpans);
		double stickDuration = getTotalStickDuration(stickTimeSpans);
		
		double stickScore = stickTimes*2+1*stickDuration;		
		// Each stall costs 2 points plus its seconds, and the score is doubled against play time;
		// e.g. 2 stalls totalling 3s over 100s gives score 7 and round(10000/114) = 88.
		int fluency = (int) Math.round((100*spendTime)/(2*stickScore+spendTime));
		return fluency;
	}
	
	public static int getStickTimes(ArrayList<Double> stickTimeSpans) {
		if(stickTimeSpans==null)
			return 0;
		
		return stickTimeSpans.size();
	}
	
	//获取缓冲的总时长。
	public static double getTotalStickDuration(ArrayList<Double> stickTimeSpans) {
		double stickDuration = 0;
		// A null list counts as no stalls and scores like an empty one.
		if (stickTimeSpans == null)
			return stickDuration;

		for (int i = 0; i < stickTimeSpans.size(); i++) {
			stickDuration += stickTimeSpans.get(i);
		}

		return stickDuration;
	}	
	
	//获取最近一段时间（分钟）内缓冲的次数，并移除过期的记录。
	public static int getRecentStickTimes(ArrayList<Date> stickTimeSpansDate,int intervalInMinute) {
		int stickTimes = 0;
		if (intervalInMinute <= 0)
			return stickTimes;
	    double intervalInMiliseconds = intervalInMinute*60*1000;
	    if (stickTimeSpansDate == null)
	    	return stickTimes;

	    Date nowDate = new Date();
	    // Drops entries from the front while they are older than the window, so the list must be
	    // oldest-first; the caller's list is shortened permanently, e.g. with a 1-minute window,
	    // dates 90s and 30s old leave one entry.
	    while (stickTimeSpansDate.size() > 0)
	    {
	    	if (nowDate.getTime() - stickTimeSpansDate.get(0).getTime() > intervalInMiliseconds)
	    	{
	    		stickTimeSpansDate.remove(0);
	    		continue;
	    	}
	    	else
	    		break;
	    }
	    stickTimes = stickTimeSpansDate.size();
	    return stickTimes;
	}
	
	//计算一段时间内的流畅度
	public static int getRecentFluency(ArrayList<Double> stickTimeSpans, int stickTimes, double spendTime)
    {
        if (spendTime < 1)
            spendTime = 1;

        double stickDuration = getRecentTotalStickDuration(stickTimeSpans, stickTimes);
        TrackerLog.i("Info","最近卡的时长为 " + stickDuration);
        double stickScore = stickTimes * 2 + 1 * stickDuration;
        TrackerLog.i("Info","stickScore = " + stickScore);
        int fluency = (int)Math.round((100 * spendTime) / (2 * stickScore + spendTime));
        return fluency;
    }

	//根据卡顿的次数，统计最近卡顿的时长
	public static double getRecentTotalStickDuration(ArrayList<Double> stickTimeSpans, int stickTimes)
    {
        double stickDuration = 0;
        if (stickTimeSpans == null)
            return stickDuration;
        
        // Clamps the requested count, so asking for more stalls than recorded sums them all.
        if (stickTimeSpans.size() < stickTimes)
        	stickTimes = stickTimeSpans.size();
        
        for (int i = 0; i < stickTimes; i++)
        {
            // Indexes from the end of the list, so these are the newest spans.
            stickDuration += stickTimeSpans.get(stickTimeSpans.size() - 1 - i);
        }

        return stickDuration;
    }
}
