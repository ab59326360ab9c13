// Stand-in for the WeChat SDK's share API (com.tencent.mm.sdk.openapi): only the members the app
// calls, answered from the device's installed WeChat app.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	/**
	 * One share: the message, the scene it goes to and a transaction id chosen by the caller.
	 */
	public static class Req {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
