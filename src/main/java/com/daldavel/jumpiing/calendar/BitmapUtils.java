/*
 * Decodes, rotates, rounds, copies and saves image files with Android's BitmapFactory, Canvas and
 * ExifInterface. decodeSampledBitmap picks a downsampling factor from the file's byte size, and
 * saveAvatar uses it before writing a JPEG. rotateAndCompress gets the EXIF orientation from
 * getExifRotation and rewrites the same file in place, and createRoundAvatar masks an image into a
 * rounded shape. rotateAndCompress, copyFile, createRoundAvatar and saveAvatar catch and print
 * their exceptions, so callers see a failure only as a null or unchanged result.
 */
package com.daldavel.jumpiing.calendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {
	/**
	 * 根据图片文件大小选择采样率解码图片。
	 *
	 * @param f 图片文件
	 * @param reqWidth 未使用
	 * @param reqHeight 未使用
	 * @return 解码后的图片
	 */
	public static Bitmap decodeSampledBitmap(File f, int reqWidth, int reqHeight) {

		// inSampleSize N makes the decoder produce about 1/N of the width and height; for example
		// a 512000-byte file lands in the 409600–614400 band, gets 2, and decodes at about half
		// size.
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// A missing file reports length 0, lands here with factor 1, and decodeFile then returns
		// null.
		if (f.length() < 254800) {
			options.inSampleSize = 1;
		}
		else if (f.length() >= 254800 && f.length() < 409600) {// 0.390625M
			options.inSampleSize = 2;
		}
		else if (f.length() >= 409600 && f.length() < 614400) {// 0.5859375M
			options.inSampleSize = 2;
		}
		else if (f.length() >= 614400 && f.length() < 819200) {// 0.78125M
			options.inSampleSize = 2;
		}
		else if (f.length() >= 819200 && f.length() < 1024000) {// 0.9765625M
			options.inSampleSize = 2;
		}
		else if (f.length() >= 1024000 && f.length() < 2048000) {// 1.953125M
			options.inSampleSize = 3;
		}
		else if (f.length() > 2048000 && f.length() < 4096000) {// 3.906250M
			options.inSampleSize = 3;
		}
		else if (f.length() >= 4096000 && f.length() < 6144000) {
			options.inSampleSize = 4;
		}
		else if (f.length() >= 6144000 && f.length() < 8192000) {
			options.inSampleSize = 4;
		}
		else if (f.length() >= 8192000 && f.length() < 10240000) {
			options.inSampleSize = 5;
		}
		else {
			options.inSampleSize = 6;
		}
		Bitmap bmp = BitmapFactory.decodeFile(f.getPath(), options);
		return bmp;
	}

	public static void rotateAndCompress(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The factor 4 is fixed rather than size-based, and the file is overwritten as JPEG
		// quality 80, so each call shrinks and recompresses the image again; run it once per file.
		options.inSampleSize = 4;
		Bitmap bitmap = null;
		try {
			/**
			 * 由于部分手机拍摄时会将图片旋转，这里需要检查并且修正
			 */
			int orientation = getExifRotation(filePath);
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			bitmap = BitmapFactory.decodeFile(filePath, options);
			// If decodeFile returned null, getWidth throws here, before the output stream opens,
			// so the original file stays untouched.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// Opening the stream truncates the file, so a failure from here on leaves it
			// incomplete.
			try (FileOutputStream out = new FileOutputStream(filePath)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
			}
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int getExifRotation(String filePath) throws IOException {
		ExifInterface exif = new ExifInterface(filePath);
		// A missing tag defaults to ORIENTATION_NORMAL, and that value and the flipped or
		// transposed ones all map to 0 degrees.
		int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotation = 0;
		if (attr == ExifInterface.ORIENTATION_ROTATE_90) {
			rotation = 90;
		}
		else if (attr == ExifInterface.ORIENTATION_ROTATE_180) {
			rotation = 180;
		}
		else if (attr == ExifInterface.ORIENTATION_ROTATE_270) {
			rotation = 270;
		}
		return rotation;
	}

	public static void copyFile(String oldPath, String newPath) {
		File destination = new File(newPath);
		int byteread = 0; // 读取的字节数
		try (InputStream in = new FileInputStream(oldPath);
				OutputStream out = new FileOutputStream(destination)) {
			byte[] buffer = new byte[1024];
			// Only byteread bytes are written because the last chunk is usually shorter than the
			// 1024-byte buffer; read returns -1 at end of file.
			while ((byteread = in.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SoftReference<Bitmap> createRoundAvatar(String filePath) {
		Bitmap output = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			// 创建一个bitmap
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// 创建一个相同大小的画布
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();// 创建一个画笔
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			// Integer division runs before the float conversion, so a 201-pixel width gives a
			// radius of 100; on a square image, half the side as radius draws a full circle.
			final float roundPx = bitmap.getWidth() / 2;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// The mask must be drawn first: with SRC_IN the photo is kept only where the opaque
			// rounded rectangle was painted, and the transparent clear from drawARGB hides the
			// rest.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// If decoding failed, output is still null and the reference holds null; a soft reference
		// can also be cleared under memory pressure, so callers check get() before use.
		return new SoftReference<Bitmap>(output);
	}
	
	public static void saveAvatar(String source,String destination){
		Bitmap bitmap=null;
		try {
			bitmap=BitmapUtils.decodeSampledBitmap(new File(source), 0, 0);
			
			File dir = new File(FilePaths.appDataDir+"/avatar");
			if (!dir.exists())
				dir.mkdirs();

			File file = new File(destination);
			if (!file.exists())
				file.createNewFile();
			
			try (FileOutputStream fos = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
}
