/*
 * Wraps a native P2P core singleton: it starts the core with storage paths, runs initialization
 * and channel buffering on a shared thread pool, and turns their outcomes into listener callbacks.
 * The tasks are handed p2pHandler; message codes 100 to 103 drive initialization, and 200 to 202
 * drive buffering and its retries. The client ID, current playId, cached port and two retry
 * counters are shared between the handler and the public methods. play must set playId before
 * createPlayUrl or stopChannel are useful, since a null playId is appended as the text "null".
 */
package cn.ixtato.player.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ixtato.player.engine.ThreadPool;
import cn.ixtato.player.util.LogUtil;
import cn.ixtato.player.util.Utils;

import com.ixtato.cbox.player.core.CBoxP2PCore;

public class CBoxP2P {
	
	/**
	 * A 404 buffer result is retried until this many have been counted; a zero result is capped
	 * separately by NUM_ERROR.
	 */
	private static final int NUM_TIMEOUT = 50;
	private static final int NUM_ERROR = 10;
	/**
	 * Both counters keep growing across retries and are reset to zero only by stopBuffering.
	 */
	private int mTimeoutTryCount;
	private int mErrorTryCount;

	private static CBoxP2P mCBoxP2P;
	private OnP2PBufferListener mOnP2PBufferListener;
	private OnP2PInitListener mOnP2PInitListener;
	private String clientId;
	private String portStr;
	private String bufferStr;
	private String port;
	private String playId;
	// threadPool
	private ThreadPool threadPool;
	private P2PInitTask pInitTask;
	private P2PBufferTask bufferTask;
	// p2p
	private CBoxP2PCore mCBoxP2PCore;
	private String lastResult = "0";
	private String currentResult = "0";

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * instance, so getInstance must first run on a thread with a Looper, and the callbacks run
	 * there.
	 */
	private Handler p2pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				init();
				break;
			case 101:
				CBoxStaticParam.p2pInitCount = 0;
				if (mOnP2PInitListener != null)
					mOnP2PInitListener.p2pInitSuccess();
				break;
			case 102:
				CBoxStaticParam.p2pInitCount = 0;
				if (mOnP2PInitListener != null)
					mOnP2PInitListener.p2pInitFailed();
				break;
			case 103:
				if (mOnP2PInitListener != null)
					mOnP2PInitListener.p2pInitUpdate((String) msg.obj);
				init();
				break;
			// msg.obj is read as an Integer; if the cast fails bufferNum stays 0 and counts as an
			// error. For example, ten zero results bring mErrorTryCount to 10, 10 < 10 fails, and
			// failure code 600 is reported. Values other than 404 and 0 raise neither counter and
			// are retried indefinitely.
			case 200:
				int bufferNum = 0;
				try {
					bufferNum = (Integer) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bufferNum == 404) {
					mTimeoutTryCount = mTimeoutTryCount + 1;
				}

				if (bufferNum == 0) {
					mErrorTryCount = mErrorTryCount + 1;
				}

				LogUtil.i("zl", "bufferNum = " + bufferNum
						+ ",mTimeoutTryCount = " + mTimeoutTryCount
						+ ",mErrorTryCount = " + mErrorTryCount);

				if (mTimeoutTryCount < NUM_TIMEOUT && mErrorTryCount < NUM_ERROR) {
					play(playId);
				} else {
					if (mOnP2PBufferListener != null) {
						mOnP2PBufferListener.p2pBufferFailed(600, "p2p连接超时");
						stopBuffering();
					}
				}
				break;
			// Retries are cleared first, so a queued code 200 message cannot restart buffering
			// after success has been reported.
			case 201:
				stopBuffering();
				String p2pUrl = createPlayUrl();
				if (mOnP2PBufferListener != null)
					mOnP2PBufferListener.p2pBufferSuccess(p2pUrl);
				break;
			case 202:
				Bundle data = msg.getData();
				if (mOnP2PBufferListener != null)
					mOnP2PBufferListener.p2pBufferFailed(
							data.getInt("errNum"), data.getString("errMsg"));
				break;

			default:
				break;
			}

		}

	};

	public static CBoxP2P getInstance(Context context) {
		if (mCBoxP2P == null) {
			mCBoxP2P = new CBoxP2P(context);
		}
		return mCBoxP2P;
	}

	private CBoxP2P(Context context) {
		// Math.random() is below 1, so the product is below 100000000; adding 1 and truncating
		// gives an ID from 1 to 100000000.
		clientId = "ixtato.cn." + (int) (Math.random() * 100000000 + 1);
		portStr = "GetWebPort:void";
		threadPool = ThreadPool.getInstance();
		mCBoxP2PCore = CBoxP2PCore.getInstance();
		start(context);
	}

	/**
	 * 初始化启动cboxp2p线程服务
	 */
	public void start(Context context) {
		String path = "SD=" + CBoxFileUtil.getAppFilePath(context) + "&SYS="
				+ CBoxFileUtil.getDataPath() + context.getPackageName();
		LogUtil.i("zl", "CboxP2P start() path = " + path);
		mCBoxP2PCore.InstanceAutoStart(path);
	}

	/**
	 * 异步开启线程初始化P2P
	 */
	public void init() {
		pInitTask = new P2PInitTask(p2pHandler);
		threadPool.execute(pInitTask);
	}

	/**
	 * 异步开启线程加入播放频道信号
	 */
	public void play(String playId) {
		// playId is stored so that code 200 retries can call play again with the same channel.
		this.playId = playId;
		bufferStr = createBufferString();
		bufferTask = new P2PBufferTask(bufferStr, p2pHandler);
		threadPool.execute(bufferTask);
	}

	/**
	 * 组装字符串
	 */
	private String createBufferString() {

		StringBuilder sb = new StringBuilder(32);
		sb.append("GetBufferState:");
		sb.append("ClientID=");
		sb.append(clientId);
		sb.append("&ChannelID=");
		sb.append(playId);

		// Devices at API level 14 or higher send Ver=0, older ones Ver=1; both forms end with a
		// trailing '&'.
		if (Utils.systemVersions() >= 14) {
			sb.append("&Ver=0&");
		} else {
			sb.append("&Ver=1&");
		}

		return sb.toString();
	}

	/**
	 * 停止缓冲重试，重置计数并移除待处理的缓冲消息
	 */
	public void stopBuffering() {
		mTimeoutTryCount = 0;
		mErrorTryCount = 0;
		// Only queued code 200 messages are removed; a buffer task already running on the pool is
		// not cancelled and can still post.
		p2pHandler.removeMessages(200);
	}

	/**
	 * 关闭p2p
	 */
	public void stop() {
		mCBoxP2PCore.InstanceAutoStop();
	}

	/**
	 * 停止当前频道
	 */
	public String stopChannel() {
		StringBuilder sb = new StringBuilder(32);
		sb.append("StopChannel:");
		sb.append("ClientID=");
		sb.append(clientId);
		sb.append("&ChannelID=");
		sb.append(playId);

		// Returns the core's raw reply to the StopChannel query without interpreting it.
		return mCBoxP2PCore.InstanceGetP2PState(sb.toString());
	}

	/**
	 * 构建播放地址
	 */
	public String createPlayUrl() {
		if (port == null)
			port = mCBoxP2PCore.InstanceGetP2PState(portStr);
		StringBuilder sb = new StringBuilder(48);
		sb.append("http://127.0.0.1:");
		sb.append(port);
		sb.append("/plug_in/M3u8Mod/LiveStream.m3u8?ClientID=");
		sb.append(clientId);
		sb.append("&ChannelID=");
		sb.append(playId);
		return sb.toString();
	}

	// 发送p2p通知信息
	private String p2pStats(String arg) {
		// An empty or null query skips the core entirely and returns an empty string.
		String result = "";
		if (!TextUtils.isEmpty(arg)) {
			result = mCBoxP2PCore.InstanceGetP2PState(arg);
		}
		return result;
	}

	// 获取P2P版本
	public String p2pCoreVN() {
		return mCBoxP2PCore.InstanceGetCurVN();
	}

	// 通知p2p开始加载
	public void p2pBegin(String tag, String vodAlbum) {
		// Builds SetGSInfor:state=<tag>+beginload&<vodAlbum>; the reply from the core is
		// discarded.
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+beginload");
		sb.append("&");
		sb.append(vodAlbum);
		p2pStats(sb.toString());
	}

	// 通知p2p结束加载
	public void p2pEnd(String tag, String vodAlbum) {
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+endload");
		sb.append("&");
		sb.append(vodAlbum);
		p2pStats(sb.toString());
	}

	// 设置p2p信息
	public String p2pSetInfo(String msg) {
		// msg is passed through unchanged after the SetGSInfor: prefix, and the core's reply is
		// returned.
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append(msg);
		return p2pStats(sb.toString());
	}

	// 暂停音视频
	public void p2pPauseInfo(String tag, String msg) {
		LogUtil.w("zl", "p2pPauseInfo: id = " + tag + ",info = " + msg);
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+pause");
		// The extra info is joined with "&&", for example SetGSInfor:state=7+pause&&x; with an
		// empty msg only SetGSInfor:state=7+pause is sent.
		if (!TextUtils.isEmpty(msg)) {
			sb.append("&&");
			sb.append(msg);
		}
		p2pStats(sb.toString());
	}

	// 播放中回调
	public void p2pPlayInfo(String tag, String msg) {
		LogUtil.w("zl", "p2pPlayInfo: id = " + tag + ",info = " + msg);
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+play");
		if (!TextUtils.isEmpty(msg)) {
			sb.append("&&");
			sb.append(msg);
		}
		p2pStats(sb.toString());

	}

	// 通知p2p进入缓冲等待状态
	public void p2pLockInfo(String tag, String msg) {
		LogUtil.w("zl", "p2pLockInfo: id = " + tag + ",info = " + msg);
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+bufwait");
		if (!TextUtils.isEmpty(msg)) {
			sb.append("&&");
			sb.append(msg);
		}
		p2pStats(sb.toString());
	}

	// 通知p2p缓冲结束、重新进入播放
	public void p2pReaginInfo(String tag, String msg) {
		LogUtil.w("zl", "p2pReaginInfo: id = " + tag + ",info = " + msg);
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+bufend");
		if (!TextUtils.isEmpty(msg)) {
			sb.append("&&");
			sb.append(msg);
		}
		p2pStats(sb.toString());
	}

	// 播放结束后回调
	public void p2pFinish(String tag) {
		// Unlike the pause and play variants, no extra info can be attached to the end state.
		StringBuilder sb = new StringBuilder(32);
		sb.append("SetGSInfor:");
		sb.append("state=");
		sb.append(tag);
		sb.append("+end");
		p2pStats(sb.toString());
	}

	/**
	 * p2p初始化监听接口
	 */
	public void setOnP2PInitListener(OnP2PInitListener mOnP2PInitListener) {
		this.mOnP2PInitListener = mOnP2PInitListener;
	}

	/**
	 * p2p缓冲获取播放路径监听接口
	 */
	public void setOnP2PBufferListener(OnP2PBufferListener mOnP2PBufferListener) {
		this.mOnP2PBufferListener = mOnP2PBufferListener;
	}

	/**
	 * p2p初始化监听接口
	 */
	public static interface OnP2PInitListener {
		public void p2pInitSuccess();

		public void p2pInitFailed();

		public void p2pInitUpdate(String filePath);
	}

	/**
	 * p2p缓冲获取播放路径监听接口
	 */
	public static interface OnP2PBufferListener {
		public void p2pBufferSuccess(String playUrl);

		public void p2pBufferFailed(int errNum, String errMsg);
	}
}
