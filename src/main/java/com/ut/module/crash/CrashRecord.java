package com.ut.module.crash;

/**
 * Holds one crash's exception, message and history strings plus an occurrence count. The count
 * starts at 1 and changes only through setCount, and the three strings have no setters.
 */
class CrashRecord {
	String exception;
	String message;
	String history;
	int count;
	
	public CrashRecord(String exception, String message, String history) {
		this.exception = exception;
		this.message = message;
		this.history = history;
		this.count = 1;
	}
	
	public String getException() {
		return exception;
	}
	
	public String getHistory() {
		return history;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
