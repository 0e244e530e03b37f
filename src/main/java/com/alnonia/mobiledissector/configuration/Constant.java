package com.alnonia.mobiledissector.configuration;

public interface Constant {

	
	/**SDK Management**/
	
	/** SDK版本号 1.2.0.0 */
	public static final String SDKVERSION = "1.2.0.0";

	/** SDK类型 */
	public static final String SDKTYPE = "Android";

	/** True */
	public static final int TRUE = 1;
	
	/** False */
	public static final int FALSE = 0;
	
	/** SDK客户端版本 */
	public static final String VERSION = "1.2.1.0";
	
	/**Parameters**/
	
	/** 服务器地址，收集到的信息*/
	public static final String SERVERADDRESS = "http://tracker.example/";
	/** 服务器地址，收集到的bug report */
	public static final String BUGREPORTADDRESS = "http://debugreport.example";

	
	//程序中其他调试用的输出语句也应该用这个TAG
	public static final String LOGTAG = "GSTracker";
	
	/** Session默认timeout */
	public static final int SESSIONTIMEOUT = 1800;

	/** Session时长 */
	public static final int SESSION_DURATION = 180;

	/** 可接受事件的最大值 */
	public static final int MAXCOMMANDS = 256;

	/** 可接受缓存的最大值 */
	public static final int MAXCACHESIZE = 500 * 1024;  //500kb

	/**Command信息**/
	
	public static final int CAMERA_NONE = 1;
	public static final int CAMERA_REAR = 2;
	public static final int CAMERA_FRONT = 3;
	public static final int CAMERA_REARANDFRONT = 4;
	
	/**Constant**/
	
	/** 日志(Log)类型 异常 */
	public static final String FATAL = "FATAL";

	/** 日志(Log)类型 错误 */
	public static final String ERROR = "ERROR";

	/** 日志(Log)类型 警告 */
	public static final String WARNING = "WARNING";

	/** 日志(Log)类型 调试 */
	public static final String DEBUG = "DEBUG";

	/** BasicInfo 文件名称 */
	public static final String LAUNCHINFO = "launchinfo";

	/** Session 文件名称 */
	public static final String SESSIONID = "sessionid";
	
	/** SendNumber 文件名称 */
	public static final String SENDNUMBER = "sendnumber";
	
	/** PVNumber 文件名称 */
	public static final String PVNUMBER = "pvnumber";
	
	/** PV数量 */
	public static final int PV_NUMBER = 5;
	
	/** 发送策略 */
	public static final int POLICY_CACHE = 1;
	public static final int POLICY_INTIME = 2;  
	
	/** Is Valuable 日志所用文件名称 */
	public static final String ISVALUABLE = "isvaluable";
	
	/** Is Send 日志所用文件名称 */
	public static final String ISSEND = "issend";
	
	/** Header 日志所用文件名称 */
	public static final String HEADER = "header";
	
	/** Command 日志所用文件名称 */
	public static final String COMMANDINFO = "commandinfo";

	/** Record 日志所用文件名称 */
	public static final String ALLRECORD = "allrecord";
	
	/** Tracker Exception 日志所用文件名称 */
	public static final String TRACKEREXCEPTION = "trackerexception";
	
	/** Last Exception 日志所用文件名称 */
	public static final String LASTEXCEPTION = "lastexception";
		
	/** UniqueID持久化文件名称 */
	public static final String UNIQUEID = "uniqueid";
	
	/** 缓存有效时间设置,单位为s,30 days默认*/
	public static final long CACHETIMEOUT = 2592000;  
	
}
