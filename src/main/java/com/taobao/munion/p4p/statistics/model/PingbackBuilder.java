/*
 * Assembles a pingback query value from the session and the page time model. The constructor
 * copies session fields from StatisticsManager. buildEncodedUrl then reads the page model's counts
 * and times and writes them as key=value pairs joined by '&', together with a derived checksum and
 * a comma-separated device field. It returns the whole string Base64-encoded and then URL-encoded,
 * and it overwrites the model-data fields on every call.
 */
package com.taobao.munion.p4p.statistics.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.taobao.munion.p4p.statistics.StatisticsManager;
import com.umeng.common.ufp.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PingbackBuilder {

    private static class Defaults {
        static final String VERSION = "1.0";
        static final int UNSET_VALUE = -1;
    }
    
    /**
     * Each key already ends in '=', so values are appended straight after it.
     */
    private static class ParamKeys {
        static final String VERSION_KEY = "v=";
        static final String SESSION_KEY = "s=";
        static final String APP_NAME_KEY = "n=";
        static final String DEVICE_ID_KEY = "i=";
        static final String USER_KEY = "u=";
        static final String END_TIME_KEY = "et=";
        static final String TIME_KEY = "t=";
        static final String MODEL_KEY = "m=";
        
        static final String PARAM_SEPARATOR = "&";
        static final String FIELD_SEPARATOR = ",";
    }
    
    
    // ---- member fields
    private long startTime = 0, endTime = 0, duration = 0;
    public String pageTag, sessionTag, userId;
    
    // model data
    private int touchCount, clickCount;
    private TouchData touchData;
    
    // session info
    private int screenWidth, screenHeight;
    private String appName;
    
    // --------- static factory and constructor ---------//
    public static PingbackBuilder create(Bundle bundle) {
        return new PingbackBuilder(bundle);
    }
    
    /**
     * With no session, userId and appName stay null and the screen sizes stay 0; they then appear
     * in the output as "null" and 0.
     */
    private PingbackBuilder(Bundle bundle) {
        
        SessionInfo session = StatisticsManager.getInstance().getSessionInfo();
        if (session != null) {
            userId = session.userId;
            screenWidth = session.screenWidth;
            screenHeight = session.screenHeight;
            appName = session.appName;
        } 
    }
    
    // -------- parameter builders ---------//
    public String buildEncodedUrl(Context context) throws UnsupportedEncodingException {
        // collect model data; model id 3 holds the page time data
        PageTimeModel pageModel = (PageTimeModel)StatisticsManager.getInstance().getModel(3);
        // These are the snapshot taken at the page model's end event, so after a reset and before
        // that event they read -1.
        this.touchCount = pageModel.getLastTouchCount();
        this.clickCount = pageModel.getLastClickCount();
        this.touchData = pageModel.getTouchData();
        this.startTime = pageModel.getStartTime();
        this.endTime = pageModel.getEndTime();
        // Both times are whole seconds, e.g. start 1000 and end 1042 give t=42; while endTime is
        // still 0 after a reset, the result is negative.
        this.duration = this.endTime - this.startTime;
        
        // build params;
        StringBuilder sb = new StringBuilder();
        sb.append(ParamKeys.VERSION_KEY).append(Defaults.VERSION);
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.SESSION_KEY).append(computeChecksum());
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.APP_NAME_KEY).append(this.appName);
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.DEVICE_ID_KEY).append(b.q(context));
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.USER_KEY).append(this.userId); 
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.END_TIME_KEY).append(this.endTime);
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.TIME_KEY).append(this.duration);
        sb.append(ParamKeys.PARAM_SEPARATOR);
        sb.append(ParamKeys.MODEL_KEY).append(buildDeviceInfo(context));
        
        // encode and return
        String rawParam = sb.toString();
        // Base64.DEFAULT output can contain line breaks, '+', '/' and '=' padding, so it is
        // URL-encoded to travel as one query value.
        byte[] encodedParams = Base64.encode(rawParam.getBytes(), Base64.DEFAULT);
        String finalParam = URLEncoder.encode(new String(encodedParams, "UTF-8"), "UTF-8");
        return finalParam;
        
        
    }
    
    // sums characters of userId picked by the touch data
    private int computeChecksum() {
        int checksum = 0;
        // A null or empty userId, or no touch data, leaves the checksum at 0.
        if (this.userId != null && this.userId.length() > 0 && this.touchData != null) {
            long touchTimestamp = 0;
            // Holds TouchData's moveCount, not the touchCount field, and serves as the stride
            // through userId.
            int touchCount = 0;
            if (this.touchData.timestamp > 0) {
                touchTimestamp = this.touchData.timestamp;
            }
            if (this.touchData.moveCount > 0) {
                touchCount = this.touchData.moveCount;
            }
           
            // Gives the number of characters to sum, 0 to 8; e.g. timestamp 5 and startTime 3 give
            // 8.
            long index = ((long)touchTimestamp + this.startTime) % 9;
            if (index >= 100) {
                index = 100;
            }
            
            for (int i=0; i<index; i++) {
                // Wraps around userId. For "abc" with stride 2 and 8 steps the picks are
                // a,c,b,a,c,b,a,c, summing to 784. A stride of 0 repeats the first character.
                int charIndex = (i * touchCount) % this.userId.length();
                if (this.userId.length() > charIndex) {
                    checksum += this.userId.charAt(charIndex);
                }
            }
        }
        return checksum;
    }
    
    /**
     * Builds the comma-separated screen, touch and device fields.
     * @param context
     * @return
     */
    private String buildDeviceInfo(Context context) {
        // The m value is positional: -1, width, height, moveCount, -1, timestamp, touchCount,
        // clickCount, then two values from b, all comma-separated.
        StringBuilder sb = new StringBuilder();
        sb.append(Defaults.UNSET_VALUE).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(this.screenWidth).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(this.screenHeight).append(ParamKeys.FIELD_SEPARATOR);
        
        sb.append(this.touchData.moveCount).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(Defaults.UNSET_VALUE).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(touchData.timestamp).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(this.touchCount).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(this.clickCount).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(b.h(context)).append(ParamKeys.FIELD_SEPARATOR);
        sb.append(b.i(context)).append(ParamKeys.FIELD_SEPARATOR);
        sb.append("");
        
        return sb.toString();
    }
    
   
}
