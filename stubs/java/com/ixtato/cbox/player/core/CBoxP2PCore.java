/*
 * Stand-in for the native P2P core (a native library, not rebuilt here). It answers the core's commands the way
 * CBoxP2P asks them: after it starts it reports its start-up to a few queries and then is ready; it buffers the
 * channels that the system property
 * cbox.p2p.channels names (comma-separated) a quarter more on each poll, and times out ("404") on any other.
 * It serves no stream: the local port it gives has nothing behind it.
 */
package com.ixtato.cbox.player.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CBoxP2PCore {

	private static final int START_QUERIES = 3;
	private static CBoxP2PCore instance;

	private int startQueries = -1;
	private final Map<String, Integer> buffers = new HashMap<String, Integer>();

	public static synchronized CBoxP2PCore getInstance() {
		if (instance == null) {
			instance = new CBoxP2PCore();
		}
		return instance;
	}

	public synchronized void InstanceAutoStart(String path) {
		startQueries = 0;
	}

	public synchronized void InstanceAutoStop() {
		startQueries = -1;
		buffers.clear();
	}

	public String InstanceGetCurVN() {
		return "stand-in";
	}

	public synchronized String InstanceGetP2PState(String command) {
		String name = command.substring(0, command.indexOf(':'));
		String args = command.substring(command.indexOf(':') + 1);
		if (name.equals("GetInitState")) {
			if (startQueries < 0) {
				return "fail";
			}
			return startQueries++ < START_QUERIES ? "正在连接P2P网络" : "ok";
		} else if (name.equals("GetWebPort")) {
			return "8906";
		} else if (name.equals("GetBufferState")) {
			String channel = arg(args, "ChannelID");
			List<String> known = Arrays.asList(System.getProperty("cbox.p2p.channels", "").split(","));
			if (startQueries < 0 || !known.contains(channel)) {
				return "404";
			}
			Integer buffer = buffers.get(channel);
			buffer = buffer == null ? 25 : Math.min(100, buffer + 25);
			buffers.put(channel, buffer);
			return String.valueOf(buffer);
		} else if (name.equals("StopChannel")) {
			buffers.remove(arg(args, "ChannelID"));
		}
		return "ok";
	}

	private static String arg(String args, String key) {
		for (String pair : args.split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return null;
	}
}
