/*
 * Posts a byte body as UTF-8 plain text and reads the whole reply. Any exception, including a
 * timeout (10 seconds to connect, 30 seconds to read), yields null, as does any status other than
 * 200.
 */
package com.ut.module.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP for the upload: the answer's body, or null when the request fails or isn't answered with 200. */
public class DataDownloader {
	public static byte[] post(String url, byte[] data) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(data);
			}
			if (conn.getResponseCode() != 200) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				// read returns -1 at the end of the stream; the loop also stops on a read of 0
				// bytes.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			return body.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
