/*
 * Files snapshots of a uid's byte counts with TrafficMonitor under the network type that was
 * active since the previous snapshot. Each connection change takes a snapshot and files it under
 * the access type stored so far, then remembers the new type. finish files a last snapshot under
 * the current type. The getters pass the monitor's figures through.
 */
package org.ut.android.library.traffic;

import android.content.Context;

import org.ut.android.library.connection.OnConnectionChangeListener;
import org.ut.android.utils.StringUtils;

/**
 * 手机网络流量统计，按 Wi-Fi 与移动网络分别记录
 * 
 */
public class TrafficTracker implements OnConnectionChangeListener {
	private TrafficMonitor monitor = new TrafficMonitor();
	private String access = "";
	/**
	 * Defaults to 0 until setUid is called.
	 */
	private int uid = 0;

	public TrafficTracker() {
	}

	public void setUid(int aUid) {
		this.uid = aUid;
	}

	public void finish() {
		TrafficItem ti = TrafficReader.snapshot(uid);
		record(false, access, ti);
	}

	@Override
	public void onConnectionChange(Context aContext, String aAccess,
			String aAccessSubType) {
		TrafficItem ti = TrafficReader.snapshot(uid);
		if (ti != null) {
			// On the first change no access is stored yet, so the snapshot is filed under the new
			// type; with no earlier snapshot it only sets the baseline.
			if (!StringUtils.isEmpty(access)) {
				record(false, access, ti);
			} else {
				record(false, aAccess, ti);
			}
		}

		this.access = aAccess;
	}

	/**
	 * Both call sites pass false for aIsPageFinish. An empty access string drops the snapshot.
	 */
	private void record(boolean aIsPageFinish, String aAccess, TrafficItem aTi) {
		if (aTi != null && !StringUtils.isEmpty(aAccess)) {
			// Only the exact string "Wi-Fi" counts as Wi-Fi; any other non-empty value is filed as
			// mobile.
			if (aAccess.equals("Wi-Fi")) {
				if (!aIsPageFinish)
					monitor.recordWifi(aTi);
			} else {
				if (!aIsPageFinish)
					monitor.recordMobile(aTi);
			}
		}
	}

	public long getMobileTotal() {
		return monitor.getMobileTotal();
	}

	public long getWifiTotal() {
		return monitor.getWifiTotal();
	}

	public long getMobileRx() {
		return monitor.getMobileRx();
	}

	public long getMobileTx() {
		return monitor.getMobileTx();
	}

	public long getWifiRx() {
		return monitor.getWifiRx();
	}

	public long getWifiTx() {
		return monitor.getWifiTx();
	}
}
