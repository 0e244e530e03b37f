/*
 * Wraps an app-recommendation reply: a status code, a message and the ResultApp payload, all
 * setter-only.
 */
package com.renleno.live.android.entity;

/**
 * 应用推荐接口返回的数据
 */
public class PicaDataApp {

	private int code;
	private String message;
	private ResultApp resultapp;

	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResultapp(ResultApp resultapp) {
		this.resultapp = resultapp;
	}

}
