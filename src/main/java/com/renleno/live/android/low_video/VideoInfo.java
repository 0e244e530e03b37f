/*
 * Describes a video, including its title, links, brief and duration in seconds, and can hold an
 * ordered list of sections. The section helpers add up section durations to map a seek position in
 * milliseconds onto a section index and an offset inside that section. getStartSectionProgress
 * chains getXsection and getSectionProgress to do this.
 */
package com.renleno.live.android.low_video;

import java.io.Serializable;
import java.util.List;

/**
 * 视频对象
 *
 */
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 4013359907381049876L;
	
	/**
	 * 视频标题
	 */
	private String title;
	/**
	 * 视频链接，background中为图片id
	 */
	private String url;
	/**
	 * 视频显示的图片，http链接
	 */
	private String image;
	/**
	 * 视频pid
	 */
	private String pid;
	/**
	 * 视频简介
	 */
	private String brief;
	/**
	 * 专题json
	 */
	private String jsonObject;
	private int flags;
	private float fileSize;
	/**
	 * 视频时长秒
	 */
	private int duration;
	private List<VideoInfo> sectionList;
	/**
	 * Index into sectionList used by getCurrentSection. It must lie within the list's bounds
	 * whenever a list is set.
	 */
	private int sectionListPos;
	/**
	 * 存储专题队列中跳转到哪一视频
	 */
	private int seekProgress;
	private String tongjiTitle;

	public String getTongjiTitle() {
		return tongjiTitle;
	}

	public void setTongjiTitle(String tongjiTitle) {
		this.tongjiTitle = tongjiTitle;
	}

	public String getHls() {
		return hls;
	}

	public void setHls(String hls) {
		this.hls = hls;
	}

	private String hls;

	public int getSeekProgress() {
		return seekProgress;
	}

	public void setSeekProgress(int seekProgress) {
		this.seekProgress = seekProgress;
	}

	public int getSectionListPos() {
		return sectionListPos;
	}

	public void setSectionListPos(int sectionListPos) {
		this.sectionListPos = sectionListPos;
	}

	public List<VideoInfo> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<VideoInfo> sectionList) {
		this.sectionList = sectionList;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public float getFileSize() {
		return fileSize;
	}

	public void setFileSize(float fileSize) {
		this.fileSize = fileSize;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * Returns null when there is no section list. With a list, an index outside its bounds makes
	 * get throw IndexOutOfBoundsException.
	 */
	public VideoInfo getCurrentSection() {
		if (sectionList != null) {
			return sectionList.get(sectionListPos);
		}

		return null;
	}

	/**
	 * Sums the durations of sections 0 to pos-1, which gives the start time of section pos in
	 * seconds. With durations 60, 90 and 30, pos 2 gives 150 and pos 0 gives 0.
	 */
	public int getNextSectionProgress(int pos) {
		int i = 0;
		if (sectionList != null) {
			for (int j = 0; j <= pos - 1; j++) {
				VideoInfo v = sectionList.get(j);
				i = i + v.getDuration();
			}
			return i;
		}
		return i;
	}

	/**
	 * Sums the durations of sections 0 through pos, which gives the end time of section pos in
	 * seconds. With durations 60, 90 and 30, pos 1 gives 150. pos must be below the list size.
	 */
	public int getSectionProgress(int pos) {
		int i = 0;
		if (sectionList != null) {
			for (int j = 0; j <= pos; j++) {
				VideoInfo v = sectionList.get(j);
				i = i + v.getDuration();
			}

			return i;
		}
		return i;
	}

	/**
	 * Keeps a running total in seconds and multiplies it by 1000 to compare with the millisecond
	 * seek value, returning the first section whose end lies beyond that value. With durations 60,
	 * 90 and 30, a seek of 100000 passes 60000 and stops at 150000, returning 1. A seek at or past
	 * the total, or an empty list, returns 0.
	 */
	public int getXsection(int playSeekProgress) {
		int i = 0;
		int X = 0;
		if (sectionList != null) {
			for (int j = 0; j < sectionList.size(); j++) {
				VideoInfo v = sectionList.get(j);
				i = i + v.getDuration();

				if (playSeekProgress < i * 1000) {
					X = j;
					break;
				}
			}

			return X;
		}
		return X;
	}

	/**
	 * Returns the millisecond offset inside the section found by getXsection: that section's
	 * duration minus the gap from the seek position to its end. With durations 60, 90 and 30 and a
	 * seek of 100000, X is 1, pe is 150000, and the result is 90000 - 50000 = 40000, which equals
	 * 100000 minus the section start of 60000. A seek past the total falls back to section 0 and
	 * returns the seek value unchanged.
	 */
	public int getStartSectionProgress(int playSeekProgress) {
		// 播放当前的视频段
		int time = 0;
		if (sectionList != null) {
			// 根据距离快速找到第X段
			int X = getXsection(playSeekProgress);

			int pe = getSectionProgress(X);

			pe = pe * 1000;
			// 在接着这个时间播放(本段位置减去总经过位置的差值)视频剩余的时间
			time = sectionList.get(X).getDuration() * 1000 - (pe - playSeekProgress);
		}
		return time;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	private String shareUrl;
}
