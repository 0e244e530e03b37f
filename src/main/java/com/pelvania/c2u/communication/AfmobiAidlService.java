/*
 * Exposes an AIDL binder that lets other apps fetch the client id registered for an app id and
 * pull the push message bodies queued for that app. Each bind returns a new stub. Both calls
 * delegate to RegistrationService and the process-wide CacheMessageQueue.
 */
package com.pelvania.c2u.communication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelvania.c2u.service.RegistrationService;
import com.pelvania.c2u.util.LogUtil;

import java.util.ArrayList;

public class AfmobiAidlService extends Service {

    public final static String TAG = "AfmobiAidlService";

    @Override
    public IBinder onBind(Intent intent) {
        return new AidlService();
    }

    public class AidlService extends com.pelvania.c2u.communication.AidlService.Stub {

        public synchronized String getClientId(String appId)
                throws RemoteException {
            String clientId = RegistrationService.getClientId(appId);
            LogUtil.i(TAG, "Through aidl obtains clientId => " + clientId);
            return clientId;
        }

        public synchronized ArrayList getMessageBody(String appId)
                throws RemoteException {
            CacheMessageQueue stack = CacheMessageQueue.getInstance();
            // Returns null, not an empty list, when nothing is queued for appId; the messages
            // returned are acknowledged to the server and removed from the queue.
            ArrayList list = stack.getMessageBody(appId);
            return list;

        }
    }
}
