/*
 * Turns download messages into UI updates on the handler's thread. Code 0 sets the maximum, 1
 * updates progress and percent, 2 closes the dialog, and -1 shows the error text.
 */
package com.daldavel.jumpiing;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadMessageHandler extends Handler
{
	final MainActivity activity;
	DownloadMessageHandler(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		if (!Thread.currentThread().isInterrupted())
		{
			switch (msg.what)
			{
				// Case 0 falls through to case 1, so the first message sets both the maximum and
				// the current progress.
				case 0:
					activity.downloadProgress.setMax(activity.totalBytes);
					// 不要break
				case 1:
					activity.downloadProgress.setProgress(activity.downloadedBytes);
					// The 100L makes the product a long, so large sizes don't overflow int; for
					// example, 512000 of 2048000 bytes gives 25.
					int currentProgress = (int) (activity.downloadedBytes * 100L / activity.totalBytes);
					activity.downloadProgressText.setText(currentProgress + "");
					break;
				case 2:
					if (activity.downloadDialog != null && activity.downloadDialog.isShowing())
					{
						activity.downloadDialog.dismiss();
					}
					Toast.makeText(activity, "文件下载完成", Toast.LENGTH_LONG).show();
					super.handleMessage(msg);
					return;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
					break;
			}
		}
		super.handleMessage(msg);
	}
}
