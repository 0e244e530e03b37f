/*
 * Wraps android.util.Log so that messages appear only when DEBUG is true. The static initializer
 * sets DEBUG when external storage is mounted and a fixed-name file exists in its root. Every
 * public logging method prefixes the tag with the current thread name and logs under one shared
 * logcat tag. The private write path appends formatted lines to that same file through a shared
 * PrintStream that init opens lazily; logStream and initialized are the static state the two
 * share.
 */
package com.pelvania.c2u.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class LogUtil {

    static final int LOG_LEVEL_DEBUG = 1 << 1;
    static final int LOG_LEVEL_INFO = 1 << 2;
    static final int LOG_LEVEL_WARN = 1 << 3;
    static final int LOG_LEVEL_ERROR = 1 << 4;

    static final int LOGCAT_LEVEL = 20;
    static final int FILE_LOG_LEVEL = 20;

    /**
     * 定义输出日志格式按照如下，依次为日期时间,log级别,tag标签，日志消息
     */
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";

    /**
     * 是否输出日志的标识，SD卡根目录存在日志文件时为true
     */
    public static boolean DEBUG = false;

    /**
     * Every entry goes to logcat under this single tag, and the caller's tag is folded into the
     * message text instead.
     */
    private static final String LOG_TAG_STRING = "cctv";
    /**
     * This file's presence turns on DEBUG, and init appends to the same file.
     */
    private static final String LOG_FILE_NAME = "15806c156c1a7aedc0359b7e1663c043.log";

    /**
     * 当前Log消息的输出类
     */
    final static String TAG = LogUtil.class.getName();

    /**
     * 输出日志流
     */
    static PrintStream logStream;
    static {
        //根据日志文件是否存在决定是否输出日志
        if (isSdCardAvailable()) {
            // Finding the file only switches logging on; nothing here creates it at load time, so
            // logging stays off until the file is placed there.
            File sdRoot = getSDRootFile();
            if (sdRoot != null) {
                File logFile = new File(sdRoot, LOG_FILE_NAME);
                if (logFile.exists()) {
                    DEBUG = true;
                }
            }
        } else {
            // Logging stays off when storage is not mounted.
            DEBUG = false;
        }
    }
    /**
     *  日志初始化状态
     */
    static boolean initialized = false;
    /**
     *  调试信息
     */
    public static void d(String tag, String msg) {
        // When DEBUG is false the call returns without building any string; otherwise output reads
        // like "main:Tag : text" under the shared tag.
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.d(LOG_TAG_STRING, tag + " : " + msg);
        }

    }

    public static void d(String tag, String msg, Throwable t) {
        // Same as above, with the throwable's stack trace passed to logcat.
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.d(LOG_TAG_STRING, tag + " : " + msg, t);
        }

    }
    /**
     *  输出信息
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.i(LOG_TAG_STRING, tag + " : " + msg);
        }

    }

    public static void i(String tag, String msg, Throwable t) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.i(LOG_TAG_STRING, tag + " : " + msg, t);
        }

    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.w(LOG_TAG_STRING, tag + " : " + msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.w(LOG_TAG_STRING, tag + " : " + msg, t);
        }


    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.e(LOG_TAG_STRING, tag + " : " + msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (DEBUG) {
            String thread = Thread.currentThread().getName();
            tag = thread + ":" + tag;
            Log.e(LOG_TAG_STRING, tag + " : " + msg, t);
        }
    }

    /**
     * 写文件
     *
     * @param category
     * @param tag
     * @param msg
     * @param e
     */
    private static void write(String category, String tag, String msg, Throwable e) {
        // The stream is opened lazily on the first write.
        if (!initialized) {
            init();
        }
        // A missing or errored stream clears initialized so the next write calls init again and
        // reopens the file; this entry is dropped.
        if (logStream == null || logStream.checkError()) {
            initialized = false;
        } else {
            Date now = new Date();
            // The same Date fills both the %tF date field and the %tT time field, so it is passed
            // twice.
            logStream.printf(LOG_ENTRY_FORMAT, now, now, category, tag, msg);
            logStream.println();
            if (e != null) {
                // The stack trace follows the entry line and ends with a blank line.
                e.printStackTrace(logStream);
                logStream.println();
            }
        }
    }
    /**
     * 初始化日志文件输出流
     */
    public static synchronized void init() {
        // init is synchronized, so only one thread opens the stream at a time; write reads
        // initialized without the lock, so a late caller may enter but then returns at once.
        if (!initialized) {
            try {
                File sdRoot = getSDRootFile();
                if (sdRoot != null) {
                    File logFile = new File(sdRoot, LOG_FILE_NAME);
                    // Creates the file if it is absent, so on the next class load the static
                    // initializer finds it and enables DEBUG.
                    logFile.createNewFile();
                    Log.d(LOG_TAG_STRING, TAG + " : Log to file : "
                            + logFile);
                    // An older stream is closed before being replaced, so a retry after an error
                    // does not leave the previous handle open.
                    if (logStream != null) {
                        logStream.close();
                    }
                    // Append mode keeps earlier entries, and autoflush pushes each println to the
                    // file.
                    logStream = new PrintStream(new FileOutputStream(logFile,
                            true), true);
                    // Set only once the stream exists; on failure it stays false and the next
                    // write retries init.
                    initialized = true;
                }
            } catch (Exception e) {
                // The error is logged straight to logcat and swallowed, so write then sees a null
                // stream.
                Log.e(LOG_TAG_STRING, "init log stream failed", e);
            }
        }
    }

    /**
     *  判断SD卡是否存在
     * @return
     */
    public static boolean isSdCardAvailable() {
        // True only for the mounted, read-write state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡根目录文件对象
     * @return
     */
    public static File getSDRootFile() {
        if (isSdCardAvailable()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when a LogUtil instance is collected, but closes the static stream that all callers
        // share.
        super.finalize();
        //关闭日志流
        if (logStream != null) {
            logStream.close();
        }
    }

}
