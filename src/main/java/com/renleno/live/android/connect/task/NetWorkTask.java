/*
 * Runs one fetch on a background thread: the request code picks which PicaAPIDataMode call loads
 * the url, and the result goes back on the main thread to the callback under the same code.
 */
package com.renleno.live.android.connect.task;

import android.content.Context;
import android.os.AsyncTask;

import com.renleno.live.android.connect.PicaAPIDataMode;
import com.renleno.live.android.interfaces.IBindData;

/**
 * 联网任务: execute(IBindData 回调, int 请求码, String url[, Context]).
 * 在后台按请求码取数据, 在主线程以 bindData(请求码, 结果) 交回.
 */
public class NetWorkTask extends AsyncTask<Object, Void, Object> {

	private IBindData callback;
	private int code;

	@Override
	protected Object doInBackground(Object... params) {
		callback = (IBindData) params[0];
		code = (Integer) params[1];
		String url = (String) params[2];
		PicaAPIDataMode dataMode = new PicaAPIDataMode();
		// Codes other than 4, 5, 6 and 8 yield null, and only code 4 reads a Context from the
		// fourth parameter.
		switch (code) {
		case 4:// 节目单
			return dataMode.getPlaybill(url, (Context) params[3]);
		case 5:// 项目列表
			return dataMode.getProjects(url);
		case 6:// 节目详情
			return dataMode.getInfo(url);
		case 8:// 直播地址
			return dataMode.getLive(url);
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.bindData(code, result);
	}
}
