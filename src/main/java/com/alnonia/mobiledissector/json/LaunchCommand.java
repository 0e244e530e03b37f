package com.alnonia.mobiledissector.json;

import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchCommand extends JSONObject {
	
	/**
	 * Ctor
	 */
	public LaunchCommand()
	{
		super();
		
		try {
			this.put("__type", "launch:entity");
			this.put("lda", BasicHelper.dateTimeFormat(new Date()));//Launch occurs date
			this.put("pl", 2); //platform
			this.put("jb", 0); //jail broken or rooted
			this.put("pr", 0);
		} catch (JSONException e) {
			TrackerLog.e("GSTracker", e.getMessage());
		}
	}
	
	public LaunchCommand(String string) throws JSONException {
		super(string);
	}

	/**
	 * 设备Id
	 * @param deviceId [string] - MaxLength(32)
	 */
	public void setDeviceId(String deviceId) throws JSONException
	{
		this.put("di",BasicHelper.checkParameter(deviceId, 32));
	}
	
	/**
	 * 设备型号
	 * @param deviceName[string] - MaxLength(64)
	 */
	public void setDeviceName(String deviceName) throws JSONException
	{
		this.put("dn",BasicHelper.checkParameter(deviceName, 64));
	}
	
	/**
	 * 设备生产商
	 * @param manufacturer[string] - MaxLength(64)
	 */
	public void setManufacturer(String manufacturer) throws JSONException
	{
		this.put("mr",BasicHelper.checkParameter(manufacturer, 64));
	}
	
    /**
     * 设备屏幕分辨率
     * @param resolution[string] - MaxLength(10)
     */
	public void setResolution(String resolution) throws JSONException
	{
		this.put("rn",BasicHelper.checkParameter(resolution, 10));
	}
	
	/**
	 * 设备陀螺仪
	 * @param hasGyroscope[int] - 
	 */
	public void setGyroscope(int hasGyroscope) throws JSONException
	{
		this.put("gy", hasGyroscope);
	}
	
	/**
	 * 设备加速器
	 * @param hasAccelerometer[int] - 
	 */
	public void setAccelerometer(int hasAccelerometer) throws JSONException
	{
		this.put("ha", hasAccelerometer);
	}
	
	/**
	 * 设备罗盘
	 * @param hasCompass [int]
	 */
	public void setCompass(int hasCompass) throws JSONException
	{
		this.put("co", hasCompass);
	}
	
	/**
	 * 设备GPS
	 * @param hasGPS[int] - 
	 */
	public void setGPS(int hasGPS) throws JSONException
	{
		this.put("gps", hasGPS);
	}
	
	/**
	 * 是否支持相机
	 * @param cameraType[int]
	 */
	public void setCamera(int cameraType) throws JSONException
	{
		this.put("ca", cameraType);
	}
	
	/**
	 * 手机操作系统名称
	 * @param osName[string] MaxLength(32)
	 */	
	public void setOSName(String osName) throws JSONException
	{
		this.put("os", BasicHelper.checkParameter(osName, 32));
	}
	
	/**
	 * 手机型号
	 * @param modName[string] - MaxLength(64)
	 */
	public void setModName(String modName) throws JSONException
	{
		this.put("md", BasicHelper.checkParameter(modName, 64));
	}
	
	/**
	 * 上网方式
	 * @param access[string] - MaxLength(16)
	 */
	public void setAccess(String access) throws JSONException
	{
		this.put("ac",BasicHelper.checkParameter(access, 16));
	}
		
	/**
	 * 设备是否越狱
	 * @param isRoot[int]
	 */
	public void setIsRoot(int isRoot) throws JSONException
	{
		this.put("ro", isRoot);
	}
	
	/**
	 *应用程序的版本号
	 * @param appVersion[string] - MaxLength(32)
	 */
	public void setAppVersion(String appVersion) throws JSONException
	{
		this.put("av",BasicHelper.checkParameter(appVersion, 32));
	}
	
	/**
	 * 当前应用程序所处的渠道
	 * @param channel[string] - MaxLength(64)
	 */
	public void setChannel(String channel) throws JSONException
	{
		this.put("ch",BasicHelper.checkParameter(channel, 64));
	}
	
	/**
	 * 运营商名称
	 * @param carrier[string] - MaxLength(32)
	 */
	public void setCarrier(String carrier) throws JSONException
	{
		this.put("cr",BasicHelper.checkParameter(carrier, 32));
	}
	
	/**
	 * 设备的系统语言
	 * @param language[string] - Maxlength(16)
	 */
	public void setLanguage(String language) throws JSONException
	{
		this.put("l",BasicHelper.checkParameter(language, 16));
	}
	
	/**
	 * 设备所在时区
	 * @param timezone[string]- Maxlength(3)
	 */
	public void setTimezone(String timezone) throws JSONException
	{
		this.put("tz",BasicHelper.checkParameter(timezone, 3));
	}
	
	/**
	 * Set custom parameters c1..c5; missing ones are "-", items past the fifth are ignored
	 * @param commands custom values, each MaxLength(64)
	 */
	public void setCustomParameter(ArrayList<String> commands) throws JSONException
	{
		if (commands == null)
		{
			for(int i = 1; i<= 5;i++) this.put("c"+(i), "-");
		}
		else 
		{
			int i;
			int length = commands.size();
			for(i = 1; i<= 5 && i <= length;i++) {
				this.put("c"+(i), BasicHelper.checkParameter(commands.get(i-1), 64));
			}
			for(;i <= 5; i++)
			{
				this.put("c"+(i), "-");
			}
		}
	}
	
	public void setSendDate(Date sendDate) throws JSONException
	{
		this.put("sda", BasicHelper.dateTimeFormat(sendDate));
	}
	
	public void setOccurDate(Date occurDate) throws JSONException
	{
		this.put("da", BasicHelper.dateTimeFormat(occurDate));
	}
	
	public Date getOccurDate() throws JSONException
	{
		return BasicHelper.stringToDate(this.getString("da"));
	}
}
