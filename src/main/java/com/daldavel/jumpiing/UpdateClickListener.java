/*
 * Handles the update button: it closes the dialog, shows the download dialog and downloads the new
 * package to a timestamped file.
 */
package com.daldavel.jumpiing;

import android.content.DialogInterface;

import com.daldavel.jumpiing.calendar.FilePaths;

class UpdateClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;
	private final String versionName;
	private final String downloadUrl;
	
	UpdateClickListener(VersionCheckTask task,String versionName,String downloadUrl){
		this.task=task;
		this.versionName=versionName;
		this.downloadUrl=downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		task.activity.downloadDialog = task.activity.createDownloadDialog();
		task.activity.downloadDialog.show();
		// Builds names such as Jumpiing_2.1_1000.apk under appDataDir/update, and the millisecond
		// timestamp keeps repeated downloads apart.
		task.activity.updateFilePath = FilePaths.appDataDir+"/update"+"/"
				+ "Jumpiing" + "_" + versionName + "_" + System.currentTimeMillis() + ".apk";
		task.activity.totalBytes = 0;
		task.activity.downloadFile(downloadUrl);

	}
}
