package com.daldavel.jumpiing.calendar;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapEncoder
{
	/**
	 * PNG is lossless, and the 100 quality value has no effect. When recycle is true, b is
	 * recycled after encoding and must not be used again.
	 */
	public static byte[] bitmapToPngBytes(Bitmap b, boolean recycle)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		if(recycle)
			b.recycle();
		byte[] bytes = outputStream.toByteArray();
		try
		{
			outputStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bytes;
	}
}
