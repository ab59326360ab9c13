/*
 * Saves the previewed temporary image as the avatar under the activity's avatarName. On success it
 * broadcasts modify_userinfo_avatar and closes the preview.
 */
package com.daldavel.jumpiing;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

//保存头像

class AvatarSaveClickListener implements View.OnClickListener
{
	final PhotoPreviewActivity activity;
	AvatarSaveClickListener(PhotoPreviewActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		File avatarFile = new File(activity.tempFilePath);
		try
		{
			activity. saveAvatar(avatarFile, activity.avatarName);
			Toast.makeText(activity, "头像保存成功！", Toast.LENGTH_SHORT).show();

			// 返回前一界面
			Intent intent = new Intent();
			// ConnectionReceiver handles this action by rebuilding the round avatar bitmaps and
			// refreshing the main screen.
			intent.setAction("modify_userinfo_avatar");
			activity.sendBroadcast(intent);

			activity.finish();

		}
		catch (IOException e)
		{
			// On an IOException nothing is broadcast and the preview stays open; only a failure
			// toast appears.
			e.printStackTrace();
			Toast.makeText(activity, "头像保存失败！", Toast.LENGTH_SHORT).show();
		}

	}

}
