/*
 * Plain holder for one tracked event: action, category, label, start time and an integer value.
 * Nothing is checked, so the strings and start time stay null and value stays 0 until set.
 */
package com.alnonia.mobiledissector.collector.event;

import java.util.Date;

public class EventInfo
{
	private String action;
	private String category;
	private String label;
	private Date startTime;
	private int value;

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Date startTime)
	{
		// Stores the Date reference itself, so later changes to that Date object show through.
		this.startTime = startTime;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
