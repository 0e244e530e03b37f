package com.ut.core;

/** What the runtime does with the server's time and the network's changes: records go up when it is back. */
public class TraceManager {
	private final UTRuntime runtime;

	TraceManager(UTRuntime runtime) {
		this.runtime = runtime;
	}

	/** Traces are recorded, in the server's time, from when it is known. */
	public void handleTimestamp(long timestamp) {
		runtime.getSdkStatus().setServerTime(timestamp);
		runtime.getSdkStatus().setTimestampStatus(true);
	}

	public void handleConnectionChange(String accessType, String accessSubtype) {
		if (!"Unknown".equals(accessType)) {
			flush();
		}
	}

	public void flush() {
		runtime.setLogLevel(7);
	}
}
