/*
 * Holds one match schedule entry as a plain Serializable bean: the two teams and their flag image
 * URLs, scores, match time and status, league names, and attached video and news lists. Every
 * property is a private field with a matching getter and setter, and no method checks or converts
 * what it is given, so values come out exactly as they were set.
 */
package com.jaldemex.cntv5_new.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseSchedule implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Type and ID are the only int properties and stay 0 until set.
     */
    private int scheduleType; // 类型

    private int scheudleID;// 比赛ID

    private String homeCNName;// 主场队名

    private String homeFlagURL;// 主场队图标地址;

    private String visitCNName;// 客场队名

    private String visitFlagURL;// 客场队图标地址;

    private String matchType;

    /**
     * Scores are kept as strings, so nothing here does arithmetic or numeric comparison on them; a
     * caller needing numbers must parse them first.
     */
    private String homeOutcomeScore;// 主场比分

    private String visitOutcomeScore;// 客场比分

    private String matchTime;// 赛事日期

    private String leagueENAlias;//赛事ENAlias

    private String leagurCNName;// 赛事中文名

    private String leagurCNAlias;// 赛事别名
    /**
     * Both lists are held by reference: each getter returns the same ArrayList that was set, so
     * changes made through either side show up in this object. Serializing the schedule also
     * serializes these lists, which throws NotSerializableException if any element is not
     * Serializable.
     */
    private ArrayList<String> videoList;//视频列表
    private ArrayList<Schedule_News> newList;//新闻列表


    /**
     * Status is free text; nothing here limits it to a fixed set of values.
     */
    private String matchStatus;//比赛状态


    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getScheudleID() {
        return scheudleID;
    }

    public void setScheudleID(int scheudleID) {
        this.scheudleID = scheudleID;
    }

    public String getHomeCNName() {
        return homeCNName;
    }

    public void setHomeCNName(String homeCNName) {
        this.homeCNName = homeCNName;
    }

    public String getHomeFlagURL() {
        return homeFlagURL;
    }

    public void setHomeFlagURL(String homeFlagURL) {
        this.homeFlagURL = homeFlagURL;
    }

    public String getVisitCNName() {
        return visitCNName;
    }

    public void setVisitCNName(String visitCNName) {
        this.visitCNName = visitCNName;
    }

    public String getVisitFlagURL() {
        return visitFlagURL;
    }

    public void setVisitFlagURL(String visitFlagURL) {
        this.visitFlagURL = visitFlagURL;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }


    public String getHomeOutcomeScore() {
        return homeOutcomeScore;
    }

    public void setHomeOutcomeScore(String homeOutcomeScore) {
        this.homeOutcomeScore = homeOutcomeScore;
    }

    public String getVisitOutcomeScore() {
        return visitOutcomeScore;
    }

    public void setVisitOutcomeScore(String visitOutcomeScore) {
        this.visitOutcomeScore = visitOutcomeScore;
    }

    public String getMatchTime() {
        return matchTime;
    }

    // 联赛ＥＮALias
    public String getLeagueENAlias() {
        return leagueENAlias;
    }

    // 联赛ＥＮALias
    public void setLeagueENAlias(String leagueENAlias) {
        this.leagueENAlias = leagueENAlias;
    }

    // 联赛名称
    public String getLeagurCNName() {
        return leagurCNName;
    }

    // 联赛名称
    public void setLeagurCNName(String leagurCNName) {
        this.leagurCNName = leagurCNName;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public ArrayList<String> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<String> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<Schedule_News> getNewList() {
        return newList;
    }

    public void setNewList(ArrayList<Schedule_News> newList) {
        this.newList = newList;
    }

    public String getLeagurCNAlias() {
        return leagurCNAlias;
    }

    public void setLeagurCNAlias(String leagurCNAlias) {
        this.leagurCNAlias = leagurCNAlias;
    }
}
