/*
 * Computes, once at class load, the external storage root path and the hidden .jumpiing data
 * directory under it.
 */
package com.daldavel.jumpiing.calendar;

import android.os.Environment;

import java.io.File;

public class FilePaths
{
	private static final File externalStorageDir = Environment.getExternalStorageDirectory();

	public static final String rootDir = "/" + externalStorageDir.getAbsolutePath();

	public static final String appDataDir = rootDir + "/" + ".jumpiing";
}
