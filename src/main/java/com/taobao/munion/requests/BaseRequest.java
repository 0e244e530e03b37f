/*
 * Adds nothing to ApiRequest; all behavior is inherited unchanged.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class BaseRequest extends ApiRequest {

}
