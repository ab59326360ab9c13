// Stand-in for the WeChat SDK's share API (com.tencent.mm.sdk.openapi): only the members the app
// calls, answered from the device's installed WeChat app.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Builds an IWXAPI that asks the PackageManager about the WeChat package and hands shares to it as
 * an ACTION_SEND intent.
 */
public class WXAPIFactory {

	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new InstalledAppApi(context);
	}

	private static class InstalledAppApi implements IWXAPI {

		private final Context context;

		InstalledAppApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/**
		 * The installed app's version code stands for the API level it supports; 0 when it is
		 * missing.
		 */
		@Override
		public int getWXAppSupportAPI() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT_PACKAGE);
			intent.setType("image/jpeg");
			intent.putExtra("scene", req.scene);
			intent.putExtra("transaction", req.transaction);
			intent.putExtra("image", req.message.mediaObject.imageData);
			intent.putExtra("thumb", req.message.thumbData);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}
}
