/*
 * Holds one program listing entry as plain string fields, each with a getter and setter and no
 * validation, parsing or defaults. Every field stays null until its setter is called. Implementing
 * IPageList makes the class Serializable and lets it share IPageList lists with the other
 * entities, such as a playbill's item list.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

public class CNTVProgamListItem implements IPageList {

	/**
	 * Serialization version id, needed because IPageList extends Serializable; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6923665088598599672L;
	
	/**
	 * 节目id
	 */
	private String programId;
	/**
	 * 节目名称
	 */
	private String programTitle;
	/**
	 * 节目时间
	 */
	private String programTime;
	/**
	 * 节目时长
	 */
	private String programLong;
	/**
	 * 节目描述
	 */
	private String programDescription;
	/**
	 * 同7天其他节目id拼接字符串
	 */
	private String relationId;
	/**
	 * 节目日期
	 */
	private String programDate;
	/**
	 * pc端直播p2p地址
	 */
	private String programPcP2p;
	
	/**
	 * 移动端直播p2p地址
	 */
	private String programMobileP2p;
	/**
	 * P2P点播地址(当前p2p地址)
	 */
	private String programP2pBack;
	/**
	 * 微博地址
	 */
	private String programWeibo;
	/**
	 * 节目类型
	 */
	private String programType;
	/**
	 * 节目专题
	 */
	private String programTopic;
	/**
	 * 节目栏目
	 */
	private String programRecommend;
	/**
	 * 频道p2p地址
	 */
	private String channelp2p;
	
	public String getProgramId() {
		return programId;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	/**
	 * Time, length and date are all kept as strings. Callers must parse them before doing any
	 * arithmetic or comparison, and must handle null.
	 */
	public String getProgramTime() {
		return programTime;
	}
	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}
	public String getProgramLong() {
		return programLong;
	}
	public void setProgramLong(String programLong) {
		this.programLong = programLong;
	}
	public String getProgramDescription() {
		return programDescription;
	}
	public void setProgramDescription(String programDescription) {
		this.programDescription = programDescription;
	}
	/**
	 * Returns the joined id string exactly as stored. Nothing here splits it, so callers must
	 * separate the individual program ids themselves.
	 */
	public String getRelationId() {
		return relationId;
	}
	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
	public String getProgramDate() {
		return programDate;
	}
	public void setProgramDate(String programDate) {
		this.programDate = programDate;
	}
	/**
	 * The PC, mobile and on-demand addresses are independent fields. No getter falls back to
	 * another when its own value is null.
	 */
	public String getProgramPcP2p() {
		return programPcP2p;
	}
	public void setProgramPcP2p(String programPcP2p) {
		this.programPcP2p = programPcP2p;
	}
	public String getProgramMobileP2p() {
		return programMobileP2p;
	}
	public void setProgramMobileP2p(String programMobileP2p) {
		this.programMobileP2p = programMobileP2p;
	}
	public String getProgramP2pBack() {
		return programP2pBack;
	}
	public void setProgramP2pBack(String programP2pBack) {
		this.programP2pBack = programP2pBack;
	}
	public String getProgramWeibo() {
		return programWeibo;
	}
	public void setProgramWeibo(String programWeibo) {
		this.programWeibo = programWeibo;
	}
	public String getProgramType() {
		return programType;
	}
	public void setProgramType(String programType) {
		this.programType = programType;
	}
	public String getProgramTopic() {
		return programTopic;
	}
	public void setProgramTopic(String programTopic) {
		this.programTopic = programTopic;
	}
	public String getProgramRecommend() {
		return programRecommend;
	}
	public void setProgramRecommend(String programRecommend) {
		this.programRecommend = programRecommend;
	}
	/**
	 * Channel-level address, stored apart from the per-program addresses above.
	 */
	public String getChannelp2p() {
		return channelp2p;
	}
	public void setChannelp2p(String channelp2p) {
		this.channelp2p = channelp2p;
	}

}
