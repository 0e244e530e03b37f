/*
 * Fetches a JSON configuration from the network config's URL on a daemon thread and hands each
 * registered business the values it names. startBusinesses starts every business and then begins
 * the sync. The thread downloads and parses the body, calls applyConfigurations, and then
 * notifyResponse passes the body, or an empty string on failure, to businesses and listeners.
 * shutdown stops and clears the businesses and sets destroyed, after which applyConfigurations
 * does nothing; both methods lock the manager.
 */
package com.ut.module.config;

import com.ut.base.BaseComponent;
import com.ut.core.Logger;
import com.ut.core.UTRuntime;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

import com.ut.util.json.JsonCheck;
import com.ut.module.data.DataDownloader;
import org.json.JSONException;
import org.json.JSONObject;
import org.ut.android.utils.StringUtils;

public class ConfigManager extends BaseComponent 
{
	private Vector<ConfigBusiness> businesses = new Vector<ConfigBusiness>();
	
	private Vector<ConfigListener> listeners = new Vector<ConfigListener>();
	
	private boolean destroyed = false;
	
	public ConfigManager(UTRuntime aRuntime) 
	{
		super(aRuntime);
	}
	
	public void addListener(ConfigListener aListener)
	{
		if(null != aListener){
			listeners.add(aListener);
		}
	}
	
	public void addBusiness(ConfigBusiness aBusiness)
	{
		if(null != aBusiness){
			businesses.add(aBusiness);
		}
	}
	
	public void syncConfiguration()
	{
		String configurationUrl = null;		
		try 
		{
			// A failure getting the URL leaves it null, so the empty check below starts no sync.
			configurationUrl = runtime.getNetworkConfig().getConfigurationUrl();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if(!StringUtils.isEmpty(configurationUrl))
		{
			SyncConfigThread syncConfigurationThread = new SyncConfigThread(configurationUrl);
			syncConfigurationThread.setName("SyncConfigurationThread");
			syncConfigurationThread.setDaemon(true);
			syncConfigurationThread.start();
		}
	}
	
	public void startBusinesses()
	{
		for(ConfigBusiness business:businesses)
		{
			business.start();
		}
		/*
		 * 同步配置
		 */
		syncConfiguration();
	}
	
	public synchronized  void shutdown()
	{
		for(ConfigBusiness business:businesses)
		{
			business.stop();
		}
		businesses.clear();		
		
		destroyed = true;
	}
	
	private synchronized void applyConfigurations(JSONObject aConfigurations)
	{
		// Holds the same lock as shutdown, so a response that arrives during or after shutdown is
		// not applied to stopped businesses.
		if(!destroyed && null != aConfigurations && null != businesses)
		{
			for(ConfigBusiness configurationBusiness : businesses)
			{
				if(null != configurationBusiness)
				{
					List<String> configurationNameList = configurationBusiness.getConfigNames();
					if(null != configurationNameList && configurationNameList.size() > 0)
					{
						for(String configurationName : configurationNameList)
						{
							// A name missing from the JSON throws JSONException and is skipped. A
							// value that turns into an empty string is not applied either, so
							// {"a":""} never reaches a business that lists name a.
							Object o = null;
							try 
							{
								o = aConfigurations.get(configurationName);
							} 
							catch (JSONException e) 
							{
								continue;
							}
							String value = StringUtils.valueOf(o);
							if(!StringUtils.isEmpty(value))
							{
								configurationBusiness.applyConfiguration(configurationName, value);
							}
						}
					}
				}
			}
		}
	}

	private class SyncConfigThread extends Thread
	{
		private String configUrl = null;
		
		public SyncConfigThread(String aConfigurationUrl)
		{
			configUrl = aConfigurationUrl;
		}
		
		public void run()
		{
			JSONObject mResult = null;			
			if(!StringUtils.isEmpty(configUrl))
			{
				byte[] body = DataDownloader.download(configUrl);
				String bodyString = "";
				// An empty or failed download still notifies businesses and listeners, with an
				// empty string.
				if(null == body || body.length <= 0){
					notifyResponse(bodyString);
					return;
				}
				
				try {
					bodyString = new String(body, 0, body.length, "UTF-8");			
					Logger.debug(
							2,
							"ConfigurationData",
							bodyString
					);
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
					return;
				}
	        
				if(JsonCheck.isValidJson(bodyString)) {
            
					try {
						mResult = new JSONObject(bodyString);
						JSONObject jData = null;
						if(null != mResult) {

							// "data" is first read as a string, so an empty value leaves jData to
							// the fresh object below. A non-empty value that isn't an object makes
							// getJSONObject throw, which ends in the catch and the empty
							// notification.
							if(mResult.has("data")) {
								String vData = mResult.getString("data");
								if(!StringUtils.isEmpty(vData))
									jData = mResult.getJSONObject("data");
							}
							if(jData == null) {
								jData = new JSONObject();
							}
							
							// A non-empty top-level "t" is copied into the config under the key
							// B01N1, so a business that lists that name receives it.
							if(mResult.has("t")) {
								String tValue = mResult.getString("t");
								if(!StringUtils.isEmpty(tValue))
									jData.put("B01N1", tValue);
							}
							
							applyConfigurations(jData);
							notifyResponse(bodyString);
							return;
						}            
					}catch (JSONException e) 
					{
						e.printStackTrace();
					}

				}
			}
			
			notifyResponse("");
		}
		
	}
	
	/**
	 * The parameter carries the response body or an empty string. Businesses are told before
	 * listeners.
	 */
	private void notifyResponse(String aUrl)
	{
		for(ConfigBusiness business:businesses)
		{
			business.onResponse(aUrl);
		}
		for(ConfigListener business:listeners)
		{
			business.onResponse(aUrl);
		}
	}
}
