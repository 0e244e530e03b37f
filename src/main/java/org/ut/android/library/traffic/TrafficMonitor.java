/*
 * Keeps the latest traffic delta for mobile and Wi-Fi separately. Each record call subtracts the
 * previous snapshot from the new one and stores the difference in the matching item. Record calls
 * and getters all use the same object lock.
 */
package org.ut.android.library.traffic;

public class TrafficMonitor {
	private TrafficItem mobile = null;
	private TrafficItem wifi = null;
	/**
	 * Both record methods share this one previous snapshot, so a Wi-Fi delta can be taken against
	 * a snapshot that was passed to recordMobile.
	 */
	private TrafficItem last = null;

	public TrafficMonitor() {
		mobile = new TrafficItem();
		wifi = new TrafficItem();
	}

	public synchronized long getMobileTotal() {
		return (mobile != null ? mobile.getTotal() : 0l);
	}

	public synchronized long getWifiTotal() {
		return (wifi != null ? wifi.getTotal() : 0l);
	}

	public synchronized long getMobileRx() {
		return (mobile != null ? mobile.getRx() : 0l);
	}

	public synchronized long getMobileTx() {
		return (mobile != null ? mobile.getTx() : 0l);
	}

	public synchronized long getWifiRx() {
		return (wifi != null ? wifi.getRx() : 0l);
	}

	public synchronized long getWifiTx() {
		return (wifi != null ? wifi.getTx() : 0l);
	}

	public void recordMobile(TrafficItem aTrafficItem) {
		synchronized (this) {
			if (aTrafficItem != null) {
				if (last != null) {
					long rx = (aTrafficItem.getRx() - last.getRx());
					long tx = (aTrafficItem.getTx() - last.getTx());
					// Stored only when both differences are positive. Example: last rx 1000 tx 400
					// and new rx 1500 tx 400 give tx 0, so nothing is stored, yet last still moves
					// on.
					if (tx > 0l && rx > 0l) {
						// Replaces rather than adds, so mobile holds only the most recent delta.
						mobile.setRx(rx);
						mobile.setTx(tx);
					}
				}
				last = aTrafficItem;
			}
		}
	}

	public void recordWifi(TrafficItem aTrafficItem) {
		synchronized (this) {
			if (aTrafficItem != null) {
				if (last != null) {
					long rx = (aTrafficItem.getRx() - last.getRx());
					long tx = (aTrafficItem.getTx() - last.getTx());
					if (tx > 0l && rx > 0l) {
						wifi.setRx(rx);
						wifi.setTx(tx);
					}
				}
				last = aTrafficItem;
			}
		}
	}

}
