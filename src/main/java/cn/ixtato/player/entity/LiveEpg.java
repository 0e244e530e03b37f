/*
 * Holds a channel's program list for one day; each Program keeps its start and end times and
 * derives its duration from them.
 */
package cn.ixtato.player.entity;

import java.util.List;

/**
 * 一个频道一天的节目单
 */
public class LiveEpg {

	private List<Program> program;

	public LiveEpg(List<Program> program) {
		this.program = program;
	}

	public List<Program> getProgram() {
		return program;
	}

	/** 一个节目: 标题, 开始和结束时间(秒), 时长(秒), 显示的开始时间 */
	public static class Program {
		private String t;
		private long st;
		private long et;
		private String showTime;

		public Program(String t, long st, long et, String showTime) {
			this.t = t;
			this.st = st;
			this.et = et;
			this.showTime = showTime;
		}

		public String getT() {
			return t;
		}

		public long getSt() {
			return st;
		}

		public long getEt() {
			return et;
		}

		/**
		 * Gives et minus st in the unit of those fields, e.g. st 3600 and et 5400 give 1800; the
		 * result is negative if et precedes st.
		 */
		public long getDuration() {
			return et - st;
		}

		public String getShowTime() {
			return showTime;
		}
	}
}
