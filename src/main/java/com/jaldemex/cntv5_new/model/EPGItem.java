/*
 * Describes one program guide entry as fourteen string fields, from channel id and name to the
 * program's time, length, title and play URLs. It supports both Java serialization and Android
 * Parcel transport: writeToParcel writes the fields in the order the fourteen-argument constructor
 * takes them, and CREATOR reads them straight back into that constructor. Any field added or moved
 * has to change the constructor, writeToParcel and CREATOR together, or values land in the wrong
 * fields after a round trip.
 */
package com.jaldemex.cntv5_new.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EPGItem implements Serializable, Parcelable {

    /**
     * Version id for Java serialization only; it has no effect on the Parcel layout.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 节目编号
     */
    private String channelId;

    /**
     * 节目名称
     */
    private String channelName;

    /**
     * 节目地址
     */
    private String channelUrl;

    /**
     * 节目播出时间
     */
    private String programTime;

    /**
     * 节目时长
     */
    private String programLong;

    /**
     * 节目类别
     */
    private String kindName;

    /**
     * 节目单名称
     */
    private String programTitle;

    /**
     * 节目简介
     */
    private String programBrief;

    /**
     * 节目URL类型
     */
    private String programInterfaceType;

    /**
     * 节目URL
     */
    private String programInterfaceValue;

    /**
     * 本场节目p2p码
     */
    private String p2p;
    /**
     * 本场节目微博地址
     */
    private String weibo;
    /**
     * 时移值
     */
    private String m3u8;
    private String channel;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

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

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getProgramBrief() {
        return programBrief;
    }

    public void setProgramBrief(String programBrief) {
        this.programBrief = programBrief;
    }

    public String getProgramInterfaceType() {
        return programInterfaceType;
    }

    public void setProgramInterfaceType(String programInterfaceType) {
        this.programInterfaceType = programInterfaceType;
    }

    public String getProgramInterfaceValue() {
        return programInterfaceValue;
    }

    public void setProgramInterfaceValue(String programInterfaceValue) {
        this.programInterfaceValue = programInterfaceValue;
    }

    public String getP2p() {
        return p2p;
    }

    public void setP2p(String p2p) {
        this.p2p = p2p;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Argument order here defines the Parcel layout, since writeToParcel writes and CREATOR reads
     * in this order; for example, swapping the first two parameters would return channelName as
     * channelId after a Parcel round trip.
     */
    public EPGItem(String channelId, String channelName, String channelUrl, String programTime, String programLong, String kindName, String programTitle, String programBrief, String programInterfaceType, String programInterfaceValue, String p2p, String weibo, String m3u8, String channel) {
        super();
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelUrl = channelUrl;
        this.programTime = programTime;
        this.programLong = programLong;
        this.kindName = kindName;
        this.programTitle = programTitle;
        this.programBrief = programBrief;
        this.programInterfaceType = programInterfaceType;
        this.programInterfaceValue = programInterfaceValue;
        this.p2p = p2p;
        this.weibo = weibo;
        this.m3u8 = m3u8;
        this.channel = channel;
    }

    /**
     * Leaves every field null; Parcel.writeString accepts null and readString returns it as null,
     * so an empty item survives a Parcel round trip unchanged.
     */
    public EPGItem() {

    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, since every value is a plain string written the same way.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        // Written first, so it must stay the first constructor argument for CREATOR to read it
        // back as channelId.
        out.writeString(channelId);
        out.writeString(channelName);
        out.writeString(channelUrl);
        out.writeString(programTime);
        out.writeString(programLong);
        out.writeString(kindName);
        out.writeString(programTitle);
        out.writeString(programBrief);
        out.writeString(programInterfaceType);
        out.writeString(programInterfaceValue);
        out.writeString(p2p);
        out.writeString(weibo);
        out.writeString(m3u8);
        out.writeString(channel);
    }

    /**
     * Static factory that Android looks up by the name CREATOR; it relies on Java evaluating
     * constructor arguments left to right, so each readString takes the next value in write order.
     */
    public static final Creator<EPGItem> CREATOR = new Creator<EPGItem>() {
        @Override
        public EPGItem createFromParcel(Parcel in) {
            // read in the order writeToParcel writes, which is the constructor's
            return new EPGItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        // Allocates an empty array of the requested size for Parcel to fill.
        @Override
        public EPGItem[] newArray(int size) {
            return new EPGItem[size];
        }
    };

}
