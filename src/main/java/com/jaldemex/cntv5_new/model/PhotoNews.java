/*
 * Holds one photo news item as plain strings plus a list of video IDs. The no-argument constructor
 * leaves every string field as an empty string and the list null. The full constructor stores each
 * argument as given, so a null passed in stays null. Getters and setters read and write the fields
 * directly, with no checks.
 */
package com.jaldemex.cntv5_new.model;

import java.util.List;

public class PhotoNews {
	private String ID="";
	private String Source="";
	private String Title="";
	private String Intro="";
	private String Keywords="";
	private String Editor="";
	private String Content="";
	private String Time="";
	/**
	 * Has no initializer, so it is null until the full constructor or setVideoID assigns it; check
	 * it before iterating.
	 */
	private List<String> VideoID;
	public PhotoNews(){
		
	}
	/**
	 * Arguments come in the order id, source, title, intro, keywords, editor, content, time,
	 * video.
	 */
	public PhotoNews(String id,String source,String title,
			String intro,String keywords,String editor,String content,
			String time,List<String> video){
		this.ID=id;
		this.Source=source;
		this.Title=title;
		this.Intro=intro;
		this.Keywords=keywords;
		this.Editor=editor;
		this.Content=content;
		this.Time=time;
		this.VideoID=video;
	}
	public List<String> getVideoID() {
		return VideoID;
	}
	public void setVideoID(List<String> videoID) {
		VideoID = videoID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getKeywords() {
		return Keywords;
	}
	public void setKeywords(String keywords) {
		Keywords = keywords;
	}
	public String getEditor() {
		return Editor;
	}
	public void setEditor(String editor) {
		Editor = editor;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
}
