/*
 * Reads a uid's cumulative TCP byte counts. From SDK 8 on it first asks TrafficStats through
 * Reflection. A null, non-Long, -1 or zero answer makes it read the number from the uid's proc
 * file instead. readAll does the file reading. Without a value from either source it returns 0.
 */
package org.ut.android.library.traffic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.ut.android.utils.AndroidVersion;
import org.ut.android.utils.Reflection;

/**
 * 网络流量统计
 * 
 * getTcpRx(uid) / getTcpTx(uid) 获取指定 uid 接收/发送的总 byte 大小，
 * 优先使用 TrafficStats 接口，否则读取 /proc/uid_stat
 * 
 */
public class TrafficReader {
	/**
	 * Reads in 1024-byte chunks until end of stream, decodes with the platform default charset and
	 * closes the given stream itself.
	 */
	private static String readAll(FileInputStream aInStream) {
		ByteArrayOutputStream outStream = null;
		String read = "";

		try {
			outStream = new ByteArrayOutputStream();
			int count = 0;
			byte buffer[] = new byte[1024];
			while (true) {
				count = aInStream.read(buffer);
				if (count == -1) {
					break;
				}
				outStream.write(buffer, 0, count);
			}
			read = outStream.toString();
		} catch (IOException ex) {
			// 读取失败时返回空字符串
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (aInStream != null) {
				try {
					aInStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return read;
	}

	/**
	 * Only a Long result counts; null or any other type leaves 0.
	 */
	private static long uidRxBytes(int aUid) {
		long result = 0l;

		Object[] args = new Object[] { aUid };
		Class<?>[] clasz = new Class[] { int.class };
		Object object = Reflection.invoke("android.net.TrafficStats",
				"getUidRxBytes", args, clasz);
		if (object != null && object instanceof Long) {
			Long rx = (Long) object;
			// TrafficStats reports -1 when it has no count; mapping that to 0 makes the caller
			// fall back to the proc file.
			if (rx == -1) {
				rx = 0l;
			}
			result = rx;
		}

		return result;
	}

	private static long uidTxBytes(int aUid) {
		long result = 0l;

		Object[] args = new Object[] { aUid };
		Class<?>[] clasz = new Class[] { int.class };
		Object object = Reflection.invoke("android.net.TrafficStats",
				"getUidTxBytes", args, clasz);
		if (object != null && object instanceof Long) {
			Long tx = (Long) object;
			if (tx == -1) {
				tx = 0l;
			}
			result = tx;
		}

		return result;
	}

	public static long getTcpRx(int aUid) {
		// TrafficStats' per-uid methods exist from API level 8, so older systems go straight to
		// the file.
		if (AndroidVersion.getSdkInt() >= 8) {
			long rx = uidRxBytes(aUid);
			// A count of 0 also falls through to the file read.
			if (rx > 0) {
				return rx;
			}
		}

		FileInputStream inStream = null;
		long result = 0;
		try {
			String uidRX = "/proc/uid_stat/" + aUid + "/tcp_rcv";
			File uidFile = new File(uidRX);
			// A missing file leaves the result at 0.
			if (uidFile.exists()) {
				inStream = new FileInputStream(uidFile);
				String rx = readAll(inStream);
				rx = rx.trim();
				// A non-numeric or empty text throws NumberFormatException, which is not caught
				// here and reaches the caller.
				result = Long.parseLong(rx);
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as getTcpRx, for sent bytes, reading tcp_snd.
	 */
	public static long getTcpTx(int aUid) {
		if (AndroidVersion.getSdkInt() >= 8) {
			long tx = uidTxBytes(aUid);
			if (tx > 0) {
				return tx;
			}
		}

		FileInputStream inStream = null;
		long result = 0;
		try {
			String uidRX = "/proc/uid_stat/" + aUid + "/tcp_snd";
			File uidFile = new File(uidRX);
			if (uidFile.exists()) {
				inStream = new FileInputStream(uidFile);
				String tx = readAll(inStream);
				tx = tx.trim();
				result = Long.parseLong(tx);
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * The two counts come from separate reads, tx first, so they are not taken at one instant.
	 */
	public static TrafficItem snapshot(int aUid) {
		TrafficItem ts = new TrafficItem();
		ts.setTx(getTcpTx(aUid));
		ts.setRx(getTcpRx(aUid));

		return ts;
	}

}
