/*
 * Handles the choice made in the avatar-source dialog. Item 0 opens TakePhotoActivity and item 1
 * opens LocalGalleryActivity, and each passes picType PHOTO_AVATAR and the activity's avatarName
 * as extras.
 */
package com.daldavel.jumpiing;

import android.content.DialogInterface;
import android.content.Intent;

class AvatarSourceClickListener implements android.content.DialogInterface.OnClickListener
{
	final PlayerInfoActivity activity;
	AvatarSourceClickListener(PlayerInfoActivity activity){
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		// Any other index starts no activity, but the dialog is still dismissed below.
		if (which == 0)
		{
			// TakePhotoAvatar
			Intent intent = new Intent();
			intent.putExtra("picType", "PHOTO_AVATAR");
			intent.putExtra("avatar_name", activity.avatarName);
			System.out.println("TakePhoto --> avatar_name==" + activity.avatarName);
			intent.setClass(activity, TakePhotoActivity.class);
			activity.startActivity(intent);

		}
		else if (which == 1)
		{
			// LocalGallery
			Intent intent = new Intent();
			intent.putExtra("picType", "PHOTO_AVATAR");
			intent.putExtra("avatar_name", activity.avatarName);
			System.out.println("LocalGallery --> avatar_name==" + activity.avatarName);
			intent.setClass(activity, LocalGalleryActivity.class);
			activity.startActivity(intent);
		}

		dialog.dismiss();
	}
}
