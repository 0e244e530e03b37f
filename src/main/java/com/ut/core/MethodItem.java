/*
 * Holds one tracker call for later handling: the type and arguments are set after construction,
 * while the timestamp is fixed when the object is created.
 */
package com.ut.core;

import java.util.Date;

/** One queued tracker call: its type, its arguments in order and when it was made. */
public class MethodItem {
	private final Date timestamp = new Date();
	private MethodType methodType;
	private Object[] args = new Object[0];

	public MethodType getMethodType() {
		return methodType;
	}

	public void setMethodType(MethodType methodType) {
		this.methodType = methodType;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setArgs(Object... args) {
		this.args = args;
	}

	/**
	 * The throwable becomes the only argument, so it is read back through getArg1.
	 */
	public void setException(Throwable ex) {
		setArgs(ex);
	}

	/**
	 * An index past the end gives null rather than throwing, so getArg7 on a two-argument call
	 * returns null.
	 */
	private Object arg(int i) {
		return i < args.length ? args[i] : null;
	}

	public Object getArg1() {
		return arg(0);
	}

	public Object getArg2() {
		return arg(1);
	}

	public Object getArg3() {
		return arg(2);
	}

	public Object getArg4() {
		return arg(3);
	}

	public Object getArg5() {
		return arg(4);
	}

	public Object getArg6() {
		return arg(5);
	}

	public Object getArg7() {
		return arg(6);
	}
}
