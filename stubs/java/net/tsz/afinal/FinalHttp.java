/*
 * Stand-in for afinal's HTTP client (afinal is not served by the registry): GET on a background thread through
 * HttpURLConnection, the answer handed to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches on a new thread and posts onSuccess or onFailure to the main looper; this stub calls
 * onStart at once on the caller's thread, unlike afinal, whose task calls it later.
 */
public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(final String url, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int code = conn.getResponseCode();
					if (code / 100 != 2) {
						fail(callBack, new Exception("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					}
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (Exception e) {
					fail(callBack, e, 0, String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	private void fail(final AjaxCallBack<String> callBack, final Throwable t, final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, code, msg);
			}
		});
	}
}
