/*
 * Extends AppCommendEntity, so one object is both the recommended app and the holder of pagetotal
 * and a list of further items, all set with no getters here.
 */
package com.renleno.live.android.entity;

import com.renleno.live.android.interfaces.IPageList;

import java.util.ArrayList;

/**
 * 应用推荐结果: 推荐的应用, 以及更多推荐
 */
public class ResultApp extends AppCommendEntity {

	private static final long serialVersionUID = 1L;

	private String pagetotal;
	private ArrayList<IPageList> iPageLists;

	public void setPagetotal(String pagetotal) {
		this.pagetotal = pagetotal;
	}
	public void setiPageLists(ArrayList<IPageList> iPageLists) {
		this.iPageLists = iPageLists;
	}

}
