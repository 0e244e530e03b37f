/*
 * Assembles the payloads built at launch. generateLaunchCommand merges app, hardware and OS
 * details with the current time and ConfigManager's custom properties into one LaunchCommand.
 * generateLastRecord wraps the CommandInfo cached in WrapCache into a Record whose header is
 * flagged as the end.
 */
package com.alnonia.mobiledissector.collector.provider;

import android.content.Context;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.entity.AppInfo;
import com.alnonia.mobiledissector.entity.HardwareInfo;
import com.alnonia.mobiledissector.entity.OSInfo;
import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Header;
import com.alnonia.mobiledissector.json.LaunchCommand;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.ConfigManager;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;

public class LaunchProvider {

	/*
	 * 用于获取Launch Command的属性
	 * 
	 */
	public static LaunchCommand generateLaunchCommand(Context context) {
		LaunchCommand launchcommand = new LaunchCommand();
		try {
			// Both providers catch their own failures and still return an object, so this method
			// carries on with whatever fields they filled. The Context must be an Activity for the
			// resolution to be non-zero.
			AppInfo appInfo = AppProvider.GetAppInfo(context);
			launchcommand.setAppVersion(appInfo.getAppVersion());
			launchcommand.setChannel(appInfo.getChannel());

			HardwareInfo hardwareInfo = HardwareProvider.getHardwareInfo(context);
			launchcommand.setDeviceId(hardwareInfo.getDeviceId());
			launchcommand.setDeviceName(hardwareInfo.getDeviceName());
			launchcommand.setManufacturer(hardwareInfo.getManufacturer());

			launchcommand.setResolution(hardwareInfo.getResolution());
			launchcommand.setAccelerometer(hardwareInfo.getHasAccelerometer());
			launchcommand.setGPS(hardwareInfo.getHasGPS());
			launchcommand.setCompass(hardwareInfo.getHasCompass());
			launchcommand.setGyroscope(hardwareInfo.getHasGyroscope());
			launchcommand.setCamera(hardwareInfo.getCameraType());

			OSInfo osInfo = OSProvider.getOSInfo(context);
			launchcommand.setOSName(osInfo.getOSName());
			launchcommand.setModName(osInfo.getModName());
			launchcommand.setAccess(osInfo.getAccessType());
			launchcommand.setTimezone(osInfo.getTimezone());
			launchcommand.setLanguage(osInfo.getLanguage());
			launchcommand.setCarrier(osInfo.getCarrier());
			launchcommand.setIsRoot(osInfo.getIsRoot());

			launchcommand.setOccurDate(new Date());
			
			launchcommand.setCustomParameter(ConfigManager.getPropertyList());
	
		} catch (Exception e) {
			ExceptionSender exSender = new ExceptionSender(context);
			exSender.handleError("Exception in generateLaunchCommand" + e.getLocalizedMessage(), Constant.ERROR, e, context);
		}
		return launchcommand;
	}
	
	
	public static Record generateLastRecord(Context context){
		Record record = null;
		WrapCache cache = new WrapCache(context);
		CommandInfo commandInfo = cache.readCommandInfo();
		// No cached commands means there is nothing to close out, so null is returned and callers
		// must handle that.
		if(commandInfo == null)
			record = null;
		else{
			record = new Record();
			// If building the header throws JSONException, the error is only logged. The returned
			// Record can then lack its header and commands, so a non-null result does not
			// guarantee either is set.
			try {
				Header header = HeaderProvider.getHeader(context);
				header.setIsEnd(1);
				record.setHeader(header);
				record.setCommands(commandInfo);
			} catch (JSONException e) {
				TrackerLog.e(Constant.LOGTAG, e.getLocalizedMessage());    //程序中其他调试语句也用这个LOGTAG
			}
		}
		return record;
	}
}
