/*
 * Fetches a URL with an HTTP GET and returns the body as a UTF-8 string, through Apache HttpClient
 * in sendMessage and HttpURLConnection in getNetMessage. Both copy the body into memory through a
 * 1 KB buffer. Some failures return a small JSON string with code, msg and result fields, others
 * return null, so callers must handle null, error JSON and a real body. No state is kept between
 * calls.
 */
package com.renleno.live.android.connect;

import com.renleno.live.android.tools.LogUtils;
import com.renleno.live.android.tools.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PiacHttpAgent {

	/**
	 * HttpClient GET 请求，状态码200时返回json数据，请求失败时返回错误信息json
	 */
	public String sendMessage(String url) {

		if (LogUtils.DEBUG) {
			LogUtils.v("开始联网 ==sendMessage== " + url);
		}
		

		StringBuffer stringBuffer;
		String strResult = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse httpResponse = httpClient.execute(getRequest);

			StatusLine statusLine = httpResponse.getStatusLine();
			// A missing status line, or a 200 with no entity, gives null rather than error JSON.
			if (statusLine == null) {
				return null;
			}
			int statusCode = statusLine.getStatusCode();

			HttpEntity entity = httpResponse.getEntity();
			if (statusCode == 200) {
				if (entity == null)
					return null;
				InputStream inputStream = entity.getContent();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len = -1;
				while ((len = inputStream.read(buff, 0, buff.length)) > 0) {
					bytes.write(buff, 0, len);
				}
				// Only this path trims whitespace; getNetMessage returns the body untrimmed.
				strResult = bytes.toString("UTF-8").trim();
			} else {
				// For a status such as 404, the code goes in as a JSON number: {"code":404,...}.
				strResult = "{\"code\":" + statusCode + ",\"msg\":\"while request from " + url
						+ " failed !\",\"result\":\"\"}";
				if (LogUtils.DEBUG) {
					LogUtils.e(strResult);
					getRequest.abort();
				}
			}

		} catch (Exception e) {
			strResult = "{\"code\":,\"msg\":\"while request from " + url + " failed !\",\"result\":\"\"}";
			if (LogUtils.DEBUG) {
				LogUtils.e(strResult);
				getRequest.abort();
			}
			getRequest.abort();
		} finally {
			// Runs on every path, including the early null returns, and shuts down the client that
			// each call creates.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * HttpURLConnection GET 请求，状态码200时返回json数据，IO异常时返回错误信息json
	 */
	public String getNetMessage(String netUrl) {
			
		HttpURLConnection con = null;
		// An empty URL and an unparseable URL both return null before any connection opens.
		if (Util.isEmpty(netUrl)) {
			return null;
		}
		if (LogUtils.DEBUG) {
			LogUtils.v("开始联网 ==getNetMessage== " + netUrl);
		}

		int code = -1;
		URL url = null;
		try {
			url = new URL(netUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			if (LogUtils.DEBUG) {
				LogUtils.v("联网 ===MalformedURLException e.getMessage()==  " + e1.getMessage());
			}
			return null;
		}
		
		try{
			con = (HttpURLConnection) url.openConnection();
			
			if (con != null) {
				// Connect and read each time out after 6000 ms; a timeout is an IOException and so
				// comes back as error JSON.
				con.setReadTimeout(6 * 1000);
				con.setConnectTimeout(6 * 1000);
				con.setDoInput(true);
				con.setDoOutput(false); // output would turn the GET into a POST
				con.setRequestMethod("GET");
				con.setUseCaches(false);
	
				con.connect();
	
				code = con.getResponseCode();
				
				if(LogUtils.DEBUG){
					LogUtils.v("联网 ===返回code ===  "+code);
				}
				if (code == 200) {// 请求成功通过 输入流获取服务器的响应信息
					InputStream is = con.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int len = -1;
					while ((len = is.read(buff, 0, buff.length)) > 0) {
						bytes.write(buff, 0, len);
					}
					return bytes.toString("UTF-8");
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			if (LogUtils.DEBUG) {
				LogUtils.v("联网 ===IOException e.getMessage()==  " + e.getMessage());
			}
			// code is still -1 when the failure came before a response code was read, for example
			// during connect.
			String result = "{\"code\":" + code + ",\"msg\":\"while request from " + url
					+ " failed !,"+e.getMessage()+"\",\"result\":\"\"}";
			if (LogUtils.DEBUG) {
				LogUtils.e(result);
			}
			return result;
		}finally{
			if(con != null){
				con.disconnect();
			}
		}
		// Reached for any status other than 200, which therefore gives null rather than error
		// JSON.
		return null;
	}

}
