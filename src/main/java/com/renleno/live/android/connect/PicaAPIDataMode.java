/*
 * Fetches JSON text from a URL through a PiacHttpAgent and turns each reply into entity objects:
 * version info, competition, category and channel lists, program details, playbills, dates, live
 * streams, playback chapters and app recommendations. Most fetch methods follow one path: get the
 * response string, return null if it is empty or fails to parse, read the envelope fields, then
 * hand each element of an inner array to one AnalysisEntityAgent method and collect the results as
 * IPageList items. Both agents are created once in the constructor and shared by every call, so no
 * call order is needed beyond construction. getSinaWeiBo makes no network call and only maps an
 * already parsed object.
 */
package com.renleno.live.android.connect;

import android.content.Context;

import com.renleno.live.android.dataparser.AnalysisEntityAgent;
import com.renleno.live.android.entity.AppCommendEntity;
import com.renleno.live.android.entity.BackEntity;
import com.renleno.live.android.entity.CNTVProgamListItem;
import com.renleno.live.android.entity.CompetitionEntity;
import com.renleno.live.android.entity.DateEntity;
import com.renleno.live.android.entity.LiveEntity;
import com.renleno.live.android.entity.PicaDataApp;
import com.renleno.live.android.entity.PicaDataPage;
import com.renleno.live.android.entity.PlaybillEntity;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.entity.ProgramDetail;
import com.renleno.live.android.entity.ProgramDetailItem;
import com.renleno.live.android.entity.RecommendChannelEntity;
import com.renleno.live.android.entity.Result;
import com.renleno.live.android.entity.ResultApp;
import com.renleno.live.android.entity.SinaWeiBoEntity;
import com.renleno.live.android.entity.SortEntity;
import com.renleno.live.android.entity.VersionEntity;
import com.renleno.live.android.entity.Video;
import com.renleno.live.android.entity.picaDataBack;
import com.renleno.live.android.interfaces.IPageList;
import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取net数据的方法集合类
 */

public class PicaAPIDataMode {

    /**
     * Shared by every fetch method. getVersion, getNavlist, getChannels, getPlaybill, getDateList,
     * getProgramsByChannelId, getLive and getAppCommend call its getNetMessage, while getProjects,
     * getInfo and getBack call sendMessage.
     */
    private PiacHttpAgent httpAgent;// 处理网络请求对象
    /**
     * Turns single JSON objects into list entities; the methods here only walk the arrays and
     * decide which elements reach it.
     */
    private AnalysisEntityAgent entityAgent;// 网络数据解析

    /**
     * Both agents are built here and kept for the life of the object; every method below except
     * getSinaWeiBo relies on them being set.
     */
    public PicaAPIDataMode() {
        httpAgent = new PiacHttpAgent();// 处理网络请求对象
        entityAgent = new AnalysisEntityAgent();
    }

    /**
     * Reads version_code, version_url and version_compatible from the top level of the reply, with
     * no code/msg envelope. optString gives an empty string for a missing key, so a reply of {}
     * still yields a VersionEntity with three empty fields; null comes back only for an empty
     * response or text that fails to parse, since the catch of Exception swallows the parse error.
     */
    public VersionEntity getVersion(final String urlString) {

        String serverMsg = httpAgent.getNetMessage(urlString);

        if (!Util.isEmpty(serverMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(serverMsg);
                if (jsonObject != null) {
                    VersionEntity versionentity = new VersionEntity();

                    String version_code = jsonObject.optString("version_code");// 版本号
                    versionentity.setVersionCode(version_code);

                    String version_url = jsonObject.optString("version_url");// 下载路径
                    versionentity.setVersionUrl(version_url);

                    String version_compatible = jsonObject
                            .optString("version_compatible");// 兼容版本
                    versionentity.setVersionCompatible(version_compatible);
                    return versionentity;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析竞赛列表
     */
    public PicaDataPage getNavlist(final String sURL) {

        // The reply is expected to be an object with code, msg and a result array, and each array
        // element becomes a CompetitionEntity. getProjects, getChannels and getPlaybill read the
        // same envelope.
        String serverMsg = httpAgent.getNetMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            // JSONObject's constructor throws JSONException for text that is not a JSON object,
            // such as a bare array or an HTML error page, which sends control to the catch below.
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            // optInt falls back to 0 when code is absent or not a number, so a missing code looks
            // the same as a server code of 0.
            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            // A missing or empty result array is not an error: the page still carries code and msg
            // but no Result is attached, so callers must check for a result before reading the
            // list.
            JSONArray resultList = jsonObject.optJSONArray("result");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int j = 0; j < resultList.length(); j++) {
                // optJSONObject returns null for elements that are not objects, such as a number
                // in the array; those are skipped, and so are elements the parser returns as null.
                // For ["x", {...}, {...}] the list holds at most two entries.
                JSONObject result = resultList.optJSONObject(j);
                if (result == null)
                    continue;

                CompetitionEntity iData = entityAgent
                        .analysisCompetitionEntity(result);
                if (iData != null) {
                    ipageList.add(iData);
                }
            }
            // The Result wraps the list even when every element was skipped, so a non-empty array
            // of unusable entries gives an empty list rather than no result.
            iresult.setiPageLists(ipageList);
            picaPage.setResult(iresult);
            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same envelope and skipping rules as getNavlist, fetched with sendMessage instead of
     * getNetMessage, and each result element is parsed as a SortEntity.
     */
    public PicaDataPage getProjects(final String sURL) {

        String serverMsg = httpAgent.sendMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONArray resultList = jsonObject.optJSONArray("result");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int j = 0; j < resultList.length(); j++) {
                JSONObject result = resultList.optJSONObject(j);
                if (result == null)
                    continue;

                SortEntity iData = entityAgent.analysisSortEntity(result);
                if (iData != null) {
                    ipageList.add(iData);
                }
            }
            iresult.setiPageLists(ipageList);
            picaPage.setResult(iresult);
            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析频道信息
     */
    public PicaDataPage getChannels(final String urlString) {

        // Same flow as getNavlist; each result element becomes a RecommendChannelEntity, with
        // non-object elements and null parser results dropped.
        String serverMsg = httpAgent.getNetMessage(urlString);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONArray resultList = jsonObject.optJSONArray("result");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int j = 0; j < resultList.length(); j++) {
                JSONObject result = resultList.optJSONObject(j);
                if (result == null)
                    continue;

                RecommendChannelEntity iData = entityAgent
                        .analysisRecommendChannelEntity(result);
                if (iData != null) {
                    ipageList.add(iData);
                }
            }
            iresult.setiPageLists(ipageList);
            picaPage.setResult(iresult);
            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取info
     */
    public PicaDataPage getInfo(final String urlString) {

        // Here result is a single object rather than an array: its id, title, time and type fill
        // one ProgramDetail, and the items of its all_list array become that detail's children.
        String serverMsg = httpAgent.sendMessage(urlString);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null) {
                return picaPage;
            }

            ProgramDetail detail = new ProgramDetail();

            String id = result.optString("id");
            detail.setId(id);

            String title = result.optString("title");
            detail.setTitle(title);
            
            String time = result.optString("time");
            detail.setTime(time);
            
            String type = result.optString("type");
            detail.setType(type);
            

            // If all_list is missing or empty the page is returned with only code and msg, and the
            // ProgramDetail filled above is dropped, so a detail with no items never reaches the
            // caller.
            JSONArray alllist = result.optJSONArray("all_list");
            if (alllist == null || alllist.length() <= 0) {
                return picaPage;
            }

            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();

            for (int j = 0; j < alllist.length(); j++) {
                JSONObject item = alllist.optJSONObject(j);
                if (item == null)
                    continue;

                ProgramDetailItem iData = entityAgent
                        .analysisProgramDetailItemEntity(item);
                if (iData != null) {
                    ipageList.add(iData);
                }
            }

            // The items hang off the detail, not off the Result; the Result list holds just this
            // one detail, so callers read element 0 and then its own list.
            detail.setiPageLists(ipageList);
           
            // Capacity 0 only sets the starting size; the add below grows it to hold the single
            // detail.
            ArrayList<IPageList> detailList = new ArrayList<IPageList>(0);
            detailList.add(detail);
            iresult.setiPageLists(detailList);
            picaPage.setResult(iresult);

            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取节目单信息
     */
    public PicaDataPage getPlaybill(final String sURL, Context context) {

        // Builds a two-level list: one PlaybillEntity per element of result, carrying date and
        // date_d, and inside it one PlaybillEntityItem per object in that day's list array. The
        // Context is passed through to the item parser.
        String serverMsg = httpAgent.getNetMessage(sURL);
        // Taken after the network call returns, so the logged time covers parsing only, not the
        // download.
        long start = System.currentTimeMillis();
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONArray resultList = jsonObject.optJSONArray("result");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int i = 0; i < resultList.length(); i++) {
                // The entity is created before the element is checked and added on each pass, so
                // the outer list keeps one entry per position: a result of three elements gives
                // three PlaybillEntity objects even if one is null or has no list.
                PlaybillEntity entrity = new PlaybillEntity();
                JSONObject result = resultList.optJSONObject(i);
                // 即使该项为空，也保留一个空的节目单
                if (result != null) {
                    String date = result.optString("date");
                    entrity.setDate(date);
                    String date_d = result.optString("date_d");
                    entrity.setDate_d(date_d);
                    JSONArray item_list = result.optJSONArray("list");
                    // A day with a missing or empty list gets no child list set at all.
                    if (item_list != null && item_list.length() > 0) {
                        ArrayList<IPageList> ipageListInner = new ArrayList<IPageList>();
                        for (int j = 0; j < item_list.length(); j++) {
                            JSONObject item = item_list.optJSONObject(j);
                            if (item == null)
                                continue;

                            PlaybillEntityItem iData = entityAgent
                                    .analysisPlaybillEntityItem(item, context);
                            // Each item is stamped with its day's date_d so it carries the day
                            // with it apart from its parent entity.
                            iData.setDate_d(date_d);
                            if (iData != null) {
                                ipageListInner.add(iData);
                            }
                        }
                        entrity.setiPageLists(ipageListInner);
                    }
                }

                ipageList.add(entrity);
            }

            iresult.setiPageLists(ipageList);
            picaPage.setResult(iresult);
            // The difference is divided by 1000 in integer math, so the log shows whole seconds:
            // 850 ms logs 0 and 2300 ms logs 2. The message is written only when LogUtils.DEBUG is
            // set.
            long end = System.currentTimeMillis();
            if (LogUtils.DEBUG) {
                LogUtils.v("解析数据的时间： <------> " + (end - start) / 1000);
            }
            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取节目单日期
     */

    public PicaDataPage getDateList(final String sURL) {

        // Same envelope as getNavlist; each element of the result array, as returned by
        // optJSONObject, is passed straight to analysisDateEntity, and only the DateEntity values
        // it returns as non-null are kept.
        String serverMsg = httpAgent.getNetMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONArray resultList = jsonObject.optJSONArray("result");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            Result iresult = new Result();
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int i = 0; i < resultList.length(); i++) {
                JSONObject result = resultList.optJSONObject(i);
                DateEntity entrity = entityAgent.analysisDateEntity(result);
                if (entrity != null) {
                    ipageList.add(entrity);
                }

            }

            iresult.setiPageLists(ipageList);
            picaPage.setResult(iresult);

            return picaPage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据频道id获取节目列表
     */
    public PicaDataPage getProgramsByChannelId(final String sURL) {

        // Here result is an object whose id and name go on the Result itself, while its
        // program_list array is parsed into CNTVProgamListItem entries. This method catches any
        // Exception, so a runtime failure inside the parser also ends in null.
        String serverMsg = httpAgent.getNetMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataPage picaPage = new PicaDataPage();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONObject resultobj = jsonObject.optJSONObject("result");
            // 如果结果为空，直接返回

            if (resultobj == null) {
                return picaPage;
            }
            Result entity = new Result();

            String id = resultobj.optString("id");
            entity.setId(id);
            String name = resultobj.optString("name");
            entity.setName(name);

            // When program_list is missing or empty, the Result holding id and name is not
            // attached, so the caller sees only code and msg.
            JSONArray resultList = resultobj.optJSONArray("program_list");
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            JSONObject result;
            for (int i = 0; i < resultList.length(); i++) {

                result = resultList.optJSONObject(i);

                CNTVProgamListItem iPageData = entityAgent
                        .analysisCNTVProgamListItem(result);
                // Each parser return is added as it comes, so the list length equals the
                // program_list length.
                ipageList.add(iPageData);

            }

            entity.setiPageLists(ipageList);
            picaPage.setResult(entity);

            return picaPage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the operator code and name, the iPad and iPhone stream addresses and ack from the top
     * level of the reply; missing keys become empty strings, and any exception, including a parse
     * failure, yields null.
     */
    public LiveEntity getLive(final String urlString) {
        String serverMsg = httpAgent.getNetMessage(urlString);
        if (!Util.isEmpty(serverMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(serverMsg);
                if (jsonObject != null) {
                    LiveEntity live = new LiveEntity();

                    String operations_merchant_code = jsonObject
                            .optString("operations_merchant_code");// 运营商代码
                    live.setCode(operations_merchant_code);
                    String operations_merchant_name = jsonObject
                            .optString("operations_merchant_name");// 运营商名称
                    live.setName(operations_merchant_name);
                    String ipad = jsonObject.optString("ipad");// ipad 直播地址
                    live.setIpad(ipad);
                    String ack = jsonObject.optString("ack");// ACK
                    live.setAck(ack);
                    String iphone = jsonObject.optString("iphone");// iphone 直播地址
                    live.setIphone(iphone);
                    return live;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads a differently shaped reply, fetched with sendMessage: top-level ack and public
     * strings, and a video object holding totalLength and a chapters array. Chapters become
     * BackEntity items on a Video, which is attached to the returned picaDataBack.
     */
    public picaDataBack getBack(final String sURL) {
        String serverMsg = httpAgent.sendMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            picaDataBack picaBack = new picaDataBack();
            String ack = jsonObject.optString("ack");// 请求返回结果说明
            picaBack.setAck(ack);
            String pub = jsonObject.optString("public");
            picaBack.setPub(pub);
            JSONObject resultobj = jsonObject.optJSONObject("video");
            // 如果结果为空，直接返回
            if (resultobj == null) {
                return picaBack;
            }
            Video entity = new Video();

            // optInt gives 0 when totalLength is missing or not numeric.
            int totalLength = resultobj.optInt("totalLength");
            entity.setTotalLength(totalLength);

            JSONArray resultList = resultobj.optJSONArray("chapters");
            // A missing or empty chapters array also drops the Video, along with the totalLength
            // read above.
            if (resultList == null || resultList.length() <= 0) {
                return picaBack;
            }
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            for (int i = 0; i < resultList.length(); i++) {
                JSONObject result = resultList.optJSONObject(i);
                if (result == null)
                    continue;

                BackEntity iData = entityAgent.analysisBackEntity(result);
                if (iData != null) {
                    ipageList.add(iData);
                }

            }
            entity.setiPageLists(ipageList);
            picaBack.setVideo(entity);
            return picaBack;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }
    /**
     * 获取应用推荐信息
     */
    public PicaDataApp getAppCommend(final String sURL) {

        // Here result is one object: its id, name, icon, desc, unique_name, url, identifier and
        // pagetotal fill a ResultApp, and the recommend array becomes AppCommendEntity children of
        // it.
        String serverMsg = httpAgent.getNetMessage(sURL);
        if (Util.isEmpty(serverMsg)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverMsg);
            // 如果结果为空，直接返回
            if (jsonObject == null) {
                return null;
            }

            PicaDataApp picaPage = new PicaDataApp();

            int code = jsonObject.optInt("code");// 状态码
            picaPage.setCode(code);

            String message = jsonObject.optString("msg");
            picaPage.setMessage(message);

            JSONObject resultobj = jsonObject.optJSONObject("result");
            // 如果结果为空，直接返回

            if (resultobj == null) {
                return picaPage;
            }
           
            ResultApp entity = new ResultApp();

            // id is read as an int and falls back to 0, while pagetotal is kept as a string, empty
            // if absent.
            int id = resultobj.optInt("id");
            entity.setId(id);
            String name = resultobj.optString("name");
            entity.setName(name);
            String icon = resultobj.optString("icon");
            entity.setIcon(icon);
            String desc = resultobj.optString("desc");
            entity.setDesc(desc);
            String unique_name = resultobj.optString("unique_name");
            entity.setUnique_name(unique_name);
            // The JSON keys url and identifier are stored under the android_-prefixed setters.
            String android_url = resultobj.optString("url");
            entity.setAndroid_url(android_url);
            String android_identifier = resultobj.optString("identifier");
            entity.setAndroid_identifier(android_identifier);
            String pagetotal = resultobj.optString("pagetotal");
            entity.setPagetotal(pagetotal);
            JSONArray resultList = resultobj.optJSONArray("recommend");
            // Missing or empty recommend means the ResultApp is not attached, so the page carries
            // only code and msg.
            if (resultList == null || resultList.length() <= 0) {
                return picaPage;
            }
            ArrayList<IPageList> ipageList = new ArrayList<IPageList>();
            JSONObject result;
            for (int i = 0; i < resultList.length(); i++) {

                result = resultList.optJSONObject(i);

                AppCommendEntity iPageData = entityAgent
                        .analysisAppCommendEntity(result);
                // Each parser return is added as it comes, so the list length equals the recommend
                // array length.
                ipageList.add(iPageData);

            }

            entity.setiPageLists(ipageList);
            picaPage.setResultapp(entity);

            return picaPage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 新浪微博
     */
    public SinaWeiBoEntity getSinaWeiBo(JSONObject jsonObject){
    	
    	// The caller passes an already parsed object, and only screen_name and id are copied; a
    	// null argument returns null.
    	if (jsonObject!=null) {
    		try {
    			SinaWeiBoEntity entity=new SinaWeiBoEntity();
    			String screen_name = jsonObject.optString("screen_name");
    			entity.setScreen_name(screen_name);
    			// optLong returns 0 when id is missing or not numeric, and the value is boxed into
    			// a Long, so the entity id is never null on this path.
    			Long id=jsonObject.optLong("id");
    			entity.setId(id);
    			return entity;
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
    	return null;
    }
}
