package com.jaldemex.cntv5_new.utilities;

/**
 * 下载完成的回调
 */
public interface IDownloadOption {

	/**
	 * @param packageName the package downloaded, as the DownloadOption named it
	 * @param extra nothing yet
	 */
	void onDownloadComplete(String packageName, Object extra);
}
