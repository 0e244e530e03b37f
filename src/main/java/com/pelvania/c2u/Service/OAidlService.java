/*
 * Client-side holder for a connection to the push AIDL service inside the host's own package, kept
 * as one shared instance. Binding is asynchronous: bindService only starts the connection, and the
 * binder arrives later in onServiceConnected, which stores it in myService. getClientId and
 * getMessage read the appId saved for the current package and call the remote service when
 * connected. Otherwise they start a new bind and return null, so callers retry later.
 */
package com.pelvania.c2u.Service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pelvania.c2u.C2DUtil;
import com.pelvania.c2u.communication.AidlService;

import java.util.List;

/** 
 * aidl 服务客户端（单例）
 */
public class OAidlService {
    
    private static final String TAG = "OAidlService";
    
    private static OAidlService instance = null;
    public AidlService myService = null;
    /**
     * One connection object is reused for every bind call; its disconnect callback does nothing,
     * so myService keeps the last binder.
     */
    private ServiceConnection serviceConnection = new ServiceConnection(){
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            OAidlService.this.myService = AidlService.Stub.asInterface(service);
            
        }
    };
    
    /**
     * 绑定aidl服务，并按包名保存appId
     * @return 当前已连接的服务，未连接时为null
     */
    public AidlService bindAidlService(Context context, String appId)
    {
        // Explicit intent limited to the caller's own package; the reply comes through
        // serviceConnection, so the value returned below is null unless an earlier bind already
        // connected.
        context.bindService(new Intent(C2DUtil.aidlAddress).setPackage(context.getPackageName()), serviceConnection, Context.BIND_AUTO_CREATE);
        
        // A null appId keeps any id saved earlier under this package name.
        if (null != appId) {
            C2DUtil.setApplicationId(context, context.getPackageName(), appId);
        }
        Log.e(TAG, "bind aidlService");
        return myService;
    }   
    
    public static OAidlService getInstance() { 
        if(null == instance) { 
        	instance = new OAidlService(); 
        } 
        return instance; 
    } 
    
    /**
     * 获取clientId，服务未连接时重新绑定并返回null
     * @param context
     * @return
     * @throws RemoteException
     */
    public String getClientId(Context context) throws RemoteException
   {
        String clientId = null;
        if (null != myService)
        {
            // Looks up the id saved by bindAidlService, keyed by package name; an empty string is
            // sent if none was saved.
            String appId = C2DUtil.getApplicationId(context, C2DUtil.getPackageName(context));
            clientId = myService.getClientId(appId);
        }else {
            context.bindService(new Intent(C2DUtil.aidlAddress).setPackage(context.getPackageName()), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return clientId;
    }
    
    /**
     * 获取消息，服务未连接时重新绑定并返回null
     * @param context
     * @return
     * @throws RemoteException
     */
    public List<byte[]> getMessage(Context context) throws RemoteException
    {
        List<byte[]> MessageBody = null;
        if (null != myService)
        {
        	Log.d(TAG, "getMessage(context) myService->"+myService);
            String appId = C2DUtil.getApplicationId(context, C2DUtil.getPackageName(context));
            MessageBody = myService.getMessageBody(appId);
            Log.d(TAG, "getMessage(context) MessageBody->"+MessageBody+"-<appID>->"+appId);
        }else {
        	Log.d(TAG, "myService=null bind aidlAddressServiceConnection = "+serviceConnection);
            context.bindService(new Intent(C2DUtil.aidlAddress).setPackage(context.getPackageName()), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        
        return MessageBody;
    }
}
