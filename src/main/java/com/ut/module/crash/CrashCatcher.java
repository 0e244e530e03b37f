/*
 * Installs itself as the default uncaught-exception handler, turns each crash into a report event,
 * and then decides whether the process keeps running, exits, restarts or passes the crash on.
 * createCrashReport builds the stack text, its MD5 and the operator history. It reports SDK
 * crashes (a stack that mentions com.ut or org.ut) at once, and hands app crashes back to
 * uncaughtException for a listener and a report. Crashes on daemon threads may be absorbed;
 * otherwise APP_STATUS is set to crashed in the prefs, the SDK is uninitialised, and the process
 * exits, restarts or defers to the earlier handler. Separately, onCaughtException counts caught
 * exceptions by stack hash until reportCrashes sends them and clears them.
 */
package com.ut.module.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.ut.APPSTATUS;
import com.ut.Arg;
import com.ut.UT;
import com.ut.UT.CrashHandler.OnCrashCaughtListener;
import com.ut.UT.CrashHandler.OnDaemonThreadCrashCaughtListener;
import com.ut.UTObject;
import com.ut.base.BaseComponent;
import com.ut.core.prefs.PrefsStore;
import com.ut.core.Logger;
import com.ut.core.UTRuntime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.ut.android.utils.HashUtils;
import org.ut.android.utils.StringUtils;

public class CrashCatcher extends BaseComponent implements
		UncaughtExceptionHandler {
	private OnCrashCaughtListener crashListener = null;
	private OnDaemonThreadCrashCaughtListener defaultDaemonListener = null;
	private OnDaemonThreadCrashCaughtListener daemonListener = null;
	/**
	 * Listeners for crashed daemon threads, keyed by thread name. A non-null listener found here
	 * is used instead of defaultDaemonListener.
	 */
	private HashMap<String,OnDaemonThreadCrashCaughtListener> daemonListenersByName = new HashMap<String, OnDaemonThreadCrashCaughtListener>();

	private Context context = null;
	/**
	 * restartApp sets a restart alarm only while the CH_START count in the prefs is below this
	 * value.
	 */
	private int maxRestarts = 0;
	private PendingIntent restartIntent = null;
	/**
	 * Milliseconds the crashing thread sleeps after the toast before restartApp runs. A value of 0
	 * skips both the toast and the wait.
	 */
	private int exitDelay = 2000;
	private int restartDelay = 2000;
	private String restartMessage = "程序开个小差，正在重新启动";
	private String exitMessage = "程序开个小差，正在退出";
	private boolean restarting = false;

	/**
	 * Caught exceptions keyed by the MD5 of their stack text, each with a repeat count.
	 * onCaughtException fills this table and reportCrashes empties it.
	 */
	private Hashtable<String, CrashRecord> crashRecords = new Hashtable<String, CrashRecord>();
	/**
	 * The handler that was the default when this object was built. restoreDefaultHandler and the
	 * crash path hand control back to it.
	 */
	private UncaughtExceptionHandler defaultHandler = null;

	private boolean disabled = false;
	private boolean daemonCaptureEnabled = false;
	private UTObject utObject = null;
	private boolean restartEnabled = true;
	/**
	 * While this is true, a foreground crash is passed to defaultHandler instead of going through
	 * the toast and restartApp.
	 */
	private boolean callDefaultHandler = true;

	public CrashCatcher(UTRuntime aRuntime) {
		super(aRuntime);

		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Sends one event per stored record and then clears the store. The count returned is the
	 * store's size, which includes records with empty keys even though those are not sent. Stacks
	 * that mention com.ut go under CrashHandler; all others go under Page_UTUninit.
	 */
	public int reportCrashes() {
		int count = 0;
		
		if(crashRecords != null && runtime != null) {
			Enumeration<String> keys = crashRecords.keys();
			count = crashRecords.size();
			
			if(keys != null) {
				while(keys.hasMoreElements()) {
					String key = keys.nextElement();
					if(StringUtils.isEmpty(key)) {
						continue;
					}
					
					CrashRecord record = crashRecords.get(key);
					if(record != null) {
						if(record.getMessage() != null && record.getMessage().contains("com.ut")) {
							runtime.getExecProxy().commitEventWithKvs(
									"CrashHandler",
									(6002),
									key,
									record.getException(),
									record.getCount(),
									"StackTrace=====>" + record.getMessage(),
									"OperatorHistory=====>" + record.getHistory()
							);
						}
						else {
							runtime.getExecProxy().commitEventWithKvs(
									"Page_UTUninit",
									(2),
									key,
									record.getException(),
									record.getCount(),
									"StackTrace=====>" + record.getMessage(),
									"OperatorHistory=====>" + record.getHistory()
							);
						}
					}
				}
			}
			
			crashRecords.clear();
		}
		
		return count;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void turnOff() {
		disabled = true;
		restartEnabled = false;
		restoreDefaultHandler();
	}

	/**
	 * turnOn re-installs the handler and sets the flags only when the runtime has a context;
	 * otherwise nothing changes.
	 */
	public void turnOn() {
		Context c = runtime.getContext();

		if (c != null) {
			init(c);
			disabled = false;
			restartEnabled = true;
		}
	}

	public void restoreDefaultHandler() {
		if (defaultHandler != null) {
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		}
	}

	public void setOnCrashCaughtListener(OnCrashCaughtListener listener) {
		crashListener = listener;
	}

	public void setDaemonListener(OnDaemonThreadCrashCaughtListener utDaemonThreadCrashCaughtListener) {
		daemonListener = utDaemonThreadCrashCaughtListener;
	}

	/**
	 * This replaces whatever handler is current. Handing back later still goes to the handler
	 * captured in the constructor, not to any handler installed in between.
	 */
	public void init(Context aGlobalContext) {
		context = aGlobalContext;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
	 * 
	 * thread为出现未捕获异常的线程
	 * 
	 * ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Without a runtime or an exception, the method returns at once: nothing is reported and
		// the exception is not passed on.
		if (runtime == null || ex == null) {
			return;
		}
		
		// cr is null when the exception, or its cause, has no stack frames. That skips the app
		// report below and the SDK branch for daemon threads.
		CrashReport cr = createCrashReport(ex);
		
		// 应用代码的异常，交给监听器后上报
		if(cr != null && cr.isFromApp() && cr.arg != null) {
			com.ut.Arg arg = null;
			if (crashListener != null) {
				// The listener may replace the report's arguments. When it returns null, the
				// arguments built by createCrashReport are sent instead.
				arg = crashListener.OnCrashCaught(thread, ex, cr.arg);
			}
			if (arg != null ) {
				runtime
						.getExecProxy()
						.commitEventWithKvs(
								"CrashHandler",
								(1),
								arg.getArg1(),
								arg.getArg2(),
								arg.getArg3(),
								arg.getArgs()
						);
			} else if (cr.arg != null) {
				runtime
						.getExecProxy()
						.commitEventWithKvs(
								"CrashHandler",
								(1),
								cr.arg.getArg1(),
								cr.arg.getArg2(),
								cr.arg.getArg3(),
								cr.arg.getArgs()
						);
			}
		}
		
		if(thread != null) {
			boolean bSDK = false;
			// SDK crashes were already reported in createCrashReport. On a daemon thread they are
			// absorbed here, so the process keeps running.
			if(cr != null && !cr.fromApp) {
				bSDK = true;
			}
			
			// 守护线程：SDK异常或已开启守护线程捕获时，通知监听器后返回，程序继续运行
			if (thread.isDaemon()) {
				if (bSDK) {
					if(runtime.getDebugConfig().isDebugEnabled()){
						// 当debug开关开启时，输出异常信息
						ex.printStackTrace(); 
						Logger.warn(2, "Thread:Uncaugh Exception",
								"Ut has been captured, be sure to pay attention.");
	
						// 在log中输出异常信息
						ex.printStackTrace();
					}
					
					if (daemonListener != null)
						daemonListener.OnDaemonThreadCrashCaught(thread);
					
					return;
				}
				else if(daemonCaptureEnabled) {
					if(runtime.getDebugConfig().isDebugOrTestMode()) {
						Logger.warn(1, "Thread: Uncaugh Exception",
								"Ut has been captured, be sure to pay attention.");

						// 在log中输出异常信息
						ex.printStackTrace();
					}
	
					boolean captured = false;
					
					if(daemonListenersByName.containsKey(thread.getName())) {
						OnDaemonThreadCrashCaughtListener listener = daemonListenersByName.get(thread.getName());
						if(listener != null) {
							listener.OnDaemonThreadCrashCaught(thread);
							captured = true;
						}
					}
					
					if(!captured) {
						if(defaultDaemonListener != null)
							defaultDaemonListener.OnDaemonThreadCrashCaught(thread);							
					}
					
					return;
				}
			}
		}

		// 输出异常信息
		ex.printStackTrace();

		// 记录程序崩溃状态
		final PrefsStore prefs = runtime.getStorageManager().getPrefsStore();
        // Committed at once so the crashed status reaches the file before the process ends below.
        if(prefs != null) {
			prefs.putString("APP_STATUS", APPSTATUS.CRASHED.toString());
			prefs.commit();
        }
		
		// 判断程序是否在后台运行
		boolean running = runtime.getAppStatus().isRunningBackground();
		runtime.getAppStatus().setCrashed(true);

		// 逆注册
		if(utObject != null) {
			utObject.uninit();
		}
		else {
			UT.uninit();
		}
		
		if (running) {
			// 稍等片刻再退出
	        try {
	            Thread.sleep(1500);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
        
			// 程序在后台运行，直接退出
			System.exit(0);
		} else {
			// The toast and the wait happen only when the earlier handler is bypassed and restarts
			// are on.
			if(!callDefaultHandler && restartEnabled) {
				showToast();
				
				if(exitDelay > 0) {
					try {
						Thread.sleep(exitDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (!callDefaultHandler) {
				restartApp(prefs);
			} else if (defaultHandler != null) {
				// 输出退出信息给上层	
				Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
				defaultHandler.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}

	/**
	 * Toast.makeText needs a Looper on the calling thread, so a new thread prepares one and loops
	 * to show the toast while the crashing thread sleeps. The restart message is chosen when
	 * restarting is set or a restart intent exists; otherwise the exit message is used.
	 */
	private void showToast() {
		if (context != null && exitDelay > 0) {
			String tmp_toastString;
			if(restarting)
				tmp_toastString = restartMessage;
			else if(restartIntent != null)
				tmp_toastString = restartMessage;
			else
				tmp_toastString = exitMessage;
			final String toastContent =tmp_toastString;

	        Thread thread = 
					  new Thread() 
					   {
					      @Override
					      public void run() 
					      {
					    	 Looper.prepare();
					         if (context != null)
								 try {
									 Toast.makeText(
											 context,
											 toastContent,
											 Toast.LENGTH_LONG
									 ).show();
								 } catch (Exception e) {
									 e.printStackTrace();
								 }
					         
					         Looper.loop();
					      }
					   };
			
			thread.start();
		}
	}

	/**
	 * Stack frames come from the cause when there is one, but the text that is hashed and sent is
	 * the full trace of ex. A cause with no frames yields null.
	 */
	private CrashReport createCrashReport(Throwable ex) {
		CrashReport cr = null;
		
		if(ex != null) {			
			Throwable cause = null;
			
			cause = ex.getCause();
			if(cause == null)
					cause = ex;

			if(cause != null) {
				StackTraceElement stack[] = cause.getStackTrace();
				if(stack.length > 0) {
					StackTraceElement topElement = stack[0];
					if(topElement != null) {
						String sException = cause.toString();
						
						String message = "";
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						try {
							ex.printStackTrace(pw);
							message = sw.toString();
						} catch (Exception e) {
						} finally 
						{
							try {
								pw.close();
								sw.close();
							} catch (Exception e2) {
							}
						}
						
						if(!StringUtils.isEmpty(message)) {
							// Line breaks become ++ so the whole trace is sent as one line.
							message = message.replaceAll("\n", "++");
						}
						
						// A toString such as "java.lang.IllegalStateException: bad" has no "}:",
						// so it is cut at the first colon to "java.lang.IllegalStateException".
						// When "}:" is present, the trimmed text after it is kept instead.
						int kPos = sException.indexOf("}:");
						if(kPos > 0) {
							sException = sException.substring(kPos + 2).trim();
						}
						else {
							kPos = sException.indexOf(":");
							if(kPos > 0) {
								sException = sException.substring(0, kPos);
							}
						}

						// Traces longer than the cap keep their first 25099 characters before
						// hashing, so two long traces with the same prefix get the same MD5.
						final int MAX_REPORT_MESSAGE_LEN = 25100;
						if (message.length() > MAX_REPORT_MESSAGE_LEN) {
							message = message.substring(0,MAX_REPORT_MESSAGE_LEN-1);
						}
						
						final String sMd5 = HashUtils.md5(message);

						final String sHistory = runtime.getOperatorHistory().getHistoryText();
						String args = String
								.format("StackTrace=====>%sOperatorHistory=====>%s",
										message,
										sHistory);
						// Any mention of com.ut or org.ut, even below app frames, marks the crash
						// as an SDK crash, which is reported here at once. An app crash instead
						// carries its arguments back to the caller.
						if (message.contains("com.ut") || 
							message.contains("org.ut")) {
							
							runtime.getExecProxy().commitEventWithKvs(
									"Page_CrashHandler",
									(6001),
									sMd5,
									sException,
									null,
									args
							);
							
							cr = new CrashReport();
							cr.setFromApp(false);
						}
						else {
							cr = new CrashReport();
							cr.setFromApp(true);
							cr.setArg(new Arg(sMd5, sException, null, args));
						}
					}
				}
			}
		}
		
		return cr;
	}
	
	/**
	 * 重启程序或进程
	 */
	private void restartApp(PrefsStore prefs) {
		// With a restart intent, the CH_START count allows up to maxRestarts alarm restarts. For
		// example, with maxRestarts 3, counts of 0, 1 and 2 each schedule a restart and store 1, 2
		// and 3; at 3 the count is removed, so a later crash may restart again. Without an intent,
		// context or runtime, the process kills itself.
		if (restartIntent != null && context != null && runtime != null) {
			int starts = maxRestarts;
			if (prefs != null) {
				starts = prefs.getInt("CH_START");
			}

			if (starts < maxRestarts) {
				// 根据startIntent实例化并执行
				AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// An RTC alarm restartDelay milliseconds from now; it fires after the exit below.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis()
						+ restartDelay, restartIntent);

				if (prefs != null) {
					prefs.putInt("CH_START", starts + 1);
					prefs.commit();
				}

				System.exit(1);
			} else {
				if (prefs != null) {
					prefs.remove("CH_START");
					prefs.commit();
				}

				System.exit(1);
			}
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * The key is the MD5 of ex.toString followed by each of the cause's frames, joined by ++ and
	 * capped at 8499 characters. A repeat of the same stack only increments the stored record's
	 * count, so the first message and history are kept. If hashing fails, nothing is stored.
	 */
	public void onCaughtException(Throwable ex) {
		if (ex != null) {			
			Throwable cause = ex.getCause();
			if(cause == null)
					cause = ex;
			
			if(cause != null) {
				StackTraceElement stack[] = cause.getStackTrace();
				if(stack != null && stack.length > 0) {
					String st = ex.toString();
					
					for(StackTraceElement element : stack)
						st += "++" + element.toString();
					
					StackTraceElement topElement = stack[0];
					if(topElement != null) {
						String sException = cause.toString();
						if(sException != null) {
							int kPos = sException.indexOf("}:");
							if(kPos > 0) {
								sException = sException.substring(kPos + 2).trim();
							}
							else {
								kPos = sException.indexOf(":");
								if(kPos > 0) {
									sException = sException.substring(0, kPos);
								}
							}
						}

						final int MAX_REPORT_JSON_LEN = 8500;
						if (st.length() > MAX_REPORT_JSON_LEN) {
							st = st.substring(0,MAX_REPORT_JSON_LEN-1);
						}
						final String sMd5 = HashUtils.md5(st);
						
						final String sHistory = runtime.getOperatorHistory().getHistoryText();
						
						if(!StringUtils.isEmpty(sMd5)) {
							if(crashRecords.containsKey(sMd5)) {
								CrashRecord record = crashRecords.get(sMd5);
								if(record != null) {
									record.setCount(record.getCount() + 1);
								}
							}
							else {
								CrashRecord record = new CrashRecord(sException, st, sHistory);
								crashRecords.put(sMd5, record);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * fromApp false marks an SDK crash that was already reported; only app crashes carry arguments
	 * in arg.
	 */
	static class CrashReport {
		private Arg arg = null;
		private boolean fromApp = false;
		
		public void setArg(Arg arg) {
			this.arg = arg;
		}
		
		public boolean isFromApp() {
			return fromApp;
		}

		public void setFromApp(boolean isApp) {
			this.fromApp = isApp;
		}
	}
	
	public void setUtObject(UTObject utObject) {
		this.utObject = utObject;
	}
}
