/*
 * Chooses a directory for downloaded contract PDFs, on the SD card when it is enabled or else
 * under the app's cache dir, creates it if absent, and returns a File named by the given md5
 * inside it.
 */
package com.dorrivik.yunhetong.common;

import android.app.Activity;

import com.dorrivik.yunhetong.basiclib.utils.MSDCardUtils;

import java.io.File;

public class FileCacheUtil {
	 
	public static final String CONTRACTPDFDOWNLAODDIR = "yhtcontractpdf";

	public static File getCacheFile(String md5, Activity context) {
		File f;
		File dir = null;
		if (MSDCardUtils.isSDCardEnable()) {

			dir = new File(MSDCardUtils.getSDCardPath() + File.separator
					+ CONTRACTPDFDOWNLAODDIR + File.separator);
		} else {
			dir = getCacheFile(context);
		}
		if (!dir.exists())
			dir.mkdirs();
		f = new File(dir, md5);
		// Any existing file of that name is deleted before the path is returned.
		if (f.exists()) {
			f.delete();
		}
		return f;
	}

	private static File getCacheFile(Activity context) {
		File fileDir = new File(context.getCacheDir(), CONTRACTPDFDOWNLAODDIR);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		return fileDir;
	}
}
