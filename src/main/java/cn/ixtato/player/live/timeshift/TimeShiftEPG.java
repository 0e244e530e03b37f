/*
 * Builds the row of program blocks under the time-shift ruler inside a given LinearLayout. create
 * stores the params, the window bounds and a click listener, then addEPG clears the row. It adds
 * one TextView per program that ended before the window end, plus blank TextViews for gaps, each
 * seconds / dpToDate pixels wide. The row is then measured and its height kept, so that fixHeight
 * can size the layout to the full canvas width; clear empties the row and resizes it with new
 * params.
 */
package cn.ixtato.player.live.timeshift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.entity.LiveEpg;
import cn.ixtato.player.util.DateUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**时移EPG信息*/
public class TimeShiftEPG {
	private int black, dkgray;
	private int bgColor = 0;

	private Context context;
	private LinearLayout.LayoutParams epgTextParams;

	private LinearLayout llEpgLayout;

	private TextView tvEpg;
	private View.OnClickListener callBack;

	private int llEpgHeight;

	private TimeShiftParams rParams;
	private long beginTime;
	private long endTime;

	public TimeShiftEPG(Context context, LinearLayout epg) {
		this.context = context;
		this.llEpgLayout = epg;
	}

	public void create(Map<String, LiveEpg> channels, TimeShiftParams r, long begin,
		                 long end, View.OnClickListener callBack) {
		this.rParams = r;
		this.beginTime = begin;
		this.endTime = end;
		this.callBack = callBack;

		black = Color.parseColor("#000000");
		dkgray = Color.parseColor("#6e6f6e");

		addEPG(channels);
	}

	public void clear(TimeShiftParams tsParams) {
		this.rParams = tsParams;
		llEpgLayout.removeAllViewsInLayout();
		llEpgLayout.invalidate();
		fixHeight();
	}

	private void addEPG(Map<String, LiveEpg> data) {
		// 每次都将层清除重新绘制
		llEpgLayout.removeAllViewsInLayout();
		llEpgLayout.setVisibility(View.VISIBLE);
		fixHeight();

		bgColor = black;// 背景第一色
		if (data != null) {
			// Window bounds go from milliseconds to seconds to match the program start and end
			// times.
			long bTime = beginTime / 1000;
			long eTime = endTime / 1000;
			long oldStart = 0, oldEnd = 0;
			String sbTime = DateUtil.getTimeString(beginTime, "yyyyMMdd");
			// Programs are looked up by the start day formatted as yyyyMMdd; a missing day gives
			// an empty list and an empty row.
			LiveEpg epgs = data.get(sbTime);

			String title;
			long start, end, duration, differ;
			String showTime;
			List<LiveEpg.Program> programs = epgs != null ? epgs.getProgram() : Collections.<LiveEpg.Program>emptyList();

			for (int i = 0; i < programs.size(); i++) {
				LiveEpg.Program bean = programs.get(i);

				title = bean.getT();
				start = bean.getSt();
				end = bean.getEt();
				duration = bean.getDuration();
				showTime = bean.getShowTime();

				// A program ending at or after the window end goes to the else branch, which pads
				// the gap up to the end and stops, so neither that program nor any later one is
				// shown.
				if (end < eTime) {
					// oldStart of 0 means no program has been placed yet, so the first gap is
					// measured from the window start.
					if (oldStart == 0) {
						differ = start - bTime;
					} else {
						differ = start - oldEnd;
					}

					// A negative duration is rebuilt from the next program's start, or from the
					// window end for the last program, and the leading gap is dropped.
					if (duration < 0) {
						// 时长无效时以下一节目的开始时间(或结束时间)作为结束
						differ = 0;
						if (i == programs.size() - 1) {
							end = (int) eTime;
						} else {
							LiveEpg.Program _bean = programs.get(i + 1);
							end = _bean.getSt();
						}
						duration = (int) (end - start);

					}

					oldStart = start;
					oldEnd = end;

					if (differ > 0) {
						createText((int) differ, "");
					}

					createText(duration, showTime + " " + title);
				} else {
					// 最后一个已播完节目之后到窗口结束的空白, 只加一次
					differ = eTime - oldEnd;

					if (differ > 0) {
						createText((int) differ, "");
					}
					break;
				}
			}

			// 获取linearlayout的高
			llEpgLayout.measure(0, 0);
			llEpgHeight = llEpgLayout.getMeasuredHeight();

		}
	}

	// 修改高度
	private void fixHeight() {
		// Skipped until a measured height exists. The width is the whole canvas in pixels, e.g.
		// 86400 / 5 = 17280 with the default preset.
		if (llEpgHeight != 0) {
			int width = rParams.secondToCanvas / rParams.dpToDate;
			LinearLayout.LayoutParams epgParames = new LinearLayout.LayoutParams(width, llEpgHeight);
			llEpgLayout.setLayoutParams(epgParames);
		}
	}

	private void createText(long durationTime, String displayText) {
		// Example: a 1800 s program at 5 s per pixel becomes a 360 px block.
		int width = (int) (durationTime / rParams.dpToDate);
		epgTextParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		epgTextParams.gravity = Gravity.CENTER;

		// 创建节目文本
		tvEpg = new TextView(context);
		tvEpg.setTextColor(Color.WHITE);
		tvEpg.setBackgroundResource(R.drawable.bg_epg_text);
		tvEpg.getBackground().setAlpha(100);
		bgColor = bgColor == black ? dkgray : black;

		tvEpg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvEpg.setTextSize(16);
		tvEpg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvEpg.setMarqueeRepeatLimit(-1);
		tvEpg.setSingleLine(true);
		tvEpg.setFocusable(true);
		tvEpg.setFocusableInTouchMode(true);
		tvEpg.setPadding(10, 5, 10, 5);
		tvEpg.setText(displayText);
		tvEpg.setLayoutParams(epgTextParams);
		tvEpg.setOnClickListener(callBack);

		llEpgLayout.addView(tvEpg);
	}
}
