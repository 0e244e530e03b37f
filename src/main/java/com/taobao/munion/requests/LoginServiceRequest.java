/*
 * Prepares the login-service call that fetches the user's profile. It targets a fixed endpoint
 * with gateway mode off, pushes the device utdid into the shared statistics extras, and can attach
 * an encoded pingback as parameter "a".
 */
package com.taobao.munion.requests;

import android.content.Context;
import android.os.Bundle;

import com.taobao.munion.net.ApiProperty;
import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.p4p.statistics.StatisticsManager;
import com.taobao.munion.p4p.statistics.model.PingbackBuilder;
import com.taobao.munion.utils.UtdidProvider;

import java.io.UnsupportedEncodingException;

public class LoginServiceRequest extends ApiRequest {
	
	public LoginServiceRequest(Context context, boolean sendPingback){
		super();
		setApi("loginService");
		
		Bundle extraParams = new Bundle();
		extraParams.putString("utdid", UtdidProvider.getInstance().getUtdid());
		// The utdid goes into StatisticsManager's extras, not into this request's parameters.
		StatisticsManager.getInstance().addExtras(extraParams);
		
		if(sendPingback){
			try {
				addOriginParam("a", PingbackBuilder.create((Bundle) null).buildEncodedUrl(context));
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the trace is printed and the request is still built, just
				// without the "a" parameter.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String getApiUrl() {
		return "http://re.m.taobao.com/data.htm?";
	}
	
	@Override
	protected void setupApiProperty() {
		mApiProperty = new ApiProperty();
		mApiProperty.setGatewayMode(false);
		setCommonHeaders(mApiProperty);
	}

}
