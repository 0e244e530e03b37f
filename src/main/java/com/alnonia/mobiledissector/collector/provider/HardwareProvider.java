/*
 * Collects device facts into a HardwareInfo: a hashed device id kept in WrapCache, model,
 * manufacturer, screen size, and availability flags for sensors, GPS and cameras. getHardwareInfo
 * calls each helper in turn inside one try block, so an exception escaping any helper skips the
 * setters after it. That exception is reported through ExceptionSender and the partly filled
 * object is returned. Flags use Constant.TRUE (1) and Constant.FALSE (0), and the camera type uses
 * the CAMERA_* codes.
 */
package com.alnonia.mobiledissector.collector.provider;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alnonia.mobiledissector.configuration.Constant;
import com.alnonia.mobiledissector.entity.HardwareInfo;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.sendmethod.ExceptionSender;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.List;
import java.util.UUID;

/*
 * 获取硬件属性
 */
public class HardwareProvider {
	
	// 获取硬件信息
	public static HardwareInfo getHardwareInfo(Context activity) {
		
		HardwareInfo hardwareInfo = new HardwareInfo();

		try {
			
			hardwareInfo.setDeviceId(getDeviceId(activity));
			hardwareInfo.setDeviceName(Build.MODEL);
			hardwareInfo.setManufacturer(Build.MANUFACTURER);
			hardwareInfo.setResolution(getResolution(activity));
			hardwareInfo.setHasAccelerometer(isSupportAccelerometer(activity));
			hardwareInfo.setHasGyroscope(isSupportGyroscope(activity));
			hardwareInfo.setHasCompass(isSupportCompass(activity));
			hardwareInfo.setHasGPS(isSupportGPS(activity));
			hardwareInfo.setCameraType(getCameraType(activity));

		} catch (Exception e) {
			ExceptionSender exSender = new ExceptionSender(activity);
			exSender.handleError("Failed to get HardwareInfo: " + e.getLocalizedMessage(), Constant.ERROR, e, activity);
		}
		// if some value is null, here will return a HardwareInfo, but the value will null.
		return hardwareInfo;	
	}

	// 获取设备ID，依次尝试IMEI、Mac地址、蓝牙地址，均无则随机生成，MD5后缓存
	private static String getDeviceId(Context activity){
		WrapCache cache = new WrapCache(activity);
		String uniqueId = cache.readId();
		// An empty cached id means none has been stored yet. Only then is a new one derived, so
		// later calls read back the same value.
		if(uniqueId.equals("")){
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				uniqueId = tm.getDeviceId();
			} catch (SecurityException e) { // no IMEI for apps on newer systems
				uniqueId = null;
			}
			// Fallback order is telephony device id, then Wi-Fi MAC, then Bluetooth address, then
			// a random UUID. Each step runs only when the previous one gave null or empty.
			if(uniqueId == null || uniqueId.equals("")){
				uniqueId = getLocalMacAddress(activity);
				if(uniqueId == null || uniqueId.equals(""))	{
					uniqueId = getBlueToothId();  
					if(uniqueId == null || uniqueId.equals(""))
						uniqueId = UUID.randomUUID().toString();
				}
			}
			// Whichever source produced the id is hashed before caching, so the cached and
			// returned value is the hash rather than the raw identifier.
			uniqueId = BasicHelper.generateMD5(uniqueId);
			cache.writeId(uniqueId);
		}
		return uniqueId;
	}
	
	/**
	 * 获取本机Mac地址
	 * 
	 * @param activity 当前活动
	 * @return 本机Mac地址
	 */
	private static String getLocalMacAddress(Context activity) {
		String mac = "";
		// Returns "" rather than null here; getDeviceId treats both the same and moves on to the
		// Bluetooth address.
		if (isEmulator(activity)) { // 如果是模拟器则无返回能获取Mac地址
			return mac;
		}
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Can be null; the caller checks for both null and empty.
		mac = info.getMacAddress();
		return mac;
	}
	/**
	 * 获取蓝牙Mac地址
	 * @return 蓝牙Mac地址，获取失败时为null
	 */
	private static String getBlueToothId(){
	
		String result = null;
		try{
				// A device with no Bluetooth adapter makes getDefaultAdapter return null. The
				// resulting exception is logged and null is returned.
				String btMac = BluetoothAdapter.getDefaultAdapter().getAddress();
				if(btMac != null)
					result = btMac;
		}
		catch (Exception e){
			TrackerLog.e(Constant.LOGTAG, e.getLocalizedMessage());    //程序中其他调试语句也用这个LOGTAG
		}
		return result;
	}
	/**
	 * 判断当前环境是否为模拟器
	 * 
	 * @param activity 当前活动
	 * @return true 如果为模拟器
	 */
	private static boolean isEmulator(Context activity) {
		TelephonyManager telmgr = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telmgr.getDeviceId();
		// True when the telephony device id is null, empty, or equals the fixed comparison string,
		// ignoring case.
		return "000000000000000".equalsIgnoreCase(deviceID) || deviceID == null	|| deviceID.equals("");
	}
	
	// 获取屏幕分辨率
	private static String getResolution(Context activity) {
		DisplayMetrics dm = null;
		int height = 0;
		int width = 0;
		// Needs an Activity for its window manager. Any other Context throws ClassCastException,
		// which is logged and leaves both sizes at 0, giving "0*0".
		try{
			dm = new DisplayMetrics();
			((Activity) activity).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			height = dm.heightPixels;
			width = dm.widthPixels;
		}
		catch(Exception e){
			TrackerLog.e(Constant.LOGTAG, e.getLocalizedMessage());    //程序中其他调试语句也用这个LOGTAG
		}
		// Width comes first, so a display 1080 wide and 1920 high yields "1080*1920".
		return width + "*" + height ;
	}

	/*
	 * 传感器类
	 * 
	 * SENSOR_ACCELEROMETER	Sensor type constant for accelerometers.
	 * SENSOR_GYROSCOPE	Sensor type constant for gyroscopes.
	 * SENSOR_MAGNETIC_FIELD	Sensor type constant for magnetic flux detection.
	 * SENSOR_ORIENTATION	Sensor type constant for accessing orientation sensors.
	 */
	// 检测是否设备有加速传感器 拥有->1 无->0
	public static int isSupportAccelerometer(Context activity) {
		SensorManager sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE); // 得到服务
		List<Sensor> sensorList = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Any non-empty list of this sensor type counts as present and gives Constant.TRUE (1).
		// The gyroscope and compass checks below follow the same rule.
		if (sensorList.size() <= 0) {
			return Constant.FALSE;
		}
		return Constant.TRUE;
	}

	// 检测是否设备有陀螺仪 拥有->1 无->0
	public static int isSupportGyroscope(Context activity) {
		SensorManager sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager
				.getSensorList(Sensor.TYPE_GYROSCOPE);
		if (sensorList.size() > 0) {
			return Constant.TRUE;
		} else {
			return Constant.FALSE;
		}
	}

	// 检测是否设备有指南针传感器 拥有->1 无->0
	public static int isSupportCompass(Context activity) {
		SensorManager sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager
				.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		if (sensorList.size() > 0) {
			return Constant.TRUE;
		} else {
			return Constant.FALSE;
		}
	}

	// 检测是否设备有GPS 拥有->1 无->0
	public static int isSupportGPS(Context activity) {
		try {
			LocationManager locationManager = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);
			// A missing LocationManager or GPS provider yields FALSE. If the query throws instead,
			// the answer falls back to whether the package manager declares the GPS feature, and
			// TRUE is returned when it does.
			if (locationManager == null
					|| locationManager.getProvider(LocationManager.GPS_PROVIDER) == null) {
				return Constant.FALSE;
			}
		} catch (Exception e) {
			if (!activity
					.getPackageManager()
					.hasSystemFeature(
							PackageManager.FEATURE_LOCATION_GPS)) {
				return Constant.FALSE;
			}
		}
		return Constant.TRUE;
	}

	// 检测设备是否有摄像头
	private static int getCameraType(Context activity) {
		int result = Constant.CAMERA_NONE;
		PackageManager pm = activity.getPackageManager();
		// Rear plus front gives CAMERA_REARANDFRONT (4), rear only gives CAMERA_REAR (2), front
		// only gives CAMERA_FRONT (3), and neither gives CAMERA_NONE (1).
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) { // 存在硬件摄像机
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {  //存在硬件前置摄像机
				result = Constant.CAMERA_REARANDFRONT;
			}else{
				result = Constant.CAMERA_REAR;
			}
		} else {	 // 不存在硬件摄像机
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {  //存在硬件前置摄像机
				result = Constant.CAMERA_FRONT;
			}else{
				result = Constant.CAMERA_NONE;
			}
		}
		return result;
	}
}
