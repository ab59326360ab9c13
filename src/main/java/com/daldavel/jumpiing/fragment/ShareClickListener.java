/*
 * Handles the share dialog: choice 0 posts a screenshot of the activity window to the WeChat
 * timeline, choice 1 sends it to a WeChat chat. Both choices first need WeChat installed and a
 * supported API of at least TIMELINE_SUPPORTED_VERSION, else a toast explains which check failed.
 * The screenshot, its 150 by 150 thumbnail and soft references to both are stored on the owning
 * fragment before the request is sent. The dialog is dismissed on every path.
 */
package com.daldavel.jumpiing.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.daldavel.jumpiing.calendar.BitmapEncoder;

import java.lang.ref.SoftReference;

//分享对话框点击事件监听类
class ShareClickListener implements DialogInterface.OnClickListener {

    // 支持分享到朋友圈的最低微信版本
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    /**
     * Fragment whose wxApi is used and whose decorView, bitmap and soft-reference fields are
     * overwritten on each share.
     */
    final MyJumpiingFragment owner;

    //分享对话框构造函数
    ShareClickListener(MyJumpiingFragment myjumpiingfragment) {

        owner = myjumpiingfragment;
    }

    //分享对话框选中对象事件方法
    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Any position other than 0 or 1 only dismisses the dialog.
        if (position == 0) {
            if (owner.wxApi.isWXAppInstalled()) {
                if (owner.wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    try {
                        owner.decorView = owner.getActivity().getWindow().getDecorView();
                        // The cache must be enabled and built before getDrawingCache, which
                        // otherwise can return null.
                        owner.decorView.setDrawingCacheEnabled(true);
                        owner.decorView.buildDrawingCache();
                        owner.screenshotBitmap = owner.decorView.getDrawingCache();
                        owner.previewBitmapRef = new SoftReference<Bitmap>(owner.screenshotBitmap);

                        // Scaled to exactly 150 by 150 with filtering, ignoring the screen's
                        // aspect ratio, for use as the thumbnail.
                        owner.shareBitmap = Bitmap.createScaledBitmap(owner.screenshotBitmap, 150, 150, true);
                        owner.shareBitmapRef = new SoftReference<Bitmap>(owner.shareBitmap);


                        // The full screenshot is the shared image; the scaled copy only becomes
                        // thumbData below.
                        WXImageObject imgObj = new WXImageObject(owner.screenshotBitmap);

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        msg.thumbData = BitmapEncoder.bitmapToPngBytes(owner.shareBitmap, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Current time in milliseconds as the transaction id, so requests made at
                        // different moments get different ids.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        owner.wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(owner.getActivity(), "当前手机安装的微信app版本不支持“分享到微信朋友圈”功能", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "当前手机还尚未安装微信app", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 1) {
            if (owner.wxApi.isWXAppInstalled()) {
                // The chat branch checks the same threshold as the timeline branch.
                if (owner.wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    try {
                        owner.decorView = owner.getActivity().getWindow().getDecorView();
                        owner.decorView.setDrawingCacheEnabled(true);
                        owner.decorView.buildDrawingCache();
                        owner.screenshotBitmap = owner.decorView.getDrawingCache();
                        owner.previewBitmapRef = new SoftReference<Bitmap>(owner.screenshotBitmap);

                        owner.shareBitmap = Bitmap.createScaledBitmap(owner.screenshotBitmap, 150, 150, true);
                        owner.shareBitmapRef = new SoftReference<Bitmap>(owner.shareBitmap);


                        WXImageObject imgObj = new WXImageObject(owner.screenshotBitmap);

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        msg.thumbData = BitmapEncoder.bitmapToPngBytes(owner.shareBitmap, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // The session scene sends to a chat instead of the timeline; the rest
                        // matches the first branch.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        owner.wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(owner.getActivity(), "当前手机安装的微信app版本不支持“分享给微信好友”功能", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "当前手机还尚未安装微信app", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached after success, a caught failure or a toast, so the dialog always closes.
        dialog.dismiss();
    }
}
