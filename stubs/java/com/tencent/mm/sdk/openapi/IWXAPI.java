// Stand-in for the WeChat SDK's share API (com.tencent.mm.sdk.openapi): only the members the app
// calls, answered from the device's installed WeChat app.
package com.tencent.mm.sdk.openapi;

/**
 * The calls the share dialog makes: whether WeChat is installed, the API level it supports and the
 * hand-off of one share request.
 */
public interface IWXAPI {

	public boolean isWXAppInstalled();

	public int getWXAppSupportAPI();

	public boolean sendReq(SendMessageToWX.Req req);
}
