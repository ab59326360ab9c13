package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.daldavel.jumpiing.calendar.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture from the device, copies it to a JPEG under the avatar directory and
 * passes that path on to CropImageActivity, as TakePhotoActivity does with a camera shot.
 */
public class LocalGalleryActivity extends Activity {

	private String picType = "";
	private String avatarName = "";
	private boolean isFromGuider = false;
	private String tempFilePath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a picture, just closes this activity.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			try {
				copyPicture(data);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("picType", picType);
			intent.putExtra("method", "gallery");
			intent.putExtra("isFromGuider", isFromGuider);
			intent.putExtra("temp_file_path", this.tempFilePath);
			intent.putExtra("avatar_name", this.avatarName);
			intent.setClass(this, CropImageActivity.class);
			this.startActivity(intent);
			this.finish();
		} else {
			this.finish();
		}
	}

	private void copyPicture(Intent data) throws IOException {
		InputStream in = getContentResolver().openInputStream(data.getData());
		if (in == null) {
			throw new IOException("no stream for " + data.getData());
		}
		FileOutputStream out = new FileOutputStream(this.tempFilePath);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		picType = getIntent().getStringExtra("picType");
		this.avatarName = getIntent().getStringExtra("avatar_name");
		this.isFromGuider = getIntent().getBooleanExtra("isFromGuider", false);

		File avatarDir = new File(FilePaths.appDataDir + "/avatar");
		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}
		this.tempFilePath = FilePaths.appDataDir + "/avatar" + "/"
				+ System.currentTimeMillis() + ".jpg";

		// The gallery picker is asked first; a device without one gets the document picker.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (intent.resolveActivity(getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}
}
