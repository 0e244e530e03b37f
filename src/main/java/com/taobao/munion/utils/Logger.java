package com.taobao.munion.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class Logger {
	public static final boolean DEBUG = true;
	public static final String TAG = "munion.log";
	public static void logDebug(String msg){
		Log.d(TAG, msg);
	}
	
	public static void logDebugWithTag(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void logError(String msg){
		Log.e(TAG, msg);
	}
	
	public static void logException(String msg, Exception e){
		Log.e(TAG, msg, e);
	}
	
	public static void writeToSdCard(String message){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				String filePath = Environment.getExternalStorageDirectory()
						.getPath();
				// create a File object for the parent directory
				File logDirectory = new File(filePath + "/");
				// create a File object for the output file
				File logFile = new File(filePath + "/" + TAG);
				// create the directory and the file if they do not exist
				if (!logDirectory.exists()) {
					logDirectory.mkdir();
				}
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				// RandomAccessFile allows reading and writing
				RandomAccessFile f = new RandomAccessFile(logFile, "rw");
				f.seek(logFile.length());
				// append the message to the end of the file
				f.write(message.getBytes());
				// close the RandomAccessFile
				f.close();
			} catch (Exception e) {
				Log.e("TestFile", "Error on writeFilToSD.");
			}

		}
	}
}
