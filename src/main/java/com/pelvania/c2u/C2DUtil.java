/*
 * Static helpers for the push client: keep application ids in a private preferences file, cache
 * the host package name, and test strings for real content.
 */
package com.pelvania.c2u;

import android.content.Context;
import android.content.SharedPreferences;

public class C2DUtil {

	final static String PREFERENCE = "com.hudee.afmobi.cache";  
	public static String packName="";
	
	public static String aidlAddress ="com.pelvania.c2u.aidlService";
	
	public static void setApplicationId(Context context,String key, String appId){
		 	final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE,
		                Context.MODE_PRIVATE);	 
		    final SharedPreferences.Editor editor = prefs.edit();//获取编辑器
		    editor.putString(key, appId);
		    editor.commit();
	}
	
	public static String getApplicationId(Context context,String key){
		 final SharedPreferences prefs = context.getSharedPreferences(
		                PREFERENCE, Context.MODE_PRIVATE);
		 // Returns the empty string when nothing was stored under the key.
		 String id = prefs.getString(key,"");
		 return id;
	 }
	
	  /**
     * 
     * @Description 获取当前包名
     * @param context
     * @return String 
     */
    public static String getPackageName(Context context) {
        // Cached after the first call, so later calls get the first context's package even when
        // they pass another context.
        if (packName.length() == 0) {
			packName = context.getPackageName();
		}
        return packName;
    }
    
    /**
     * 
     * @Description 判断字符串非空， 非"null"
     * @param string
     * @return boolean 
     */
    public static boolean isNotNull(String string){
    	// Trims before comparing, so null, "  " and " NULL " all return false.
    	return null != string && !"".equalsIgnoreCase(string.trim()) && !"null".equalsIgnoreCase(string.trim());
    }
}
