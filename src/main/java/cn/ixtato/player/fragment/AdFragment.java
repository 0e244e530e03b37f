/*
 * Shows a pre-roll video ad or a pause photo ad over the player, fetches ad addresses over the
 * network and reports progress to an OnAdListener. Startup takes either built-in URL templates or
 * an ad configuration, served from a copy cached in preferences while a fresh copy is requested.
 * It fills the placeholders from the AdInfo argument and requests the chosen ad address.
 * initDataSuccess routes each response by its URL to the config, photo or video branch.
 * KooVideoView callbacks drive a once-per-second countdown on AdHandler and step through the list
 * of video ad addresses. Failure paths report onAdError then onAdCompletion, and most also remove
 * the fragment from its parent.
 */
package cn.ixtato.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.player.R;
import cn.ixtato.player.entity.AdEvent;
import cn.ixtato.player.entity.AdInfo;
import cn.ixtato.player.entity.AdUrls;
import cn.ixtato.player.util.LogUtil;
import cn.ixtato.player.util.SprefUtils;
import cn.ixtato.player.util.Utils;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.KooVideoView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

import org.json.JSONObject;

public class AdFragment extends BaseFragment {
    private AdInfo adInfo;
    private FrameLayout flAd;
    private RelativeLayout rlVideoAd;
    private KooVideoView mVideoView;
    private TextView tvCountDown;
    private RelativeLayout rlPhotoAd;
    private ImageView ivPhotoAd;
    private ImageView ivAdClose;

    private boolean isLiveFlag;
    /**
     * Category copied from AdInfo: 501 takes the photo path, 500 and 502 pick different video
     * lists from the configuration.
     */
    private int adCatetory;
    private AdUrls adUrls;

    private String photoAdUrl;
    /**
     * Tracking events parsed from the last ad response, keyed by integer: key 1 is requested when
     * an ad starts showing, key -1 when a video ad completes.
     */
    private Map<Integer, AdEvent> adEvents;
    private String eventUrl;

    private String videoAdUrl;
    /**
     * Ordered ad addresses played one after another; null or empty means there is no video ad.
     */
    private List<AdUrls.Url> videoAdUrls;
    /**
     * Index of the next entry in videoAdUrls to request; it is incremented after each request, so
     * while an ad plays it equals that ad's 1-based position.
     */
    private int adCount;
    private long startRequestTime;
    private long endRequestTime;

    /**
     * Media address taken from the last ad response; it stays null until a response arrives, and
     * an empty or blank value counts as failure.
     */
    private String finalAdUrl;
    private static final int WHAT_COUNT_DOWN = 0;
    /**
     * Posts WHAT_COUNT_DOWN once per second while an ad counts down.
     */
    private Handler mAdHandler = new AdHandler(this);
    /**
     * Seconds left on the countdown, decremented by handleMessage; 0 means it is not computed yet
     * or it has run out.
     */
    private int mAdTime = 0;
    public long mCurrentCount;
    private String finalVideoAdUrl = "http://video.example/flash/vd/a13d6165468560ed2d73434f9077eacc2c5eb5c33a0b475d03d0736f415d710d/main.m3u8";
    private String finalPhotoAdUrl = "http://img.example/photoAlbum/page/performance/img/2013/10/21/1382356956733_657.jpg";
    /**
     * Last path given to normalPlay, replayed when the surface is recreated.
     */
    private String finalVideoUrl;
    /**
     * Playback position saved when the surface is destroyed; normalPlay seeks to it when nonzero.
     */
    private long currentPosition;

    /**
     * True from the first video size change until completion or stop; the video click-through only
     * works while it is set.
     */
    private boolean isAdStartPlaying;
    /**
     * Starts true so the first size change computes mAdTime; false while a video ad is running,
     * which makes onResume restart the countdown and lets a countdown reaching zero finish the ad.
     */
    private boolean isAdPlayCompletion = true;
    public boolean isAdCreate;
    /**
     * Cleared by onPause so a size change arriving in the background pauses the video instead of
     * starting the countdown.
     */
    private boolean mFlagADAllowed = true;

    private OnAdListener mAdListener;

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private View.OnClickListener mOnClickListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnSurfaceListener mOnSurfaceListener;
    private IMediaPlayer.OnVideoClickListener mOnVideoClickListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener;

    /**
     * Stores the AdInfo under its class name as the key, which is the key onCreate reads it back
     * with.
     */
    public static AdFragment newInstance(AdInfo info) {
        AdFragment adFrag = new AdFragment();
        Bundle args = new Bundle();
        args.putSerializable(AdInfo.class.getName(), info);
        adFrag.setArguments(args);
        return adFrag;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.player_ad_layout;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        flAd = (FrameLayout) v.findViewById(R.id.fl_ad);
        rlVideoAd = (RelativeLayout) v.findViewById(R.id.rl_video_ad);
        mVideoView = (KooVideoView) v.findViewById(R.id.cmv_surfaceView_ad);
        tvCountDown = (TextView) v.findViewById(R.id.tv_count_down);
        rlPhotoAd = (RelativeLayout) v.findViewById(R.id.rl_photo_ad);
        ivPhotoAd = (ImageView) v.findViewById(R.id.iv_photo_ad);
        ivAdClose = (ImageView) v.findViewById(R.id.iv_ad_close);

        setPhotoAdLayout();

        mVideoView.setZOrderMediaOverlay(true);
        mVideoView.setAdPlaying(true);
    }

    /**
     * Doubles both dimension resources on screens at least 720 px wide, e.g. 150x100 px becomes
     * 300x200 px when the width is 1080.
     */
    private void setPhotoAdLayout() {
        ViewGroup.LayoutParams lParams = rlPhotoAd.getLayoutParams();
        int w = getResources().getDimensionPixelOffset(R.dimen.photo_ad_width);
        int h = getResources().getDimensionPixelOffset(R.dimen.photo_ad_height);
        if (Utils.screenWidth(mContext) >= 720) {
            w = w * 2;
        }
        lParams.width = w;
        if (Utils.screenWidth(mContext) >= 720) {
            h = h * 2;
        }
        lParams.height = h;
        rlPhotoAd.setLayoutParams(lParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAdCreate = true;

        // Without an AdInfo there is nothing to show, so the fragment removes itself at once; the
        // listener is told only if one was set before onCreate.
        adInfo = (AdInfo) getArguments().getSerializable(AdInfo.class.getName());
        if (adInfo == null) {
            removeSelf();
            if (mAdListener != null) {
                mAdListener.onAdError(adCatetory, getString(R.string.ad_url_null));
                mAdListener.onAdCompletion();
            }
            return;
        }
    }

    /**
     * Parses the configuration JSON that initDataSuccess stored under "key_ad"; a missing value or
     * a parse error gives null.
     */
    private AdUrls getCacheAdUrl() {
        AdUrls adUrls = null;
        try {
            String strAdUrl = SprefUtils.getInstance(mContext).getString("key_ad");
            if (!TextUtils.isEmpty(strAdUrl)) {
                adUrls = AdUrls.getAdUrl(new JSONObject(strAdUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUrls;
    }

    /**
     * The "ad_mode_over" mode uses the built-in URL templates in getVideoAdUrls and getPhotoAdUrl
     * instead of the downloaded configuration.
     */
    private boolean isAdOver() {
        return "ad_mode_over".equals(adInfo.getAdMode()) ? true : false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restarts the video list from its first entry.
        adCount = 0;
        if (adInfo == null) {
            return;
        }
        //检查是否有缓存的广告地址，如果有就秒加载，同时再去更新广告地址
        if (isAdOver()) {
            doActivityCreated();
        } else {
            // A cached configuration lets the ad start right away, while the request still fetches
            // a fresh copy; without a cache, doActivityCreated waits for initDataSuccess.
            adUrls = getCacheAdUrl();
            initJsonData("http://adconfig.example/nettv/adp/online/adlist_android.js");
            if (adUrls != null) {
                doActivityCreated();
            }
        }
    }

    private void doActivityCreated() {
        // Flag 101 selects the live branches for URL choice and placeholder replacement.
        isLiveFlag = adInfo.getFlag() == 101 ? true : false;
        adCatetory = adInfo.getCategory();
        if (adCatetory == 501) {
            // When a photo address is already known, the image is shown from it directly without
            // another request.
            if (finalAdUrl == null) {
                photoAdUrl = getReplaceAdUrl(getPhotoAdUrl());
                initJsonData(photoAdUrl);
            } else {
                if (mAdListener != null) {
                    mAdListener.onAdStartPlay(adCatetory);
                }
                rlVideoAd.setVisibility(View.GONE);
                rlPhotoAd.setVisibility(View.VISIBLE);
                finalBitmap.display(ivPhotoAd, finalAdUrl);
                if (mAdListener != null) {
                    mAdListener.onAdPhotoLoadSuccess(null);
                }
            }
        } else {
            videoAdUrls = getVideoAdUrls();
            // Only the entry at adCount (0 here) is checked; an empty list or an empty first
            // address ends the ad as an error.
            if (videoAdUrls == null || videoAdUrls.size() <= 0 || TextUtils.isEmpty(videoAdUrls.get(adCount).getUrl())) {
                removeSelf();
                if (mAdListener != null) {
                    mAdListener.onAdError(adCatetory, getString(R.string.ad_url_null));
                    mAdListener.onAdCompletion();
                }
                return;
            } else {
                // Post-increment leaves adCount pointing at the next entry for onCompletion.
                videoAdUrl = getReplaceAdUrl(videoAdUrls.get(adCount++).getUrl());
                startRequestTime = System.currentTimeMillis();
                initJsonData(videoAdUrl);
            }

        }
    }

    @Override
    protected void initDataSuccess(String url, JSONObject result) {
        super.initDataSuccess(url, result);
        // Configuration response: if no cache was used, it is parsed and the ad starts now;
        // otherwise it is only saved for the next run.
        if (url.equals("http://adconfig.example/nettv/adp/online/adlist_android.js")) {
            if (adUrls == null) {
                adUrls = AdUrls.getAdUrl(result);
                doActivityCreated();
            }
            SprefUtils.getInstance(mContext).putString("key_ad", result.toString());
        } else if (url.equals(photoAdUrl)) {
            // Photo ad response: setAdInfo fills finalAdUrl, the click target and the events
            // before the image is shown.
            setAdInfo(result);
            //终于拿到图片广告2个地址
            if (finalAdUrl == null || "".equals(finalAdUrl.trim())) {
                removeSelf();
                if (mAdListener != null) {
                    mAdListener.onAdError(adCatetory, getString(R.string.ad_url_null));
                    mAdListener.onAdCompletion();
                }
                return;
            }
            if (mAdListener != null) {
                mAdListener.onAdStartPlay(adCatetory);
            }

            rlVideoAd.setVisibility(View.GONE);
            rlPhotoAd.setVisibility(View.VISIBLE);
            // AdPhotoDisplayer reports the load result to the listener; clearAdPhotoCache puts
            // back SimpleDisplayer.
            finalBitmap.configDisplayer(new AdPhotoDisplayer());
            finalBitmap.display(ivPhotoAd, finalAdUrl);
            // Event 1 is requested once the photo is shown; a failed event request is ignored by
            // initDataFailed because its URL equals eventUrl.
            if (adEvents != null && adEvents.size() > 0
                    && adEvents.containsKey(1)) {
                eventUrl = adEvents.get(1).getUrl();
                initJsonData(eventUrl);
            }
        } else if (url.equals(videoAdUrl)) {
            // The request time measured from startRequestTime is logged, and onVideoSizeChanged
            // uses it again to split buffering time from total load time.
            endRequestTime = System.currentTimeMillis();
            LogUtil.i("zl", "获取广告地址加载时长：" + (endRequestTime - startRequestTime));
            setAdInfo(result);

            if (finalAdUrl == null || "".equals(finalAdUrl.trim())) {
                removeSelf();
                if (mAdListener != null) {
                    mAdListener.onAdError(adCatetory, getString(R.string.ad_url_null));
                    mAdListener.onAdCompletion();
                }
                return;
            }
            normalPlay(finalAdUrl);
        }
    }

    /**
     * Copies url, duration and click from an ad response into adInfo and parses its tracking
     * events; finalAdUrl mirrors the new url.
     */
    private void setAdInfo(JSONObject result) {
        try {
            adInfo.setUrl(result.optString("url"));
            adInfo.setDuration(result.optString("duration"));
            adInfo.setClick(result.optString("click"));
            adEvents = AdEvent.getEvents(result);
            finalAdUrl = adInfo.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the finished ad's fields so its duration and click target are not reused by the next
     * ad in the list.
     */
    private void clearAdInfo() {
        if (adInfo != null) {
            adInfo.setUrl("");
            adInfo.setDuration("");
            adInfo.setClick("");
        }
    }

    @Override
    protected void initDataFailed(String url, int errorNo, String strMsg) {
        super.initDataFailed(url, errorNo, strMsg);
        // 已用缓存的广告地址时, 更新失败不影响广告
        boolean cachedConfig = url.equals("http://adconfig.example/nettv/adp/online/adlist_android.js") && adUrls != null;
        // Failures of tracking requests and of a cached config refresh are ignored; any other
        // failed request ends the ad.
        if (!url.equals(eventUrl) && !cachedConfig) {
            removeSelf();
            if (mAdListener != null) {
                mAdListener.onAdError(adCatetory, strMsg);
                mAdListener.onAdCompletion();
            }
        }
    }

    /**
     * 获取视频广告地址
     */
    private List<AdUrls.Url> getVideoAdUrls() {
        // Returns null when there is no configuration, or for a non-live category other than 500
        // or 502; the caller treats null as no ad.
        List<AdUrls.Url> urls = null;
        if (isAdOver()) {
            urls = new ArrayList<AdUrls.Url>();
            AdUrls adUrls = new AdUrls();
            if (isLiveFlag) {//直播前贴
                urls.add(adUrls.new Url("http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_ZHIBO_QIANTIE_1&sz=7x1&c={random}&t=channelid%3D{channel}&m=text/plain"));
                urls.add(adUrls.new Url("http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_ZHIBO_QIANTIE_2&sz=7x2&c={random}&t=channelid%3D{channel}&m=text/plain"));
            } else {//点播前贴
                urls.add(adUrls.new Url("http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_DIANBO_QIANTIE_1&sz=7x1&c={random}&m=text/plain"));
                urls.add(adUrls.new Url("http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_DIANBO_QIANTIE_2&sz=7x2&c={random}&m=text/plain"));
            }
        } else {
            if (adUrls == null) {
                return urls;
            }

            if (isLiveFlag) {//直播前贴
                urls = adUrls.getLiveAdCallUrls();
            } else {//点播
                if (adCatetory == 500) {
                    urls = adUrls.getVodAdCallUrls();
                } else if (adCatetory == 502) {
                    urls = adUrls.getVodAdAfterUrls();
                }
            }
        }
        return urls;
    }

    /**
     * 获取图片广告地址
     */
    private String getPhotoAdUrl() {
        if (isAdOver()) {
            if (isLiveFlag) {
                return "http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_ZHIBO_ZANTING&sz=1x1&c={random}&t=channelid%3D{channel}&m=text/plain";
            } else {
                return "http://pubads.g.doubleclick.net/gampad/adx?iu=/NETWORK_CODE/{project}/APHONE_DIANBO_ZANTING&sz=1x1&c={random}&m=text/plain";
            }
        } else {
            if (adUrls == null) {
                return null;
            }

            // Live ads use the live pause address, others the on-demand one; null when no
            // configuration is loaded.
            return isLiveFlag ? adUrls.getLiveAdPauseUrl() : adUrls.getVodAdPauseUrl();
        }
    }

    /**
     * Fills placeholders from adInfo, with the placeholder's own name used when a field is null,
     * e.g. "c={random}" gives "c=42" for random "42" and "c=random" for null. Live URLs also get
     * the URL-decoded channel; other URLs get catalog, video set, video and duration. A null url
     * or a decode exception returns null.
     */
    private String getReplaceAdUrl(String url) {
        String result = null;
        try {
            if (isLiveFlag) {
                if (url != null) {
                    result = url
                            .replace("{project}", adInfo.getAdProject() != null ? adInfo.getAdProject() : "project")
                            .replace("{random}", adInfo.getRandom() != null ? adInfo.getRandom() : "random")
                            .replace("{channel}", adInfo.getChannel() != null ? URLDecoder.decode(adInfo.getChannel(), "UTF-8") : "channel");
                }
            } else {
                if (url != null) {
                    result = url
                            .replace("{project}", adInfo.getAdProject() != null ? adInfo.getAdProject() : "project")
                            .replace("{random}", adInfo.getRandom() != null ? adInfo.getRandom() : "random")
                            .replace("{catalog}", adInfo.getCatalog() != null ? adInfo.getCatalog() : "catalog")
                            .replace("{videosetid}", adInfo.getVideosetId() != null ? adInfo.getVideosetId() : "videosetid")
                            .replace("{videoid}", adInfo.getVideoId() != null ? adInfo.getVideoId() : "videoid")
                            .replace("{duration}", adInfo.getDuration() != null ? adInfo.getDuration() : "duration");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A playback error ends the whole ad sequence, not just the current entry.
        mOnErrorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                removeSelf();
                if (mAdListener != null) {
                    mAdListener.onAdError(adCatetory, null);
                    mAdListener.onAdCompletion();
                }
                return true;
            }
        };

        mOnSurfaceListener = new IMediaPlayer.OnSurfaceListener() {
            @Override
            public void onSurfaceDestroyed() {
                stopPlayer(false);
                mAdHandler.removeMessages(WHAT_COUNT_DOWN);
            }

            @Override
            public void onSurfaceCreate() {
                if (finalVideoUrl != null) {
                    normalPlay(finalVideoUrl);
                }
            }
        };

        mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtil.e("zl", "ADFragment:MediaPlayer KooVideoView  onPrepared .....");
                // Playback starts only once the player reports it is prepared.
                mVideoView.start();
            }
        };

        mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width,
                                           int height, int sar_num, int sar_den) {
                LogUtil.i("zl", "adFragment mVideoView.onVideoSizeChanged()");
                long bufferTime = System.currentTimeMillis();
                LogUtil.i("zl", "广告视频缓冲时长：" + (bufferTime - endRequestTime));
                LogUtil.i("zl", "广告加载总时长：" + (bufferTime - startRequestTime));

                // The first size change is taken as the moment the ad becomes visible, so it
                // starts the countdown, fires event 1 and notifies onAdStartPlay.
                tvCountDown.setVisibility(View.VISIBLE);
                //计算广告时长，第一次启动广告且广告时长为0秒
                if (mAdTime == 0 && isAdPlayCompletion) {//广告初次启动有值，重复循环使用无值
                    // A duration from the ad response is used as seconds as it is.
                    if (Utils.strToInt(adInfo.getDuration()) != 0) {
                        mAdTime = Utils.strToInt(adInfo.getDuration());
                    } else {
                        //最后计算出来的值需要除1000还原
                        adInfo.setDuration(String.valueOf(mVideoView.getDuration() + 2000l));
                        mAdTime = (int) Utils.strToInt(adInfo.getDuration()) / 1000;
                    }
                }
                if (mFlagADAllowed) {

                    // Clearing any pending tick first keeps a single countdown chain running.
                    mAdHandler.removeMessages(WHAT_COUNT_DOWN);
                    mAdHandler.sendEmptyMessage(WHAT_COUNT_DOWN);
                } else {

                    mVideoView.pause();
                }
                if (adEvents != null && adEvents.size() > 0
                        && adEvents.containsKey(1)) {
                    eventUrl = adEvents.get(1).getUrl();
                    initJsonData(eventUrl);
                }
                isAdStartPlaying = true;
                isAdPlayCompletion = false;
                if (mAdListener != null) {
                    mAdListener.onAdStartPlay(adCatetory);
                }
            }
        };

        mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                LogUtil.i("zl", "AdFragment onBufferingUpdate percent = " + percent);
            }
        };

        mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                isAdStartPlaying = false;
                isAdPlayCompletion = true;
                // Event -1 marks the end of this ad.
                if (adEvents != null && adEvents.size() > 0
                        && adEvents.containsKey(-1)) {
                    eventUrl = adEvents.get(-1).getUrl();
                    initJsonData(eventUrl);
                }
                clearAdInfo();
                //多贴问题的播放
                if (adCount < videoAdUrls.size() && !TextUtils.isEmpty(videoAdUrls.get(adCount).getUrl())) {
                    videoAdUrl = getReplaceAdUrl(videoAdUrls.get(adCount++).getUrl());
                    startRequestTime = System.currentTimeMillis();
                    initJsonData(videoAdUrl);
                    mVideoView.stopPlayback();
                    if (mAdListener != null) {
                        mAdListener.onAdSectionCompletion();
                    }
                } else {
                    // The last ad in the list has played, so the whole sequence ends.
                    removeSelf();
                    if (mAdListener != null) {
                        mAdListener.onAdCompletion();
                    }
                }
            }
        };

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Closing detaches rather than removes, so the instance stays in the child manager
                // and attachSelf can bring it back.
                if (id == R.id.iv_ad_close) {
                    detachSelf();
                    if (mAdListener != null) {
                        mAdListener.onAdPhotoClose();
                    }
                } else if (id == R.id.iv_photo_ad && !TextUtils.isEmpty(adInfo.getClick())) {
                    Intent mIntent = new Intent("android.intent.action.VIEW");
                    mIntent.setData(Uri.parse(adInfo.getClick()));
                    startActivity(mIntent);
                }
            }
        };

        mOnVideoClickListener = new IMediaPlayer.OnVideoClickListener() {
            @Override
            public void onVideoClick() {
                // Taps count only while a video ad is actually on screen.
                if (isAdStartPlaying && !TextUtils.isEmpty(adInfo.getClick())) {
                    Intent mIntent = new Intent("android.intent.action.VIEW");
                    mIntent.setData(Uri.parse(adInfo.getClick()));
                    startActivity(mIntent);
                }
            }
        };

        ivAdClose.setOnClickListener(mOnClickListener);
        ivPhotoAd.setOnClickListener(mOnClickListener);
    }

    /**
     * With no network it reports the error and completion but leaves the fragment in place;
     * otherwise it remembers the path, seeks to any saved position and wires all player callbacks.
     */
    private void normalPlay(String videoPath) {
        if (!Utils.isNetConnected(mContext)) {
            if (mAdListener != null) {
                mAdListener.onAdError(adCatetory, getString(R.string.error_net_exception));
                mAdListener.onAdCompletion();
            }
            return;
        }

        finalVideoUrl = videoPath;
        mVideoView.setVideoPath(videoPath);
        if (currentPosition != 0) {
            mVideoView.seekTo(currentPosition);
        }

        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setOnSurfaceListener(mOnSurfaceListener);

        mVideoView.setOnVideoClickListener(mOnVideoClickListener);
    }

    /**
     * isPalyNew true drops the saved position; false keeps it so a later normalPlay resumes from
     * there. Both mark the ad as not playing and completed.
     */
    private void stopPlayer(boolean isPalyNew) {
        isAdStartPlaying = false;
        isAdPlayCompletion = true;
        if (isPalyNew) {
            currentPosition = 0;
        } else {
            currentPosition = mVideoView.getCurrentPosition();
            LogUtil.i("zl", "currentPosition= " + currentPosition);
        }
        mVideoView.pause();
        mVideoView.stopPlayback();
    }

    /**
     * 删除自身
     */
    public void removeSelf() {
        // commitAllowingStateLoss lets removal run from player and network callbacks even after
        // the parent's state has been saved.
        if (mVideoView != null) {
            //停止广告
            mVideoView.stopPlayback();
        }
        if (getParentFragment() != null) {
            FragmentTransaction mFragTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
            mFragTransaction.remove(AdFragment.this);
            mFragTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reverses detachSelf by re-attaching this instance in the parent's child manager.
     */
    public void attachSelf() {
        if (getParentFragment() != null) {
            FragmentTransaction mFragTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
            mFragTransaction.attach(AdFragment.this);
            mFragTransaction.commit();
        }
    }

    /**
     * 分离自身
     */
    public void detachSelf() {
        if (getParentFragment() != null) {
            FragmentTransaction mFragTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
            mFragTransaction.detach(AdFragment.this);
            mFragTransaction.commit();
        }
    }

    public void setOnAdListener(OnAdListener onAdListener) {
        this.mAdListener = onAdListener;
    }

    /**
     * Builds a progress prefix only for lists of two or more, e.g. adCount 1 of 2 gives "(1/2) ";
     * null otherwise.
     */
    private String getCountStr() {
        String countStr = null;
        if (videoAdUrls != null && videoAdUrls.size() > 1) {
            countStr = "(" + adCount + "/" + videoAdUrls.size() + ") ";
        }

        return countStr;
    }

    /**
     * Shows the remaining seconds and then decrements, so mAdTime 3 shows 3, 2, 1, 0 over about
     * three seconds. At 0 it hides the label and ends the ad unless the player has already
     * completed it.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_COUNT_DOWN:
                tvCountDown.setText(getString(R.string.ad_time_left, mAdTime));
                if (mAdTime != 0) {
                    mAdTime--;
                    mAdHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                } else {
                    tvCountDown.setVisibility(View.GONE);
                    if (!isAdPlayCompletion && mAdListener != null) {
                        //清除广告自身
                        removeSelf();
                        mAdListener.onAdCompletion();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued delayed ticks do not keep it strongly reachable.
     */
    private static class AdHandler extends Handler {
        private WeakReference<Object> mReference;

        public AdHandler(Object object) {
            mReference = new WeakReference<Object>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            AdFragment adFragment = (AdFragment) mReference.get();
            adFragment.handleMessage(msg);
        }
    }

    /**
     * Evicts the photo from the memory cache and puts back the displayer replaced in
     * initDataSuccess.
     */
    public void clearAdPhotoCache() {
        if (!TextUtils.isEmpty(finalAdUrl)) {
            finalBitmap.clearMemoryCache(finalAdUrl);
        }
        finalBitmap.configDisplayer(new SimpleDisplayer());
    }

    /**
     * Reports the photo load to the listener: success passes the bitmap, failure reports an error
     * and completion.
     */
    class AdPhotoDisplayer implements Displayer {

        @Override
        public void loadCompletedisplay(final View view, final Bitmap bitmap, BitmapDisplayConfig displayConfig) {
            LogUtil.i("zl", "loadCompletedisplay");
            ivPhotoAd.setImageBitmap(bitmap);
            if (mAdListener != null) {
                mAdListener.onAdPhotoLoadSuccess(bitmap);
            }
        }

        @Override
        public void loadFailDisplay(final View view, final Bitmap bitmap) {
            LogUtil.i("zl", "loadFailDisplay");
            if (mAdListener != null) {
                mAdListener.onAdError(adCatetory, getString(R.string.ad_photo_exception));
                mAdListener.onAdCompletion();
            }
        }
    }

    /**
     * For a video ad the callbacks arrive as onAdStartPlay, then onAdSectionCompletion between
     * entries, then onAdCompletion; errors come as onAdError followed by onAdCompletion.
     */
    public interface OnAdListener {
        void onAdStartPlay(int category);

        void onAdSectionCompletion();

        void onAdCompletion();

        void onAdError(int category, String err);

        void onAdPhotoClose();

        void onAdPhotoLoadSuccess(Bitmap bitmap);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a paused ad and allows the countdown again; a running ad gets its countdown
        // restarted at the current mAdTime.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            mFlagADAllowed = true;
        }
        if (!isAdPlayCompletion) {
            mAdHandler.sendEmptyMessage(WHAT_COUNT_DOWN);
        }
        LogUtil.i("zl", "ADFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video and blocks the countdown; pending ticks are dropped so no time passes
        // while in the background.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mFlagADAllowed = false;
        }
        mAdHandler.removeMessages(WHAT_COUNT_DOWN);
        LogUtil.i("zl", "ADFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending ticks so none reach tvCountDown after the view is gone.
        mAdHandler.removeMessages(WHAT_COUNT_DOWN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Public flag that is cleared once this instance is destroyed.
        isAdCreate = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching also releases the cached photo and the custom displayer.
        clearAdPhotoCache();
    }
}
