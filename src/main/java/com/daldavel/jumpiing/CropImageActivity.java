package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.daldavel.jumpiing.calendar.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the centre square out of the picture at "temp_file_path", writes it back to the same file
 * and passes the file on to PhotoPreviewActivity.
 */
public class CropImageActivity extends Activity {

	private String tempFilePath = "";
	private String avatarName = "";

	/**
	 * Returns false when the picture cannot be decoded or saved.
	 */
	static boolean cropSquare(String filePath) {
		Bitmap source = BitmapUtils.decodeSampledBitmap(new File(filePath), 0, 0);
		if (source == null) {
			return false;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2, size, size);
		boolean saved = false;
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			saved = square.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// createBitmap may hand back the source itself when it is already square.
		if (square != source) {
			square.recycle();
		}
		source.recycle();
		return saved;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.tempFilePath = getIntent().getStringExtra("temp_file_path");
		this.avatarName = getIntent().getStringExtra("avatar_name");

		if (cropSquare(this.tempFilePath)) {
			Intent intent = new Intent();
			intent.putExtra("temp_file_path", this.tempFilePath);
			intent.putExtra("avatar_name", this.avatarName);
			intent.setClass(this, PhotoPreviewActivity.class);
			this.startActivity(intent);
		} else {
			Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
		}
		this.finish();
	}
}
