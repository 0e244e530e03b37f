package com.ut.module.trace;

/** A trace as the log shows it: one field a line. */
public class TraceFormatter {
	public static String toFriendlyString(String trace) {
		return "\n" + trace.replace("||", "\n");
	}
}
