/*
 * Holds a pair of byte counts, sent (tx) and received (rx); getTotal adds them, so tx 300 and rx
 * 700 give 1000.
 */
package org.ut.android.library.traffic;

/**
 * 流量统计记录
 * 
 */
public class TrafficItem {
	private long tx = 0l;
	private long rx = 0l;

	public long getTx() {
		return this.tx;
	}

	public void setTx(long aTX) {
		this.tx = aTX;
	}

	public long getRx() {
		return this.rx;
	}

	public void setRx(long aRX) {
		this.rx = aRX;
	}

	public long getTotal() {
		return (this.rx + this.tx);
	}
}
