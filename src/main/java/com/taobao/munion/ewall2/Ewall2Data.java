/*
 * Holds the wall's four page URLs, layout and landing type, slot id, credit status and wall count.
 * Values come from the server JSON, from a copy, or from a Parcel. Parsing fills only the URLs,
 * credit and wall count, so slot_id, layoutType and landing_type set by callers survive a
 * re-parse. needRequest reports whether any URL is still missing.
 */
package com.taobao.munion.ewall2;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.munion.net.BizResponse;
import com.taobao.munion.utils.StringUtils;
import com.umeng.newxp.net.ExchangeResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: Ewall2 data
 *
 */
public class Ewall2Data implements Parcelable{
	public String mainframe;
	
	public String homepage;
	
	public String recommend;
	
	public String history;
	
	
	public int layoutType;
	
	
	public int landing_type;
	
	
	public String slot_id;
	
	public int jifenbao_status;
	
	public int wallCount;
	
	public Ewall2Data(){
		
	}
	
	/**
	 * Copies all nine fields; a null source or the object itself leaves every field at its
	 * default.
	 */
	public Ewall2Data(Ewall2Data data){
		if(this != data && data!=null){
			this.mainframe = data.mainframe;
			this.homepage = data.homepage;
			this.recommend = data.recommend;
			this.history = data.history;
			this.layoutType = data.layoutType;
			this.landing_type = data.landing_type;
			this.slot_id = data.slot_id;
			this.jifenbao_status = data.jifenbao_status;
			this.wallCount = data.wallCount;
		}
	}
	
	public static void parseFromBizResponse(Ewall2Data data, BizResponse response){
		// A null JSON object leaves data unchanged.
		data.parseData(response.getJson());
	}
	
	public Ewall2Data(ExchangeResponse exchangeData){
		parseData(exchangeData.json);
	}
	
	private void parseData(JSONObject data){
		if(data != null){
			JSONObject ecom = data.optJSONObject("ecom");
			if(ecom != null){
				mainframe = setEwall2Params(ecom.optString("mainframe"));
				homepage = setEwall2Params(ecom.optString("homepage"));
				recommend = setEwall2Params(ecom.optString("recommend"));
				history = setEwall2Params(ecom.optString("history"));
				// An empty or non-numeric credit string makes Integer.valueOf throw, which gives
				// 0.
				String credit = ecom.optString("credit");
				if(credit !=null){
					try {
						jifenbao_status = Integer.valueOf(credit.toString());
					} catch (Exception e) {
						jifenbao_status = 0;
					}
				}
			}
			JSONArray walls = data.optJSONArray("walls");
			// Counted even when "ecom" is absent; a missing "walls" array gives 0.
			wallCount = walls != null ? walls.length() : 0;
		}
	}
	
	/**
	 * The read order must match writeToParcel exactly: five strings, then four ints.
	 */
	private Ewall2Data(Parcel in){
		mainframe = in.readString();
		homepage = in.readString();
		recommend = in.readString();
		history = in.readString();
		slot_id = in.readString();
		layoutType = in.readInt();
		landing_type = in.readInt();
		jifenbao_status = in.readInt();
		wallCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	//-- Parcel
	public static final Parcelable.Creator<Ewall2Data> CREATOR = new Parcelable.Creator<Ewall2Data>() {
		public Ewall2Data createFromParcel(Parcel in) {
			return new Ewall2Data(in);
		}

		public Ewall2Data[] newArray(int size) {
			return new Ewall2Data[size];
		}
	};
	
	/**
	 * Appends the page-mode parameters with the right separator, so "h/p" becomes
	 * "h/p?pagemode=1&mmusdk=1" and "h/p?a=1" becomes "h/p?a=1&pagemode=1&mmusdk=1".
	 */
	private String setEwall2Params(String url){
		if( url == null || url.length() == 0){ // a missing key stays empty, so needRequest asks again
			url = "";
		}else if(!url.contains("?")){
			url += "?pagemode=1&mmusdk=1";
		}else{
			url += "&pagemode=1&mmusdk=1";
		}
			
		return url;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mainframe);
		dest.writeString(homepage);
		dest.writeString(recommend);
		dest.writeString(history);
		dest.writeString(slot_id);
		dest.writeInt(layoutType);
		dest.writeInt(landing_type);
		dest.writeInt(jifenbao_status);
		dest.writeInt(wallCount);
	}
	
	/**
	 * True if any of the four URLs is null or empty, using StringUtils.isEmpty.
	 */
	public boolean needRequest(){
		return (StringUtils.isEmpty(mainframe) || StringUtils.isEmpty(homepage) 
		|| StringUtils.isEmpty(recommend) || StringUtils.isEmpty(history));
	}

}
