/*
 * IntentService base that handles registration results and message notices for this package and
 * passes them to abstract callbacks that a subclass fills in. runIntentService, called from a
 * broadcast receiver, acquires a shared static partial wake lock and starts the concrete service.
 * onHandleIntent releases that lock in finally, so every acquire is matched by one release per
 * handled intent. A registration intent maps to onError, onUnRegistered or onRegistered, and the
 * client id is then saved. A message intent pulls all pending messages from OAidlService and calls
 * onMessage for each one.
 */
package cn.ixtato.encapsulation;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.pelvania.c2u.Service.OAidlService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

abstract public class C2DBaseReceiver extends IntentService {

	private static final String TAG = "C2DBaseReceiver";
	/**
	 * Static and created lazily in runIntentService, so every instance shares one lock; acquires
	 * and releases have to stay paired.
	 */
	private static PowerManager.WakeLock mWakeLock;
	private static final String WAKELOCK_KEY = "C2D_LIB";
	private String ACTION_BIND = null;
	private String ACTION_MESSAGE = null;
	private Context context = null;
	public static final String CID = "cid";

	public C2DBaseReceiver() {
		super("appId");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = getApplicationContext();
		// The action names are rebuilt from the package name on each intent, e.g. package "a.b"
		// gives "a.b.REGISTRATION" and "a.b.MESSAGE".
		ACTION_BIND = context.getPackageName() + ".REGISTRATION";
		ACTION_MESSAGE = context.getPackageName() + ".MESSAGE";
		try {
			if (ACTION_BIND.equals(intent.getAction())) {
				handleRegistration(context, intent);
			} else if (ACTION_MESSAGE.equals(intent.getAction())) {
				handlerMessage(intent);
			}

		} catch (Exception e) {
			Log.d(TAG, "-onHandleIntent-Exception:" + e.toString() + "---------");
		} finally {
			// This release balances the acquire in runIntentService, so intents have to come
			// through that method for mWakeLock to be set and held.
			mWakeLock.release();
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		// Despite the variable name, this holds the "error" extra; when it is present it goes to
		// onError as the error id.
		String registrationId = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");

		// registration failed
		if (registrationId != null) {
			onError(context, registrationId);
		} else if (unregistered != null && unregistered.equals("1")) {// unregistration
			onUnRegistered(context, unregistered.equals("1"));// done
		} else {
			// get registration id
			try {
				String cid;
				// The client id is not taken from the intent; it is fetched from OAidlService.
				cid = OAidlService.getInstance().getClientId(context);
				// 生成CID
				onRegistered(context, cid);
				Log.d(TAG, cid);
				SharedPreferences info = getSharedPreferences(CID, Context.MODE_PRIVATE);
				// The id is saved only after onRegistered returns; if that throws IOException,
				// nothing is stored.
				info.edit().putString(CID, cid).commit();
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	private void handlerMessage(Intent intent) {
		String msgId = intent.getStringExtra("msgId");
		Log.d(TAG, "msgId is :" + msgId);

		List<byte[]> messageList = null;

		try {
			// If getMessage throws RemoteException, messageList stays null and no message is
			// delivered. If it returns null, the size() call throws, and onHandleIntent's catch
			// logs that.
			messageList = OAidlService.getInstance().getMessage(context);
			Log.d(TAG, "message list count:" + messageList.size());
		} catch (RemoteException e) {
			Log.e(TAG, "getArrayList error =>" + e.toString());
		}

		if (messageList != null) {
			for (byte[] val : messageList) {
				onMessage(context, val);
			}
		}
	}

	// to do by user
	protected abstract void onMessage(Context context, byte[] message);

	// to do by user
	public abstract void onRegistered(Context context, String registrationId)
			throws IOException;

	public abstract void onError(Context context, String errorId);

	public abstract void onUnRegistered(Context context, boolean unregistered);

	public static void runIntentService(Context context, Intent intent) {
		if (mWakeLock == null) {
			// This is called from BroadcastReceiver, there is no init.
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running with the screen off while the service does
			// its work.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
		}
		mWakeLock.acquire();
		String name = "cn.ixtato.encapsulation.CCTVPushReceiver";
		// This redirects the incoming broadcast intent to the concrete service class by name,
		// keeping its action and extras, so onHandleIntent can match the action.
		intent.setClassName(context, name);
		context.startService(intent);
	}
}
