/*
 * Turns single JSON objects into entity objects, with one method per entity type; each method
 * builds a fresh entity and copies fields across by key. Lookups use optString and optInt, so a
 * missing key gives an empty string or 0 rather than an exception. The playbill parser alone
 * touches storage: it looks the item's id up through DBHelper and carries any saved tag onto the
 * item. No state is kept between calls, so one agent can serve any number of them.
 */
package com.renleno.live.android.dataparser;

import android.content.Context;

import com.renleno.live.android.database.DBHelper;
import com.renleno.live.android.entity.AlarmEntity;
import com.renleno.live.android.entity.AndroidEntity;
import com.renleno.live.android.entity.AppCommendEntity;
import com.renleno.live.android.entity.BackEntity;
import com.renleno.live.android.entity.CNTVProgamListItem;
import com.renleno.live.android.entity.CompetitionEntity;
import com.renleno.live.android.entity.DateEntity;
import com.renleno.live.android.entity.PlaybillEntityItem;
import com.renleno.live.android.entity.ProgramDetailItem;
import com.renleno.live.android.entity.RecommendChannelEntity;
import com.renleno.live.android.entity.SortEntity;

import org.json.JSONObject;

/**
 * @see json解析数据
 * 
 */
public class AnalysisEntityAgent {

	/**
	 * @see 解析专题集合
	 */
	public CompetitionEntity analysisCompetitionEntity(JSONObject jsonObject) {
		// Every field, sort included, is kept as a string even if the server sends a number,
		// because optString converts numbers to their text form.
		CompetitionEntity competitionEntity = new CompetitionEntity();
		String id = jsonObject.optString("id");
		competitionEntity.setId(id);
		String sort = jsonObject.optString("sort");
		competitionEntity.setSort(sort);
		String url = jsonObject.optString("url");
		competitionEntity.setUrl(url);
		String name = jsonObject.optString("name");
		competitionEntity.setName(name);
		String display = jsonObject.optString("display");
		competitionEntity.setDisplay(display);
		String add_time = jsonObject.optString("add_time");
		competitionEntity.setAddTime(add_time);
		return competitionEntity;
	}

	/**
	 * @see 专题列表
	 */
	public SortEntity analysisSortEntity(JSONObject jsonObject) {
		SortEntity sortEntity = new SortEntity();
		String id = jsonObject.optString("id");
		sortEntity.setId(id);
		String name = jsonObject.optString("name");
		sortEntity.setName(name);
		String sort = jsonObject.optString("sort");
		sortEntity.setSort(sort);
		// is_recommend is copied as text, so a boolean or number arrives in its string form, such
		// as "true" or "1".
		String is_recommend = jsonObject.optString("is_recommend");
		sortEntity.setIsRecommend(is_recommend);
		String add_time = jsonObject.optString("add_time");
		sortEntity.setAddTime(add_time);
		return sortEntity;
	}

	/**
	 * @see 频道信息
	 */
	public RecommendChannelEntity analysisRecommendChannelEntity(JSONObject jsonObject) {
		RecommendChannelEntity channelEntity = new RecommendChannelEntity();
		String name = jsonObject.optString("name");
		channelEntity.setName(name);
		String channel_live = jsonObject.optString("channel_live");
		channelEntity.setChannel_live(channel_live);
		String channel_back = jsonObject.optString("channel_back");
		channelEntity.setChannel_back(channel_back);
		String icon = jsonObject.optString("icon");
		channelEntity.setIcon(icon);
		String sort = jsonObject.optString("sort");
		channelEntity.setSort(sort);
		String mobile_icon=jsonObject.optString("mobile_icon");
		channelEntity.setMobileIcon(mobile_icon);
		String android_url=jsonObject.optString("android_url");
		channelEntity.setAndroidUrl(android_url);
		// The pc_url key feeds the generic url field, while android_url keeps a field of its own.
		String url=jsonObject.optString("pc_url");
		channelEntity.setUrl(url);
		String add_time=jsonObject.optString("add_time");
		channelEntity.setAddTime(add_time);
		String is_recommend=jsonObject.optString("is_recommend");
		channelEntity.setIsRecommend(is_recommend);
		String signalUrl=jsonObject.optString("signal_url");
		channelEntity.setSignalUrl(signalUrl);
		
		String playbillUrl=jsonObject.optString("playbill_url");
		channelEntity.setPlaybillUrl(playbillUrl);
		if (jsonObject.has("channel_live")) {
			String channelLive=jsonObject.optString("channel_live");
		}
		// The current and next programme fields are set only when their key is present, so an
		// absent key leaves the entity's own default in place rather than an empty string.
		if (jsonObject.has("current_play")) {
			String current_play=jsonObject.optString("current_play");
			channelEntity.setCurrentPlay(current_play);
		}
		if (jsonObject.has("current_start_time")) {
			String current_start_time=jsonObject.optString("current_start_time");
			channelEntity.setCurrentStartTime(current_start_time);
		}
		if (jsonObject.has("next_play")) {
			String next_play=jsonObject.optString("next_play");
			channelEntity.setNextPlay(next_play);
		}
		if (jsonObject.has("next_start_time")) {
			String next_start=jsonObject.optString("next_start_time");
			channelEntity.setNextStartTime(next_start);
		}
		
		String ids=jsonObject.optString("id");
		channelEntity.setId(ids);
		
		return channelEntity;
	}
	
	/**
	 * @see 导播台
	 */
	public ProgramDetailItem analysisProgramDetailItemEntity(JSONObject jsonObject){
		ProgramDetailItem programDetailItemEntity=new ProgramDetailItem();
		String id=jsonObject.optString("id");
		programDetailItemEntity.setId(id);
		String type=jsonObject.optString("type");
		programDetailItemEntity.setType(type);
		// The JSON key read here is topicorp2p, and its value goes straight into setTopicorp2p.
		String topicp2p=jsonObject.optString("topicorp2p");
		programDetailItemEntity.setTopicorp2p(topicp2p);
		String key=jsonObject.optString("key");
		programDetailItemEntity.setKey(key);
		String value=jsonObject.optString("value");
		programDetailItemEntity.setValue(value);
		// optJSONObject returns null when android_url is missing or is not an object; in that case
		// no AndroidEntity is attached to the item.
		JSONObject androidUrlObject=jsonObject.optJSONObject("android_url");
		if(androidUrlObject!=null){
			AndroidEntity androidUrl=new AndroidEntity();
			String android_url=androidUrlObject.optString("url");
			androidUrl.setUrl(android_url);
			String channel_live=androidUrlObject.optString("channel_live");
			androidUrl.setChannel_live(channel_live);
			String channel_back=androidUrlObject.optString("channel_back");
			androidUrl.setChannel_back(channel_back);
			String official=androidUrlObject.optString("official");
			androidUrl.setOfficial(official);
			programDetailItemEntity.setAndroidEntity(androidUrl);
		}
		// This top-level official value is stored apart from the official value nested inside
		// android_url, and both can be present.
		String official=jsonObject.optString("official");
		programDetailItemEntity.setOfficial(official);
		return programDetailItemEntity;
	}

	/**
	 * 点播节目
	 */
	public PlaybillEntityItem analysisPlaybillEntityItem(JSONObject jsonObject,
			Context context) {
		PlaybillEntityItem playbillEntityItem=new PlaybillEntityItem();
		String id=jsonObject.optString("id");
		playbillEntityItem.setId(id);
		String title=jsonObject.optString("title");
		playbillEntityItem.setTitle(title);
		String type=jsonObject.optString("type");
		playbillEntityItem.setType(type);
		String recommend=jsonObject.optString("recommend");
		playbillEntityItem.setRecommend(recommend);
		String time=jsonObject.optString("time");
		playbillEntityItem.setTime(time);
		String start=jsonObject.optString("start");
		playbillEntityItem.setStart(start);
		String end=jsonObject.optString("end");
		playbillEntityItem.setEnd(end);
		String project=jsonObject.optString("project");
		playbillEntityItem.setProject(project);
		// The context matters only if this call is the one that first creates the shared helper.
		DBHelper dbHelper=DBHelper.getInstance(context);
		// Integer.valueOf parses the string id, so a missing id (an empty string from optString)
		// or one that is not a whole number throws NumberFormatException out of this method. For
		// example, id "42" looks up the row with _id=42.
		AlarmEntity entity=dbHelper.selecte(Integer.valueOf(id));
		// A stored row supplies its tag; without a row the tag is 0, which is the value every item
		// lacking a stored row carries.
		if (entity!=null) {
			int tag=entity.getTag();
			playbillEntityItem.setTag(tag);
		}else {
			playbillEntityItem.setTag(0);
		}
		// optInt gives 0 when the key is missing or its value cannot be converted, and it turns a
		// numeric string such as "1" into 1.
		int has_android=jsonObject.optInt("has_android");
		playbillEntityItem.setHasAndroid(has_android);
		int has_pc=jsonObject.optInt("has_pc");
		playbillEntityItem.setHasPc(has_pc);
		return playbillEntityItem;
	}

	/**
	 * 时间结构
	 */
	public DateEntity analysisDateEntity(JSONObject jsonObject) {
		// date_d, date and weekDay are copied verbatim, and weekDay is the only camel-case key
		// read here.
		DateEntity dateEntity=new DateEntity();
		String date_d=jsonObject.optString("date_d");
		dateEntity.setDate_d(date_d);
		String date_=jsonObject.optString("date");
		dateEntity.setDate(date_);
		String weekDay=jsonObject.optString("weekDay");
		dateEntity.setWeekDay(weekDay);
		return dateEntity;
	}

	/**
	 * @see 节目列表
	 */
	public CNTVProgamListItem analysisCNTVProgamListItem(JSONObject jsonObject) {
		CNTVProgamListItem item=new CNTVProgamListItem();
		// The JSON keys here are snake_case with a program_ prefix, and each maps to a camel-case
		// setter; for example, program_id goes to setProgramId.
		String id=jsonObject.optString("program_id");
		item.setProgramId(id);
		
		String title=jsonObject.optString("program_title");
		item.setProgramTitle(title);
		
		String program_time=jsonObject.optString("program_time");
		item.setProgramTime(program_time);
		
		String program_long=jsonObject.optString("program_long");
		item.setProgramLong(program_long);
		
		String program_description=jsonObject.optString("program_description");
		item.setProgramDescription(program_description);
		
		String relation_id=jsonObject.optString("relation_id");
		item.setRelationId(relation_id);
		
		String program_date=jsonObject.optString("program_date");
		item.setProgramDate(program_date);
		
		String program_pc_p2p=jsonObject.optString("program_pc_p2p");
		item.setProgramPcP2p(program_pc_p2p);
		
		String program_mobile_p2p=jsonObject.optString("program_mobile_p2p");
		item.setProgramMobileP2p(program_mobile_p2p);
		
		String program_p2p_back=jsonObject.optString("program_p2p_back");
		item.setProgramP2pBack(program_p2p_back);
		
		String program_weibo=jsonObject.optString("program_weibo");
        item.setProgramWeibo(program_weibo);
        
        String program_type=jsonObject.optString("program_type");
        item.setProgramType(program_type);
        
        String program_topic=jsonObject.optString("program_topic");
        item.setProgramTopic(program_topic);
        
        String program_recommend=jsonObject.optString("program_recommend");
        item.setProgramRecommend(program_recommend);
        
        // channel_p2p is the only key in this method without the program_ prefix.
        String channel_p2p=jsonObject.optString("channel_p2p");
        item.setChannelp2p(channel_p2p);
		return item;
	}

	/**
	 * @see 回看直播
	 */
	public BackEntity analysisBackEntity(JSONObject jsonObject) {
		BackEntity backEntity=new BackEntity();
		String url=jsonObject.optString("url");
		backEntity.setUrl(url);
		// duration stays as the raw string, and nothing here parses it into a number.
		String duration=jsonObject.optString("duration");
		backEntity.setDuration(duration);
		return backEntity;
	}
	
	/**
	 * @see 应用推荐
	 */
	public AppCommendEntity analysisAppCommendEntity(JSONObject jsonObject){
		AppCommendEntity appCommendEntity=new AppCommendEntity();
		// Unlike the other parsers, this one reads the id as an int through optInt, so a missing
		// or non-numeric id becomes 0.
		int id=jsonObject.optInt("id");
		appCommendEntity.setId(id);
		String name=jsonObject.optString("name");
		appCommendEntity.setName(name);
		String icon=jsonObject.optString("icon");
		appCommendEntity.setIcon(icon);
		String desc=jsonObject.optString("desc");
		appCommendEntity.setDesc(desc);
		String unique_name=jsonObject.optString("unique_name");
		appCommendEntity.setUnique_name(unique_name);
		// The generic url and identifier keys are stored in the android-named fields of the
		// entity.
		String android_url=jsonObject.optString("url");
		appCommendEntity.setAndroid_url(android_url);
		String android_identifier=jsonObject.optString("identifier");
		appCommendEntity.setAndroid_identifier(android_identifier);
		return appCommendEntity;
	}
	
	
}
