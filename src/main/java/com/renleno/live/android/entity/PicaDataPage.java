/*
 * Wraps one page of an API reply: callers read code and the Result holding the item list, while
 * message can be set but not read back.
 */
package com.renleno.live.android.entity;

/**
 * 接口返回的一页数据
 */
public class PicaDataPage {

	private int code;
	private String message;
	private Result result;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}

}
