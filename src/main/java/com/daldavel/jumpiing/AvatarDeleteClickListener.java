/*
 * Discards the pending avatar by deleting the activity's temporary image file, then closes the
 * preview screen.
 */
package com.daldavel.jumpiing;

import android.view.View;

import java.io.File;

//删除临时文件

class AvatarDeleteClickListener implements View.OnClickListener
{
	final PhotoPreviewActivity activity;
	AvatarDeleteClickListener(PhotoPreviewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v)
	{
		File tempAvatar = new File(activity.tempFilePath);
		// The existence check skips deletion when no temporary file was written; finish runs
		// either way.
		if (tempAvatar.exists())
			tempAvatar.delete();
		activity.finish();
	}
}
