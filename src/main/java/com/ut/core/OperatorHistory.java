/*
 * Keeps a rolling, thread-safe window of recent user actions as plain strings, joined with
 * newlines on request.
 */
package com.ut.core;

import java.util.LinkedList;

/** The last events, pages and controls, as text for a crash report. */
public class OperatorHistory {
	private static final int SIZE = 20;
	private final LinkedList<String> history = new LinkedList<String>();

	/**
	 * Synchronized so that the add and the trim happen together; adding a 21st entry drops the
	 * oldest, so at most 20 remain.
	 */
	private synchronized void record(String entry) {
		history.add(entry);
		if (history.size() > SIZE) {
			history.removeFirst();
		}
	}

	public void add(String page, int eventID, String arg1, String arg2, String arg3, String[] kvs) {
		record(page + "," + eventID + "," + arg1 + "," + arg2 + "," + arg3);
	}

	public void recordPage(String page) {
		record("page:" + page);
	}

	public void recordControl(String control) {
		record("control:" + control);
	}

	public synchronized void clear() {
		history.clear();
	}

	public synchronized String getHistoryText() {
		return String.join("\n", history);
	}
}
