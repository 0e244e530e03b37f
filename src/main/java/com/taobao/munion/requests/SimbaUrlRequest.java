package com.taobao.munion.requests;

import com.taobao.munion.net.ApiProperty;
import com.taobao.munion.net.ApiRequest;

/**
 * Request against a caller-supplied URL on the Simba host.
 */
public class SimbaUrlRequest extends ApiRequest {
	String apiUrl ;

	public SimbaUrlRequest(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	@Override
	protected void setupApiProperty() {
		mApiProperty = new ApiProperty();
		mApiProperty.setHost("simba.taobao.com");
		setAntiHeaders(mApiProperty);
	}

	@Override
	protected void addCommParams() {
		// no common params

	}

	@Override
	public String getApiUrl() {
		return apiUrl;
	}
}
