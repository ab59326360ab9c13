// Stand-in for the WeChat SDK's share API (com.tencent.mm.sdk.openapi): only the members the app
// calls, answered from the device's installed WeChat app.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXImageObject mediaObject;
	public byte[] thumbData;
}
