package com.alnonia.mobiledissector.entity;

public class HardwareInfo {
	//The device's id
	private String _deviceId = null;
	//The device's name.
	private String _deviceName = null;
	//The product's manufactor.
	private String _manufacturer = null;
	//The device's resolution
	private String _resolution = null;
	//Whether the device has accelerator.
	private int _hasAccelerometer = 0;
	//Whether the device has gyroscope.
	private int _hasGyroscope = 0;
	//Whether the device has compass.
	private int _hasCompass = 0;
	//Whether the device has GPS.
	private int _hasGPS = 0;
	//Which camera could be used.
	private int _cameraType = 0;
	//Whether the device is rooted.
	private int _isRoot = 0;	
	
	public int getHasAccelerometer() {
		return _hasAccelerometer;
	}

	public void setHasAccelerometer(int hasAccelerometer) {
		this._hasAccelerometer = hasAccelerometer;
	}

	public HardwareInfo()
	{
		
	}
	
	public String getDeviceId() {
		return _deviceId;
	}

	public void setDeviceId(String deviceId) {
		this._deviceId = deviceId;
	}

	public String getDeviceName() {
		return _deviceName;
	}

	public void setDeviceName(String deviceName) {
		this._deviceName = deviceName;
	}

	public String getResolution() {
		return _resolution;
	}

	public void setResolution(String resolution) {
		this._resolution = resolution;
	}

	public String getManufacturer() {
		return _manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this._manufacturer = manufacturer;
	}


	public int getHasGyroscope() {
		return this._hasGyroscope;
	}

	public void setHasGyroscope(int _hasGyroscope) {
		this._hasGyroscope = _hasGyroscope;
	}

	public int getHasCompass() {
		return this._hasCompass;
	}

	public void setHasCompass(int _hasCompass) {
		this._hasCompass = _hasCompass;
	}

	public int getHasGPS() {
		return this._hasGPS;
	}

	public void setHasGPS(int _hasGPS) {
		this._hasGPS = _hasGPS;
	}

	public int getCameraType() {
		return this._cameraType;
	}

	public void setCameraType(int _cameraType) {
		this._cameraType = _cameraType;
	}

	public int getIsRoot() {
		return this._isRoot;
	}

	public void setIsRoot(int _isRoot) {
		this._isRoot = _isRoot;
	}
}
