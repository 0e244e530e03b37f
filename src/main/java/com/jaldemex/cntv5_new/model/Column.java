/*
 * Describes one column as an API name, a display text, a level, a pid value, a type and a list of
 * logos, all Serializable together.
 */
package com.jaldemex.cntv5_new.model;

import java.io.Serializable;
import java.util.List;

public class Column implements Serializable{

	private static final long serialVersionUID = 1L;
	
	//栏目英文名（或者其他名）
	private String APIName = "";
	
	//栏目中文描述
	private String desc = "";
	
	//层级
	private int level = 0;
	
	//高层级中扩展指向
	private int pid;
	
	//类型
	private int type = 0;
	
	private List<Logo> imgs;
	
	public Column(){
	}
	
	/**
	 * A null name or description becomes an empty string here, but the setters store whatever they
	 * receive, including null.
	 */
	public Column(String apiname, String desc, int pid, int level, int type, List<Logo> imgs){
		APIName = (apiname == null ? "" : apiname);
		this.desc = (desc == null ? "" : desc);
		this.pid = pid;
		this.type = type;
		this.level = level;
		this.imgs = imgs;
	}
	
	/**
	 * The display name is read from and written to the desc field.
	 */
	public String getName() {
		return desc;
	}

	public void setName(String name) {
		this.desc = name;
	}

	public String getAPIName() {
		return APIName;
	}

	public void setAPIName(String apiname) {
		APIName = apiname;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public int getPID() {
		return pid;
	}

	public void setPID(int pid) {
		this.pid = pid;
	}

	/**
	 * The logo list's getter and setter use different spellings but both act on the same imgs
	 * field.
	 */
	public List<Logo> getImges() {
		return imgs;
	}

	public void setImages(List<Logo> imgs) {
		this.imgs = imgs;
	}
	

}
