/*
 * Uploads record packages from the app's own process, using a static in-memory lock table so that
 * two UploadTask instances with the same resource identifier do not upload at once. runUpload
 * takes the lock and clears the background service's lock when its "ISYRunning" stamp is stale. It
 * then loops: fetch a package, register its handlers in the upload-lock prefs, post the bytes, and
 * release the package on a success reply. The loop ends when the network or context is gone, no
 * package is left, the byte budget is spent, or a failure repeats. State is shared with the
 * Yolanda service only through prefs: "ISYRunning", the service-lock prefs and the upload-lock
 * prefs. destroy saves the "USeq" counter and drops this instance's lock when no upload is
 * running; after destroy, runUpload returns at once.
 */
package com.ut.module.data;

import android.content.Context;

import com.ut.base.BaseComponent;
import com.ut.core.AppRuntime;
import com.ut.core.HardConfig;
import com.ut.core.Logger;
import com.ut.core.SignatureUrlBuilder;
import com.ut.core.prefs.PrefsStore;
import com.ut.module.record.RecordManager;
import com.ut.util.check.JsonCheck;

import org.ut.android.utils.NetworkUtils;
import org.ut.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * UT信息上传负责者.
 */
public class UploadTask extends BaseComponent {

  /**
   * 最大传输的流量.
   */
  private static int maxUploadBytes = 50 * 1024;
  /**
   * 上传相关的锁定.
   */
  private static Hashtable<String, UploadLock> uploadLocks = null;
  /**
   * Sequence mixed into hashCode so that instances created in the same millisecond still get
   * different codes; guarded by hashLock and wrapped from 9999 back to 1.
   */
  private static int lockCounter = 1;
  private static Object hashLock = new Object();
  /**
   * Guards only the lazy creation of the shared uploadLocks table, which is static and therefore
   * shared by every instance in the process.
   */
  private static Object lockGuard = new Object();
  /**
   * Held while serviceRunning is re-checked and the service-lock or upload-lock prefs are
   * rewritten, so the prefs are not changed after the flag has been seen as set; handed out
   * through getStateLock.
   */
  private Object stateLock = new Object();

  /**
   * 硬件云娃配置：负责获取中间文件管理器.
   */
  private HardConfig hardConfig = null;

  /**
   * Tms运行时的上下文信息.
   */
  private Context mContext = null;

  /**
   * 当前是否正在上传数据.
   */
  private boolean uploading = false;

  /**
   * 当前Tms UploadTask 是否已经销毁.
   */
  private boolean destroyed = false;
  /**
   * 卸载锁.
   */
  private Object destroyLock = new Object();

  /**
   * 开关是否处理上传服务中.<br>
   * Yolanda is running.<br>
   * 如果Yolanda运行中，正常的上传请求不会被执行.
   */
  private boolean serviceRunning = false;

  /**
   * Hashcode cache of this object.
   */
  private int hashCodeCache = 0;

  /**
   * 上传线程对应的owner Id.
   */
  private String ownerId = String.valueOf(this.hashCode());
  /**
   * 上传线程对应锁的Key.
   */
  private String lockKey = null;
  /**
   * 使用流量的计数器(设备用).
   */
  private int uploadSeq = 0;

  /**
   * 用于生成上传信息是URL地址.
   */
  private SignatureUrlBuilder urlProvider = null;

  /**
   * 构造函数：上传.
   */
  public UploadTask(AppRuntime aRuntime) {
    super(aRuntime);
    mContext = aRuntime.getContext();
    hardConfig = aRuntime.getHardConfig();
    // Every instance built for the same resource identifier gets the same key, for example
    // identifier "abc" gives "Lock_abc"; Yolanda builds keys in the same format but keeps them in
    // its own table.
    lockKey = "Lock_" + aRuntime.getSettings().getResourceIdentifier();
    urlProvider = aRuntime.getUrlBuilder();
    PrefsStore prefs = hardConfig.getCommonPrefs();
    if (prefs != null) {
      // Restores the counter that destroy writes back under "USeq".
      uploadSeq = prefs.getInt("USeq");
    }
  }

  /**
   * Returns null instead of constructing when the runtime, its context, its hard config or its
   * resource identifier is missing, so the constructor never dereferences those as null.
   */
  public static UploadTask createIfReady(AppRuntime aRuntime) {
    if (aRuntime == null || aRuntime.getContext() == null || aRuntime.getHardConfig() == null
        || aRuntime.getSettings().getResourceIdentifier() == null) {
      return null;
    }
    return new UploadTask(aRuntime);
  }

  public Object getStateLock() {
    return stateLock;
  }

  /**
   * Once set, the loop in runUpload stands down on its next pass, and commitRecordHandlers and
   * clearStaleServiceLock stop touching the prefs.
   */
  public void markServiceRunning() {
    serviceRunning = true;
  }

  /**
   * Reloads the upload-lock prefs and returns their non-empty keys, which are the handlers
   * runUpload registered for the package in flight; gives an empty list, not null, when the config
   * or prefs are missing.
   */
  public static ArrayList<String> getUploadLockPackageList(HardConfig aHardConfig) {
    ArrayList<String> results = new ArrayList<String>();
    if (aHardConfig != null) {
      PrefsStore prefs = aHardConfig.getUploadLockPrefs();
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
   * 释放UploadTask::runUpload()之后常驻的资源，确保UploadTask对象可被回收.
   */
  public void destroy() {

    // runUpload takes this same lock at entry and around its final lock release, so destroy cannot
    // interleave with either step.
    synchronized (destroyLock) {
      this.destroyed = true;
      this.mContext = null;

      // hardConfig is non-null here because the constructor already called getCommonPrefs on it.
      PrefsStore prefs = this.hardConfig.getCommonPrefs();
      if (prefs != null) {
        prefs.putInt("USeq", uploadSeq);
        prefs.commit();
      }

      //如果UploadTask::runUpload()没有被执行，那么会导致uploadLock无法及时释放.
      if (!uploading) { //当前没有上传数据，没有任务.
        if (uploadLocks != null) {
          UploadLock uploadLock = uploadLocks.get(this.lockKey);
          if (uploadLock != null) {
            // Only the owning instance removes the entry, so destroying one instance cannot
            // release a lock that another instance holds under the same key.
            if (uploadLock.getOwnerId().equals(this.ownerId)) {
              uploadLocks.remove(lockKey);
              Logger.debug(2, "Upload", "Release Upload Lock(destroy):" + lockKey);
            }
          }
        }
      }
    }//end synchronized
  }//end method destroy()

  /**
   * Grants the lock when the key is free, already owned by this instance, or held by another owner
   * for more than 80000 ms. For example, an entry created 90 s ago is dropped and replaced, while
   * one created 30 s ago makes this return false. On success the entry is rewritten with the
   * current time.
   */
  private boolean acquireUploadLock() {
    boolean result = true;

    synchronized (lockGuard) {
      if (uploadLocks == null) {
        //多个UploadTask共享一份UploadLock.
        uploadLocks = new Hashtable<String, UploadLock>();
        uploadLocks.put(lockKey, new UploadLock(ownerId, System.currentTimeMillis()));
      }
    }

    if (uploadLocks != null) {
      synchronized (uploadLocks) {
        UploadLock uploadLock = uploadLocks.get(lockKey);
        if (uploadLock != null && !uploadLock.getOwnerId().equals(ownerId)) {
          if (System.currentTimeMillis() - uploadLock.getCreateTime() > 80000) {
            Logger.debug(2, "Upload", "Release UploadLock by strategy.");
            uploadLocks.remove(lockKey);
          } else {
            result = false;
          }
        }
        if (result) {
          uploadLocks.put(lockKey, new UploadLock(ownerId, System.currentTimeMillis()));
        }
      }
    }
    return result;
  }

  /**
   * Removes the entry whatever its owner; runUpload calls this only after destroy has run.
   */
  private void releaseUploadLock() {
    if (uploadLocks != null) {
      uploadLocks.remove(lockKey);
      Logger.debug(2, "Upload", "Release Upload Lock:" + lockKey);
    }
  }

  /**
   * 清除之前Yolanda Run上的锁.
   *
   * 1:后台业务没有
   * 2:上一次消耗超过5分钟
   */
  private void clearStaleServiceLock() {

    // Acts only when no service run is flagged. It clears the service-lock prefs and resets
    // "ISYRunning" when the stamp is 0 or more than 300000 ms (5 minutes) old; for example, a
    // stamp 6 minutes old is cleared, and a stamp later than now is kept.
    if (!serviceRunning) {

      synchronized (stateLock) { //防止：在检测时serviceRunning值为false但在检测到开始工作锁已经被成员申请.

        //双检测模式.
        if (!serviceRunning) {

          if (this.hardConfig == null) {
            return;
          }
          PrefsStore prefs = this.hardConfig.getCommonPrefs();
          if (prefs == null) {
            return;
          }

          long isYRunning = 0L;
          try {
            isYRunning = prefs.getLong("ISYRunning");
          } catch (Exception e) {
            isYRunning = 0L;
          }

          long now = System.currentTimeMillis();
          if ((isYRunning == 0L) || (now > isYRunning && now - isYRunning > 300000L)) {
            PrefsStore ppcServiceLock = hardConfig.getServiceLockPrefs();
            if (ppcServiceLock != null) {
              ppcServiceLock.clear();
              ppcServiceLock.commit();
              Logger.debug(2, "Upload", "Clear Service Hold Lock");
            }

            prefs.putLong("ISYRunning", 0L); //防范动作.
            prefs.commit();
          }
        }
      }//end sychronized
    }//end if

  }//end if

  /**
   * 登记记录包对应的资源标识.
   */
  private void commitRecordHandlers(PrefsStore aPpc, RecordManager.RecordPackage aGpr) {
    // Replaces the whole upload-lock store with one "APP" entry per non-empty handler of the
    // package, so the store describes only the package being sent; nothing changes while the
    // service flag is set.
    if (aPpc == null || aGpr == null) {
      return;
    }

    if (!serviceRunning) {
      synchronized (this.stateLock) {
        if (!serviceRunning) {
          aPpc.clear();

          ArrayList<String> resourcesHandler = aGpr.getHandlers();
          if (resourcesHandler != null) {
            for (String handler : resourcesHandler) {
              if (!StringUtils.isEmpty(handler)) {
                aPpc.putString(handler, "APP");
                Logger.debug(2, "UploadLock", "Commit:" + handler);
              }
            }
          }//end if
          aPpc.commit();
        }
      }//end stateLock sychronized
    }//end if

  }//end

  /**
   * 执行UT数据包的上传.
   *
   * 上传结束条件：
   * 1、tms的销毁也应该包括UploadTask的销毁
   * 2、网络多次不通
   * 3、最大上传流量
   */
  public void runUpload() {

    // The check is made under destroyLock so that a concurrent destroy is seen before any work
    // starts.
    synchronized (destroyLock) {
      if (this.destroyed) {
        return;
      }
    }

    if (urlProvider == null) {
      Logger.warn(2, "Upload", "UrlWrapper is null.");
      return;
    }

    boolean canUpload = acquireUploadLock();
    if (!canUpload) {
      Logger.debug(2, "Upload", "Skip:Because uploadLock exist.");
      return;
    } else {
      // destroy reads this flag to decide whether it may remove the lock itself or must leave it
      // for runUpload.
      uploading = true;
    }

    RecordManager recordManager = null;
    boolean isReUpload = false;
    int currentTotalUpload = 0;
    int status = -1;

    if (this.runtime != null) {
      recordManager = this.runtime.getRecordManager();
    }

    if (recordManager == null) {
      return;
    }

    //检测是否需要清理残留的暂时后台上传锁，若有应急开锁.
    clearStaleServiceLock();

    //用于定义记录包和业务相关处理资源标识的关系.
    PrefsStore prefs = null;
    if (this.hardConfig != null) {
      prefs = this.hardConfig.getUploadLockPrefs();
    }

    // The same request, with the keys currently in the service-lock prefs, is repeated at the end
    // of every pass.
    RecordManager.RecordPackage recordPackage = recordManager.getRecordPackage(false, Yolanda.getServiceUploadPackageList(this.hardConfig));

    while (true) {

      if (this.mContext == null || !NetworkUtils.isNetworkAvailable(this.mContext)) {
        break;
      }

      if (recordPackage == null) {
        break;
      }

      // The budget is checked before sending, so the last package can push the total past 50 KB;
      // for example, after 40 KB a 20 KB package still goes, giving 60 KB, and the loop then ends.
      if (maxUploadBytes <= currentTotalUpload) {
        break;
      }

      /**
       * Support for Yolanda-Record exchange.
       *
       * 1.登记Yolanda-Record关系。
       * 2.检测Yolanda是否工作中，如果是，则取消工作。
       */
      commitRecordHandlers(prefs, recordPackage);

      /**
       * 正在压缩或传数据阻塞期间，如果有别的地方开启了Yolanda，那么就停手.
       */
      if (serviceRunning) {
        // uploading is cleared before destroy, so destroy finds no upload running and removes this
        // instance's lock entry itself.
        Logger.debug(2, "Upload", "Skip:Because the startUploadService module was running.");
        uploading = false;
        this.destroy();
        return;
      }

      byte[] data = recordPackage.getData(); //获取数据，上传.
      if (data != null && data.length > 0) {

        boolean isFail = false; //重连流程控制.
        Logger.debug(1, "Upload", "UploadSize:" + data.length);

        String url = null;
        try {
          // When no URL is built, the package is neither sent nor released, but its size still
          // counts toward the budget and the next package is fetched.
          url = urlProvider.buildUrUrl();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (!StringUtils.isEmpty(url)) {

          byte[] bResult = DataDownloader.post(url, data);
          if (bResult != null) {

            String strResult = null;
            try {
              strResult = new String(bResult, 0, bResult.length, "UTF-8");
              Logger.debug(1, "Upload", strResult);
              // Only a success reply hands the package back to recordManager; any other reply
              // leaves it queued and marks a failure.
              if (JsonCheck.isSuccess(strResult)) {
                recordManager.releaseRecordPackage(recordPackage); //用完得返回到recordManager去进行资源管理.
                Logger.debug(1, "Upload", "ReleaseRecordPackage");
                status = 1; //网络正常.
              } else {
                isFail = true; //重发.
              }

            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

          }//end if

          else {
            Logger.debug(2, "Upload", "Response content is null.");
            isFail = true; //网络异常.
          }

          // status goes -1 (nothing sent), 1 (last send succeeded), 0 (one failure), 2 (a second
          // failure straight after); loop exit depends on isReUpload, not on status.
          if (isFail) {
            if (status == 0) {
              status = 2; //异常2次.
            } else {
              status = 0; //异常1次.
            }
          }
          // The first failure retries the same package without counting its bytes. isReUpload is
          // never reset, so any later failure in this run ends the loop; for example, fail,
          // success, fail exits on the third send.
          if (isFail) {
            if (isReUpload) {
              Logger.debug(1, "Upload", "Poor network connection, automatically exit the Upload");
              break;
            } else {
              isReUpload = true;
              continue; //重发.
            }
          }
        }

        currentTotalUpload += data.length;

      }//end if

      // Clears the handler registration once this package is done and before the next one is
      // fetched.
      if (prefs != null) {
        prefs.clear();
        prefs.commit();
      }

      recordPackage = recordManager.getRecordPackage(false, Yolanda.getServiceUploadPackageList(this.hardConfig)); //被动提供数据，直到容器内全为空数据.

    }//end while

    // Also reached through every break, so no registration outlives the loop.
    if (prefs != null) {
      prefs.clear();
      prefs.commit();
    }

    this.uploading = false;

    // If destroy ran during the upload it left the lock, so it is released here. Otherwise the
    // entry stays; this instance can take it again, and other instances wait until it is 80 s old.
    synchronized (this.destroyLock) {
      if (this.destroyed) {
        this.releaseUploadLock();
      }
    }

    if (this.destroyed) {
      Logger.debug(2, "Upload", "RunDown:" + this.lockKey);
      return; //无需后续收尾工作.
    }

    Logger.debug(2, "Upload", "Complete:" + this.lockKey);

  }//end method

  @Override
  public int hashCode() {
    if (hashCodeCache == 0) {
      synchronized (hashLock) {
        if (hashCodeCache == 0) {
          // Computed once per instance from the counter and the clock modulo 10000000; for
          // example, counter 3 at a clock remainder of 1234567 gives 3*337+1234567 = 1235578.
          // ownerId is taken from this value when the instance is built.
          hashCodeCache = lockCounter * 337 + (int) (System.currentTimeMillis() % 10000000L);
          ++lockCounter;
          if (lockCounter == 10000) {
            lockCounter = 1;
          }
        }
      }
    }
    return hashCodeCache;
  }//end


}//end
