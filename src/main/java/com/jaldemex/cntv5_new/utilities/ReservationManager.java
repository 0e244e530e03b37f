/*
 * Turns a day plus an "HH:mm" string into the exact start time of a reserved program.
 */
package com.jaldemex.cntv5_new.utilities;

import java.util.Calendar;
import java.util.Date;

/**
 * 节目预约
 */
public class ReservationManager {

	/** 节目开始的时刻: 那一天的 "HH:mm" */
	public static Calendar getReservationDate(Date day, String time) {
		// With "20:30" the day keeps its date and becomes 20:30:00.000; text without a colon
		// throws.
		String[] hm = time.split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hm[0]));
		calendar.set(Calendar.MINUTE, Integer.valueOf(hm[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
