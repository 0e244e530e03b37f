/*
 * A broadcast receiver that looks up the active network on each broadcast. It gives its listener
 * the network's type and subtype names, or "Unknown" for both when there is no connected network.
 */
package org.ut.android.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化时告知监听器接入方式(Wi-Fi/2G/3G..., 无网络为 "Unknown")
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private final OnConnectionChangeListener listener;

	public ConnectionChangeReceiver(OnConnectionChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			listener.onConnectionChange(context, "Unknown", "Unknown");
		} else {
			listener.onConnectionChange(context, info.getTypeName(), info.getSubtypeName());
		}
	}
}
