/*
 * Groups the EPG items for one date; the list is held by reference and the date can only be given
 * through the constructor.
 */
package com.jaldemex.cntv5_new.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class EPGGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	public EPGGroup(Date date, ArrayList<EPGItem> epgs) {
		list = epgs;
		this.date = date;
	}
	
	private Date date;
	private ArrayList<EPGItem> list;
	
	public Date getDate(){
		return date;
	}	
	
	public void setEPGList(ArrayList<EPGItem> epgs){
		list = epgs;
	}
	
	public ArrayList<EPGItem> getEPGList(){
		return list;
	}
}
