/*
 * Serializable holder for one race of a schedule: item, id, start and end times under the
 * cNStart/cNEnd and rUStart/rUEnd pairs, course, stage and date. All are plain strings with no
 * checks.
 */
package com.jaldemex.cntv5_new.entity;

import java.io.Serializable;

/** One race of a schedule; the times are "yyyy-MM-dd HH:mm:ss". */
public class RaceCardInfo implements Serializable {

	private String item;
	private String id;
	/**
	 * In the fixed-width "yyyy-MM-dd HH:mm:ss" form, comparing two of these strings orders them by
	 * time.
	 */
	private String cNStart;
	private String cNEnd;
	private String rUStart;
	private String rUEnd;
	private String course;
	private String stage;
	/**
	 * Set and read as given; nothing ties it to the start and end times.
	 */
	private String date;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCNStart() {
		return cNStart;
	}

	public void setCNStart(String cNStart) {
		this.cNStart = cNStart;
	}

	public String getCNEnd() {
		return cNEnd;
	}

	public void setCNEnd(String cNEnd) {
		this.cNEnd = cNEnd;
	}

	public String getRUStart() {
		return rUStart;
	}

	public void setRUStart(String rUStart) {
		this.rUStart = rUStart;
	}

	public String getRUEnd() {
		return rUEnd;
	}

	public void setRUEnd(String rUEnd) {
		this.rUEnd = rUEnd;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
