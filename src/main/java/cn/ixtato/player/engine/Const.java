/*
 * Shared constants for the player. The integer codes are grouped by hundreds: playback type in the
 * 100s, quality modes in the 200s, time-shift units in the 300s, errors in the 400s and ad
 * positions in the 500s. The string constants cover content tags, date patterns, request
 * addresses, storage keys and names, and ad URL templates. The templates carry brace tokens that
 * are replaced with the values matched by the paired bare names.
 */
package cn.ixtato.player.engine;

public class Const {


	/**
	 * Time-shift granularity codes 300 to 302, one each for second, hour and day steps.
	 */
	public final static int TIME_SHIFT_FOR_SECOND = 300;

	public final static int TIME_SHIFT_FOR_HOUR = 301;

	public final static int TIME_SHIFT_FOR_DAY = 302;

	/**
	 * Generic on/off flag values, with OPEN as 1 and CLOSE as 0.
	 */
	public final static int OPEN = 1;

	public final static int CLOSE = 0;

	/**
	 * Quality modes run without gaps from 200 to 205, so a mode can be range-checked with 200 <= m
	 * <= 205.
	 */
	public static final int PLAYER_MODE_TS = 200;

	public static final int PLAYER_MODE_SD = 201;

	public static final int PLAYER_MODE_HD = 202;
	
	public static final int PLAYER_MODE_PD = 203;
	
	public static final int PLAYER_MODE_UHD = 204;
	
	public static final int PLAYER_MODE_AUTO = 205;

	/**
	 * Playback type codes: 100 for on-demand and 101 for live.
	 */
	public static final int VOD = 100;

	public static final int LIVE = 101;

	/**
	 * Ad position codes: 500 before playback, 501 on pause and 502 after playback.
	 */
	public static final int AD_CALL = 500;

	public static final int AD_PAUSE = 501;

	public static final int AD_AFTER = 502;

	/**
	 * String ad-mode identifiers, kept apart from the integer ad position codes above.
	 */
	public static final String AD_MODE_POINT = "ad_mode_point";

	public static final String AD_MODE_OVER = "ad_mode_over";
	
	
	/**
	 * Error codes passed to failure callbacks. BaseFragment reports 408, 409 and 410 itself from
	 * initJsonData.
	 */
	public static final int ERROR_PATH_NULL = 400;
	
	public static final int ERROR_LIVEINFO_NULL = 401;

	public static final int ERROR_PLAYINFO_NULL = 402;

	public static final int ERROR_SERVER_DATA_EXCEPTION = 403;
	
	public static final int ERROR_NET_EXCEPTION = 404;
	
	public static final int ERROR_P2P_PLAY_ERROR = 406;
	
	public static final int ERROR_PLAY = 407;
	
	public static final int ERROR_NO_URL_NULL = 408;
	
	public static final int ERROR_NO_DATA_NULL = 409;
	
	public static final int ERROR_NO_DATA_EXCEPTION = 410;
	
	public static final int ERROR_AD_EXCEPTION = 411;
	
	/**
	 * At 504 this code sits outside the 400 to 411 error block and next to the 500-range ad codes,
	 * so a check for the range 400 to 499 does not match it.
	 */
	public static final int ERROR_INVALID_COPYRIGHT = 504;
	

	/** 标签--点播--最佳选择 */
	public static final String TAG_BEST = "bestSelect";
	/** 标签--点播--分集选择 */
	public static final String TAG_EPI = "epiSelect";
	/** 标签--点播--详情 */
	public static final String TAG_DETA = "detail";
	/** 标签--点播--推荐 */
	public static final String TAG_RECO = "recommend";
	/** 标签--点播--EPG */
	public static final String TAG_EPG = "epg";
	/** 标签--点播--频道 */
	public static final String TAG_CHAN = "channel";
	/** 标签--点播--默认 */
	public static final String TAG_NULL = "defalut_tag";

	/** 时间格式 */
	public static final String DATE_TYPE_Y_M_DHMS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Same fields as the pattern above, but with no separators in the date part. The date and the
	 * time are still split by a space.
	 */
	public static final String DATE_TYPE_YMDHMS = "yyyyMMdd HH:mm:ss";
	public static final String DATE_TYPE_YMD = "yyyyMMdd";

	/** 完整路径地址 */
	public static final String BASE_PATH = "http://serv.cbox.ixtato.cn/json/qita/yidongzhupeizhi/index.json";

	/** SharedPreferences **/
	public static final String SHAR_PREF_KEY_AD = "key_ad";
	/**
	 * Key names for values kept in SharedPreferences. Each differs from the others, so the entries
	 * do not overwrite one another.
	 */
	public static final String SHAR_PREF_KEY_CONFIG = "key_config";
	public static final String SHAR_PREF_KEY_LIVE_POLICY = "key_live_policy";
	/** 缓存目录 **/
	public static final String CACHE_PATH_NAME = "cntvplay";
	/** 数据库名称 **/
	public static final String DB_NAME = "cntvPlayDb.db";

	/** 点播详情请求URL */
	public static final String PRE_VOD_URL = "http://vdn.apps.ixtato.cn/api/getHttpVideoInfo.do?";
	/** EPG请求URL(完整path) */
	public static final String PRE_EPG_URL = "http://tv.ixtato.cn/api/epg/info2?d=0&";
	/** 直播详情请求URL */
	public static final String PRE_VDN_URL = "http://vdn.live.ixtato.cn/api2/live.do?client=androidapp&";
	/** 24小时直播可拖动地址 */
	public static final String URLPRE = "cntvmedia";
	/** 4:3尺寸比例 */
	public static final float ASPECT_RATIO_SMALL = 4.0f / 3.0f;
	/** 16:9尺寸比例 */
	public static final float ASPECT_RATIO_LARGE = 16.0f / 9.0f;
	/** 广告接口 */
	public static final String PRE_AD_URL = "http://www.ixtato.cn/nettv/adp/online/adlist_android.js";

	/** 广告请求URL参数占位字段 */
	public static final String PROJECT = "{project}";
	/**
	 * Each token in braces appears literally inside the AD_*_URL templates. Its partner without
	 * braces and with a trailing underscore in the constant name holds the same word.
	 */
	public static final String PROJECT_ = "project";
	public static final String CHANNEL = "{channel}";
	public static final String CHANNEL_ = "channel";
	public static final String CATALOG = "{catalog}";
	public static final String CATALOG_ = "catalog";
	public static final String RANDOM = "{random}";
	public static final String RANDOM_ = "random";
	public static final String VIDEOSETID = "{videosetid}";
	public static final String VIDEOSETID_ = "videosetid";
	public static final String VIDEOID = "{videoid}";
	public static final String VIDEOID_ = "videoid";
	public static final String DURATION = "{duration}";
	public static final String DURATION_ = "duration";

	/** CNTV广告URL */
	public static final String AD_LAUNCHER_URL = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_QIDONGYE&sz=1x1&c={random}&m=text/plain";
	/**
	 * Live templates include the {channel} token and VOD templates do not. A caller filling live
	 * URLs must therefore replace {project}, {random} and {channel}, while VOD URLs need only the
	 * first two.
	 */
	public static final String AD_LIVE_CALL_URL1 = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_ZHIBO_QIANTIE_1&sz=7x1&c={random}&t=channelid%3D{channel}&m=text/plain";
	public static final String AD_LIVE_CALL_URL2 = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_ZHIBO_QIANTIE_2&sz=7x2&c={random}&t=channelid%3D{channel}&m=text/plain";
	public static final String AD_LIVE_PAUSE_URL = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_ZHIBO_ZANTING&sz=1x1&c={random}&t=channelid%3D{channel}&m=text/plain";
	public static final String AD_VOD_CALL_URL1 = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_DIANBO_QIANTIE_1&sz=7x1&c={random}&m=text/plain";
	public static final String AD_VOD_CALL_URL2 = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_DIANBO_QIANTIE_2&sz=7x2&c={random}&m=text/plain";
	public static final String AD_VOD_PAUSE_URL = "http://pubads.g.doubleclick.net/gampad/adx?iu=/8962/{project}/APHONE_DIANBO_ZANTING&sz=1x1&c={random}&m=text/plain";
	public static final String AD_CNTV_TIYU = "cntv_yangshitiyu";
	public static final String AD_CNTV_YUEDONG = "cntv_yangshiyuedong";


	/**
	 * Lookup key strings. Each value is unique, so no two constants resolve to the same entry.
	 */
	public static final String KEY_LIVING_URL = "living_url";
	public static final String KEY_EPG_URL = "sjepg_url";
	public static final String KEY_VLIST_URL = "vlist_url";
	public static final String KEY_VOD_DETAIL = "vset_url";
	public static final String KEY_VOD_CATE = "dianbo_index";
	public static final String KEY_AD_URL = "adandroid_url";
	public static final String KEY_RECOM_URL = "lanmu_url";
	public static final String KEY_CHAN_URL = "zhibo_index";
	public static final String KEY_VOD_URL = "dianbo_url";
	public static final String KEY_VDN_URL = "zbvdn_url";
	public static final String KEY_AUTOIMG_URL = "autoimg_url";
	public static final String P2P_URL_PREFIX = "pa://cctv_p2p_hd";

	/** 直播策略配置地址 */
	public static final String LIVE_POLICY_PATH = "http://player.ixtato.cn/liveconfig/live.app";


}
