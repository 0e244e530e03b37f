package com.ut.module.format;

/** A trace's fields may hold neither "||" nor a line break; its key=value pairs may not use the keys dep and idx. */
public class TraceValidator {
	public static boolean isValidArg(String arg) {
		return arg == null || (!arg.contains("||") && !arg.contains("\n"));
	}

	public static boolean isValidTrace(String pageName, int eventID, String arg1, String arg2, String arg3, String[] kvs) {
		if (!isValidArg(pageName) || !isValidArg(arg1) || !isValidArg(arg2) || !isValidArg(arg3)) {
			return false;
		}
		for (int i = 0; kvs != null && i < kvs.length; i++) {
			if (!isValidArg(kvs[i]) || (kvs[i] != null && (kvs[i].startsWith("dep=") || kvs[i].startsWith("idx=")))) {
				return false;
			}
		}
		return true;
	}

	public static String joinKvs(String[] kvs) {
		return kvs == null ? "" : String.join(",", kvs);
	}
}
