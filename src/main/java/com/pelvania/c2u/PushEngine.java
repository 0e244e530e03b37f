/*
 * Application entry point that starts the push machinery when the application is created and stops
 * the single-thread worker when it terminates.
 */
package com.pelvania.c2u;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelvania.c2u.service.PushService;
import com.pelvania.c2u.util.SingleThreadService;

public class PushEngine extends Application {
	
	public static final String TAG = "PushEngine";
    
	public static Context context = null;
    
    @Override
    public void onCreate() 
    {	
    	super.onCreate();
    	this.StartEngine(this);
    };
    
    public static void StartEngine(Context appContext) 
    {
    	Log.d("xr", "PushEngine.StartEngine()");
		// Stored in a static field for shared use; a direct call with another context replaces it.
		context = appContext;
        PushService.resumePushService("PushEngine initilize");
    }
    
    public static void StopEngine() 
    {
    	SingleThreadService.stop();
    }

	@Override
	public void onTerminate() {
	    super.onTerminate();
	    this.StopEngine();
	}
}
