// Stand-in for the WeChat SDK's share API (com.tencent.mm.sdk.openapi): only the members the app
// calls, answered from the device's installed WeChat app.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The shared picture, kept as JPEG bytes so the caller may recycle its bitmap once the request is
 * sent.
 */
public class WXImageObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}
