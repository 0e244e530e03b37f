/*
 * Holds the ruler scale shared by the ruler and the program row, with three presets that set tick
 * spacing, canvas span and seconds per pixel; the constructor applies setSecond.
 */
package cn.ixtato.player.live.timeshift;

import android.widget.HorizontalScrollView;

public class TimeShiftParams {
	private HorizontalScrollView mainLayout;
	public int unitType;
	public int littleGrid; // 小格代表多少时间
	public int bigGrid; // 大格是小格的倍数
	public int seekPoint; // 刚开始seekbar的进度
	public int dayToCanvas; // 整个画布的天数
	public int hourToCanvas; // 整个画布的小时数
	public int secondToCanvas; // 整个画布的秒数
	public int dpToDate; // 多少个像素代表多长时间(秒)

	public TimeShiftParams(HorizontalScrollView main) {
		mainLayout = main;
		// 默认是秒
		setSecond();
	}

	public void setDay() {
		littleGrid = 4 * 60 * 60;
		bigGrid = 6;
		seekPoint = 1;
		dayToCanvas = 1 * 7;
		hourToCanvas = dayToCanvas * 24;
		secondToCanvas = hourToCanvas * 60 * 60;

		// Fits seven days to the scroll view width, so that width must be nonzero; e.g. 604800 /
		// 1920 = 315 s per pixel after integer division.
		dpToDate = secondToCanvas / mainLayout.getWidth();
		unitType = 302;
	}

	public void setHour() {
		littleGrid = 60 * 60;
		bigGrid = 6;
		seekPoint = 1;
		dayToCanvas = 1 * 7;
		hourToCanvas = dayToCanvas * 24;
		secondToCanvas = hourToCanvas * 60 * 60;

		dpToDate = 60;
		unitType = 301;
	}

	public void setSecond() {
		littleGrid = 10 * 60;
		bigGrid = 6;
		seekPoint = 1;
		dayToCanvas = 1 * 1;
		hourToCanvas = dayToCanvas * 24;
		secondToCanvas = hourToCanvas * 60 * 60;

		dpToDate = 5;
		unitType = 300;
	}
}
