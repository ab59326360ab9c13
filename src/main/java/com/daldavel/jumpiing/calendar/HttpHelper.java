/*
 * Sends one POST with no body to the URL in the system property jumpiing.update.url, or to a fixed
 * default, and returns the response body as text when the status is 200.
 */
package com.daldavel.jumpiing.calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpHelper
{
	public static String postRequest(String... param) throws IOException
	{
		// HttpClient
		HttpClient httpClient = new DefaultHttpClient();
		// Post
		HttpPost httpPost = new HttpPost(System.getProperty("jumpiing.update.url", "http://203.0.113.7/jumpiing/android.php"));
		// 发送POST请求
		HttpResponse httpResponse = httpClient.execute(httpPost);

		// 如果状态码为200,就是正常返回
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{
			HttpEntity entity = httpResponse.getEntity();
			String response = EntityUtils.toString(entity);
			return response;
		}
		else
		{
			// Any other status gives null, while network failures reach the caller as IOException.
			return null;
		}
	}
}
