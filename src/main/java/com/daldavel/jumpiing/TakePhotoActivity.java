/*
 * Takes a photo with the system camera into a timestamped jpg under the avatar folder of the app
 * data directory, then hands that file to CropImageActivity. onCreate builds the path and fires
 * the capture intent. onActivityResult rotates and compresses the file and passes on picType,
 * isFromGuider, avatar_name and the path. The path is saved in the instance state so that a
 * recreated activity still knows where the camera wrote.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.daldavel.jumpiing.calendar.BitmapUtils;
import com.daldavel.jumpiing.calendar.FilePaths;

import java.io.File;

public class TakePhotoActivity extends Activity {

	private String picType = "";
	private String avatarName = "";
	private boolean isFromGuider = false;
	private String tempFilePath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out of the camera, only closes
		// the screen.
		if (resultCode == Activity.RESULT_OK) {
			BitmapUtils.rotateAndCompress(this.tempFilePath);

			Intent intent = new Intent();
			intent.putExtra("picType", picType);
			intent.putExtra("method", "camera");
			intent.putExtra("isFromGuider", isFromGuider);
			intent.putExtra("temp_file_path", this.tempFilePath);
			intent.putExtra("avatar_name", this.avatarName);
			intent.setClass(this, CropImageActivity.class);
			this.startActivity(intent);
			// finish follows startActivity, which removes this screen from the back stack so that
			// going back from cropping skips it.
			this.finish();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		picType = getIntent().getStringExtra("picType");
		this.avatarName = getIntent().getStringExtra("avatar_name");
		this.isFromGuider = getIntent().getBooleanExtra("isFromGuider", false);
		// Recreated while the camera app is open: that capture writes to the saved path.
		if (savedInstanceState != null) {
			this.tempFilePath = savedInstanceState.getString("temp_file_path");
			// Returning here avoids making a second path and launching the camera again.
			return;
		}

		File avatarDir = new File(FilePaths.appDataDir + "/avatar");
		if (!avatarDir.exists()) {
			// mkdirs also creates any missing parent folders.
			avatarDir.mkdirs();
		}
		// The current time in milliseconds gives each capture its own file name.
		this.tempFilePath = FilePaths.appDataDir + "/avatar" + "/"
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(this.tempFilePath)));
		// Request code 1 is not checked in onActivityResult, which looks only at resultCode.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_file_path", this.tempFilePath);
	}
}
