/*
 * Downloads APK files over HTTP into a CNTV_DOWNLOAD folder on external storage and shows each
 * download's progress in its own custom notification. DownloadPackage takes a notification id from
 * a static counter shared by all instances, posts the notification, and starts a worker thread
 * that streams the file and sends progress, finish or failure messages to _handler. The handler
 * updates or cancels the notification and releases the id. On finish it calls the registered
 * IDownloadOption callback; on failure it deletes the partial file. The remaining methods list,
 * install and delete saved files and ask the user to install.
 */
package com.jaldemex.cntv5_new.utilities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.DownloadOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownLoadManger {

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private boolean _canceldownload;
	private String _download_path;
	/**
	 * Static, so ids are unique across every DownLoadManger in the process; it counts up by one
	 * per download and drops back to 1 once allocation_notification_id empties.
	 */
	private static int current_notification_id = 1;
	/**
	 * Ids of downloads still in progress; only when this list becomes empty is the counter reset.
	 */
	private static ArrayList<Integer> allocation_notification_id = new ArrayList<Integer>();
	private NotificationManager _nm;
	private Context _context;
	private IDownloadOption _CompleteCallBack = null;

	public DownLoadManger(Context context) {
		_context = context;
		_canceldownload = false;
		_nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Downloads, listings, deletes and the install path check all resolve against this folder.
		_download_path = Environment.getExternalStorageDirectory() + "/CNTV_DOWNLOAD";
	}

	public void setonDownloadComplete(
			IDownloadOption CompleteCallBack) {

		_CompleteCallBack = CompleteCallBack;
	}
	
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so the
	 * constructor must run on a thread that has one. The worker thread's messages are handled
	 * there, where notifications and Toasts are shown.
	 */
	private Handler _handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case DOWNLOAD:
				Object[] messages = (Object[]) msg.obj;
				updateNotification(messages);
				break;

			case DOWNLOAD_FINISH:
				// On finish the progress notification is removed and the id released, and the
				// callback is told only when this app's activity is in front; it receives the
				// package name and null.
				_nm.cancel(((DownloadOption) msg.obj).get_notification_id());
				maintaining_notificationID_status(msg);
				if (AppisRunning()) {
					_CompleteCallBack.onDownloadComplete(((DownloadOption) msg.obj).get_package_name(), null);
				}
				break;
			case DOWNLOAD_FAIL:
				_nm.cancel(((DownloadOption) msg.obj).get_notification_id());
				maintaining_notificationID_status(msg);
				// The partial file is named the way DownloadPackage writes it: the package name
				// plus .apk.
				DeleteFile(((DownloadOption) msg.obj).get_package_name() + ".apk");
				if (AppisRunning()) {
					Toast.makeText(_context, R.string.soft_update_fail, Toast.LENGTH_LONG).show();
				}

				break;
			}
		}
	};

	private void maintaining_notificationID_status(Message msg) {
		if (allocation_notification_id != null) {
			if (allocation_notification_id.size() > 0) {
				try {
					// The id is boxed so ArrayList.remove(Object) removes that value, whereas
					// remove(int) would treat it as an index. Example: with ids [1, 2], finishing
					// id 2 removes the value 2, not the element at index 2.
					allocation_notification_id
							.remove(new Integer(((DownloadOption) msg.obj)
									.get_notification_id()));
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
			// Example: two downloads took ids 1 and 2, leaving the counter at 3. Once both are
			// removed the list is empty and the next download gets id 1 again.
			if (allocation_notification_id.size() == 0) {
				// 歸零
				current_notification_id = 1;
			}
		}
	}

	private boolean AppisRunning() {
		ActivityManager am = (ActivityManager) _context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task's top activity; the app counts as running when that
		// activity's package equals this context's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (TextUtils.isEmpty(currentPackageName)
				|| !currentPackageName.equals(_context.getPackageName())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * messages[0] is the Notification built by PushCustomNotification and messages[1] its
	 * DownloadOption. The same Notification object is changed and posted again under the same id,
	 * which replaces the one on screen.
	 */
	private void updateNotification(Object[] messages) {
		((Notification) messages[0]).contentView.setProgressBar(
				R.id.pbDownload, 100,
				((DownloadOption) messages[1]).get_download_progress(), false);
		((Notification) messages[0]).contentView.setTextViewText(
				R.id.text,
				"已下载"
						+ ((DownloadOption) messages[1])
								.get_download_progress() + "%");
		_nm.notify(((DownloadOption) messages[1]).get_notification_id(),
				(Notification) messages[0]);
	}

	public Notification PushCustomNotification(int notificationID, int process,
			String package_name) {
		@SuppressWarnings("deprecation")
		Notification notification = new Notification();
		notification.icon = R.drawable.notification_smallicon;
		notification.tickerText = "开始下载...";
		RemoteViews contentView = new RemoteViews(_context.getPackageName(),
				R.layout.appupdate_notification);
		contentView.setImageViewResource(R.id.image,
				R.drawable.notification_largeicon);
		contentView.setProgressBar(R.id.pbDownload, 100, process, false);
		contentView.setTextViewText(R.id.text, "已下载" + String.valueOf(process)
				+ "%");
		contentView.setTextViewText(R.id.appname, package_name);
		notification.contentView = contentView;
		_nm.notify(notificationID, notification);
		return notification;
	}

	/**
	 * Builds the same progress notification as PushCustomNotification but without the app-name
	 * text.
	 */
	public Notification PushCustomNotification_WithPendingIntent(
			int notificationID, int process) {
		@SuppressWarnings("deprecation")
		Notification notification = new Notification();
		notification.icon = R.drawable.notification_smallicon;
		notification.tickerText = "开始下载...";
		RemoteViews contentView = new RemoteViews(_context.getPackageName(),
				R.layout.appupdate_notification);
		contentView.setImageViewResource(R.id.image,
				R.drawable.notification_largeicon);
		contentView.setProgressBar(R.id.pbDownload, 100, process, false);
		contentView.setTextViewText(R.id.text, "已下载" + String.valueOf(process)
				+ "%");
		notification.contentView = contentView;

		_nm.notify(notificationID, notification);
		return notification;
	}

	public void DownloadPackage(final DownloadOption downloadOption) {
		// 取得notification id
		downloadOption.set_notification_id(current_notification_id);

		// The id is taken and recorded on the calling thread before the worker starts, so the
		// handler can release it whichever message arrives.
		allocation_notification_id.add(current_notification_id);
		// 計數加1
		current_notification_id += 1;

		// 先推播自定義Notification
		final Notification notif = PushCustomNotification(
				downloadOption.get_notification_id(), 0,
				downloadOption.get_package_name());
		// 開執行緒 開始下載 回報進度
		new Thread() {
			public void run() {
				try {

					if (Environment.getExternalStorageState().equals(

					Environment.MEDIA_MOUNTED)) {
						File file = new File(_download_path);
						if (!file.exists()) {
							file.mkdir();
						}
						File apkFile = new File(_download_path,
								downloadOption.get_package_name() + ".apk");
						// The canonical path must lie strictly inside the download folder, so a
						// package name such as ../x that resolves outside it is refused. The
						// IOException then leads to the failure message.
						if (!isInDownloadPath(apkFile)) {
							throw new IOException("Invalid package name: "
									+ downloadOption.get_package_name());
						}
						URL url = new URL(downloadOption.get_download_url());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();

						conn.connect();
						// The declared body size in bytes; it is the divisor for the percentage
						// below.
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();

						FileOutputStream fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buf = new byte[1024];
						int last_percent = 0;
						// Reads until end of stream. If _canceldownload is true, the loop exits
						// without posting a finish message.
						while (!_canceldownload) {
							int numread = is.read(buf);
							if (numread != -1) {
								fos.write(buf, 0, numread);
								count += numread;

								// The percent is truncated: with length 2,000,000 and count 50,000
								// the ratio is 0.025, giving 2.
								downloadOption
										.set_download_progress((int) (((float) count / length) * 100));

								// A progress message is posted only after the percent has risen by
								// at least 2 since the last post, which keeps it to about 50
								// updates per download rather than one per 1 KB read.
								if (downloadOption.get_download_progress()
										- last_percent >= 2) {
									last_percent = downloadOption
											.get_download_progress();
									// 下載進度
									// 更新notification的progressbar

									Message msg = new Message();
									msg.what = DOWNLOAD;
									Object[] MsgArray = { notif, downloadOption };
									msg.obj = MsgArray;
									_handler.sendMessage(msg);
								}
							} else {
								// 下載完成
								Message msg = new Message();
								// read returning -1 means the whole body has arrived; the finish
								// message is sent before the streams below are flushed and closed.
								msg.what = DOWNLOAD_FINISH;
								msg.obj = downloadOption;
								_handler.sendMessage(msg);
								break;
							}
						}

						fos.flush();
						fos.close();
						is.close();
					}

				} catch (MalformedURLException e) {
					// Every failure path posts DOWNLOAD_FAIL with the same option, so the
					// notification is cancelled, the id released and the partial file deleted.
					e.printStackTrace();

					Message msg = new Message();
					msg.what = DOWNLOAD_FAIL;
					msg.obj = downloadOption;
					_handler.sendMessage(msg);

				} catch (IOException e) {
					e.printStackTrace();

					Message msg = new Message();
					msg.what = DOWNLOAD_FAIL;
					msg.obj = downloadOption;
					_handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();

					Message msg = new Message();
					msg.what = DOWNLOAD_FAIL;
					msg.obj = downloadOption;
					_handler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 判斷有無SD卡
	public boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	// 取得所有下載好的package name
	public ArrayList<String> GetAllDownLoadedApp() {
		ArrayList<String> PackageNameList = new ArrayList<String>();
		// Returns raw file names, .apk extension included, and null rather than an empty list when
		// the folder is missing or empty.
		File[] files = new File(_download_path).listFiles();
		if (files == null || files.length == 0) {
			return null;
		} else {
			for (File f : files) {
				PackageNameList.add(f.getName());
			}
		}
		return PackageNameList;
	}

	public void installApk(final String packagename) {
		// Expects a file name with its extension, as showInstallDialog passes. The path check
		// drops names that resolve outside the download folder.
		File apkfile = new File(_download_path, packagename);
		if (!apkfile.exists() || !isInDownloadPath(apkfile)) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(i.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		_context.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean isInDownloadPath(File f) {
		try {
			String base = new File(_download_path).getCanonicalPath();
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// 刪除file
	public void DeleteFile(final String name) {
		// Deletes every entry whose name matches exactly; nothing happens when the folder is
		// missing or empty.
		File[] files = new File(_download_path).listFiles();
		if (files == null || files.length == 0) {
			return;
		} else {
			for (File item : files) {
				if (item.getName().equals(name)) {
					item.delete();
				}
			}
		}
	}

	public void showInstallDialog(final String unique_name,String appname ) {

		// An empty display name falls back to the unique name; appname must not be null.
		if(appname.equals("")){
			appname = unique_name;
		}
		
		// The dialog cannot be cancelled by the back key. Its positive button installs unique_name
		// plus .apk, and the negative one only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setMessage(appname + "应用下载完成，是否立即安装 ?")
				.setCancelable(false)
				.setPositiveButton("安装",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// 安裝應用
								installApk(unique_name + ".apk");
							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
