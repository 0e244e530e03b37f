/*
 * Wraps one private SharedPreferences file as a string key-value store, with one editor created in
 * the constructor shared by every write and removal.
 */
package com.alnonia.mobiledissector.sender.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	  private SharedPreferences appSharedPrefs;
	  private SharedPreferences.Editor prefsEditor;
	  
	  private static final String APP_SHARED_PREFS = "AlnoniaAndroidTrackerCache"; 

	  public AppPreferences(Context context)
	  {
	    this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
	    this.prefsEditor = appSharedPrefs.edit();
	  }
	  
	  public void write(String key, String str)
	  {
		  this.prefsEditor.putString(key, str);
		  // commit() saves synchronously before returning, so a read right after this call sees
		  // the new value.
		  this.prefsEditor.commit();
	  }
	  
	  public String read(String key, String defaultValue)
	  {
		  return this.appSharedPrefs.getString(key, defaultValue);
	  }

	  public void remove(String key)
	  {
		  this.prefsEditor.remove(key);
		  this.prefsEditor.commit();
	  }
	}
