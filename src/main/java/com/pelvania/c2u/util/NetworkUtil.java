/*
 * Reports whether a network is active and resolves the push server address. It remembers the last
 * resolved IP in PreferenceUtil, so a failed lookup can fall back to it. Both paths need
 * PushEngine.context.
 */
package com.pelvania.c2u.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvania.c2u.PushEngine;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtil {

    private final static String TAG = "NetWorkUtil";

    /** The push server; the setting c2u.push.host points it elsewhere. */
    public static final String PUSH_HOST = System.getProperty("c2u.push.host", "203.0.113.10");

    public static final int PUSH_PORT = 8080;

    public static final String STATIC_SERVER_IP = "203.0.113.10";

    public static final String WAP_PROXY_HOST = "10.0.0.172";

    public static final int WAP_PROXY_PORT = 80;

    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        // False when there is no active network, since getActiveNetworkInfo then returns null, or
        // when the active one is not connected.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }
    
    public static InetAddress getServerIP() {
    	InetAddress addr = null;
		try {
			addr = InetAddress.getByName(PUSH_HOST);
			String ip = addr.getHostAddress();
			String lastIP = PreferenceUtil.getServerIP();
			// Preferences are written only when the resolved address differs from the cached one.
			if (!lastIP.equals(ip)) {
				PreferenceUtil.saveServerIP(ip);
			}
		} catch (UnknownHostException e) {
	         LogUtil.e(TAG, "UnknownHost error-> " + e.toString());
			// 解析失败时使用上次保存的服务器IP
			try {
				// The saved value defaults to STATIC_SERVER_IP, a literal address, which normally
				// parses without a DNS lookup; if this also fails, addr stays null and null is
				// returned.
				addr = InetAddress.getByName(PreferenceUtil.getServerIP());
			}catch (UnknownHostException e2) {
			}
		}
		return addr;
    }

    //获取网络连接信息
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager connMan = (ConnectivityManager) PushEngine.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws NullPointerException if PushEngine.context is null.
        return connMan.getActiveNetworkInfo();
    }

}
