package com.ut.util.check;

import org.json.JSONObject;

/** The collector's answer to an upload: {"success":"success"} when it has kept the records. */
public class JsonCheck {
	public static boolean isSuccess(String answer) {
		try {
			return "success".equals(new JSONObject(answer).optString("success"));
		} catch (Exception e) {
			return false;
		}
	}
}
