/*
 * Starts the push path from broadcasts. On boot completion it rebinds the push AIDL service using
 * the application context. Every other broadcast is handed unchanged to the push IntentService
 * through runIntentService, which holds a wake lock until the service finishes.
 */
package cn.ixtato.encapsulation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvania.c2u.Service.OAidlService;

public class C2DReceiver extends BroadcastReceiver {
	public static final String TAG = "C2DReceiver";
	private static String REBOOT = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receiver broadCast");
		if (REBOOT.equals(intent.getAction())) {
			Log.d(TAG, "receiver system reboot event , bind aidlService");
			OAidlService.getInstance().bindAidlService(
					context.getApplicationContext(), null);
		} else {
			C2DBaseReceiver.runIntentService(context, intent);
		}
	}
}
