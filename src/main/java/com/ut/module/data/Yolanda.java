/*
 * An Android service that uploads record packages on a background thread to the URL given in its
 * start intent. handleCommand requires the "url" and "resourceIdentifier" extras. It refuses a
 * second start for the same identifier within three minutes using a static lock table, and
 * otherwise starts a daemon UploadThread with its own HardConfig and RecordManager. The thread
 * sends packages for up to one minute and releases each on success, removing its handlers from the
 * service-lock prefs. On unsuccessful passes it sleeps 1, 2 and then 4 seconds. It then writes
 * "ISYRunning" = 0, releases its config, calls back so the service drops its lock entry, and stops
 * the service.
 */
package com.ut.module.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ut.core.HardConfig;
import com.ut.core.Logger;
import com.ut.core.prefs.PrefsStore;
import com.ut.module.record.RecordManager;
import com.ut.util.check.JsonCheck;

import org.ut.android.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 后台服务：负责处理UT数据的后台上传和补发.<br>
 * <br>
 */
public class Yolanda extends Service implements UploadCompleteListener {

  /**
   * Same value as Service.START_STICKY; if the system restarts the service it passes a null
   * intent, which handleCommand answers by stopping.
   */
  private final int START_STICKY = 1;

  public static final long FIVE_MINUTES = 5 * 60 * 1000L;
  private static final long ONE_MINUTE = 60 * 1000L;
  private static final long THREE_MINUTES = 3 * 60 * 1000L;
  private static final String LOCK_PREFIX = "Lock_";

  private UploadThread uploadThread = null;
  private boolean logSwitch = false;
  private String logPrefix = "UTEngine:";
  private String localIdentifier = null;

  /**
   * 后台上传锁集合.
   */
  private static Hashtable<String, UploadLock> uploadLocks = new Hashtable<String, UploadLock>();

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void stopService() {
    if (logSwitch) {
      Log.i("BackgroundUpload", logPrefix + "StopSelf");
    }
    stopSelf();
  }

  /**
   * 获取Service上传的包名列表.
   */
  public static ArrayList<String> getServiceUploadPackageList(HardConfig hardConfig) {
    // Reloads the service-lock prefs and returns their non-empty keys; UploadTask passes this list
    // to getRecordPackage, and the upload thread removes keys as their packages succeed. Returns
    // an empty list when the config or prefs are missing.
    ArrayList<String> results = new ArrayList<String>();
    if (hardConfig != null) {
      PrefsStore prefs = hardConfig.getServiceLockPrefs();
      if (prefs != null) {
        prefs.reload();
        HashMap<String, ?> handlers = (HashMap<String, ?>) prefs.getAll();
        if (handlers != null) {
          String key = null;
          Iterator<?> itorator = handlers.entrySet().iterator();
          Map.Entry<String, ?> e = null;
          while (itorator.hasNext()) {
            e = (Map.Entry<String, ?>) itorator.next();
            key = e.getKey();
            if (!StringUtils.isEmpty(key)) {
              results.add(key);
            }
          }
        }
      }
    }
    return results;
  }

  /**
   * Both start entry points route to handleCommand, so the behaviour is the same on every platform
   * level.
   */
  @Override
  public void onStart(Intent intent, final int startId) {
    handleCommand(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    handleCommand(intent);
    return START_STICKY;
  }

  void handleCommand(Intent intent) {
    if (intent == null) {
      stopService();
      return;
    }
    // Both extras must be present, and the url must be non-empty, or the service stops without
    // starting a thread.
    if (intent.hasExtra("url") && intent.hasExtra("resourceIdentifier")) {
      if (intent.hasExtra("logSwitch")) {
        logSwitch = intent.getBooleanExtra("logSwitch", false);
      }
      if (intent.hasExtra("isDev")) {
        if (intent.getBooleanExtra("isDev", false)) {
          Logger.setDevMode(true);
        }
      }
      String url = intent.getStringExtra("url");
      String resourceIdentifier = intent.getStringExtra("resourceIdentifier");
      if (!StringUtils.isEmpty(resourceIdentifier)) {
        logPrefix = String.format("UTEngine(%s):", resourceIdentifier);
      }
      if (logSwitch) {
        Log.i("BackgroundUpload", logPrefix + "ResourceIdentifier-->" + resourceIdentifier);
      }
      if (!StringUtils.isEmpty(url)) {
        boolean canStart = true;
        // Same format as UploadTask's key, but this static table belongs to the service alone.
        String key = LOCK_PREFIX + resourceIdentifier;
        synchronized (uploadLocks) {
          if (uploadLocks.containsKey(key)) {
            UploadLock uploadLock = uploadLocks.get(key);
            if (uploadLock != null) {
              long now = System.currentTimeMillis();
              // For example, an entry made 2 minutes ago blocks the start, while one 3 minutes old
              // or older is removed and replaced.
              if (now - uploadLock.getCreateTime() < THREE_MINUTES) {
                canStart = false;
              } else if (now - uploadLock.getCreateTime() >= THREE_MINUTES) {
                uploadLocks.remove(key);
              }
            }
          }
          if (canStart) {
            if (logSwitch) {
              Log.i("BackgroundUpload", logPrefix + "StartUploadThread");
            }
            localIdentifier = key;
            // The owner is left empty because only the entry's age is checked here.
            UploadLock uploadLock = new UploadLock("", System.currentTimeMillis());
            uploadLocks.put(key, uploadLock);
            uploadThread = new UploadThread(url, resourceIdentifier);
            uploadThread.setUploadCompleteListener(this);
            // As a daemon thread it does not keep the process alive by itself.
            uploadThread.setDaemon(true);
            uploadThread.start();
          } else {
            if (logSwitch) {
              Log.i("BackgroundUpload",
                  logPrefix + "Within three minutes,you can not start the background "
                      + "service multiple times for the same resource identification upload.");
            }
            // A refused start stops the service; the thread already running for this identifier is
            // not affected.
            stopService();
          }
        }
      } else {
        stopService();
      }
    } else {
      stopService();
    }
  }

  @Override
  public void onServiceUploadCompleteCallback() {
    if (!StringUtils.isEmpty(localIdentifier)) {
      if (uploadLocks.containsKey(localIdentifier)) {
        uploadLocks.remove(localIdentifier);
        if (logSwitch) {
          Log.i("BackgroundUpload", logPrefix + "Remove Background Upload Lock:" + localIdentifier);
        }
      }
    }
  }

  /**
   * 上传线程.<br>
   * <br>
   */
  private class UploadThread extends Thread {

    /**
     * Doubled after each unsuccessful pass and never reset on success, so the backoff counts
     * across the whole run.
     */
    private int retryDelay = 1000;
    private String uploadUrl = "";
    private RecordManager recordManager = null;
    private HardConfig uploadConfig = null;
    private UploadCompleteListener completeListener = null;

    public UploadThread(String url, String resourceIdentifier) {
      uploadUrl = url;
      // Each service run builds its own HardConfig from the resource identifier and this
      // package-scoped directory, and releases it when the run ends.
      String persistentDir = ".UTSystemConfig" + File.separator + getPackageName();
      uploadConfig = new HardConfig(Yolanda.this, resourceIdentifier, persistentDir);
      recordManager = new RecordManager(uploadConfig);
    }

    public void setUploadCompleteListener(UploadCompleteListener uploadCompleteListener) {
      completeListener = uploadCompleteListener;
    }

    @Override
    public void run() {
      long start = System.currentTimeMillis();
      int status = -1;
      PrefsStore prefs = uploadConfig.getServiceLockPrefs();
      RecordManager.RecordPackage recordPackage = null;
      while (true) {
        //函数入口时间检测.
        if ((System.currentTimeMillis() - start) > ONE_MINUTE) {
          break;
        }
        if (recordManager == null) {
          break;
        }
        // The package is kept across failed passes so that the same one is resent; it is cleared
        // only after a success.
        if (recordPackage == null) {
          recordPackage = recordManager.getRecordPackage(true, Yolanda.getServiceUploadPackageList(uploadConfig));
        }
        if (recordPackage == null) {
          break;
        }
        byte[] data = recordPackage.getData();//获取数据，上传.
        if (data != null && data.length > 0) {
          if (logSwitch) {
            Log.i("BackgroundUpload", logPrefix + "UploadSize-->" + data.length);
            if (recordPackage.getHandlers() != null) {
              for (String handler : recordPackage.getHandlers()) {
                Logger.debug(2, "BackgroundUpload", "Upload:" + handler);
              }
            }
          }
          byte[] result = DataDownloader.post(uploadUrl, data);
          if (result != null && result.length > 0) {
            String strResult = null;
            try {
              strResult = new String(result, 0, result.length, "UTF-8");
              if (logSwitch) {
                Log.i("BackgroundUpload", logPrefix + strResult);
              }
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            if (JsonCheck.isSuccess(strResult)) {
              List<String> handlers = recordPackage.getHandlers();
              recordManager.releaseRecordPackage(recordPackage);//后台service需要释放.
              if (logSwitch) {
                Log.i("BackgroundUpload", logPrefix + "ReleaseRecordPackage");
              }
              // Only after a success are the package's handlers removed from the service-lock
              // prefs; the prefs are reloaded first so other keys written meanwhile are kept.
              if (prefs != null) {
                if (handlers != null && handlers.size() > 0) {
                  prefs.reload();
                  for (String handler : handlers) {
                    prefs.remove(handler);
                  }
                  prefs.commit();
                }
              }
              status = 1;
              recordPackage = null;
              // A success skips the sleep and goes straight to the next package.
              continue;
            } else {
              // 0 records that a bad reply followed a success or came first; status is tracked
              // only and does not control the loop.
              if ((status == 1) || (status == -1)) {
                status = 0;//补发请求返回的数据不正确.
              }
            }
          }//end if
        }//end if
        try {
          sleep(retryDelay);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Trace: it sleeps 1000 and the delay becomes 2000; it sleeps 2000 and the delay becomes
        // 4000; it sleeps 4000 and, since 4000 > 2000, it exits. So there are at most three
        // unsuccessful passes, and the loop also ends after one minute.
        if (retryDelay > 2000) {
          break;
        }
        retryDelay *= 2;
      }//end while.
      PrefsStore commonPPC = uploadConfig.getCommonPrefs();
      if (commonPPC != null) {
        // 0 is the value UploadTask's clearStaleServiceLock treats as no service running.
        commonPPC.putLong("ISYRunning", 0L);
        commonPPC.commit();
        Logger.debug(2, "BackgroundUpload", "set ISYRunning=0l");
      }
      // 释放云娃配置信息文件资源
      uploadConfig.release();
      uploadConfig = null;

      // The listener removes the lock entry; stopService follows, so the service ends with the
      // thread.
      if (completeListener != null) {
        completeListener.onServiceUploadCompleteCallback();
      }
      stopService();
    }//end
  }//end
}
